/*
 * Reports whether the device runs MIUI by reading two system properties through reflection, and
 * caches the answer after the first call.
 */
package com.welrirex.teltavia.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断是否小米系统(MIUI)
 */
public class MIUUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    private static Boolean sIsMIUI;

    public static boolean isMIUI() {
        if (sIsMIUI == null) {
            sIsMIUI = !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE));
        }
        return sIsMIUI;
    }

    /**
     * 通过 android.os.SystemProperties 读取系统属性, 读不到返回 null
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // The static get is invoked with a null receiver; any reflection failure gives null,
            // which isMIUI treats the same as an absent property.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
