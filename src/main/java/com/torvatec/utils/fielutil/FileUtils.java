package com.torvatec.utils.fielutil;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes everything inside the folder and keeps the folder; a null or missing folder is left
	 * alone.
	 */
	public static void delFilesFromPath(File path) {
		if (path == null || !path.isDirectory()) {
			return;
		}
		for (File file : path.listFiles()) {
			delFilesFromPath(file);
			file.delete();
		}
	}
}
