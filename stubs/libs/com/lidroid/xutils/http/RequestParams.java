// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: the query parameters of HttpUtils.send.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private final StringBuilder query = new StringBuilder();

	/**
	 * Query parameters only; xUtils also takes body parameters.
	 */
	public void addQueryStringParameter(String name, String value) {
		try {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 编码好的查询串, 如 city=%E6%B7%B1%E5%9C%B3&key=abc
	 */
	public String getQueryString() {
		return query.toString();
	}
}
