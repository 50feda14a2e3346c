/*
 * Asks for a captcha image as soon as the screen opens and again on each refresh tap. Each answer
 * replaces the stored session, so the check request always carries the session of the image now on
 * screen. nextClick first checks the mobile number's form and that a captcha was typed. Only then
 * does it send the number, the captcha and that session to the check request. When the server
 * answers with status true, the same three values go on to ResetPwdActivity as intent extras.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.ralvenix.bean.ApiResponse;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.MobileValidator;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * Forgotten password, first step: mobile number and image captcha. A good pair sends the SMS code
 * and opens ResetPwdActivity with the captcha session.
 */
public class Forget extends BaseActivity {

	private EditText editMobile;
	private EditText editCaptcha;
	private ImageView imgCaptcha;
	private HashMap<String, String> session = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget);
		super.onCreate(savedInstanceState);
		setTopTitle("找回密码");
		editMobile = (EditText) findViewById(R.id.edit_mobile);
		editCaptcha = (EditText) findViewById(R.id.edit_captcha);
		imgCaptcha = (ImageView) findViewById(R.id.img_captcha);
		getCode();
	}

	public void refreshCaptchaClick(View view) {
		getCode();
	}

	/**
	 * Each captcha comes with a new session; the later check must send that session.
	 */
	private void getCode() {
		// A failed captcha request does nothing, so the old image and session stay in use.
		Utility.getRegisterCode(this, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The map is copied into a new HashMap, which is Serializable, so it can later
					// travel as an intent extra. If the headers give no session map, the
					// NullPointerException is caught here and the previous session stays.
					session = new HashMap<String, String>(Utility.getSession(headers));
					// decodeByteArray returns null for bytes that are not an image. In that case
					// the old image is left in place, while the session has already been replaced.
					Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
					if (bitmap != null) {
						imgCaptcha.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) { }
		});
	}

	public void nextClick(View view) {
		final String mobile = editMobile.getText().toString();
		final String captcha = editCaptcha.getText().toString();
		if (!MobileValidator.isMobileNO(mobile)) {
			showShortTip("请输入正确的手机号!");
			return;
		}
		if (TextUtils.isEmpty(captcha)) {
			showShortTip("请输入图形验证码");
			return;
		}
		showLoadingDialog();
		Utility.checkValidtionCode(this, mobile, captcha, session, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The dialog is closed in both callbacks, so neither a bad answer nor a network
				// failure leaves it spinning. A failure shows no tip at all.
				hideLoadingDialog();
				ApiResponse apiResponse = new ApiResponse(responseBody);
				if (apiResponse.status) {
					Intent intent = new Intent(Forget.this, ResetPwdActivity.class);
					intent.putExtra("mobile", mobile);
					intent.putExtra("validationCode", captcha);
					intent.putExtra("session", session);
					startActivity(intent);
				} else {
					showShortTip(apiResponse.msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideLoadingDialog();
			}
		});
	}
}
