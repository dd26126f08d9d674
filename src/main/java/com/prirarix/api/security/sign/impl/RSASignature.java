/*
 * Signs and verifies with RSA keys passed as DER bytes through the default JCA providers,
 * Base64-encoding the signatures.
 */
package com.prirarix.api.security.sign.impl;

import com.prirarix.api.security.sign.ApiSignature;
import com.prirarix.api.utils.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSASignature implements ApiSignature {

    private static final String RSA_ALG = "RSA";

    /**
     * privateKey must be PKCS#8 DER bytes, not Base64 or hex; the digest comes from
     * signatureAlgorithm, for example SHA256withRSA.
     */
    public String sign(byte[] plainText, byte[] privateKey,  String signatureAlgorithm) throws Exception{
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory kf = KeyFactory.getInstance(RSA_ALG);
        PrivateKey privateK = kf.generatePrivate(pkcs8EncodedKeySpec);
        Signature s = Signature.getInstance(signatureAlgorithm);
        s.initSign(privateK);
        s.update(plainText);
        return Base64.encode(s.sign());
    }

    /**
     * publicKey must be X.509 SubjectPublicKeyInfo DER bytes, and sign is the Base64 text that
     * sign returns.
     */
    public boolean verify(byte[] plainText, byte[] publicKey, String sign, String signatureAlgorithm) throws Exception{
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALG);
        PublicKey publicK = keyFactory.generatePublic(x509EncodedKeySpec);
        Signature s = Signature.getInstance(signatureAlgorithm);

        s.initVerify(publicK);
        s.update(plainText);
        // A mismatched key or altered text returns false, but signature bytes that are not
        // properly encoded can throw instead.
        return s.verify(Base64.decode(sign));
    }
}
