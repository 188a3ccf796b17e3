/*
 * Package-private helpers for the banner code: density-based dp to pixel conversion, logging that
 * only happens after setDebug(true), and null checks that return their argument.
 */
package com.prinolin.loopbanner;

import android.content.Context;
import android.util.Log;

class Tools {
    /**
     * Defaults to false, so all three log helpers stay silent until setDebug(true); one static
     * flag covers every caller.
     */
    private static boolean debug;

    static void setDebug(boolean debug) {
        Tools.debug = debug;
    }

    /**
     * Rounded to the nearest pixel. For example, density 2.0 and 3 dp give 6.
     */
    static int dp2px(Context context, int dpValue) {
        return Math.round(context.getResources().getDisplayMetrics().density * dpValue);
    }

    static void logD(String tag, String content) {
        if (debug) {
            Log.d(tag, content);
        }
    }

    static void logI(String tag, String content) {
        if (debug) {
            Log.i(tag, content);
        }
    }

    static void logE(String tag, String content, Throwable e) {
        if (debug) {
            Log.e(tag, content, e);
        }
    }

    /**
     * Returns the same reference so the check can wrap an assignment inline.
     */
    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
