/*
 * Shows the signed-in member's name and phone number from the static Utility.member, or blanks
 * when no member is set, and offers logout. Logout asks for confirmation, clears stored member
 * data through MemberData.destroy, shows a toast and then opens Login.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralvenix.app.widget.ConfirmationDialog;
import cn.com.ralvenix.bean.DialogCallBack;
import cn.com.ralvenix.data.MemberData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Utility;

public class AccountMessageActivity extends AuthorizedActivity {
    private TextView tvName;
    private TextView tvPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_message);
        super.onCreate(savedInstanceState);
        setTopTitle(R.string.account_message);
        initView();
    }

    private void initView() {
        tvName = (TextView)findViewById(R.id.txt_name);
        tvPhoneNumber = (TextView)findViewById(R.id.txt_phone_number);

        // Reads the shared member once at creation, so later changes to Utility.member show only
        // when the activity is created again.
        if (Utility.member != null) {
            tvName.setText(Utility.member.name);
            tvPhoneNumber.setText(Utility.member.phoneNumber);
        } else {
            tvName.setText("");
            tvPhoneNumber.setText("");
        }
    }

    public void quitAppClick(View view) {
        new ConfirmationDialog(this, "确认退出吗？", new DialogCallBack() {
            @Override
            public void onConfirmCallBack() {
                MemberData.destroy(AccountMessageActivity.this);
                Toast.makeText(AccountMessageActivity.this,"成功退出!", Toast.LENGTH_SHORT).show();
                // Login opens 1500 ms after the toast, and finish closes this screen once Login
                // has been started.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startActivity(Login.class);
                        finish();
                    }
                }, 1500);
            }
        });
    }
}
