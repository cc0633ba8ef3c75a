/*
 * Reads the installed versionCode from the PackageManager and returns 0 when the lookup fails.
 */
package com.mirivan.goodnovels.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * The installed versionCode.
     */
    public static int getCurrVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 marks a failed lookup.
            return 0;
        }
    }
}
