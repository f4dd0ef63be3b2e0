/*
 * Formats the current time and counts whole days between two parsed times, using the default
 * locale and time zone.
 */
package com.galsatix.oa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * The whole days from start to end, both in the given pattern.
     */
    public static long dateDiff(String start, String end, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            // Truncates toward zero: times 36 hours apart give 1, and an end 30 hours before the
            // start gives -1.
            return (format.parse(end).getTime() - format.parse(start).getTime()) / DAY_MILLIS;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
