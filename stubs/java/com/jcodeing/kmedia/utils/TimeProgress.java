// Stand-in for KMedia's TimeProgress, written from its callers here: time labels and progress values.
package com.jcodeing.kmedia.utils;

import java.util.Locale;

public class TimeProgress {
    public static String stringForTime(long ms) {
        long s = Math.max(ms, 0) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static int progressValue(long position, long duration, int max) {
        return duration > 0 ? (int) (position * max / duration) : 0;
    }
}
