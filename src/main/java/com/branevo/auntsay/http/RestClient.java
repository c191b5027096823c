/*
 * AsyncHttpClient subclass with a lazily created shared instance. Its wrapper methods substitute a
 * do-nothing ResponseHandler when the caller passes null. URL_DEFAULT is read from the system
 * property "auntsay.api.url" when the class loads, with a fixed address as the fallback.
 */
package com.branevo.auntsay.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;

/**
 * Http请求单例类
 */
public class RestClient extends AsyncHttpClient {
	/**
	 * HTTP_REQUEST joins this value into its URLs when the enum initializes, so changing it
	 * afterwards does not change those endpoints.
	 */
	public static String URL_DEFAULT = System.getProperty("auntsay.api.url", "http://203.0.113.10:8888/qmAPP/");

	private static RestClient restClient = null;

	/**
	 * 包内的构造方法: 应用后台用 getInstance(), 外部服务另建一个不带请求头的实例
	 */
	RestClient() {

	}

	/**
	 * Creates the shared instance on first call and returns the same object after that. The
	 * headers HTTP_REQUEST adds therefore carry over between requests.
	 */
	public static RestClient getInstance() {
		if (restClient == null) {
			synchronized (RestClient.class) {
				if (restClient == null) {
					restClient = new RestClient();
				}
			}
		}
		return restClient;
	}

	public void getURL(Context context, String url, Params params, ResponseHandler handler) {
		get(url, params, handler == null ? new ResponseHandler(context) {
			@Override
			public void onRequestSuccess(JSONObject response) {
			}
		} : handler);
	}

	public void postURL(Context context, String url,  Params params, ResponseHandler handler) {
		post(url, params, handler == null ? new ResponseHandler(context) {
			@Override
			public void onRequestSuccess(JSONObject response) {
			}
		} : handler);
	}

	public void putURL(Context context, String url,  Params params, ResponseHandler handler) {
		put(url, params, handler == null ? new ResponseHandler(context) {
			@Override
			public void onRequestSuccess(JSONObject response) {
			}
		} : handler);
	}

	public void deleteURL(Context context, String url,  Params params, ResponseHandler handler) {
		delete(url, params, handler == null ? new ResponseHandler(context) {
			@Override
			public void onRequestSuccess(JSONObject response) {
			}
		} : handler);
	}
}
