package com.prirarix.api.security.crypt;

/**
 * Symmetric content cipher. key is the Base64 text of the raw key bytes, and the cipher text is
 * Base64 as well; characterEncoding is the charset of the plain text.
 */
public interface ApiCryptor {

    String encrypt(String plainText, String key, String characterEncoding);

    String decrypt(String cipherText, String key, String characterEncoding);
}
