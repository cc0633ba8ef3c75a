/*
 * Every read and write goes to the single private preferences file named by
 * DataServer.SHARED_PREFERENCE, so the same key means the same value in every screen.
 */
package com.mirivan.goodnovels.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in the one file DataServer.SHARED_PREFERENCE names.
 */
public class SharedPreferencesUtils {

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(DataServer.SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key was never written.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates the in-memory values at once, so a read right after sees the new value,
        // and it writes to disk in the background.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
