/*
 * Reads the amount typed by the user and opens the recharge page in a web view titled 充值. The
 * trimmed amount is added to the query, and the current session from getSession is passed along.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.ralvenix.loan.app.R;

/**
 * Takes an amount and opens the pnr recharge page with the session.
 */
public class Recharge extends BaseActivity {

	private EditText edtAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge);
		super.onCreate(savedInstanceState);
		setTopTitle("充值");
		edtAmount = (EditText) findViewById(R.id.edt_amount);
	}

	public void rechargeClick(View view) {
		String amount = edtAmount.getText().toString().trim();
		// The amount is only checked for being empty after trimming. Any other text is sent as it
		// is.
		if (TextUtils.isEmpty(amount)) {
			showShortTip("请输入充值金额");
			return;
		}
		openWebView("https://qa-api.loanapp.example/chinapnr/appRecharge?amount=" + amount, "充值", getSession());
	}
}
