/*
 * Signs bytes and verifies text signatures; each implementation fixes its own key and signature
 * encodings.
 */
package com.prirarix.api.security.sign;

public interface ApiSignature {

    public String sign(byte[] plainText, byte[] privateKey, String signatureAlgorithm) throws Exception;

    public boolean verify(byte[] plainText, byte[] publicKey,  String sign, String signatureAlgorithm) throws Exception;
}
