/*
 * Formats a duration for display as hours, minutes and seconds.
 */
package com.obnovik.commen.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds as HH:mm:ss, e.g. 3723000 gives "01:02:03".
     */
    public static String getHourMinSec(long millis) {
        // Leftover milliseconds are dropped, and hours do not wrap at 24, so 90000000 ms gives
        // "25:00:00".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
