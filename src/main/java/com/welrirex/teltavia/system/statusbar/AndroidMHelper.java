/*
 * Applies light or dark status bar styling through the standard API 23 system UI flags. On older
 * releases it returns false without touching the window.
 */
package com.welrirex.teltavia.system.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;

public class AndroidMHelper extends IHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean darkmode) {
        int mStatColor;
        // True picks the status_bar_color_light color and the light-status-bar flag. False picks
        // status_bar_color_dark and sets SYSTEM_UI_FLAG_VISIBLE, which clears every other
        // visibility flag.
        if (darkmode) {
            mStatColor = ContextCompat.getColor(activity, R.color.status_bar_color_light);
        } else {
            mStatColor = ContextCompat.getColor(activity, R.color.status_bar_color_dark);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkmode) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                activity.getWindow().setStatusBarColor(mStatColor);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                activity.getWindow().setStatusBarColor(mStatColor);
            }
            return true;
        }
        return false;
    }
}
