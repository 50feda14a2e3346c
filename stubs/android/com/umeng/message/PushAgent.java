// Stand-in for Umeng's push service (com.umeng.message.PushAgent), which no registry serves in a
// usable form here. It keeps the enabled state only: no device registration, no network.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;

	private PushAgent() {
	}

	/**
	 * One agent per process; the context is not needed by this stand-in.
	 */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	/**
	 * The real service reports the app start to its server; here there is nothing to report.
	 */
	public void onAppStart() {
	}
}
