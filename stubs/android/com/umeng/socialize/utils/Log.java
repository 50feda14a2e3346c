// Stand-in for Umeng social's log class (com.umeng.socialize.utils.Log): only the switch the app
// sets. Nothing in this build logs through it.
package com.umeng.socialize.utils;

public class Log {

	/**
	 * Whether the social SDK writes its debug log.
	 */
	public static boolean LOG = false;
}
