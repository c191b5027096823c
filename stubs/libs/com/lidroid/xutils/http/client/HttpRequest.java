// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: the request methods of HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET, unlike xUtils, which also has POST.
		 */
		GET
	}
}
