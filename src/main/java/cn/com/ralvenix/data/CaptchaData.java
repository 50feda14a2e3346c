package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.net.AsyncApiClient;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class CaptchaData {

	/**
	 * The captcha is asked for in the logged-in session, so the server keeps it there.
	 */
	public static void get(Context context, final AsyncHttpResponseHandler handler) {
		try {
			AsyncApiClient.get(context, null, "http://203.0.113.8:3000/api/user/captcha", handler, Utility.server_session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
