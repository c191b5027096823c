// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: an HTTP request on a background thread, answered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * In this stub send returns nothing and starts a new thread for each call, unlike xUtils 2.x,
	 * whose send returns an HttpHandler that can cancel the request and runs requests on a shared
	 * thread pool.
	 */
	public void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final String fullUrl = withQuery(url, params == null ? "" : params.getQueryString());
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
					conn.setRequestMethod(method.name());
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					int code = conn.getResponseCode();
					String message = code + " " + conn.getResponseMessage();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0; ) {
							body.write(buf, 0, n);
						}
						in.close();
					}
					conn.disconnect();
					final String text = body.toString("UTF-8");
					if (code >= 300) {
						fail(main, callBack, new HttpException(message, null), text);
						return;
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(text));
						}
					});
				} catch (Exception e) {
					fail(main, callBack, new HttpException(e.getMessage(), e), String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}

	private static void fail(Handler main, final RequestCallBack<String> callBack, final HttpException error, final String msg) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	/**
	 * 把查询串接到地址后: 地址以 "?" 或 "&" 结尾时直接接, 已有查询时用 "&", 否则用 "?"
	 */
	private static String withQuery(String url, String query) {
		if (query.isEmpty()) {
			return url;
		}
		if (url.endsWith("?") || url.endsWith("&")) {
			return url + query;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
	}
}
