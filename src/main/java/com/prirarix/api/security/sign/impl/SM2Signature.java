/*
 * Signs and verifies with SM2 keys carried as hex text, and encrypts or decrypts strings with SM2
 * key objects. sign and verify rebuild key objects through SM2KeyGen, so the private key must be
 * the hex of the scalar d and the public key the hex of the uncompressed curve point, as getPriKey
 * and getPubKey produce; signatures travel as hex. encrypt and decrypt drive BouncyCastle's
 * SM2Engine directly and carry ciphertext as Base64.
 */
package com.prirarix.api.security.sign.impl;

import com.prirarix.api.security.keygen.SM2KeyGen;
import com.prirarix.api.security.sign.ApiSignature;
import com.prirarix.api.utils.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.util.encoders.Hex;

/**
 * @Description sm2非对称加密算法转换
 */
public class SM2Signature implements ApiSignature {
    public static void main(String[] args) throws Exception {
        final KeyPair keyPair = genKey();
        SM2KeyGen sm2 = new SM2KeyGen();
        final String prvKey = sm2.getPriKey(keyPair);
        final String pubKey = sm2.getPubKey(keyPair);
        System.out.println(prvKey);
        System.out.println(pubKey);
        SM2Signature sig = new SM2Signature();
        byte[] text = "123test".getBytes();
        String algorithmId = "1.2.156.10197.1.501";
        // getBytes on the hex string yields its ASCII characters, which SM2KeyGen hex-decodes back
        // into the raw scalar.
        String sign = sig.sign(text, prvKey.getBytes(), algorithmId);
        System.out.println("Result:" + sig.verify(text, pubKey.getBytes(), sign, algorithmId));

        // The public key prints as 130 characters, since the 0x04 prefix plus two 32-byte
        // coordinates is 65 bytes; the private key is usually 64 characters, or 66 when
        // toByteArray prepends a 00 sign byte.
        System.out.println("prvKey长度" + prvKey.length());
        System.out.println("pubKey长度" + pubKey.length());
    }

    /**
     * 获取非对称密钥对
     *
     * @return 非对称密钥对
     * @throws Exception 异常
     */
    public static KeyPair genKey() throws Exception {
        ECGenParameterSpec sm2Spec = new ECGenParameterSpec("sm2p256v1");
        // 获取一个椭圆曲线类型的密钥对生成器
        final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        // 使用SM2参数初始化生成器
        kpg.initialize(sm2Spec);
        kpg.initialize(sm2Spec, new SecureRandom());
        // 获取密钥对
        return kpg.generateKeyPair();
    }

    /**
     * 签名
     *
     * @param plainText          被签名的字符串
     * @param key                私钥Hex表示
     * @param signatureAlgorithm 签名算法表示  如:1.2.156.10197.1.501
     * @return 签名的Hex表示
     */
    @Override
    public String sign(byte[] plainText, byte[] key,  String signatureAlgorithm) throws Exception{
        // Resolves the algorithm, such as the SM3withSM2 OID 1.2.156.10197.1.501, against a fresh
        // BouncyCastle provider, so none needs registering globally.
        Signature s = Signature.getInstance(signatureAlgorithm, new BouncyCastleProvider());
        PrivateKey prvKey = SM2KeyGen.getPrivateKey(key);
        s.initSign(prvKey);
        s.update(plainText);
        // The signature is hex rather than Base64, unlike RSASignature, so callers must match the
        // encoding to the implementation.
        return Hex.toHexString(s.sign());
    }

    /**
     * 校验
     *
     * @param plainText          被校验的字符串
     * @param key                公钥Hex表示
     * @param sign               签名的Hex表示
     * @param signatureAlgorithm 签名算法表示 如:1.2.156.10197.1.501
     * @return 签名是否通过校验
     */
    @Override
    public boolean verify(byte[] plainText, byte[] key,  String sign, String signatureAlgorithm) throws Exception{
        Signature s = Signature.getInstance(signatureAlgorithm, new BouncyCastleProvider());
        // Hex that does not decode to a valid point on sm2p256v1 makes this throw rather than
        // return false.
        PublicKey pubKey = SM2KeyGen.getPublicKey(key);
        s.initVerify(pubKey);
        s.update(plainText);
        // sign must be the hex produced by sign; a non-hex string makes Hex.decode throw rather
        // than return false.
        return s.verify(Hex.decode(sign));
    }

    /**
     * SM2加密算法
     *
     * @param plainText 明文数据
     * @param publicKey 公钥
     * @return Base64编码后的密文字符串
     */
    public static String encrypt(String plainText, PublicKey publicKey) {
        ECPublicKeyParameters ecPublicKeyParameters = null;
        // Only BouncyCastle public keys are unpacked into engine parameters; the curve, generator
        // and order are taken from the key itself.
        if (publicKey instanceof BCECPublicKey) {
            BCECPublicKey bcecPublicKey = (BCECPublicKey) publicKey;
            ECParameterSpec ecParameterSpec = bcecPublicKey.getParameters();
            ECDomainParameters ecDomainParameters = new ECDomainParameters(ecParameterSpec.getCurve(),
                    ecParameterSpec.getG(), ecParameterSpec.getN());
            ecPublicKeyParameters = new ECPublicKeyParameters(bcecPublicKey.getQ(), ecDomainParameters);
        }
        final SM2Engine sm2Engine = new SM2Engine();
        // ParametersWithRandom gives the engine a fresh random source, so encrypting the same text
        // twice yields different ciphertexts.
        sm2Engine.init(true, new ParametersWithRandom(ecPublicKeyParameters, new SecureRandom()));
        try {
            // The string is encoded with the platform default charset, which the new String call
            // in decrypt must share for the text to round-trip.
            return Base64.encode(sm2Engine.processBlock(plainText.getBytes(), 0, plainText.getBytes().length));
        } catch (InvalidCipherTextException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * SM2解密算法
     *
     * @param cipherText 密文字符串
     * @param privateKey 私钥
     * @return 解密的原始数据字符串
     */
    public static String decrypt(String cipherText, PrivateKey privateKey) {
        byte[] cipherData = Base64.decode(cipherText.getBytes());
        final SM2Engine sm2Engine = new SM2Engine();

        // The cast requires a BouncyCastle private key; any other PrivateKey throws
        // ClassCastException.
        final BCECPrivateKey sm2PrivateKey = (BCECPrivateKey) privateKey;
        final ECParameterSpec ecParameterSpec = sm2PrivateKey.getParameters();
        final ECDomainParameters ecDomainParameters = new ECDomainParameters(ecParameterSpec.getCurve(),
                ecParameterSpec.getG(), ecParameterSpec.getN());
        final ECPrivateKeyParameters ecPrivateKeyParameters = new ECPrivateKeyParameters(sm2PrivateKey.getD(), ecDomainParameters);
        sm2Engine.init(false, ecPrivateKeyParameters);
        try {
            // A tampered or wrong-key ciphertext fails the engine's integrity check and surfaces
            // as InvalidCipherTextException, which is rethrown unchecked.
            final byte[] plainBytes = sm2Engine.processBlock(cipherData, 0, cipherData.length);
            return new String(plainBytes);
        } catch (InvalidCipherTextException e) {
            throw new RuntimeException(e);
        }
    }
}
