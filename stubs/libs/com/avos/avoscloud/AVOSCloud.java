// Stand-in for the AVOS Cloud (LeanCloud) SDK (com.avos.avoscloud), which no registry serves: keeps the application context.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

	public static Context applicationContext;

	/**
	 * The id and key are ignored here, unlike LeanCloud's SDK.
	 */
	public static void initialize(Context context, String applicationId, String clientKey) {
		applicationContext = context.getApplicationContext();
	}
}
