/*
 * Writes an info log line only when AppContext.isRelease is false; String.valueOf turns a null
 * message into "null".
 */
package cn.com.ralvenix.utility;

import android.util.Log;

import cn.com.ralvenix.loan.app.AppContext;

public class LogUtil {
	public static void i(String tag, Object msg){
		if (!AppContext.isRelease) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
