/*
 * Shows the "more" layout under its title; aboutCilck, wired from the layout, opens About.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.view.View;

import cn.com.ralvenix.loan.app.R;

public class MoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more);
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.more_title);
	}
	
	public void aboutCilck(View view){
		startActivity(About.class);
	}
}
