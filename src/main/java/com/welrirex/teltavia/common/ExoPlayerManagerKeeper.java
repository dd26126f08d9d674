/*
 * Process-wide singleton holding a shared ExoPlayerManager and the last volume set.
 * ExoPlayerManager.setVolume writes the volume here on each call.
 */
package com.welrirex.teltavia.common;

import com.welrirex.teltavia.util.MyPermissionManager;

/**
 * 全局保存共享的 ExoPlayerManager 及音量
 */
public class ExoPlayerManagerKeeper {

    private static final String TAG = "ExoPlayerManagerKeeper";

    private ExoPlayerManager exoPlayerManager;
    private float volume;

    private volatile static ExoPlayerManagerKeeper instance;

    /**
     * Double-checked lazy creation: the volatile field makes the new instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static ExoPlayerManagerKeeper getInstance() {
        if (instance == null) {
            synchronized (MyPermissionManager.class) {
                if (instance == null) {
                    instance = new ExoPlayerManagerKeeper();
                }
            }
        }
        return instance;
    }

    public ExoPlayerManager getExoPlayerManager() {
        return exoPlayerManager;
    }

    public void setExoPlayerManager(ExoPlayerManager exoPlayerManager) {
        this.exoPlayerManager = exoPlayerManager;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
