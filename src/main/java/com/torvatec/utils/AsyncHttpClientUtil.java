package com.torvatec.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The one AsyncHttpClient every request goes through.
 */
public class AsyncHttpClientUtil {
	private static AsyncHttpClient mClient;

	public static AsyncHttpClient getInstance() {
		if (mClient == null) {
			mClient = new AsyncHttpClient() {
				/**
				 * The client hands every request its one shared HttpContext, where requests running
				 * at the same time take each other's connection; each gets its own on top of it.
				 */
				@Override
				protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
						HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
						Context context) {
					return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
							contentType, responseHandler, context);
				}
			};
		}
		return mClient;
	}
}
