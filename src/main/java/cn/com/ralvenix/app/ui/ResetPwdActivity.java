/*
 * Second step of a password reset. The mobile number, an earlier validation code and the session
 * map come from the launching intent's extras. resendClick repeats the validation-code request
 * with those values and starts a new 60-second countdown on btnResend. resetOkClick checks the SMS
 * code and new password locally, then checkSmsValidationCode submits them. The raw reply is stored
 * in response, and message 294 makes the Handler parse its "status" flag and open Login when it is
 * true.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity {
    
    private Button btnResend;
    private EditText editPwd;
    private EditText editValidtionCode;
    private Map<String, String> session;
    private String mobile;
    private String validtionCode;
    private String validtionSmsCode;
    private String password;
    private Handler smsCodeHandler;
    /**
     * Written by the SMS check's success callback and read by the handler for message 294.
     */
    protected String response;
    private Button btnLookPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_pwd);
        super.onCreate(savedInstanceState);
        setTopTitle("重置密码");
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        this.mobile = bundle.getString("mobile");
        this.validtionCode = bundle.getString("validationCode");
        // Unchecked cast: the "session" extra must be a serializable Map of strings, otherwise
        // this throws ClassCastException.
        this.session = (Map<String, String>) bundle.getSerializable("session");
        initView();
        // The countdown starts on entry, so resend is blocked for the first 60 seconds on this
        // screen.
        new ButtonTimer(60000, 1000).start();
        smsCodeHandler =  getHandler();
    }

    private Handler getHandler() {
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 294:
                    try{
                        // Reads the reply stored just before message 294; a non-JSON reply or a
                        // missing "status" throws JSONException, which is caught below and
                        // printed.
                        JSONObject jsonBody = new JSONObject(response);
                        boolean status = jsonBody.getBoolean("status");
                        if (status){
                            Intent intent = new Intent(ResetPwdActivity.this, Login.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ResetPwdActivity.this.showShortTip("短信验证码不正确，请重新输入");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    private void initView(){
        editValidtionCode = (EditText) this.findViewById(R.id.edit_validtion_code);
        editPwd = (EditText) this.findViewById(R.id.edit_pwd);
        btnResend = (Button) this.findViewById(R.id.btn_resend);
        btnLookPwd = (Button) this.findViewById(R.id.btn_look_pwd);
    }
    
    /**
     * Starts false, so the first tap takes the else branch: close_eye icon and masked text. Each
     * tap then flips the flag, alternating between the two states.
     */
    private boolean eyes_open = false;

    public void lookPwdClick(View view){
       if (eyes_open){
           btnLookPwd.setBackgroundResource(R.drawable.open_eye);
           editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
       } else {
           btnLookPwd.setBackgroundResource(R.drawable.close_eye);
           editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
       }
       eyes_open = !eyes_open;
    }
    
    public void resendClick(View view){
        checkValidationCode();
        // Each tap starts a fresh 60-second timer on the same button.
        new ButtonTimer(60000, 1000).start();
    }
    
    public void resetOkClick(View view){
        validtionSmsCode = editValidtionCode.getEditableText().toString();
        password = editPwd.getEditableText().toString();
        // The empty checks run first: SMS code, then password, each with its own tip and an early
        // return.
        if (validtionSmsCode.length() == 0) {
            this.showShortTip("手机验证码不能为空");
            return;
        }
        if (password.length() == 0) {
            this.showShortTip("密码不能为空");
            return;
        }

        // 6 to 16 ASCII letters or digits, not all digits and not all letters: "abc123" passes,
        // "123456" fails the first lookahead, "abc_12" fails the character class.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        boolean flg = Pattern.matches(regex, password);
        if (flg == false) {
            showShortTip("密码至少为数字和字母");
            return;
        }
        checkSmsValidationCode();
        
    }
    
    private void checkSmsValidationCode(){
        Utility.checkSmsCode(this,mobile,validtionSmsCode,password,session,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // Stored in the field so the handler can parse it on the main thread.
                response = new String(responseBody);
                smsCodeHandler.sendEmptyMessage(294);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                // Network failure only shows a retry tip; the screen stays open.
                showShortTip("请求失败，请稍后重试");
            }
        });
    }
    
    private void checkValidationCode(){
        // Both callbacks are empty, so the reply never changes the screen.
        Utility.checkValidtionCode(this, mobile, validtionCode, session, new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
            
            }
        });
    }

    class ButtonTimer extends CountDownTimer {

		public ButtonTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnResend.setText("重新发送");
			btnResend.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnResend.setClickable(false);
			// For example 37400 ms left shows "37秒后重新发送".
			btnResend.setText((millisUntilFinished / 1000) + "秒后重新发送");
		}
	}
}
