/*
 * Builds the loan tab with two buttons. One opens SecurityActivity to apply for a loan and the
 * other opens MyLoanActivity. Listeners are set in code on the inflated view, and the context they
 * use comes from BaseFragment.
 */
package cn.com.ralvenix.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralvenix.app.ui.BaseFragment;
import cn.com.ralvenix.app.ui.MyLoanActivity;
import cn.com.ralvenix.app.ui.SecurityActivity;
import cn.com.ralvenix.loan.app.R;

/**
 * Loan tab (shown only to a logged-in member): apply for a loan or see my loans.
 */
public class LoanFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_loan, container, false);
		view.findViewById(R.id.btn_loan_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SecurityActivity.class));
			}
		});
		view.findViewById(R.id.btn_my_loan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MyLoanActivity.class));
			}
		});
		return view;
	}
}
