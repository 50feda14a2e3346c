/*
 * Lets a logged-in member change their password. Local checks run in this order: old password
 * present, new password present, new password accepted by ValidateRegister.checkPwd. Only when all
 * pass is PasswordData.update sent. A false status shows the server's message and keeps the screen
 * open. A true status shows 修改成功 and finishes the screen 1.5 seconds later.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.ralvenix.bean.ApiResponse;
import cn.com.ralvenix.data.PasswordData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.ValidateRegister;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Changes the member's password: the old one must match, the new one follows the register rule.
 */
public class SettingPasswordActivity extends AuthorizedActivity {

	private EditText edtOldPassword, edtNewPassword;

	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.activity_setting_password);
		super.onCreate(paramBundle);
		setTopTitle("修改密码");
		edtOldPassword = (EditText) findViewById(R.id.edt_old_password);
		edtNewPassword = (EditText) findViewById(R.id.edt_new_password);
	}

	public void updatePasswordClick(View paramView) {
		String oldPassword = edtOldPassword.getText().toString();
		String password = edtNewPassword.getText().toString();
		if (TextUtils.isEmpty(oldPassword)) {
			showShortTip("请输入原密码");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showShortTip("请输入新密码");
			return;
		}
		// Neither password is compared locally with a stored one. Whether the old password matches
		// is decided only by the answer's status.
		if (!ValidateRegister.checkPwd(password)) {
			showShortTip("密码长度为6-16位，至少包含字母和数字");
			return;
		}
		showLoadingDialog();
		PasswordData.update(this, oldPassword, password, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideLoadingDialog();
				ApiResponse apiResponse = new ApiResponse(responseBody);
				if (!apiResponse.status) {
					showShortTip(apiResponse.msg);
				} else {
					// The close is scheduled before the tip is shown, and the delay lets the tip
					// be seen before the screen goes away.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1500);
					showShortTip("修改成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure only closes the dialog and shows no tip.
				hideLoadingDialog();
			}
		});
	}
}
