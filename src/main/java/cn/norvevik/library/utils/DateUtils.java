/*
 * Formats epoch times and parses "yyyy-MM-dd" strings with SimpleDateFormat in the default locale
 * and time zone. A new formatter is built on each call, so no formatter instance is shared between
 * threads.
 */
package cn.norvevik.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DOT_DATE_PATTERN = "yyyy.MM.dd";

    /**
     * time is in milliseconds since the epoch.
     */
    private static String formatTime(long time,String pattern) {
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern,Locale.getDefault());
        return sdf.format(time);
    }

    public static String formatDate(long seconds) {
        // Seconds are converted to milliseconds; for example 86400 gives 1970-01-02 when the
        // default zone is UTC.
        return formatTime(seconds * 1000, DATE_PATTERN);
    }

    public static String formatDotDate(long seconds){
        return formatTime(seconds,DOT_DATE_PATTERN);
    }

    public static long parseTime(String date){
        long time = 0;
        try {
            // Parses with DATE_PATTERN. Any ParseException yields 0.
            time = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * @return 比当前时间晚5S的时间，格式为  yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime(){
        // No Locale is passed, so the default locale applies.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()+5000));
    }
}
