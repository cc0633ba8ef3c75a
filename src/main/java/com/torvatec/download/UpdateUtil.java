package com.torvatec.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.mirivan.goodnovels.utils.download.UpdateAgent;
import com.torvatec.utils.ToastUtil;

import java.io.File;

public class UpdateUtil {

	/**
	 * Offers the upgrade when info.vo is newer than the installed versionCode; "升级" downloads it
	 * with UpdateAgent. isSeting: the user asked, so "已是最新版本！" is shown otherwise.
	 */
	public static void gx(final Activity activity, final UpdateInfo info, boolean isSeting) {
		int versionCode = 0;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info.vo > versionCode) {
			new AlertDialog.Builder(activity).setTitle("升级").setMessage(info.feature)
					.setPositiveButton("升级", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new UpdateAgent(activity, info).update();
						}
					}).setNegativeButton("取消", null).show();
		} else if (isSeting) {
			ToastUtil.toastShow(activity, "已是最新版本！");
		}
	}

	/**
	 * Opens the system installer for the apk. Every caller passes false for isForce, and nothing
	 * reads it.
	 */
	public static void install(Context context, File file, boolean isForce) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
