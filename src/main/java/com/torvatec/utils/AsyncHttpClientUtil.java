package com.torvatec.utils;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The one AsyncHttpClient every request goes through.
 */
public class AsyncHttpClientUtil {
	private static AsyncHttpClient mClient;

	public static AsyncHttpClient getInstance() {
		if (mClient == null) {
			mClient = new AsyncHttpClient();
		}
		return mClient;
	}
}
