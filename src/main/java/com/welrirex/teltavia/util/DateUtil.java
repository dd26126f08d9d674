/*
 * Parses server time strings or numeric timestamps into a Date through one shared parse(), then
 * returns milliseconds or reformats the date. The reformatters hand back the input unchanged when
 * parsing fails, while parseDateLong returns 0. isTimeAlive works in seconds, unlike the
 * millisecond-based formatters.
 */
package com.welrirex.teltavia.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化与解析。服务端时间串一般为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtil {

    private static final String FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_YMD = "yyyy-MM-dd";

    /** 可以解析的时间串格式, 依次尝试 */
    private static final String[] PARSE_FORMATS = {FORMAT_YMD_HMS, FORMAT_YMD_HM, FORMAT_YMD,
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd"};

    /** 小于此值的时间戳按秒处理 */
    private static final long MAX_SECONDS = 100000000000L;

    private static String format(long millis, String pattern) {
        // A new formatter on each call because SimpleDateFormat is not thread-safe; the device's
        // default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 解析时间串, 失败返回 null。纯数字串按时间戳处理(10 位为秒, 13 位为毫秒)
     */
    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String str = date.trim();
        // Only 9 to 13 digits count as a timestamp: 1500000000 (10 digits) is below MAX_SECONDS
        // and becomes 1500000000000 ms, while a 13-digit value is used as it is. Other digit
        // strings go on to the patterns.
        if (str.matches("\\d{9,13}")) {
            long value = Long.parseLong(str);
            return new Date(value < MAX_SECONDS ? value * 1000 : value);
        }
        // Order matters because the loop stops at the first pattern that succeeds and
        // SimpleDateFormat need not consume the whole string. With the date-only pattern first, a
        // string with a time would parse and lose its time, so the pattern with the most fields
        // comes first within each separator style.
        for (String pattern : PARSE_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            try {
                // 宽松解析: "24:00:00" 为次日零点
                return sdf.parse(str);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 时间串转毫秒数, 解析失败返回 0
     */
    public static long parseDateLong(String date) {
        Date d = parse(date);
        // 0 comes back both on failure and for a string that parses to the epoch.
        return d == null ? 0 : d.getTime();
    }

    /**
     * 毫秒数 -> "yyyy-MM-dd HH:mm:ss"
     */
    public static String date(long millis) {
        // Same output as dateYMD_HMS; neither treats small values as seconds, unlike dateYMD.
        return format(millis, FORMAT_YMD_HMS);
    }

    /**
     * 毫秒数 -> "yyyy-MM-dd HH:mm:ss"
     */
    public static String dateYMD_HMS(long millis) {
        return format(millis, FORMAT_YMD_HMS);
    }

    /**
     * 时间戳 -> "yyyy-MM-dd"; 小于 10^11 的值按秒处理(倒计时的结束时间为秒)
     */
    public static String dateYMD(long time) {
        // Zero and negative values are taken as milliseconds, so 0 formats as the epoch day in the
        // device time zone.
        long millis = (time > 0 && time < MAX_SECONDS) ? time * 1000 : time;
        return format(millis, FORMAT_YMD);
    }

    /**
     * 时间串 -> "MM月dd日", 解析失败原样返回
     */
    public static String parseDateMMDD(String date) {
        Date d = parse(date);
        return d == null ? date : new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d);
    }

    /**
     * 时间串 -> "MM-dd", 解析失败原样返回
     */
    public static String parseDateMMDD2(String date) {
        Date d = parse(date);
        return d == null ? date : new SimpleDateFormat("MM-dd", Locale.CHINA).format(d);
    }

    /**
     * 时间串 -> "yyyy-MM-dd", 解析失败原样返回
     */
    public static String parseDateYYMMDD(String date) {
        Date d = parse(date);
        return d == null ? date : new SimpleDateFormat(FORMAT_YMD, Locale.CHINA).format(d);
    }

    /**
     * time(秒) 是否还未到: 当前时间早于 time 返回 true
     */
    public static boolean isTimeAlive(long time) {
        // The current time is cut to whole seconds, so a time equal to the current second already
        // counts as passed.
        return isTimeAlive(System.currentTimeMillis() / 1000, time);
    }

    /**
     * 以 current(秒) 为当前时间, time(秒) 是否还未到
     */
    public static boolean isTimeAlive(long current, long time) {
        // Strict comparison: equal values mean the time has arrived.
        return current < time;
    }
}
