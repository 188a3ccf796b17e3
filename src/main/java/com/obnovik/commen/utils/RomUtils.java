/*
 * Tells the device maker by comparing Build.MANUFACTURER with fixed names, ignoring case.
 */
package com.obnovik.commen.utils;

import android.os.Build;

public class RomUtils {

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
