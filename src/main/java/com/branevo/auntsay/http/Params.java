/*
 * Request parameters that also carry the Context they were built with, so request code can reach
 * app state through them.
 */
package com.branevo.auntsay.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * 请求参数：RequestParams 加上发起请求的 Context（HTTP_REQUEST 用它读取登录信息）
 */
public class Params extends RequestParams {
	/**
	 * Final and set once, so each Params object stays tied to a single Context.
	 */
	private final Context context;

	public Params(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
