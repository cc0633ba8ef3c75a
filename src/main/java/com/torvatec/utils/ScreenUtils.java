package com.torvatec.utils;

import android.content.Context;

public class ScreenUtils {

	/**
	 * The display width in px.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
