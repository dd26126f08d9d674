/*
 * Holds shared static helpers. It checks whether strings, lists and activities are usable, sorts
 * the active network into a small type code, reads device fields with a "-1" fallback, and builds
 * patch file names.
 */
package com.teltavia.apkupdatelibrary.tools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class Tool {
    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;

    /**
     * Rejects null, "", a single space and the literal "null"; other blank strings such as two
     * spaces pass.
     */
    public static boolean isEffective(String source) {
        return (source != null && !("".equals(source)) && !(" ".equals(source)) && !("null".equals(source)));
    }

    public static boolean isEffective(List<?> data) {
        return (data != null && data.size() > 0);
    }

    public static boolean isEffective(Activity act) {
        return (act != null && !act.isFinishing());
    }


    /**
     * 获取当前网络类型
     *
     * @return 0：没有网络   1：WIFI网络   2：WAP网络    3：NET网络
     */
    public static int getNetworkType(Context mContext) {
        // No active network gives 0 and Wi-Fi gives 1. Mobile gives 3 when the extra info equals
        // "cmnet" ignoring case, 2 for any other usable extra info, and 0 when the extra info is
        // unusable; other network types also give 0.
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (isEffective(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    /**
     * 判断两个字符串是否相等
     */
    public static boolean stringEqual(String a, String b) {
        // Returns false if either side is null, even when both are null.
        if (a == null || b == null) return false;
        return a.equals(b);
    }

    /**
     * 返回手机型号
     */
    public static String getMOBILE_MODEL() {
        return android.os.Build.MODEL == null ? "-1" : android.os.Build.MODEL;
    }

    /**
     * 返回手机系统
     */
    public static String getSYSTEM() {
        return android.os.Build.VERSION.RELEASE == null ? "-1" : android.os.Build.VERSION.RELEASE;
    }

    /**
     * 返回手机厂商
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER == null ? "-1" : android.os.Build.MANUFACTURER;
    }

    /**
     * 统一patch命名规范
     */
    public static String getPatchName(String versionName, int versionCode) {
        // Example: versionName "1.2.0" and versionCode 12 give "patch_1.2.0_12.zip".
        return "patch_" + versionName + "_" + versionCode + ".zip";
    }
}
