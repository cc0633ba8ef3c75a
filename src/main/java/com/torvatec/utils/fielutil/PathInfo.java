package com.torvatec.utils.fielutil;

import android.os.Environment;

import java.io.File;

/**
 * The app's own folder on external storage.
 */
public class PathInfo {

	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/torvatec";
	}

	public static void createAllPath() {
		new File(getRootPath()).mkdirs();
	}
}
