/*
 * Shared sending logic for the share managers. It builds a plain-text ACTION_SEND intent aimed at
 * one app package and starts it, or shows a toast when that app cannot handle the intent.
 * Subclasses only supply the package and display name.
 */
package com.branevo.auntsay.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branevo.auntsay.utils.ToastUtils;

/**
 * 分享的公共部分：用 ACTION_SEND 把网页（标题、内容、链接）交给厂商的应用；
 * 没有安装该应用时提示用户
 */
public abstract class BaseShareManager {

	/** 要分享的网页 */
	public class ShareContentWebpage {
		private final String title;
		private final String content;
		private final String url;
		private final String picUrl;

		public ShareContentWebpage(String title, String content, String url, String picUrl) {
			this.title = title;
			this.content = content;
			this.url = url;
			this.picUrl = picUrl;
		}
	}

	/**
	 * Joins only the non-empty parts of title, content and url with newlines; for example, "A",
	 * null and "u" give "A\nu". picUrl is not sent.
	 */
	protected void send(Context context, String packageName, String appName, ShareContentWebpage page) {
		StringBuilder text = new StringBuilder();
		for (String part : new String[]{page.title, page.content, page.url}) {
			if (part != null && part.length() > 0) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Setting the package means the system share chooser is skipped, and only that app can
		// receive the intent.
		intent.setPackage(packageName);
		intent.putExtra(Intent.EXTRA_SUBJECT, page.title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// resolveActivity returns null when the target package is missing or cannot handle text
		// sharing, and the toast replaces the crash that would follow.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			ToastUtils.displayTextShort(context, "您还没有安装" + appName);
			return;
		}
		context.startActivity(intent);
	}
}
