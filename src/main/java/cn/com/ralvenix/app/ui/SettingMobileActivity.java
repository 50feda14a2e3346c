/*
 * Changes the account's mobile number in two steps on one screen. Step one sends an SMS code, and
 * its button is enabled only for a valid-looking number plus a 4-character captcha from the
 * fetched image. On success, the mobile layout is swapped for the code layout. Step two enables
 * validation once the code is exactly 4 characters. It then submits code and number, and finishes
 * the screen 1500 ms after a successful change. The captcha image is fetched on creation and each
 * time it is tapped.
 */
package cn.com.ralvenix.app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralvenix.bean.ApiResponse;
import cn.com.ralvenix.data.CaptchaData;
import cn.com.ralvenix.data.MobileData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.MobileValidator;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class SettingMobileActivity extends AuthorizedActivity {

	private EditText edtMobile, edtCaptcha, edtCode;
	private ImageView imageViewCaptcha;
	private Button btnSendCode, btnValidateCode;
	private TextView tvMobileConfirmation;
	private LinearLayout llytMobile, llytCode;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.activity_setting_mobile);
		super.onCreate(paramBundle);
		setTopTitle(R.string.setting_title);
		initViews();
		initTextChangedEvents();
		refreshCaptcha();
	}
	
	private void initViews(){
		imageViewCaptcha = (ImageView) findViewById(R.id.mobile_capcha);
		btnSendCode = (Button) findViewById(R.id.btn_send_code);
		edtMobile = (EditText) findViewById(R.id.edt_mobile);
		edtCaptcha = (EditText) findViewById(R.id.edt_captcha);
		// Both action buttons start disabled; only the text watchers set up in
		// initTextChangedEvents can enable them.
		btnSendCode.setEnabled(false);
		edtCode = (EditText) findViewById(R.id.edt_code);
		btnValidateCode = (Button) findViewById(R.id.btn_validate_code);
		btnValidateCode.setEnabled(false);
		tvMobileConfirmation = (TextView) findViewById(R.id.tv_mobile_confirmation);
		llytMobile = (LinearLayout) findViewById(R.id.llyt_mobile);
		llytCode = (LinearLayout) findViewById(R.id.llyt_code);
	}
	
	/**
	 * The mobile and captcha fields share one check, so editing either one re-evaluates the send
	 * button.
	 */
	private void initTextChangedEvents(){
		edtMobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				validateMobileInput();
			}
		});
		
		edtCaptcha.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				validateMobileInput();
			}
		});
		
		edtCode.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) { }
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) { }
					
					@Override
					public void afterTextChanged(Editable s) {
						String code = edtCode.getText().toString();
						// Enabled only at exactly 4 characters, e.g. "123" or "12345" keep the
						// button disabled.
						btnValidateCode.setEnabled(code.length() == 4);
					}
				});
	}

	private void validateMobileInput(){
		String mobile = edtMobile.getText().toString();
		String captcha = edtCaptcha.getText().toString();
		// Both conditions must hold, e.g. a 3-character captcha keeps the button disabled whatever
		// number is typed.
		btnSendCode.setEnabled(MobileValidator.isMobileNO(mobile) && captcha.length() == 4);
	}
	
	public void refreshCaptchaClick(View paramView) {
		refreshCaptcha();
	}
	
	private void refreshCaptcha(){
		CaptchaData.get(this,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
				// The response body is the raw image bytes, decoded straight into a bitmap for the
				// captcha view.
				Bitmap bMap = BitmapFactory.decodeByteArray(responseBody,0, responseBody.length);
				Drawable dd =new BitmapDrawable(bMap);
			    imageViewCaptcha.setBackgroundDrawable(dd);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) { }
		});
	}
	
	public void sendCodeClick(View paramView) {
		// The number is final so the success callback can show it on the confirmation line after
		// the layouts swap.
		final String mobile = edtMobile.getText().toString();
		String captcha = edtCaptcha.getText().toString();
		MobileData.sendCode(this,mobile, captcha, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				ApiResponse apiResponse = new ApiResponse(responseBody);
				// A false status shows the server's message and keeps the user on the mobile step.
				if(!apiResponse.status){
					showShortTip(apiResponse.msg);
				} else {
					tvMobileConfirmation.setText(mobile);
					llytMobile.setVisibility(View.GONE);
					llytCode.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				showShortTip("请求失败，请稍后重试");
			}
		});
	}
	
	public void validateCodeClick(View paramView) {
		// The mobile field is hidden by now but still holds the number confirmed in step one, so
		// it is read again here.
		final String mobile = edtMobile.getText().toString();
		final String code = edtCode.getText().toString();
		MobileData.updateMobile(this,code, mobile, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				 ApiResponse apiResponse = new ApiResponse(responseBody);
				if(!apiResponse.status){
					showShortTip(apiResponse.msg);
				} else {
					// The screen closes 1500 ms after success, so the "修改成功" tip shown below
					// appears before it does.
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							finish();
						}
					}, 1500);
					showShortTip("修改成功");
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				showShortTip("请求失败，请稍后重试");
			}
		});
	}
}
