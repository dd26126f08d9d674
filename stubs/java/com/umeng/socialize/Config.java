/*
 * Stand-in for the social share SDK's com.umeng.socialize.Config. setMiniPreView asks that
 * mini-program cards open the preview build; the stand-in only records it.
 */
package com.umeng.socialize;

public class Config {
    private static boolean miniPreView = false;

    public static void setMiniPreView() {
        miniPreView = true;
    }
}
