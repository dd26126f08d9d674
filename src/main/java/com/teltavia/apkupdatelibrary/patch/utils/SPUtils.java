package com.teltavia.apkupdatelibrary.patch.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltavia.apkupdatelibrary.Global;

/**
 * The update library's preferences (patch stage, md5 markers, channel names), kept in one file
 * opened on Global.context. A value is read back with the type of the default given: String,
 * Integer, Long, Float or Boolean.
 */
public class SPUtils {
    private static final String FILE_NAME = "apk_update_library";

    /**
     * Writes at once (commit), because the patch flow reads the values again in later processes and
     * after a crash.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * The stored value, or defaultValue when the key is unset. A key stored with another type than
     * the default's also gives defaultValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = getPreferences();
        try {
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
            } else {
                return (T) sp.getString(key, defaultValue == null ? null : defaultValue.toString());
            }
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    private static SharedPreferences getPreferences() {
        return Global.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
