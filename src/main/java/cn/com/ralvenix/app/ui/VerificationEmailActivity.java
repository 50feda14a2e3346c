/*
 * Adds an email address to the account and verifies it with a code. Submitting an address parses
 * the reply into a CheckEmail, posts message 273 and starts a 60 s countdown on the resend button.
 * Submitting a code parses the reply into a CheckCodeResponse and posts message 274. On 274,
 * success opens the application screen, and known failure messages show tips. The callbacks write
 * the parsed replies into fields that the Handler reads afterwards.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.ralvenix.bean.CheckCodeResponse;
import cn.com.ralvenix.bean.CheckEmail;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Utility;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class VerificationEmailActivity extends BaseActivity {

	private EditText edtEmail,edtCode;
	private Button btnAddEmail,btnResend;
	private Handler addEmailHandler,checkHandler;
	private CheckEmail checkEmail = new CheckEmail();
	private CheckCodeResponse coderesponse = new CheckCodeResponse();
	private ButtonTimer timer;
	private String email,code;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.activity_verification_email);
		super.onCreate(paramBundle);
		setTopTitle("验证邮箱");
		initView();
		// 60000 ms total with one tick per 1000 ms; ButtonTimer turns each tick into whole seconds
		// left.
		timer = new ButtonTimer(60000, 1000);
	}
	
    
	private void initView(){
		edtEmail = (EditText) findViewById(R.id.edt_email);
		edtCode = (EditText) findViewById(R.id.edt_code);
		btnAddEmail = (Button) findViewById(R.id.btn_add_email);
		btnResend = (Button) findViewById(R.id.btn_resend);
		btnAddEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				email =  edtEmail.getText().toString();
				// The handler is assigned before addEmail so the success callback finds it when
				// posting 273.
				addEmailHandler = getHandle();
				addEmail();
				btnAddEmail.setVisibility(View.GONE);
				btnResend.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void applicationClick(View paramView) {
		code = edtCode.getText().toString();
		// As with adding an email, checkHandler must be set before the request whose callback
		// posts 274 to it.
		checkHandler = getHandle();
		checkEmail();
	}
	
	private void checkEmail(){
		Utility.checkEmail(this, code, getSession(), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {String response = new String(responseBody);
					coderesponse = JSON.parseObject(response,CheckCodeResponse.class);
					checkHandler.sendEmptyMessage(274);
				} catch (Exception e) {
					showShortTip("请求失败，请稍后重试");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {}
		});
		
	}
	
	/**
	 * Each call returns a new Handler running the same switch. 273 reads checkEmail and 274 reads
	 * coderesponse, so the field must be assigned before the message is sent.
	 */
	private Handler getHandle(){
		return new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 273:
				  // Only a false status is acted on; other messages, or a true status, leave the
				  // buttons unchanged.
				  if(checkEmail.getStatus() == false){
						if(checkEmail.getMsg().equals("EMAIL_ALREADY_USED")){
							showShortTip("邮箱已被他人使用");
							btnAddEmail.setEnabled(false);
							btnResend.setVisibility(View.VISIBLE);
						}else if(checkEmail.getMsg().equals("EMAIL_ALREADY_VERIFIED")){
							showShortTip("邮箱是自己的但是已经验证过");
							btnAddEmail.setEnabled(false);
							btnResend.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 274:
					// A true status opens the next screen, but the message checks below still run
					// on the same reply.
					if(coderesponse.getStatus() == true){
						Intent intent = new Intent(VerificationEmailActivity.this,ApplicationMessageActivity.class);
						startActivity(intent);
					}
					 if(coderesponse.getMsg().equals("ALREADY_VERIFIED")){
						 showShortTip("已经验证过了");
						 btnAddEmail.setEnabled(false);
						 btnResend.setVisibility(View.VISIBLE);
				    }else if (coderesponse.getMsg().equals("INVALID_CODE")) {
				    	showShortTip("错误的验证码");
				    	btnAddEmail.setEnabled(false);
				    	btnResend.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		};
	}
	
	private void addEmail(){
		Utility.addEmail(this, email, getSession(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String response = new String(responseBody);
					checkEmail = JSON.parseObject(response,CheckEmail.class);
					addEmailHandler.sendEmptyMessage(273);
					// The countdown starts only after the reply parsed and 273 was posted; a parse
					// failure shows a tip instead.
					timer.start();
				} catch (Exception e) {
					showShortTip("请求失败，请稍后重试");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					new String(responseBody);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void resendClick(View paramView) {
		email =  edtEmail.getText().toString();
		addEmailHandler = getHandle();
		addEmail();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating the resend button after the screen is gone.
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * An inner class so its callbacks can reach btnResend.
	 */
	class ButtonTimer extends CountDownTimer{
		public ButtonTimer(long millisInFuture,long countDownInterval){
			super(millisInFuture,countDownInterval);
		}
		@Override
        public void onFinish() {
			btnResend.setText("重新发送");
			btnResend.setClickable(true);
        }
		  @Override  
	        public void onTick(long millisUntilFinished) {  
			  // The button is made unclickable on every tick until onFinish restores it; e.g.
			  // 45000 ms left shows "45秒".
			  btnResend.setClickable(false);  
			  btnResend.setText(millisUntilFinished / 1000 + "秒");  
	        }
	}
}
