/*
 * Process-wide sharer that forwards pages to one messaging app; the recipient and feed choice are
 * left to that app.
 */
package com.branevo.auntsay.share;

import android.content.Context;

/**
 * 微信分享（好友、朋友圈都交给微信，由微信里选择发送对象）
 */
public class WeixinShareManager extends BaseShareManager {
	/**
	 * A lazily created singleton, guarded by the synchronized getInstance.
	 */
	private static WeixinShareManager instance;
	private Context context;

	public static synchronized WeixinShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeixinShareManager();
		}
		// Every call replaces the stored context with the application context, so send always has
		// a non-Activity context and adds FLAG_ACTIVITY_NEW_TASK.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * @param shareType 0 微信好友，1 朋友圈
	 */
	public void shareByWeixin(ShareContentWebpage page, int shareType) {
		// shareType does not affect the intent.
		send(context, "com.tencent.mm", "微信", page);
	}
}
