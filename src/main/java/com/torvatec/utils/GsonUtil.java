/*
 * Returns a new default Gson on each call; nothing is shared or configured.
 */
package com.torvatec.utils;

import com.google.gson.Gson;

public class GsonUtil {

	public static Gson buildGson() {
		return new Gson();
	}
}
