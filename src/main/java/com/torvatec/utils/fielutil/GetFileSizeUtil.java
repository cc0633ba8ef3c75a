/*
 * Only forwards to FileUtils.delFilesFromPath, which empties the folder but keeps it.
 */
package com.torvatec.utils.fielutil;

import java.io.File;

public class GetFileSizeUtil {

	/**
	 * Empties the cache folder.
	 */
	public static void deleteCache(File cacheDir) {
		FileUtils.delFilesFromPath(cacheDir);
	}
}
