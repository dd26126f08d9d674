package com.prirarix.api.utils;

import com.prirarix.api.PrirarixApiException;
import com.prirarix.api.PrirarixConstants;
import com.prirarix.api.security.sign.ApiSignature;
import com.prirarix.api.security.sign.impl.RSASignature;
import com.prirarix.api.security.sign.impl.SM2Signature;
import com.prirarix.api.utils.enums.EncryptType;

/**
 * 签名工具. RSA_AND_AES signs with SHA256WithRSA: the private key is Base64 PKCS#8, the public key
 * Base64 X.509, and the signature Base64. SM2_AND_SM4 signs with SM3WithSM2: keys are the hex
 * texts SM2KeyGen gives, and the signature is hex.
 */
public class PrirarixSignature {

    /**
     * OID of SM3WithSM2.
     */
    private static final String SM2_SIGN_ALGORITHM = "1.2.156.10197.1.501";

    public static String sign(EncryptType type, String content, String privateKey, String charset) throws PrirarixApiException {
        return sign(type, content, privateKey, charset, null);
    }

    /**
     * signatureAlgorithm names the JCA algorithm; null or empty uses the one of type.
     */
    public static String sign(EncryptType type, String content, String privateKey, String charset,
                              String signatureAlgorithm) throws PrirarixApiException {
        try {
            return signer(type).sign(content.getBytes(charset), keyBytes(type, privateKey),
                    algorithm(type, signatureAlgorithm));
        } catch (Exception e) {
            throw new PrirarixApiException("sign content failed, encrypt type: " + type, e);
        }
    }

    public static boolean verify(EncryptType type, String content, String publicKey, String charset,
                                 String sign) throws PrirarixApiException {
        try {
            return signer(type).verify(content.getBytes(charset), keyBytes(type, publicKey), sign,
                    algorithm(type, null));
        } catch (Exception e) {
            throw new PrirarixApiException("verify sign failed, encrypt type: " + type, e);
        }
    }

    private static ApiSignature signer(EncryptType type) {
        return type == EncryptType.SM2_AND_SM4 ? new SM2Signature() : new RSASignature();
    }

    private static byte[] keyBytes(EncryptType type, String key) {
        // SM2Signature takes the ASCII bytes of the hex key; RSASignature takes the DER bytes.
        return type == EncryptType.SM2_AND_SM4 ? key.getBytes() : Base64.decode(key);
    }

    private static String algorithm(EncryptType type, String signatureAlgorithm) {
        if (signatureAlgorithm != null && signatureAlgorithm.length() > 0) {
            return signatureAlgorithm;
        }
        return type == EncryptType.SM2_AND_SM4 ? SM2_SIGN_ALGORITHM : PrirarixConstants.SIGN_SHA256RSA_ALGORITHMS;
    }
}
