/*
 * Shares a web page by sending it to the microblog app's package through the base send.
 */
package com.branevo.auntsay.share;

import android.content.Context;

/**
 * 新浪微博分享
 */
public class SinaShareManager extends BaseShareManager {

	/** 交给微博应用分享，无需注册 */
	public void registSina(Context context) {
	}

	public void shareBySina(ShareContentWebpage page, Context context, int shareType) {
		// shareType does not change the intent that is sent.
		send(context, "com.sina.weibo", "微博", page);
	}
}
