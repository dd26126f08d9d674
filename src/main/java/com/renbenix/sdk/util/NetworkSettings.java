package com.renbenix.sdk.util;

import android.app.DownloadManager;

/**
 * Network types DownloadManager may use for the wallet download. Both Wi-Fi and mobile until
 * NetUtils.isNetworkAvailable narrows it to the current network type.
 */
public class NetworkSettings {

    private static NetworkSettings instance;
    private int allowedNetworkTypes = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;

    private NetworkSettings() {
    }

    public static synchronized NetworkSettings getInstance() {
        if (instance == null) {
            instance = new NetworkSettings();
        }
        return instance;
    }

    public int getAllowedNetworkTypes() {
        return allowedNetworkTypes;
    }

    public void setAllowedNetworkTypes(int allowedNetworkTypes) {
        this.allowedNetworkTypes = allowedNetworkTypes;
    }
}
