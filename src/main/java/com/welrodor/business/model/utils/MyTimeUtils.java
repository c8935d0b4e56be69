package com.welrodor.business.model.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats the server's times ("yyyy-MM-dd HH:mm:ss", "HH:mm:ss").
 */
public class MyTimeUtils {

    private static String format(String time, String from, String to) throws ParseException {
        if (time == null) {
            throw new ParseException("no time", 0);
        }
        return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd HH:mm"; other text is returned as it is.
     */
    public static String getDate(String time) {
        try {
            return format(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            return time == null ? "" : time;
        }
    }

    /**
     * "HH:mm:ss" to "HH:mm"; other text is returned as it is.
     */
    public static String formatHM(String time) {
        try {
            return format(time, "HH:mm", "HH:mm");
        } catch (ParseException e) {
            return time == null ? "" : time;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd".
     */
    public static String formatYMD(String time) throws ParseException {
        return format(time, "yyyy-MM-dd", "yyyy-MM-dd");
    }
}
