/*
 * Shows the my-loan layout under its title string, with no state or handlers of its own.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;

import cn.com.ralvenix.loan.app.R;

public class MyLoanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_loan);
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.my_loan_title);
	}
}
