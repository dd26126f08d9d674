package com.teltavia.apkupdatelibrary.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

/**
 * Signs the parameters of an update-server request.
 */
public class ApkSignUtils {
    private static final String ApiApkUpdateSecrect = "API_APK_UPDATE_SECRET_PLACEHOLDER";

    /**
     * Seconds since the epoch, as text.
     */
    public static String getTimestamp() {
        return "" + System.currentTimeMillis() / 1000;
    }

    /**
     * Lower-case hex MD5 of "k1=v1&k2=v2&...&" + secret, keys in sorted order, null values left
     * out. For {b=2, a=1} the signed text is "a=1&b=2&" + secret.
     */
    public static String SignMap(Map<String, Object> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (params.get(key) == null) {
                continue;
            }
            builder.append(key);
            builder.append("=");
            builder.append(params.get(key));
            builder.append("&");
        }
        builder.append(ApiApkUpdateSecrect);
        return md5(builder.toString());
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
