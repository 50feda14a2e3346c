/*
 * Shows which account checks are done. On creation it hides the verified row, then requests the
 * check status with the session. The reply is parsed into a LoanVerification, and message 273 is
 * posted to a main-thread Handler. That Handler shows or hides the row and buttons from the parsed
 * flags. Clicks open the card screen, the account-registration web page or email verification.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.ralvenix.bean.LoanVerification;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class SecurityActivity extends BaseActivity {
	
	private TextView tvNumber, tvName;
	Button btnName,btnEmail;
	private View rllyt;
	private LoanVerification loanVerification = new LoanVerification();
	private Handler checkStatusHandler;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.activity_security);
		super.onCreate(paramBundle);
		setTopTitle(R.string.security_title);
		initView();
		// The handler must exist before checkStatus runs, because its success callback posts to
		// checkStatusHandler.
		checkStatusHandler = getHandler();
		checkStatus();
	}
	
	private void initView(){
		rllyt = findViewById(R.id.rllyt);
		rllyt.setVisibility(View.GONE);
		tvNumber = (TextView) findViewById(R.id.tv_phone_number);
		tvName = (TextView) findViewById(R.id.tv_real_name);
		btnName = (Button) findViewById(R.id.btn_name);
		btnEmail = (Button) findViewById(R.id.btn_email);
		btnName.setVisibility(View.VISIBLE);
	}
	
	private void checkStatus(){
		Utility.getCheckStatus(this, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String respon = new String(responseBody);
				loanVerification = LoanVerification.parse(respon);
				// The fields are updated on the Handler's thread, not here; 273 is the code that
				// getHandler's switch expects.
				checkStatusHandler.sendEmptyMessage(273);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					new String(responseBody);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, getSession());
		
	}
	
	private Handler getHandler() {
		return new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 273:
					// A true hasPnr reveals the verified row and removes the name button, so the
					// registration page can't be opened again.
					if(loanVerification.hasPnr == true){
						rllyt.setVisibility(View.VISIBLE);
						btnName.setVisibility(View.GONE);
						btnName.setEnabled(false);
					}
					// The email button stays visible but is disabled once hasEmail is true.
					if(loanVerification.hasEmail == true){
						btnEmail.setEnabled(false);
					}
				}
			};
		};
	}

	public void bankClick(View paramView) {
		startActivity(Card.class);
	}
	
	public void nameClick(View paramView){
		openWebView("https://qa-api.loanapp.example/chinapnr/appRegister", "开通汇付账号", getSession());
	}
	
	public void emailClick(View paramView){
		Intent intent;
		intent = new Intent(this, VerificationEmailActivity.class);
		startActivity(intent);
	}
	
}
