/*
 * Asks for the force-update answer with no session and no body; the result comes back only through
 * handler.
 */
package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.net.AsyncApiClient;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class ForceUpdateData {

	public static void forceUpdate(Context context, final AsyncHttpResponseHandler handler) {
		try {
			AsyncApiClient.get(context, null, "http://203.0.113.8:3000/api/force_update", handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
