/*
 * Every level method tests the flag, writes to logcat, then calls keep, which formats one line and
 * adds it under a lock on the buffer. Drain takes the same lock, so each line is handed out at
 * most once. While debug is false, nothing reaches logcat or the buffer.
 */
package org.ox.sdk.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * SDK log. Nothing is logged unless setDebug(true) was called; then each line goes to logcat and
 * into a buffer that FileLogSink writes to a file. The buffer keeps the newest 500 lines.
 */
public class Logger2 {

    private static final String DEFAULT_TAG = "OxSdk";
    private static final int MAX_BUFFERED = 500;

    /**
     * Volatile, so a change made by setDebug on one thread is seen by logging calls on other
     * threads.
     */
    private static volatile boolean debug = false;
    private static final LinkedList<String> buffer = new LinkedList<>();

    public static void setDebug(boolean debug) {
        Logger2.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
            keep("D", tag, msg, null);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.d(tag, String.valueOf(msg), tr);
            keep("D", tag, msg, tr);
        }
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
            keep("V", tag, msg, null);
        }
    }

    public static void warn(String tag, String msg) {
        if (debug) {
            Log.w(tag, String.valueOf(msg));
            keep("W", tag, msg, null);
        }
    }

    public static void error(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
            keep("E", tag, msg, null);
        }
    }

    public static void warnException(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.w(tag, String.valueOf(msg), tr);
            keep("W", tag, msg, tr);
        }
    }

    public static void logException(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.e(tag, String.valueOf(msg), tr);
            keep("E", tag, msg, tr);
        }
    }

    /**
     * Hands out the buffered lines, oldest first, and empties the buffer.
     */
    public static List<String> drain() {
        // Copying and clearing in one locked block means no line added by keep in between is lost
        // or returned twice.
        synchronized (buffer) {
            List<String> lines = new ArrayList<>(buffer);
            buffer.clear();
            return lines;
        }
    }

    private static void keep(String level, String tag, String msg, Throwable tr) {
        // A new SimpleDateFormat is made for each line because that class is not thread-safe. Each
        // line holds the time, the level letter, a slash, the tag, a colon and the message, then "
        // | " and the throwable's toString when one is given.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String line = time + " " + level + "/" + tag + ": " + msg + (tr == null ? "" : " | " + tr);
        synchronized (buffer) {
            buffer.addLast(line);
            // The oldest lines go first: adding the 501st line removes one line, leaving the
            // newest 500.
            while (buffer.size() > MAX_BUFFERED) {
                buffer.removeFirst();
            }
        }
    }
}
