/*
 * Reports the display size in pixels as {width, height}. It reads the default display's metrics
 * through the window manager and falls back to the resources' display metrics when there is no
 * window manager.
 */
package com.welrirex.teltavia.chat.chatview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * @return {宽, 高}，单位 px
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (activity != null && activity.getWindowManager() != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } else if (activity != null) {
            metrics = activity.getResources().getDisplayMetrics();
        }
        // With a null activity, the DisplayMetrics is never filled, so both values are 0.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
