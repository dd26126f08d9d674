/*
 * Thin wrappers over android.util.Log at the debug, error and info levels. The debug flag is read
 * on every call, so a change in SdkConfig applies from the next call on.
 */
package com.renbenix.sdk.util;

import android.util.Log;

/**
 * Every method does nothing unless SdkConfig.isDebug() is true. Overloads without a tag log under
 * "RENBENIX_".
 */
public class RenbenixLogger {

	private static final int LEVEL = 6;

    public static void debug(String message) {
    	if (!com.renbenix.sdk.config.SdkConfig.isDebug()) {
    		return;
    	}
        Log.d("RENBENIX_", message);
    }
    
    public static void debug(String tag, String message) {
    	if (!com.renbenix.sdk.config.SdkConfig.isDebug()) {
    		return;
    	}
        // Only this overload drops a null message instead of passing it on to Log.
        if (message != null) {
            Log.d(tag, message);
        }
    }
    
    
    public static void debug(String tag, String message, Throwable tr) {
        if (!com.renbenix.sdk.config.SdkConfig.isDebug()) {
    		return;
    	}
        Log.d(tag, message, tr);
    }
    
    public static void error(Throwable t) {
        if (!com.renbenix.sdk.config.SdkConfig.isDebug()) {
    		return;
    	}
        // The message is empty, so the entry carries only the throwable and its stack trace.
        Log.e("RENBENIX_", "", t);
    }
    
    public static void error(String message) {
    	if (!com.renbenix.sdk.config.SdkConfig.isDebug()) {
    		return;
    	}
    	Log.e("RENBENIX_", message);
    }
    
    public static void error(String tag, String message) {
    	if (!com.renbenix.sdk.config.SdkConfig.isDebug()) {
    		return;
    	}
    	Log.e(tag, message);
    }
    
    public static void info(String tag, String message) {
    	if (!com.renbenix.sdk.config.SdkConfig.isDebug()) {
    		return;
    	}
    	Log.i(tag, message);
    }
}
