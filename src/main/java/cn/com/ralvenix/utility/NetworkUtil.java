/*
 * Sorts the active connection into one of three AppContext network types and stores it in a shared
 * static field, which other code reads after checkNetworkState runs.
 */
package cn.com.ralvenix.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.com.ralvenix.loan.app.AppContext;

public class NetworkUtil {

	/**
	 * Records the type of the active network in AppContext.networkType; without one a short tip
	 * is shown.
	 */
	public static void checkNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A connecting network counts as available; only a missing or disconnected network gets
		// NONE and the toast.
		if (ni == null || !ni.isConnectedOrConnecting()) {
			AppContext.networkType = AppContext.NETWORKTYPE_NONE;
			Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			AppContext.networkType = AppContext.NETWORKTYPE_WIFI;
		} else {
			AppContext.networkType = AppContext.NETWORKTYPE_MOBILE;
		}
	}
}
