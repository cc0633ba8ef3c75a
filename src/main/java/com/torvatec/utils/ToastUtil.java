package com.torvatec.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void toastShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toasts the message for a failed request's status code.
	 */
	public static void onFailure(Context context, int statusCode) {
		toastShow(context, StausCodeUtil.getStausCode(statusCode));
	}
}
