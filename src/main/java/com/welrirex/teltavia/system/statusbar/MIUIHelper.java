/*
 * Sets or clears MIUI's dark status bar mode through reflection on MIUI-only window classes. It
 * starts from true and returns false on any exception.
 */
package com.welrirex.teltavia.system.statusbar;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MIUIHelper extends IHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean trueWhiteFalseBlack) {

        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. Passing the flag as the mask means only that
            // bit changes: it is set when the argument is true and cleared otherwise.
            extraFlagField.invoke(activity.getWindow(), trueWhiteFalseBlack ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
