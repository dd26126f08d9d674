package org.ox.sdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A description of the device: maker, model, Android version, network type and SIM operator
 * code (MCC+MNC, empty without a SIM).
 */
public class DeviceInfo {

    public static JSONObject getInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            info.put("network", NetworkUtils.getInfo(context));
            String simOperator = "";
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && tm.getSimOperator() != null) {
                    simOperator = tm.getSimOperator();
                }
            }
            info.put("sim_operator", simOperator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
