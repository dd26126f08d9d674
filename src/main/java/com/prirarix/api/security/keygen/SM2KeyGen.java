package com.prirarix.api.security.keygen;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.bouncycastle.util.encoders.Hex;

/**
 * @Description sm2非对称密钥算法转换
 */
public class SM2KeyGen {
    /**
     * 生成sm2非对称密钥对
     *
     * @return 返回Keypair 密钥对 透明化处理
     * @throws Exception 异常
     */
    public static KeyPair generateKeyPair() throws Exception {
        return genKey();
    }

    //生成密钥对
    private static KeyPair genKey() throws Exception {
        // The same curve name is used when keys are rebuilt from hex in getPublicKey and
        // getPrivateKey, so keys made here round-trip through those methods.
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
     * 获取公钥的Hex表示
     *
     * @param keyPair key pair
     * @return 公钥的Hex表示
     */
    public static String getPubKey(KeyPair keyPair) {
        BCECPublicKey sm2PubKeyParam = (BCECPublicKey) keyPair.getPublic();
        // getEncoded(false) gives the uncompressed point: one 04 prefix byte, then 32-byte X and
        // 32-byte Y. That is 65 bytes, or 130 upper-case hex characters.
        return ByteUtils.toHexString(sm2PubKeyParam.getQ().getEncoded(false)).toUpperCase();
    }

    /**
     * 获取私钥的Hex表示
     *
     * @param keyPair key pair
     * @return 获取私钥的Hex表示
     */
    public static String getPriKey(KeyPair keyPair) {
        BCECPrivateKey sm2PrivateKey = (BCECPrivateKey) keyPair.getPrivate();
        // toByteArray is minimal two's complement, so the length varies: 66 characters when the
        // top bit of d is set, because a 00 sign byte is added, and fewer than 64 when d has
        // leading zero bytes.
        return ByteUtils.toHexString(sm2PrivateKey.getD().toByteArray()).toUpperCase();
    }

    /**
     * 获取公钥的Hex编码字节
     *
     * @param keyPair key pair
     * @return 公钥的Hex编码字节
     */
    public static byte[] getPublicKey(KeyPair keyPair) {
        org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey p = (BCECPublicKey) keyPair.getPublic();
        // Same point encoding as getPubKey, but returned as lower-case ASCII hex bytes instead of
        // an upper-case String.
        return Hex.encode(p.getQ().getEncoded(false));
    }

    /**
     * 获取私钥的Hex编码字节
     *
     * @param keyPair key pair
     * @return 私钥的Hex编码字节
     */
    public static byte[] getPrivateKey(KeyPair keyPair) {
        org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey p = (BCECPrivateKey) keyPair.getPrivate();
        // Same value as getPriKey, returned as lower-case ASCII hex bytes.
        return Hex.encode(p.getD().toByteArray());
    }

    /**
     * 根据公钥的Hex表示恢复出公钥
     *
     * @param flatKey 公钥点编码的Hex表示
     * @return 公钥
     * @throws Exception 异常
     */
    public static PublicKey getPublicKey(final byte[] flatKey) throws Exception {
        X9ECParameters sm2ECParameters = GMNamedCurves.getByName("sm2p256v1");
        ECParameterSpec sm2Spec = new ECParameterSpec(sm2ECParameters.getCurve(), sm2ECParameters.getG(), sm2ECParameters.getN(), sm2ECParameters.getH());

        // flatKey is ASCII hex text, not raw point bytes. Hex.decode takes either case, so
        // getPubKey(...).getBytes() is accepted. A point that is not on the curve makes
        // decodePoint throw.
        ECPoint ecPoint = sm2ECParameters.getCurve().decodePoint(Hex.decode(flatKey));
        // 获取公钥结构
        ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(ecPoint, sm2Spec);
        // 通过工厂方法生成ECPublickey
        return KeyFactory.getInstance("EC", new BouncyCastleProvider()).generatePublic(pubKeySpec);
    }

    /**
     * 根据私钥的Hex表示恢复出私钥
     *
     * @param pk 私钥的Hex表示
     * @return 秘钥
     * @throws Exception 异常
     */
    public static PrivateKey getPrivateKey(byte[] pk) throws Exception {
        X9ECParameters sm2ECParameters = GMNamedCurves.getByName("sm2p256v1");
        ECParameterSpec sm2Spec = new ECParameterSpec(sm2ECParameters.getCurve(), sm2ECParameters.getG(), sm2ECParameters.getN(), sm2ECParameters.getH());
        // The signum constructor reads the bytes as unsigned, so d stays positive whether or not
        // toByteArray added a 00 sign byte.
        BigInteger d = new BigInteger(1, Hex.decode(pk));
        // 通过工厂方法生成PrivateKey
        return KeyFactory.getInstance("EC", new BouncyCastleProvider()).generatePrivate(new ECPrivateKeySpec(d, sm2Spec));
    }
}
