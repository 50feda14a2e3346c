/*
 * Collects a username and password, rejects either one if empty, and passes both to
 * MemberData.login together with the remember-password checkbox state. The login button is
 * disabled for the whole attempt and re-enabled on each exit path, so repeat taps cannot start a
 * second login. On failure the screen shows a tip and stays open. On success it returns to its
 * caller. The back arrow and the system back key both finish this screen and start Main with the
 * "loginBack" marker, which Main.onNewIntent turns into a switch to the first tab.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.ralvenix.bean.Codes;
import cn.com.ralvenix.bean.Member;
import cn.com.ralvenix.bean.UserCallBack;
import cn.com.ralvenix.data.MemberData;
import cn.com.ralvenix.loan.app.R;

/**
 * Login screen. On success it returns Codes.RESULT_CODE with its launching intent, which
 * Main.onActivityResult checks against Codes.REQUEST_CODE and Codes.LOGIN_REQUEST_CODE.
 */
public class Login extends BaseActivity {

	private EditText editUsername;

	private EditText editPassword;

	private Button btnLogin;

	private ImageView btnBack;
	private CheckBox chkBoxPassword;
	/**
	 * Holds which favorite drawable btnImage shows next: true means the next click sets the normal
	 * image. It is separate from chkBoxPassword, which is the value the login call reads.
	 */
	Boolean flag = true;
	private Button btnImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before super.onCreate, so the layout is already in place for
		// setTopTitle and for the findViewById calls below.
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.login_title);
		initView();
		editUsername = (EditText) findViewById(R.id.username);
		editPassword = (EditText) findViewById(R.id.password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnImage = (Button) findViewById(R.id.btn_image);
		chkBoxPassword = (CheckBox) findViewById(R.id.chk_box_password);
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btnTopNavPre);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				backToMain();
			}
		});
	}

	/**
	 * Finishes this screen and starts Main through the BaseActivity helper with "loginBack", which
	 * Main.onNewIntent compares against its "data" extra.
	 */
	private void backToMain() {
		finish();
		startActivity(Main.class, "loginBack");
	}
	
	/**
	 * Each click swaps btnImage between its two favorite drawables. Because flag starts true, the
	 * first click shows the normal image, the second shows the pressed one, and so on.
	 */
	public void onRememberPassordClick(View view){
		if(flag){
			btnImage.setBackgroundResource(R.drawable.img_ic_favorite_normal);
		}else {
			btnImage.setBackgroundResource(R.drawable.img_ic_favorite_pressed);
		}
		flag = !flag;
	}

	public void loginOnClick(View view) {
		// Disabled before any check, so each branch below must re-enable it, either directly or,
		// on success, after the delay.
		btnLogin.setEnabled(false);
		String username = editUsername.getText().toString();
		String password = editPassword.getText().toString();
		if (TextUtils.isEmpty(username)) {
			showShortTip("用户名不能为空");
			btnLogin.setEnabled(true);
		} else if (TextUtils.isEmpty(password)) {
			showShortTip("密码 不能为空");
			btnLogin.setEnabled(true);
		} else {
			showLoadingDialog();
			// The checkbox state is passed as the remember flag. The reply arrives in onLogin,
			// where the loading dialog is hidden on both outcomes.
			MemberData.login(this, username, password,	chkBoxPassword.isChecked(), new UserCallBack() {
				@Override
				public void onLogin(boolean isSuccess, Member user) {
					try {
						if (isSuccess) {
							hideLoadingDialog();
							// A Handler created here posts to the calling thread's looper. The
							// runnable re-enables the button and hands the launching intent back
							// with RESULT_CODE before finishing.
							Handler handler = new Handler(); 
							Runnable runnable = new Runnable(){ 
							    public void run() {
							    	btnLogin.setEnabled(true);
							    	Intent intent = getIntent();
									setResult(Codes.RESULT_CODE, intent);
									finish();
							    } 
							}; 

							// On success the screen waits 1000 ms, then sets RESULT_CODE and
							// finishes.
							handler.postDelayed(runnable, 1000);
						} else {
							hideLoadingDialog();
							btnLogin.setEnabled(true);
							showShortTip("登录不成功，请检查用户和密码是否正确。");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void clickForget(View view) {
		Intent intent = new Intent(this, Forget.class);
		startActivity(intent);
	}
	public void clickRegister(View view) {
		Intent intent = new Intent(this, Register.class);
		startActivityForResult(intent, Codes.LOGIN_REQUEST_CODE);
	}

	/**
	 * super.onBackPressed finishes this screen, and backToMain then starts Main with "loginBack".
	 * As a result, back always lands on Main's first tab rather than on whichever screen opened
	 * Login.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		backToMain();
	}
}
