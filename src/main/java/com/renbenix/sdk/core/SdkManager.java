package com.renbenix.sdk.core;

import android.content.Context;

/**
 * Holds the SDK state shared by its parts: the application context and the wallet APK download
 * that NetUtils.downloadApk has queued.
 */
public class SdkManager {

    private static SdkManager instance;

    /**
     * Application context; null until init is called.
     */
    public Context context;
    private long downloadId = -1;
    private String downloadPath;

    private SdkManager() {
    }

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Keeps the application context of context, so an Activity is not held.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
