package org.ox.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values that must outlive the process, in the SharedPreferences file "ox_sdk". Before the SDK
 * has a context, reads give the default and writes are dropped.
 */
public class Prefs {

    private static final String FILE_NAME = "ox_sdk";

    private static SharedPreferences prefs() {
        Context context = Storage.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
