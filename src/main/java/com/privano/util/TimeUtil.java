/*
 * Formats and parses times with SimpleDateFormat in the default time zone, and compares two
 * instants by local calendar day or by month.
 */
package com.privano.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class TimeUtil {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private TimeUtil() {
    }

    public static String fomateTime(long time, String pattern) {
        // A new formatter is built on each call, so no formatter object is shared between calls.
        return new SimpleDateFormat(pattern).format(time);
    }

    public static String fomateTime(String fromPattern, String toPattern, String time) throws ParseException {
        return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(time));
    }

    public static long getUTC(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(time).getTime();
    }

    /**
     * Calendar days from b to a, e.g. 1 when a is tomorrow.
     */
    public static int getOfferDay(long a, long b) {
        TimeZone tz = TimeZone.getDefault();
        // Adding each instant's own zone offset gives local wall time before dividing into whole
        // days. With a +8h zone, 23:00 and 01:00 on the same local date give 0, and 00:30 the next
        // date gives 1.
        return (int) ((a + tz.getOffset(a)) / DAY - (b + tz.getOffset(b)) / DAY);
    }

    public static boolean isSameMouth(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Year and month are both compared, so the same month in different years is false.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.MONTH) == cb.get(Calendar.MONTH);
    }
}
