package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.com.ralvenix.utility.ForceUpdateDialog;

/**
 * Shows the forced update dialog with the version, content and url AppStart saved.
 */
public class ForceUpdateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		double appVersion = intent.getDoubleExtra("appVersion", 0);
		String content = intent.getStringExtra("content");
		String url = intent.getStringExtra("url");
		new ForceUpdateDialog(this, appVersion, content, url);
	}
}
