/*
 * Computes a raw HMAC-SHA1 byte array over data, keyed by the key string; both strings are turned
 * into bytes with the platform default charset.
 */
package com.welrirex.teltavia.util.youtu.sign;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1 {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * 生成签名数据
     * @throws Exception
     */
    public static byte[] getSignature(String data, String key) throws Exception {
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(signingKey);
        return mac.doFinal(data.getBytes());
    }
}
