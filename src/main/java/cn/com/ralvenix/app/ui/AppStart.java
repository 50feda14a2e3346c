/*
 * Splash screen that routes the launch. On the first start it waits 3000 ms and opens
 * GuideViewPager; later starts wait 2000 ms and go through goHome. Both paths use the same Handler
 * so onDestroy can drop the pending jump, and each target finishes this activity.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import cn.com.ralvenix.loan.app.R;

public class AppStart extends BaseActivity {
    boolean isFirstIn;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_start);
        super.onCreate(savedInstanceState);

        // goHome reads the same "doweodo" file.
        SharedPreferences sp = getSharedPreferences("doweodo", MODE_PRIVATE);
        isFirstIn = sp.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    goGuide();
                }
            }, 3000);
            // The flag is cleared right away with commit, which writes synchronously, so even if
            // the user leaves before the guide opens, the next launch takes the home path.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isFirstIn", false);
            editor.commit();
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    goHome();
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay cancels the screen that was about to open.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goHome() {
        SharedPreferences sp = getSharedPreferences("doweodo", MODE_PRIVATE);
        isFirstIn = sp.getBoolean("isFirstIn", true);
        double force_update_version = sp.getFloat("appVersion", 0);
        String content = sp.getString("content", "");
        String url = sp.getString("url", "");
        double currentVersion = appContext.getVersion();
        // A stored "appVersion" above the installed version forces the update screen. For example,
        // stored 2.0 against installed 1.5 opens ForceUpdateActivity with the version, content and
        // url. With nothing stored, the default of 0 leads to Main for any positive installed
        // version.
        if (force_update_version > currentVersion) {
            Intent intent = new Intent(AppStart.this, ForceUpdateActivity.class);
            intent.putExtra("appVersion", force_update_version);
            intent.putExtra("content", content);
            intent.putExtra("url", url);
            startActivity(intent);
            finish();
        } else {
            startActivity(Main.class);
            finish();
        }
    }

    private void goGuide() {
        Intent intent = new Intent(AppStart.this, GuideViewPager.class);
        startActivity(intent);
        finish();
    }

}
