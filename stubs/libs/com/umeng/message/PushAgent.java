// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: no push service here, so a plain agent.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/**
	 * 推送由 CustomReceiver 收, 这里没有要打开的服务
	 */
	public void enable() {
	}

	public void onAppStart() {
	}
}
