package com.teltavia.netlib.util;

import android.util.Log;

/**
 * The network library's log. Messages below the configured level (an android.util.Log priority,
 * VERBOSE by default) are not printed; NetManager sets the level from its builder.
 */
public final class Ln {
    private static final String TAG = "netlib";
    private static final Config config = new Config();

    private Ln() {
    }

    public static Config getConfig() {
        return config;
    }

    public static void e(Throwable t, String message) {
        if (config.loggingLevel <= Log.ERROR) {
            Log.e(TAG, message, t);
        }
    }

    public static void w(String message) {
        if (config.loggingLevel <= Log.WARN) {
            Log.w(TAG, message);
        }
    }

    public static final class Config {
        private volatile int loggingLevel = Log.VERBOSE;

        public void setLoggingLevel(int loggingLevel) {
            this.loggingLevel = loggingLevel;
        }
    }
}
