/*
 * Settings menu that routes to the mobile and password screens. Logout asks for confirmation
 * first. It then clears stored member data, shows a tip, and 1500 ms later opens Login and
 * finishes.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.com.ralvenix.app.widget.ConfirmationDialog;
import cn.com.ralvenix.bean.DialogCallBack;
import cn.com.ralvenix.data.MemberData;
import cn.com.ralvenix.loan.app.R;

public class SettingActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.activity_setting);
		super.onCreate(paramBundle);
		setTopTitle(R.string.setting_title);
	}
	
	public void mobileClick(View paramView) {
		startActivity(SettingMobileActivity.class);
	}

	public void passwordClick(View paramView) {
		startActivity(SettingPasswordActivity.class);
	}

	public void logoutClick(View paramView) {
		new ConfirmationDialog(this,"确认退出吗？",new DialogCallBack() {
			@Override
			public void onConfirmCallBack() {
				MemberData.destroy(SettingActivity.this);
				// MemberData is already cleared at this point; the delay only holds back the move
				// to Login, so the tip shown below is seen on this screen first.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						startActivity(Login.class);
						finish();
					}
				}, 1500);
				showShortTip("成功退出!");
			}
		});
	}
}
