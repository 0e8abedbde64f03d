/*
 * Parsing goes through parse, which tries each pattern in order with a strict SimpleDateFormat in
 * the CHINA locale and returns the first success. reformat prints that Date in another pattern.
 * When parsing fails, reformat returns the input as given, and null stays null. A new formatter is
 * built on each call, so no SimpleDateFormat instance is shared between threads. The duration
 * helpers work on plain milliseconds.
 */
package com.allaria.yysh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Server times are text "yyyy-MM-dd HH:mm:ss" (minutes or the date alone
 * are accepted too); texts that do not parse are returned unchanged.
 */
public class TimeUtils {
    /**
     * The order matters because SimpleDateFormat.parse ignores trailing text. Taking "yyyy-MM-dd"
     * first would accept "2024-03-05 14:30:00" and drop the time, so the longest pattern goes
     * first.
     */
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static Date parse(String text, String... patterns) {
        if (text == null) {
            return null;
        }
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                // Strict mode rejects "2024-02-30" instead of rolling it over to March 1.
                f.setLenient(false);
                // Surrounding spaces are trimmed before parsing; a failure moves on to the next
                // pattern.
                return f.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        // null means no pattern matched, which reformat turns into the unchanged input.
        return null;
    }

    private static String reformat(String text, String pattern, String... from) {
        Date d = parse(text, from);
        return d == null ? text : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** The current time in milliseconds; the server shares this clock. */
    public static Long getWebsiteDatetime() {
        // Reads the device clock, exactly like getCurrentTimeMillis.
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getMonth() {
        // Calendar.MONTH counts from 0, hence the +1, so March gives 3.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** "2024-03-05 14:30:00" → "2024年03月05日". */
    public static String timeChangYMD(String time) {
        return reformat(time, "yyyy年MM月dd日", SERVER_PATTERNS);
    }

    /** "2024-03-05 14:30:00" → "2024-03-05". */
    public static String timeChange(String time) {
        return reformat(time, "yyyy-MM-dd", SERVER_PATTERNS);
    }

    /** "2024-03-05 14:30:00" → "03-05 14:30". */
    public static String timeChangeMMDDHHMM(String time) {
        return reformat(time, "MM-dd HH:mm", SERVER_PATTERNS);
    }

    /** "2024-03-05 14:30:07" → "03-05 14:30:07". */
    public static String timeChangeMMDDHHMMSS(String time) {
        return reformat(time, "MM-dd HH:mm:ss", SERVER_PATTERNS);
    }

    /** "2024年3月" → "2024年03月". */
    public static String timeChangeYYMM(String time) {
        // A single M in the source pattern accepts both "3" and "03" when parsing.
        return reformat(time, "yyyy年MM月", "yyyy年M月");
    }

    /** "2024年3月" → "2024-03". */
    public static String timeChangeYYMM2(String time) {
        return reformat(time, "yyyy-MM", "yyyy年M月");
    }

    /** Server time text → milliseconds (0 when it does not parse). */
    public static Long stringToLongTime(String time) {
        Date d = parse(time, SERVER_PATTERNS);
        return d == null ? 0L : d.getTime();
    }

    public static String timeStamp2Date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getDateToString(long millis, String pattern) {
        return timeStamp2Date(millis, pattern);
    }

    /** Milliseconds between two server times (0 when either does not parse). */
    public static long timeDifference(String end, String start) {
        Date e = parse(end, SERVER_PATTERNS);
        Date s = parse(start, SERVER_PATTERNS);
        // Math.abs makes the argument order irrelevant: end "2024-03-05 10:00:00" with start
        // "2024-03-05 10:05:00" gives 300000.
        return e == null || s == null ? 0 : Math.abs(e.getTime() - s.getTime());
    }

    /** Countdown text: 390000 → "06:30" (negative counts as 0). */
    public static String longToStringTime(long millis) {
        // 390000 ms is 390 s, which prints as 6 minutes 30 seconds. Minutes are not capped at 59,
        // so 3900000 prints "65:00".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Duration text: 45000 → "45秒", 330000 → "5分30秒", 3900000 → "1小时5分0秒". */
    public static String longToStringTimeS(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        // Tracing 3900000: 3900 s gives h = 1, m = 300 / 60 = 5 and s = 0.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) {
            return h + "小时" + m + "分" + s + "秒";
        }
        // Once there are hours, all three parts print even when minutes are zero. Without hours
        // and minutes, only the seconds print.
        return m > 0 ? m + "分" + s + "秒" : s + "秒";
    }
}
