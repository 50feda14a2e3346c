// Stand-in for Umeng social's WeChat callback activity
// (com.umeng.socialize.weixin.view.WXCallbackActivity). WeChat opens it after a sign-in or share;
// without the WeChat SDK there is no result to handle, so it closes itself at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
