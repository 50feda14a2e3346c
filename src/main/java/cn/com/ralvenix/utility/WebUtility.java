package cn.com.ralvenix.utility;

import android.content.Context;
import android.content.Intent;

import cn.com.ralvenix.app.ui.Web;

import java.util.Map;

public class WebUtility {

	/**
	 * Opens Web with the same extras as BaseActivity.openWebView. The session is not passed on:
	 * Web logs in again with the remembered credential.
	 */
	public static void openWebView(Context context, String url, String title, Map<String, String> session) {
		try {
			Intent intent = new Intent(context, Web.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("backable", true);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
