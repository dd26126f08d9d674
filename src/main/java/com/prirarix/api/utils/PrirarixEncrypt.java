/*
 * Encrypts and decrypts with one of two algorithm pairs chosen by EncryptType. Every public method
 * branches once on the type: SM2_AND_SM4 goes to SM4Cryptor or SM2Signature, and any other value,
 * null included, goes to JCA AES or RSA. The symmetric methods handle biz content and files. The
 * asymmetric ones wrap the symmetric key for the receiver. Each call builds its own Cipher or
 * cryptor, so no state is shared. Any failure, such as a bad key, charset or cipher text, is
 * rethrown as PrirarixApiException naming the type, or the source path for decryptFile.
 */
package com.prirarix.api.utils;

import com.prirarix.api.PrirarixApiException;
import com.prirarix.api.security.crypt.impl.SM4Cryptor;
import com.prirarix.api.security.keygen.SM2KeyGen;
import com.prirarix.api.security.sign.impl.SM2Signature;
import com.prirarix.api.utils.enums.EncryptType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具. The symmetric key is Base64 text (AESKeyGen / SM4KeyGen). Content and keys are
 * encrypted to Base64 text.
 * <ul>
 * <li>RSA_AND_AES: content with AES/CBC/PKCS5Padding and a zero IV; the symmetric key with
 * RSA/ECB/PKCS1Padding (public key Base64 X.509, private key Base64 PKCS#8).</li>
 * <li>SM2_AND_SM4: content with SM4Cryptor (SM4/CBC/PKCS7, zero IV); the symmetric key with SM2
 * (keys as the hex texts SM2KeyGen gives).</li>
 * </ul>
 */
public class PrirarixEncrypt {

    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String symEncryptContent(String content, EncryptType type, String key, String charset) throws PrirarixApiException {
        try {
            if (type == EncryptType.SM2_AND_SM4) {
                return new SM4Cryptor().encrypt(content, key, charset);
            }
            // The text is turned into bytes with charset before encryption, so symDecryptContent
            // must get the same charset to give back the same text.
            return Base64.encode(aes(Cipher.ENCRYPT_MODE, key, content.getBytes(charset)));
        } catch (Exception e) {
            throw new PrirarixApiException("encrypt content failed, encrypt type: " + type, e);
        }
    }

    public static String symDecryptContent(String content, EncryptType type, String key, String charset) throws PrirarixApiException {
        try {
            if (type == EncryptType.SM2_AND_SM4) {
                return new SM4Cryptor().decrypt(content, key, charset);
            }
            // Reverses symEncryptContent: Base64-decodes, decrypts, then decodes the bytes with
            // charset.
            return new String(aes(Cipher.DECRYPT_MODE, key, Base64.decode(content)), charset);
        } catch (Exception e) {
            throw new PrirarixApiException("decrypt content failed, encrypt type: " + type, e);
        }
    }

    /**
     * Encrypts content, normally the symmetric key, with the receiver's public key.
     */
    public static String asyEncryptContent(String content, EncryptType type, String publicKey, String charset) throws PrirarixApiException {
        try {
            if (type == EncryptType.SM2_AND_SM4) {
                // The SM2 key is hex text, so the bytes of the text itself are passed, not decoded
                // key bytes.
                PublicKey key = SM2KeyGen.getPublicKey(publicKey.getBytes());
                return SM2Signature.encrypt(content, key);
            }
            // The RSA public key text is Base64 of the X.509 DER encoding.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding caps the plain text at the key size in bytes minus 11, for example
            // 245 bytes with a 2048-bit key, so content must stay short, like a Base64 key.
            return Base64.encode(cipher.doFinal(content.getBytes(charset)));
        } catch (Exception e) {
            throw new PrirarixApiException("asymmetric encrypt failed, encrypt type: " + type, e);
        }
    }

    /**
     * Decrypts what asyEncryptContent produced, with the matching private key.
     */
    public static String asyDecryptContent(String content, EncryptType type, String privateKey, String charset) throws PrirarixApiException {
        try {
            if (type == EncryptType.SM2_AND_SM4) {
                PrivateKey key = SM2KeyGen.getPrivateKey(privateKey.getBytes());
                return SM2Signature.decrypt(content, key);
            }
            // The private key text is Base64 of the PKCS#8 DER encoding.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(content)), charset);
        } catch (Exception e) {
            throw new PrirarixApiException("asymmetric decrypt failed, encrypt type: " + type, e);
        }
    }

    /**
     * Replaces the bytes fileItem will send with their encryption under key.
     */
    public static void takeEncryptFile(FileItem fileItem, EncryptType type, String key) throws PrirarixApiException {
        try {
            byte[] plain = fileItem.getContent();
            byte[] encrypted;
            if (type == EncryptType.SM2_AND_SM4) {
                // The whole file, plain and encrypted, is held in memory.
                encrypted = new SM4Cryptor().encryptFile(new ByteArrayInputStream(plain), key).toByteArray();
            } else {
                encrypted = aes(Cipher.ENCRYPT_MODE, key, plain);
            }
            // From here getContent returns the cipher bytes, so the file digest must be taken
            // before this call.
            fileItem.setContent(encrypted);
        } catch (Exception e) {
            throw new PrirarixApiException("encrypt file failed, encrypt type: " + type, e);
        }
    }

    /**
     * Decrypts the file at srcPath into destPath.
     */
    public static void decryptFile(String key, EncryptType type, String srcPath, String destPath) throws PrirarixApiException {
        try {
            byte[] plain;
            if (type == EncryptType.SM2_AND_SM4) {
                plain = new SM4Cryptor().decryptFile(new FileInputStream(new File(srcPath)), key).toByteArray();
            } else {
                // FileItem reads the whole source file into memory.
                plain = aes(Cipher.DECRYPT_MODE, key, new FileItem(new File(srcPath)).getContent());
            }
            // destPath is opened only after decryption succeeded, so a failed decrypt creates or
            // overwrites no output file.
            OutputStream out = new FileOutputStream(new File(destPath));
            try {
                out.write(plain);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            throw new PrirarixApiException("decrypt file failed, file: " + srcPath, e);
        }
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        // The Base64 key must decode to 16, 24 or 32 bytes, which selects AES-128, 192 or 256. Any
        // other length fails in init, and the caller wraps that failure.
        cipher.init(mode, new SecretKeySpec(Base64.decode(key), "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }
}
