/*
 * Formats a seconds count as a clock string, adding an hours field only when hours are nonzero.
 */
package com.pelrolio.library.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * 秒数转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String formatSeconds(long seconds) {
        // For example, 3725 gives h=1, m=2, s=5, which formats as "01:02:05"; 125 gives "02:05".
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
