/*
 * Signs request parameters. Each method builds a canonical string from the parameters plus a
 * per-purpose secret constant, takes its MD5 hex through ServiceUtils.md5, and passes that to the
 * matching native SignMachine method, whose result is the signature. The variants differ in
 * secret, native call and how fields are joined. A file MD5 helper is also included.
 */
package com.welrirex.teltavia.service.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

/**
 * 一个签名的机器
 */

public class SignUtils {
    private static final String ApiSecrect = "API_SECRET_PLACEHOLDER";
    private static final String ApiApkUpdateSecrect = "API_APK_UPDATE_SECRET_PLACEHOLDER";
    private static final String ApiTrackSecrect = "API_TRACK_SECRET_PLACEHOLDER";

    private static final String ApiPaySecrect = "API_PAY_SECRET_PLACEHOLDER";

    public static synchronized String SignMap(Map<String, String> innerRequest) {

        // Keys are sorted so the string does not depend on map order, and null values are skipped.
        // For example, {b=2, a=1, c=null} gives "a=1&b=2&" followed by the secret, with the
        // trailing '&' kept.
        String[] keyA = innerRequest.keySet().toArray(new String[0]);
        Arrays.sort(keyA);
        StringBuilder builder = new StringBuilder();
        for (String key : keyA) {
            if (innerRequest.get(key) == null) {
                continue;
            } else {
                builder.append(key);
                builder.append("=");
                builder.append(innerRequest.get(key));
                builder.append("&");
            }
        }
        builder.append(ApiSecrect);
        return SignMachine.SignMap(ServiceUtils.md5(builder.toString()));
    }

    public static synchronized String SignTrackMap(Map<String, String> innerRequest) {

        String[] keyA = innerRequest.keySet().toArray(new String[0]);
        Arrays.sort(keyA);
        StringBuilder builder = new StringBuilder();
        for (String key : keyA) {
            if (innerRequest.get(key) == null) {
                continue;
            } else {
                builder.append(key);
                builder.append("=");
                builder.append(innerRequest.get(key));
                builder.append("&");
            }
        }
        builder.append(ApiTrackSecrect);
        // Same joining rules as SignMap, but with the track secret and the native SignTrackMap.
        return SignMachine.SignTrackMap(ServiceUtils.md5(builder.toString()));
    }

    /**
     * 注意这个方法不能使用SignMap方法,因为签名方式不一致.
     */
    public static String SignPay(String orderId, double price, String payMentId) {
        // Fixed field order with no '&' before the secret: order "7", payment "3" and price 10.0
        // give "order_id=7&payment_id=3&price=10.0" plus the secret. The double is printed by
        // StringBuilder, so 10 appears as "10.0".
        StringBuilder builder = new StringBuilder();
        builder.append("order_id");
        builder.append("=");
        builder.append(orderId);
        builder.append("&");
        builder.append("payment_id");
        builder.append("=");
        builder.append(payMentId);
        builder.append("&");
        builder.append("price");
        builder.append("=");
        builder.append(price);
        builder.append(ApiPaySecrect);
        return SignMachine.SignPayMap(ServiceUtils.md5(builder.toString()));
    }


    public static String SignPay(Map<String, String> innerRequest) {
        // Unlike SignMap, null values are kept (StringBuilder appends them as "null") and the last
        // '&' is removed. For example, {price=10, order_id=7} gives "order_id=7&price=10" followed
        // by the secret.
        String[] keyA = innerRequest.keySet().toArray(new String[0]);
        Arrays.sort(keyA);
        StringBuilder builder = new StringBuilder();
        for (String key : keyA) {

            builder.append(key);
            builder.append("=");
            builder.append(innerRequest.get(key));
            builder.append("&");

        }
        String url1 = builder.substring(0, builder.toString().length() - 1);
        String url2 = url1 + ApiPaySecrect;
        return SignMachine.SignPayMap(ServiceUtils.md5(url2));
    }

    /**
     * Choosing this overload selects the APK update secret and the native SignUpdateMap. Otherwise
     * it joins fields like SignMap.
     */
    public static synchronized String SignMap(Map<String, String> innerRequest, boolean isApkUpdate) {
        String[] keyA = innerRequest.keySet().toArray(new String[0]);
        Arrays.sort(keyA);
        StringBuilder builder = new StringBuilder();
        for (String key : keyA) {
            if (innerRequest.get(key) == null) {
                continue;
            } else {
                builder.append(key);
                builder.append("=");
                builder.append(innerRequest.get(key));
                builder.append("&");
            }
        }
        builder.append(ApiApkUpdateSecrect);
        return SignMachine.SignUpdateMap(ServiceUtils.md5(builder.toString()));
    }

    public static String fileMD5(File file) throws IOException {
        MessageDigest digest = null;
        FileInputStream in = null;
        DigestInputStream din = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            din = new DigestInputStream(in, digest);
            // DigestInputStream updates the digest as bytes are read, so the empty loop just
            // drains the file in 30 KB chunks.
            byte[] temp = new byte[30 * 1024];
            while (din.read(temp) > 0) {
                ;
            }
            digest = din.getMessageDigest();
            byte[] data = digest.digest();
            // Uppercase hex, unlike the lowercase output of ServiceUtils.md5.
            return byteArrayToHex(data);
        } catch (NoSuchAlgorithmException e) {
        } finally {
            try {
                din.close();
            } catch (Exception e) {
            }
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        // Reached only when MD5 is unavailable. I/O errors propagate as IOException, and close
        // failures in the finally block are ignored.
        return null;
    }

    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder();
        for (byte b : a) {
            // %02X pads each byte to two uppercase digits, so 0x0A gives "0A".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
