/*
 * Fills the accumulated income screen from the static Utility.member: total income, unpaid corpus,
 * unpaid interest and asset total. When no member is set, the views keep their layout text.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Utility;

public class AccumulatedIncomeActivity extends BaseActivity {
    private TextView tvSumIncome;
    private TextView tvSumUnpayCorpus;
    private TextView tvSumInvest;
    private TextView tvSumUnpayInterest;
    private TextView tvSumAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_accumulated_income);
        super.onCreate(savedInstanceState);
        setTopTitle(R.string.accumulated_income);
        initView();
    }

    private void initView() {
        tvSumIncome = (TextView)findViewById(R.id.txt_sum_income);
        tvSumUnpayCorpus = (TextView)findViewById(R.id.txt_sum_unpay_corpus);
        tvSumInvest = (TextView)findViewById(R.id.txt_sum_invest);
        tvSumUnpayInterest = (TextView)findViewById(R.id.txt_sum_unpay_interest);
        tvSumAccount = (TextView)findViewById(R.id.txt_sum_account);

        if (Utility.member != null) {
            tvSumIncome.setText(Utility.member.sumIncome);
            tvSumUnpayCorpus.setText(Utility.member.sumUnpayCorpus);
            tvSumUnpayInterest.setText(Utility.member.sumUnpayInterest);
            // asset is turned into text with toString, so it must be non-null whenever member is;
            // the other three values are set as they are.
            tvSumAccount.setText(Utility.member.asset.toString());
        }
    }
}
