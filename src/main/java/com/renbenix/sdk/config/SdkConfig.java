package com.renbenix.sdk.config;

/**
 * SDK-wide settings. Debug output of RenbenixLogger is off unless setDebug(true) is called.
 */
public class SdkConfig {

    private static volatile boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        SdkConfig.debug = debug;
    }
}
