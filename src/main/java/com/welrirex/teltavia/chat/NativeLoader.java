package com.welrirex.teltavia.chat;

import android.content.Context;

/**
 * Loads chat's native library once per process. MyTinkerApplicationLike calls initNativeLibs at
 * app start; later calls return at once. The library is handed the app's files directory, where
 * chat keeps its local data.
 */
public class NativeLoader {
    private static final String LIB_NAME = "chatnative";

    private static volatile boolean nativeLoaded = false;

    public static synchronized void initNativeLibs(Context context) {
        if (nativeLoaded) {
            return;
        }
        System.loadLibrary(LIB_NAME);
        nativeLoaded = init(context.getFilesDir().getAbsolutePath());
    }

    private static native boolean init(String filesDir);
}
