/*
 * Builds a fresh HTTP Components request factory on each call, with the connect and read timeouts
 * both set to TIMEOUT.
 */
package com.zallavia.httpclient.util;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

public final class HttpClientUtil {

	/**
	 * In milliseconds, the unit the factory's timeout setters take, so 60000 is 60 seconds.
	 */
	private static final int TIMEOUT = 60000;

	private HttpClientUtil() {
	}

	public static HttpComponentsClientHttpRequestFactory getHttpRequestFactory() {
		HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
		requestFactory.setConnectTimeout(TIMEOUT);
		requestFactory.setReadTimeout(TIMEOUT);
		return requestFactory;
	}
}
