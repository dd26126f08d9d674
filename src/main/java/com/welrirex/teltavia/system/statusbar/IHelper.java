/*
 * Base type for the per-vendor status bar helpers. Each subclass implements setStatusBarLightMode
 * and reports whether it took effect, while the protected methods offer translucency and tint
 * coloring to subclasses.
 */
package com.welrirex.teltavia.system.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class IHelper {
    abstract boolean setStatusBarLightMode(Activity activity, boolean darkmode);

    public void setColor() {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(Window window, boolean on) {
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit changes and the other window flags are kept; the
            // change takes effect through setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    protected void setStatusColor(Activity activity, @ColorRes int resColor) {
        // A SystemBarTintManager is created on each call, with tinting enabled before the color
        // resource is applied.
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(resColor);
    }
}
