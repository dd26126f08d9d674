/*
 * Toggles dark status bar icons on Flyme builds by reflecting into fields of
 * WindowManager.LayoutParams that only those builds declare. Returns false when the window is null
 * or any reflection step fails.
 */
package com.welrirex.teltavia.system.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class FlymeHelper extends IHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean darkmode) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit field is static, so it is read with a null instance; the flags field
                // belongs to this window's params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkmode) {
                    // Only the one bit changes: with flags 0b0101 and bit 0b0010, setting gives
                    // 0b0111 and clearing gives 0b0101.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Editing the params object does not update the window until it is handed back
                // here.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
