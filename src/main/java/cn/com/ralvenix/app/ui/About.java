/*
 * Shows the app version and two actions: a phone label that starts a call, and a button that opens
 * DownLoadAppActivity. onVersionClick asks the server for the latest version through
 * Utility.getVersion. If the reply's Version is higher than the installed one, a
 * DownLoadVersionDialog is built for it; otherwise a plain dialog from custom_dialog is shown.
 */
package cn.com.ralvenix.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.ralvenix.bean.VersionInfo;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.DownLoadVersionDialog;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class About extends BaseActivity {
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
        setTopTitle(R.string.about_title);
        initView();
    }

    //初始化视图
    private void initView() {
        //设置版本
        this.tvVersion = (TextView) findViewById(R.id.tv_version);
        // For a version name of 1.2.0 the label reads 版本：V 1.2.0.
        this.tvVersion.setText(String.format("版本：V %s", this.appContext.getVersionName()));

        //拨打电话按钮
        final TextView phone = (TextView) findViewById(R.id.about_phone_tv);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is whatever follows the first five characters of the label, trimmed;
                // a label shorter than five characters throws StringIndexOutOfBoundsException.
                // ACTION_CALL dials at once and needs the CALL_PHONE permission.
                String s = phone.getText().toString().substring(5).trim();
                Intent tellPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s));
                startActivity(tellPhone);
            }
        });

        //二维码
        Button lookTwoDimensionalCode = (Button) findViewById(R.id.about_two_dimensional_code);
        lookTwoDimensionalCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(DownLoadAppActivity.class);
            }
        });
    }

    public void onVersionClick(View view) throws PackageManager.NameNotFoundException {
        final Button checkVersion = (Button)findViewById(R.id.btn_version);
        // Disabled so only one version check runs at a time; re-enabled once the request has
        // answered.
        checkVersion.setEnabled(false);
        Utility.getVersion(About.this, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]
                    responseBody, Throwable error) {
                checkVersion.setEnabled(true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String response = new String(bytes);
                    VersionInfo versionInfo = VersionInfo.parse(response);
                    checkVersion.setEnabled(true);
                    // Only a strictly higher server version offers the download; an equal version,
                    // such as 3 against 3, falls through to showTip. The button is re-enabled
                    // before this branch, and again in the catch if parsing throws.
                    if (versionInfo.Version > About.this.appContext.getVersion()) {
                        String url = versionInfo.Url;
                        new DownLoadVersionDialog(About.this, versionInfo, url);
                    } else {
                        showTip();
                    }
                } catch (Exception e) {
                    checkVersion.setEnabled(true);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog has no buttons of its own, so it closes by back or an outside touch, which
     * AlertDialog allows by default.
     */
    private void showTip() {
       View verionView = View.inflate(About.this, R.layout.custom_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(verionView);

        AlertDialog dialog = builder
                .create();
        dialog.show();
    }
}
