/*
 * Static entry points for status bar styling. The light and dark mode methods try the MIUI helper
 * first and fall back to the Flyme helper only when MIUI reports failure. On API 23 and above they
 * then also set the standard system UI flags. setStatusTxtColor instead chooses a StatusBarUtil
 * mode from how dark a color is.
 */
package com.welrirex.teltavia.system.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;

import com.jaeger.library.StatusBarUtil;
import com.welrirex.teltavia.util.Tool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusBarHelper {

    // sys type
    @IntDef({MIUI, FLYME, ANDROID_M, OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemType {
    }

    /**
     * Values allowed by the SystemType annotation; OTHER is -1, which keeps it apart from the
     * positive vendor codes.
     */
    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int ANDROID_M = 3;
    public static final int OTHER = -1;

    // set statusbar text color
    public static void setStatusTxtColor(Activity activity, @ColorInt int color) {
        boolean dark = Tool.isColorDark(color);
        if(dark){
            StatusBarUtil.setDarkMode(activity);
        }else{
            StatusBarUtil.setLightMode(activity);
        }
    }

    public static int statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean ret = new MIUIHelper().setStatusBarLightMode(activity, true);
            if (!ret) {
                new FlymeHelper().setStatusBarLightMode(activity, true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Replaces the whole visibility value, so flags set earlier are dropped;
                // LAYOUT_FULLSCREEN lets content draw under the status bar.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // Returns 0 whatever happened, so callers cannot learn which helper succeeded.
        return 0;
    }


    public static int statusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean ret = new MIUIHelper().setStatusBarLightMode(activity, false);
            if (!ret) {
                new FlymeHelper().setStatusBarLightMode(activity, false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Omitting the light-status-bar flag here is what clears it on API 23 and above.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        return 0;

    }
}
