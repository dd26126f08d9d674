/*
 * Generates a random 128-bit SM4 key with a fresh BouncyCastle provider instance and returns it
 * Base64 encoded; main prints one such key.
 */
package com.prirarix.api.security.keygen;

import com.prirarix.api.utils.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SM4KeyGen {

    /**
     * SM4是128位，即16字节
     */
    private static final int SM4_KEY_SIZE = 128;

    public static String getKey() {
        byte[] key;
        try {
            final KeyGenerator keyGenerator = KeyGenerator.getInstance("SM4", new BouncyCastleProvider());
            // 128 bits makes getEncoded return 16 bytes.
            keyGenerator.init(SM4_KEY_SIZE);
            key = keyGenerator.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            // A missing SM4 algorithm is rethrown unchecked, so getKey declares no checked
            // exceptions.
            throw new RuntimeException("生成SM4密钥失败！", e);
        }
        return Base64.encode(key);
    }


    public static void main(String[] args) {
        try {
            System.out.println(getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
