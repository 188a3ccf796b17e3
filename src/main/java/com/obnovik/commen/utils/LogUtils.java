/*
 * Logs a message at error level under the fixed tag "tags".
 */
package com.obnovik.commen.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tip){
        Log.e("tags",tip);
    }
}
