/*
 * Shares a web page by handing it to one messaging app's package through the base send.
 */
package com.branevo.auntsay.share;

import android.app.Activity;
import android.content.Context;

/**
 * QQ / QQ空间分享
 */
public class QQShareManager extends BaseShareManager {

	/** 交给 QQ 应用分享，无需注册 */
	public void registShare(Context context) {
	}

	public void shareByQQ(Activity activity, ShareContentWebpage page, int shareType) {
		// shareType is not passed on; every share takes the same intent path.
		send(activity, "com.tencent.mobileqq", "QQ", page);
	}
}
