/*
 * Sends every log call through one gate: output happens only when ENABLE_LOG is set or the channel
 * id is "teltavia_dev", and levels below LOG_LEVEL are dropped. Each message gets the calling
 * file, method and line from the stack trace, then goes to logcat and, only under ENABLE_LOG, to
 * FileLogManager as well. Untagged overloads use the tag "teltavia". Until setChannelId runs, only
 * ENABLE_LOG can turn output on.
 */
package com.welrirex.teltavia.util;

import android.util.Log;

public class LogUtil {

    //是否打开debug开关
    private static boolean ENABLE_LOG;
    private static String TAG = "teltavia";
    private static String channelId;
    /**
     * Android levels run from VERBOSE 2 to ERROR 6, so a threshold of 1 lets every level through.
     */
    public static final int LOG_LEVEL = 1;

    public static void setChannelId(String id) {
        channelId = id;
    }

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

    public static void loge(String tag, String msg) {
        log(tag, msg, Log.ERROR);
    }

    public static void logd(String tag, String msg) {
        log(tag, msg, Log.DEBUG);
    }

    public static void logw(String tag, String msg) {
        log(tag, msg, Log.WARN);
    }

    public static void logi(String tag, String msg) {
        log(tag, msg, Log.INFO);
    }

    public static void logv(String tag, String msg) {
        log(tag, msg, Log.VERBOSE);
    }


    private static void log(String msg, int type) {
        log(TAG, msg, type);
    }

    /**
     * Console output is on when ENABLE_LOG is set or the channel is "teltavia_dev"; the file copy
     * needs ENABLE_LOG itself.
     */
    private static void log(String tag, String msg, int type) {
        if (!ENABLE_LOG && !"teltavia_dev".equals(channelId)) {
            return;
        }
        if (type < LOG_LEVEL) {
            return;
        }
        try {
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            // The index counts wrapper frames. For loge(msg) they are log, log, loge, then the
            // caller; tagged overloads have one log frame less, so their caller is frame 2.
            StackTraceElement traceElement =
                    stackTrace["log".equals(stackTrace[1].getMethodName()) ? 3 : 2];
            String file = traceElement.getFileName();
            // The file name is cut at its first dot, so "HardWare.java" becomes "HardWare".
            String logInfo = msg + " -> ["
                    +file.split("\\.")[0]+"]:"
                    +traceElement.getMethodName()+"():"
                    +traceElement.getLineNumber();
            Log.println(type, tag, logInfo);
            if (ENABLE_LOG) {
                FileLogManager.getFileLogManager().writeLog(logInfo);
            }
        } catch (Exception e) {
            // On any failure, such as a null file name, the bare message goes to logcat without
            // caller details and without the file copy.
            Log.println(type, tag, msg);
        }
    }

    // 类似于断点功能，输出日志
    public static void test(int which, boolean msg) {
        // The tag is tildes followed by which; test(3, true) logs "true" under "~~~~~~~~~~~~~~3".
        // Because test calls the three-argument log directly, frame 2 is its caller.
        log("~~~~~~~~~~~~~~" + which, msg + "", Log.INFO);
    }

    public static void test(int which, int msg) {
        log("~~~~~~~~~~~~~~" + which, msg + "", Log.INFO);
    }

    public static void test(int which, String msg) {
        log("~~~~~~~~~~~~~~" + which, msg, Log.INFO);
    }

    public static void test(String msg) {
        log("~~~~~~~~~~~~~~", msg, Log.INFO);
    }

    /**
     * Matches the on/off gate in log but ignores LOG_LEVEL.
     */
    public static boolean isEnableLog() {
        return (ENABLE_LOG || "teltavia_dev".equals(channelId));
    }
}
