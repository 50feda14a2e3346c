package cn.com.ralvenix.app.ui;

import android.os.Bundle;

import cn.com.ralvenix.loan.app.R;

/**
 * Shows the QR code for downloading the app.
 */
public class DownLoadAppActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_download_app);
		super.onCreate(savedInstanceState);
		setTopTitle("扫码下载");
	}
}
