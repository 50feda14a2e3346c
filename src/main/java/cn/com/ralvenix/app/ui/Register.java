/*
 * Two-step phone registration. getCode first fetches an image captcha. Its bytes become a Bitmap
 * shown on btnCode through message 292, and its response headers become session, which the SMS and
 * create requests send back. registerNextClick checks the number and captcha; generateCode then
 * requests an SMS code and, on a true status, switches to the second layout, enables btnRegister
 * and starts the 60-second resend countdown. createClick checks the password, createUser submits
 * it with the SMS code, and success opens Login and closes this screen.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralvenix.bean.Codes;
import cn.com.ralvenix.bean.SMS;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.MobileValidator;
import cn.com.ralvenix.utility.Utility;
import cn.com.ralvenix.utility.ValidateRegister;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class Register extends BaseActivity {

	private View registerFirst;
	private View registerNext;
	private Handler codeHandler;
	private EditText edtRegisterCode;
	private EditText editNumber;
	private EditText editCode;
	private EditText editPassword;
	private EditText edtInviteCode;
	private Button btnResend;
	private Button btnCode;
	private Button btnRegister;
	private String mobile_number;
	private String captcha;
	private Bitmap bitmap;
	private String inviteCode;
	private Map<String, String> session;
	/**
	 * One timer per screen; onDestroy cancels it.
	 */
	private ButtonTimer timer;
	private TextView tvSendIdentifyingCode;
	/**
	 * Read only by onKeyDown to decide whether Back closes the screen.
	 */
	private int currentScreen = 0;
	private SMS sms = null;

	private String pwdHint = "密码长度为6-16位，至少包含字母和数字";
	private String mobileHint = "请输入正确的手机号!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.register_mobile);
		// 60000 ms counted in 1000 ms ticks, so the resend label counts down in whole seconds for
		// one minute.
		timer = new ButtonTimer(60000, 1000);
		initView();
		// Assigned before getCode sends its request, so the callback's sendEmptyMessage(292) finds
		// the handler set.
		codeHandler = getCodeHandle();
		getCode();
	}

	public void resetCodeClick(View view) {
		getCode();
	}

	private Handler getCodeHandle() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 292:
					// decodeByteArray returns null for bytes that are not an image; in that case
					// the button keeps its previous background.
					if (bitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						btnCode.setBackgroundDrawable(drawable);
						btnCode.invalidate();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private void initView() {
		registerFirst = this.findViewById(R.id.layout_first);
		registerNext = this.findViewById(R.id.layout_next);
		btnCode = (Button) this.findViewById(R.id.btn_register_code);
		edtRegisterCode = (EditText) this.findViewById(R.id.edit_register_code);
		editNumber = (EditText) this.findViewById(R.id.mobile_number);
		editCode = (EditText) this.findViewById(R.id.edit_validtion_code);
		editPassword = (EditText) this.findViewById(R.id.edit_password);
		edtInviteCode = (EditText) this.findViewById(R.id.edit_invite_code);
		tvSendIdentifyingCode = (TextView) this
				.findViewById(R.id.tv_identifying_code);
		btnResend = (Button) this.findViewById(R.id.btn_resend);
		btnRegister = (Button) this.findViewById(R.id.btn_register);
		// Stays disabled until an SMS code has been sent successfully.
		btnRegister.setEnabled(false);
	}

	public void registerNextClick(View view) {
		inviteCode = edtInviteCode.getText().toString();
		mobile_number = editNumber.getText().toString();
		captcha = edtRegisterCode.getText().toString();
		// An invalid number shows a long toast and sends no request.
		if (!MobileValidator.isMobileNO(mobile_number)) {
			Toast.makeText(this, mobileHint, Toast.LENGTH_LONG).show();
			return;
		} else {
			// The SMS request runs only with both a valid number and a non-empty captcha.
			if (TextUtils.isEmpty(captcha)) {
				showShortTip("请输入图形验证码");
			} else {
				generateCode(mobile_number, inviteCode, captcha);
			}
		}

	}

	/**
	 * 获取注册图片验证码
	 */
	private void getCode() {
		Utility.getRegisterCode(this, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response;
				try {
					response = new String(responseBody);
					bitmap = BitmapFactory.decodeByteArray(responseBody,
							0, responseBody.length);
					// The session comes from the captcha reply; generateCode and createUser both
					// pass it back, so the captcha must be fetched before either one.
					session = Utility.getSession(headers);
					codeHandler.sendEmptyMessage(292);
				} catch (Exception e) {
					e.printStackTrace();
				}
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
		});
	}

	public void viewUserProtocolClick(View view) {
		openWebView("https://qa.loanapp.example/assets/mobile/agreement.html");
	}

	public void resendClick(View view) {
		// Resend reuses the number, invite code and captcha saved by the last registerNextClick.
		generateCode(mobile_number, inviteCode, captcha);
	}

	public void createClick(View view) {
		String password = editPassword.getText().toString();
		String inputCode = editCode.getText().toString();
		// The checks run in order: an empty password gets a fixed toast, then
		// ValidateRegister.checkPwd must accept it before createUser runs; the SMS code is sent as
		// typed.
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "密码 不能为空 ", Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (ValidateRegister.checkPwd(password)) {
				createUser(inputCode, password);
			} else {
				Toast.makeText(this, pwdHint, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 生成短信验证码
	 * 
	 * @param mobile_number
	 * @param inviteCode
	 * @param code
	 */
	private void generateCode(String mobile_number, String inviteCode,
			String code) {
		// Both callbacks below hide this dialog.
		this.showLoadingDialog();

		Utility.generateCode(this, mobile_number, inviteCode, code,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						hideLoadingDialog();
						try {
							String response = new String(responseBody);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						hideLoadingDialog();
						String response = new String(responseBody);
						try {
							// Parses the raw bytes; a parse failure or null field throws, and the
							// catch prints it and leaves the screen unchanged.
							SMS sms = JSON.parseObject(responseBody, SMS.class);
							if (sms.getStatus()) {
								// Switches to the second step: the first layout hides, the resend
								// button replaces the send hint, and registration becomes
								// possible.
								setTopTitle(R.string.register_write_verification_code);
								registerFirst.setVisibility(View.GONE);
								registerNext.setVisibility(View.VISIBLE);
								tvSendIdentifyingCode.setVisibility(View.GONE);
								btnResend.setVisibility(View.VISIBLE);
								btnRegister.setEnabled(true);
								// While it runs, onTick keeps btnResend unclickable; onFinish
								// makes it clickable again.
								timer.start();
							} else {
								// On refusal the first layout stays and the server's message is
								// shown.
								tvSendIdentifyingCode
										.setVisibility(View.VISIBLE);
								showShortTip(sms.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, session);
	}

	/**
	 * 创建用户
	 * 
	 * @param code
	 * @param password
	 */
	private void createUser(String code, String password) {
		Utility.createUser(this, code, password,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							String response = new String(responseBody);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String response = new String(responseBody);
							SMS sms = JSON.parseObject(responseBody, SMS.class);
							if (sms.getStatus()) {
								showShortTip("注册成功!");
								Intent intent = new Intent(Register.this,
										Login.class);
								// Login is started before this screen finishes, so it takes the
								// foreground.
								Register.this.startActivity(intent);
								// RESULT_CODE goes back to the activity that started this one.
								setResult(Codes.RESULT_CODE, getIntent());
								finish();
							} else {
								showShortTip(sms.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, session);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen only while currentScreen is 0, and is consumed either way; other
		// keys get their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentScreen == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so onTick and onFinish no longer touch btnResend after destruction.
		timer.cancel();
		super.onDestroy();
	}

	public void clickLogin(View view) {
		finish();
		// Closes registration and opens Login with LOGIN_REQUEST_CODE.
		Intent intent = new Intent(this, Login.class);
		startActivityForResult(intent, Codes.LOGIN_REQUEST_CODE);
	}

	class ButtonTimer extends CountDownTimer {

		public ButtonTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnResend.setText("重新发送");
			btnResend.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnResend.setClickable(false);
			// Integer division drops the fraction; for example 45300 ms left shows "45秒".
			btnResend.setText((millisUntilFinished / 1000) + "秒");
		}
	}
}
