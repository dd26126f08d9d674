/*
 * Stand-in for StatusBarUtil (com.jaeger.statusbarutil:library), which no registry here serves.
 * Switches the status bar icons between light and dark through the window's system UI flags
 * (Android 6.0 and later; earlier versions keep their light icons).
 */
package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

    /** For a dark status bar background: light (white) icons. */
    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    /** For a light status bar background: dark icons. */
    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    private static void setLightStatusBar(Activity activity, boolean lightBackground) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (lightBackground) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
