package com.torvatec.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class KaiguanClients {

	/**
	 * Loads the switch config at url, keeps the raw body under "sz", then opens next and finishes
	 * activity. A failed request still goes on to next.
	 */
	public static void loadSZ(final Activity activity, final Class<?> next, String url) {
		AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				SharedPreferencesUtil.putValue("sz", new String(responseBody));
				toNext(activity, next);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("KaiguanClients", "loadSZ onFailure " + statusCode);
				toNext(activity, next);
			}
		});
	}

	private static void toNext(Activity activity, Class<?> next) {
		activity.startActivity(new Intent(activity, next));
		activity.finish();
	}
}
