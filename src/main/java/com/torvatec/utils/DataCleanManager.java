package com.torvatec.utils;

import android.content.Context;

import com.torvatec.utils.fielutil.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and clearing of the app's cache and file folders.
 */
public class DataCleanManager {

	/**
	 * The internal and external cache together, formatted.
	 */
	public static String getFileSize(Context context) {
		return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
	}

	/**
	 * Bytes of a file, or of everything under a folder; 0 when it does not exist.
	 */
	public static long getFolderSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	/**
	 * e.g. "12.5KB", "3.0MB"; under 1KB reads "0.0MB".
	 */
	public static String getFormatSize(long size) {
		double kb = size / 1024.0;
		if (kb < 1) {
			return "0.0MB";
		}
		if (kb < 1024) {
			return String.format(Locale.CHINA, "%.1fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.CHINA, "%.1fMB", mb);
		}
		return String.format(Locale.CHINA, "%.1fGB", mb / 1024);
	}

	public static void cleanInternalCache(Context context) {
		FileUtils.delFilesFromPath(context.getCacheDir());
	}

	public static void cleanExternalCache(Context context) {
		FileUtils.delFilesFromPath(context.getExternalCacheDir());
	}

	public static void cleanFiles(Context context) {
		FileUtils.delFilesFromPath(context.getFilesDir());
	}

	public static void cleanCustomCache(String path) {
		FileUtils.delFilesFromPath(new File(path));
	}
}
