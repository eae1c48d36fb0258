package com.torrelia.framwork.utiles;

import com.evlevio.smarthome.viewer.util.ZJUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time formatting in the phone's time zone. Unless a pattern is given, times are
 * "yyyy-MM-dd HH:mm:ss"; texts that do not parse give "" (or 0 for numbers).
 */
public class TimeUtils {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String FILE_TIME = "yyyyMMddHHmmss";
    /**
     * 86,400,000 ms. Days across a daylight-saving change last 23 or 25 hours, hence the rounding
     * in daysBetween.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * A new format per call because SimpleDateFormat is not thread-safe and cannot be shared as a
     * static.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    private static Date parse(String text, String pattern) throws ParseException {
        return format(pattern).parse(text);
    }

    // ---- now ----

    public static String getCurrentTime() {
        return getCurrentTime(DATE_TIME);
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern).format(new Date());
    }

    /** The same as {@link #getCurrentTime()}: date and time, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDate() {
        return getCurrentTime();
    }

    public static String getCurrentDate(String pattern) {
        return getCurrentTime(pattern);
    }

    /** Name of a folder for today's files, "yyyy-MM-dd". */
    public static String getCurrentDateDir() {
        return getCurrentTime("yyyy-MM-dd");
    }

    /** Current time as a file name part, "yyyyMMddHHmmss". */
    public static String getTimeStamp() {
        return getCurrentTime(FILE_TIME);
    }

    /** The same as {@link #getTimeStamp}. */
    public static String getFileTimestamp() {
        return getTimeStamp();
    }

    /** The same as {@link #getTimeStamp}. */
    public static String getCurrentTimeName() {
        return getTimeStamp();
    }

    /** ID of the phone's time zone, such as "Asia/Shanghai". */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** The same as {@link #getTimeZone}. */
    public static String getTimeZoneOffset() {
        return getTimeZone();
    }

    /**
     * Raw offset of the phone's time zone from GMT in milliseconds (callers divide by 1000 for the
     * SDK's offset in seconds).
     */
    public static int getCurrentTimeMillis() {
        // The raw offset leaves out daylight saving. For UTC+8 it is 28,800,000; during summer
        // time the real offset is larger by the DST amount.
        return TimeZone.getDefault().getRawOffset();
    }

    // ---- conversion between patterns ----

    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        try {
            return format(toPattern).format(parse(text, fromPattern));
        } catch (ParseException e) {
            return "";
        }
    }

    /** The same as {@link #convertDateFormat}. */
    public static String convertTimeFormat(String text, String fromPattern, String toPattern) {
        return convertDateFormat(text, fromPattern, toPattern);
    }

    /** The same as {@link #convertDateFormat}. */
    public static String formatTime(String text, String fromPattern, String toPattern) {
        return convertDateFormat(text, fromPattern, toPattern);
    }

    /** The time moved by offsetMillis, in the same pattern. */
    public static String formatTime(String text, String pattern, long offsetMillis) {
        try {
            // Moves by plain milliseconds: 3,600,000 shifts "10:00" to "11:00". A negative offset
            // moves back.
            return format(pattern).format(new Date(parse(text, pattern).getTime() + offsetMillis));
        } catch (ParseException e) {
            return "";
        }
    }

    public static String formatDate(String pattern, Date date) {
        return format(pattern).format(date);
    }

    // ---- days ----

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Rolls over month and year ends: 2024-02-29 plus 1 gives 2024-03-01. Negative days move
        // back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static String addDays(String text, String pattern, int days) {
        try {
            return format(pattern).format(addDays(parse(text, pattern), days));
        } catch (ParseException e) {
            return "";
        }
    }

    /** The same as {@link #addDays(String, String, int)}. */
    public static String shiftDate(String text, String pattern, int days) {
        return addDays(text, pattern, days);
    }

    /** Calendar days from the first date to the second; negative when the second is earlier. */
    public static long daysBetween(Date from, Date to) {
        // Rounding absorbs 23- and 25-hour days around daylight-saving changes: 23 h / 24 h =
        // 0.958, which rounds to 1 day.
        return Math.round((startOfDay(to) - startOfDay(from)) / (double) DAY_MILLIS);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // ---- milliseconds and seconds ----

    /**
     * Milliseconds of a time "HH:mm", "HH:mm:ss" or "yyyy-MM-dd HH:mm:ss". A time of day alone
     * counts from 1970-01-01 local, so {@link #formatTime(long)} turns it back.
     */
    public static long toMillis(String text) {
        // The length picks the pattern: "9:05" and "09:05" (up to 5) use HH:mm, up to 8 use
        // HH:mm:ss, and anything longer uses DATE_TIME. text must not be null.
        String pattern = text.length() <= 5 ? "HH:mm" : text.length() <= 8 ? "HH:mm:ss" : DATE_TIME;
        try {
            // A time of day alone parses to 1970-01-01 in the phone's zone, so at UTC+8 "08:00"
            // gives 0.
            return parse(text, pattern).getTime();
        } catch (ParseException e) {
            // 0 is also a real result (see above), so it does not by itself mean the text failed.
            return 0;
        }
    }

    /** Time of day "HH:mm" of a millisecond value. */
    public static String formatTime(long millis) {
        return format("HH:mm").format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" of a millisecond value. */
    public static String formatMillis(long millis) {
        return format(DATE_TIME).format(new Date(millis));
    }

    /**
     * Seconds since 1970 of a "yyyy-MM-dd HH:mm:ss" time. Despite the name the unit is seconds,
     * so that a clip length in seconds can be added; {@link #formatMillisToTime} turns it back.
     */
    public static long parseTimeToMillis(String text) {
        try {
            // Integer division drops the milliseconds: 1,700,000,000,999 ms gives 1,700,000,000.
            return parse(text, DATE_TIME).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" of seconds since 1970, the unit of {@link #parseTimeToMillis}. */
    public static String formatMillisToTime(long seconds) {
        // Back to milliseconds for formatMillis: 1,700,000,000 becomes 1,700,000,000,000.
        return formatMillis(seconds * 1000);
    }

    /** Seconds since midnight of a "yyyy-MM-dd HH:mm:ss" time, e.g. 82800 for 23:00:00. */
    public static int toSeconds(String text) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse(text, DATE_TIME));
            // The date part is ignored, and the result is always 0 to 86,399.
            return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                    + calendar.get(Calendar.SECOND);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The same as {@link #toSeconds}. */
    public static int parseSeconds(String text) {
        return toSeconds(text);
    }

    /** A duration in milliseconds as "HH:mm:ss". */
    public static String formatDuration(long millis) {
        return ZJUtil.generateTime(millis);
    }
}
