/*
 * Static logging helper that forwards messages to android.util.Log only after logging is enabled.
 * It adds the calling file name, method and line number taken from the current stack. Untagged
 * overloads use the fixed default tag. Every overload ends in one private method that checks the
 * enable flag and the level threshold.
 */
package com.teltavia.wsnetlibrary.util;

import android.util.Log;

public class WSLogUtil {

    private static String channelId;
    /**
     * Starts false, so nothing is printed until setEnableLog(true) is called.
     */
    private static boolean ENABLE_LOG;
    private static String TAG = "wslogutil";    // 默认 TAG!!!
    /**
     * Lowest priority that is printed; android.util.Log priorities begin at VERBOSE = 2, so with 1
     * every level passes.
     */
    public static final int LOG_LEVEL = 1;

    /**
     * 开启日志，如果设置默认false:（不显示）
     *
     * @param enable
     */
    public static void setEnableLog(boolean enable) {
        ENABLE_LOG = enable;
    }


    public static void loge(String msg) {
        WSLogUtil.log(msg, Log.ERROR);
    }

    public static void logd(String msg) {
        // debug 日志
        WSLogUtil.log(msg, Log.DEBUG);
    }

    public static void logw(String msg) {
        WSLogUtil.log(msg, Log.WARN);
    }

    public static void logi(String msg) {
        WSLogUtil.log(msg, Log.INFO);
    }

    public static void logv(String msg) {
        WSLogUtil.log(msg, Log.VERBOSE);
    }

    public static void loge(String tag, String msg) {
        WSLogUtil.log(tag, msg, Log.ERROR);
    }

    public static void logd(String tag, String msg) {
        // debug 日志
        WSLogUtil.log(tag, msg, Log.DEBUG);
    }

    public static void logw(String tag, String msg) {
        WSLogUtil.log(tag, msg, Log.WARN);
    }

    public static void logi(String tag, String msg) {
        WSLogUtil.log(tag, msg, Log.INFO);
    }

    public static void logv(String tag, String msg) {
        WSLogUtil.log(tag, msg, Log.VERBOSE);
    }

    private static void log(String msg, int logType) {
        // 如果不指定TAG，则使用默认的TAG
        WSLogUtil.log(TAG, msg, logType);
    }

    private static void log(String tag, String msg, int logType) {
        if (ENABLE_LOG) {
            if (logType < LOG_LEVEL) {
                // 不打印日志
                return;
            }

            // A new Throwable captures the current call stack so the caller's location can be read
            // from it.
            StackTraceElement[] stack = new Throwable().getStackTrace();
            String linenumber = "";
            try {
                // Frame 0 is this method. Untagged calls pass through log, log and logX, so frame
                // 3 is their caller. Tagged overloads add one frame less, so frame 2 is their
                // caller.
                StackTraceElement ste = stack["log".equals(stack[1].getMethodName()) ? 3 : 2];
                // Keeps the text before the first dot, so "MainActivity.java" becomes
                // "MainActivity". A null file name or a stack too short for the chosen frame
                // throws, and the catch below prints the bare message.
                String filename = ste.getFileName().split("\\.")[0];
                String methodname = ste.getMethodName();
                linenumber = " -> ["+filename+"]:" + methodname + "():" + ste.getLineNumber();
                Log.println(logType, tag, "" + msg + linenumber);
            } catch (Exception ee) {
                // 无法获取调用位置时只打印消息
                Log.println(logType, tag, msg);
            }
        }
    }
}
