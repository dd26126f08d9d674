/*
 * Native entry points loaded from the locSDK1c library at class load. Each Sign*Map method takes
 * the MD5 hex string built by SignUtils and returns the value used as the signature.
 */
package com.welrirex.teltavia.service.framework;

import android.content.Context;

/**
 * 一个签名的机器
 */

public class SignMachine {
    public native static void Sign(Context context);
    public static synchronized native String SignPayMap(String md5BeforeMd5Str);
    public static synchronized native String SignTrackMap(String md5BeforeMd5Str);
    public static synchronized native String SignUpdateMap(String md5BeforeMd5Str);
    public static synchronized native String SignMap(String md5BeforeMd5Str);

    static {
        System.loadLibrary("locSDK1c");
    }
}
