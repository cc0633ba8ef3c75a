/*
 * Checks for a connected active network. When there is none, it offers a dialog that either opens
 * the system wireless settings or calls the caller's retry listener.
 */
package com.torvatec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class NetworkStateUtil {

	/**
	 * Called on the 重试 button; the dialog itself rechecks nothing.
	 */
	public interface OnClickListener {
		void setNegativeButtonClickListener();
	}

	public static boolean checkNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, so that case reads as offline.
		return info != null && info.isConnected();
	}

	/**
	 * "设置" opens the system network settings, "重试" hands over to the listener.
	 */
	public static void setNetwork(final Activity activity, final OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle("网络未连接").setMessage("请检查网络设置")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opening settings does not call the listener, so nothing here rechecks
						// when the user comes back.
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.setNegativeButtonClickListener();
					}
				}).show();
	}
}
