/*
 * Gates all logging through one method. It drops every message unless isEnableLog is true, then
 * adds the calling code's file base name, method and line number taken from a fresh stack trace.
 * The one-argument overloads use the default tag, and the two-argument ones use the caller's tag.
 */
package com.teltavia.apkupdatelibrary.tools;

import android.util.Log;

public class DownloadLogUtil {

    /**
     * Off by default, so nothing is logged until a caller sets it to true.
     */
    public static boolean isEnableLog = false;
    public static final int LOG_LEVEL = 1;
    private static String TAG = "teltavia";
    private static String channelId;

    public static void loge(String msg) {
        log(msg, Log.ERROR);
    }

    public static void logd(String msg) {
        log(msg, Log.DEBUG);
    }

    public static void logw(String msg) {
        log(msg, Log.WARN);
    }

    public static void logi(String msg) {
        log(msg, Log.INFO);
    }

    public static void logv(String msg) {
        log(msg, Log.VERBOSE);
    }

    public static void loge(String TAG, String msg) {
        log(TAG, msg, Log.ERROR);
    }

    public static void logd(String TAG, String msg) {
        log(TAG, msg, Log.DEBUG);
    }

    public static void logw(String TAG, String msg) {
        log(TAG, msg, Log.WARN);
    }

    public static void logi(String TAG, String msg) {
        log(TAG, msg, Log.INFO);
    }

    public static void logv(String TAG, String msg) {
        log(TAG, msg, Log.VERBOSE);
    }

    private static void log(String msg, int level) {
        log(TAG, msg, level);
    }

    private static void log(String TAG, String msg, int level) {
        if (!isEnableLog) return;
        // LOG_LEVEL is 1 and Log.VERBOSE is 2, so this check lets every standard Android level
        // through.
        if ((level < LOG_LEVEL)) return;

        StackTraceElement[] ste = new Throwable().getStackTrace();
        try {
            // Frame 3 is the code that called a one-argument logX method. With the TAG overloads
            // there is one frame less in between, so the caller is frame 2.
            StackTraceElement caller = ste[ste[1].getMethodName().equals("log") ? 3 : 2];
            String filename = caller.getFileName();
            String methodName = caller.getMethodName();
            int lineNumber = caller.getLineNumber();
            // Keeps the file name up to its first dot, e.g. "ApkTool.java" becomes "ApkTool". A
            // null file name or a short stack throws, and the catch below logs the bare message
            // instead.
            String className = filename.split("\\.")[0];
            msg = msg + " -> [" + className + "]:" + methodName + "():"+lineNumber;
            Log.println(level, TAG, msg);
        } catch (Exception ex) {
            Log.println(level, TAG, msg);
        }
    }
}
