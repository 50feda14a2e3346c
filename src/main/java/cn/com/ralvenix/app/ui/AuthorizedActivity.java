/*
 * Closes any screen built on it when Utility.member is null, checking on create and again on every
 * resume so a logout while paused also closes it.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;

import cn.com.ralvenix.bean.Member;
import cn.com.ralvenix.utility.Utility;

public class AuthorizedActivity extends BaseActivity {

	/**
	 * Declared again here, so it hides BaseActivity's field of the same name.
	 */
	protected Member currentMember = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentMember = Utility.member;
		if(currentMember == null){
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		currentMember = Utility.member;
		if(currentMember == null){
			finish();
		}
	}
}
