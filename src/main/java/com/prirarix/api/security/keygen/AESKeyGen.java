/*
 * Generates AES keys as Base64 text and can write one to a file. The key size is kept in a static
 * field that getKey updates, so later calls that pass 0 reuse the last size.
 */
package com.prirarix.api.security.keygen;

import com.prirarix.api.utils.Base64;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AESKeyGen {

    /**
     * Shared by every caller, so a nonzero size passed to getKey changes the default for all later
     * calls.
     */
    private static int keySize = 256;

    public static void main(String[] args) {
        //支持128位、192位和256位密钥长度
        String key = getKey(keySize);
        try {
            saveKey("AESKey.txt", key);
        } catch (IOException e) {
            throw new RuntimeException("密钥保存失败", e);
        }
    }

    public static void saveKey(String fileName, String key) throws IOException {
        // FileWriter truncates any existing file, so the file ends up holding only this key.
        BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
        try {
            bw.write(key);
        } catch (IOException e) {
            throw new RuntimeException("密钥读取失败", e);
        } finally {
            // Closing flushes the buffered key to disk; without it the file could stay empty.
            bw.close();
        }
    }

    public static String getKey(int keySize) {
        if (0 != keySize) {
            // The field is updated before init validates the size, so a size AES rejects stays
            // stored for later calls.
            AESKeyGen.keySize = keySize;
        }
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(AESKeyGen.keySize);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("密钥算法不存在", e);
        }
        SecretKey key = keyGenerator.generateKey();
        // Returns the raw key bytes in Base64. For example, 256 bits gives 32 bytes.
        return Base64.encode(key.getEncoded());
    }
}
