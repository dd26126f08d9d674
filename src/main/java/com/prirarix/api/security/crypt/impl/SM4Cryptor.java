/*
 * Encrypts and decrypts strings and whole byte streams with the SM4 block cipher in CBC mode with
 * PKCS7 padding, using the Bouncy Castle lightweight API. Each call builds a fresh cipher from a
 * Base64-encoded key, so instances share no cipher state between calls. String methods return
 * Base64 text. Stream methods read the whole input into memory, close it, and return the result in
 * a byte buffer. A demo entry point runs a file round trip.
 */
package com.prirarix.api.security.crypt.impl;

import com.prirarix.api.security.crypt.ApiCryptor;
import com.prirarix.api.security.keygen.SM4KeyGen;
import com.prirarix.api.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Security;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SM4Cryptor implements ApiCryptor{
	
	static{
		// Registers the Bouncy Castle JCA provider once, when the class loads.
		Security.addProvider(new BouncyCastleProvider());
	}
	/**
	 * Copies the stream in 512-byte chunks until read returns -1, so the whole input is held in
	 * memory. The stream is not closed here.
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    } 
	
	@Override
	public String encrypt(String plainText, String key, String characterEncoding) {
        try {
            // The same Base64 key must be given to decrypt. Only the key is passed to the CBC
            // cipher, so both directions start from the same default chaining value.
            KeyParameter keyParameter = new KeyParameter(Base64.decode(key));
            byte[] plainBytes = plainText.getBytes(characterEncoding);
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()),
                    new PKCS7Padding());
            cipher.init(true, keyParameter);
            // With PKCS7, encryption output is always the next full 16-byte block. For example, 20
            // plaintext bytes give 32, and exactly 16 bytes also give 32, because a whole padding
            // block is added.
            byte[] buf = new byte[cipher.getOutputSize(plainBytes.length)];
            int len = cipher.processBytes(plainBytes, 0, plainBytes.length, buf, 0);
            len += cipher.doFinal(buf, len);
            // The buffer was sized exactly by getOutputSize, so encoding all of it gives the
            // complete ciphertext.
            return Base64.encode(buf);
        } catch (Exception e) {
            // Every failure, including a bad encoding name or key, is rethrown unchecked with the
            // plaintext in the message.
            throw new RuntimeException("报文体加密失败,明文:" + plainText, e);
        }
    }
	@Override
    public String decrypt(String cipherText, String key, String characterEncoding) {
        try {
            KeyParameter keyParameter = new KeyParameter(Base64.decode(key));
            byte[] cipherBytes = Base64.decode(cipherText);
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()),
                    new PKCS7Padding());
            cipher.init(false, keyParameter);
            // When decrypting, getOutputSize returns only an upper bound, because the padding
            // length is unknown until doFinal.
            byte[] buf = new byte[cipher.getOutputSize(cipherBytes.length)];
            int len = cipher.processBytes(cipherBytes, 0, cipherBytes.length, buf, 0);
            len += cipher.doFinal(buf, len);
            // doFinal strips the padding and reports the true length. For example, 32 ciphertext
            // bytes from a 20-byte plaintext give len 20, and the copy drops the 12 unused bytes.
            byte[] plainBytes = new byte[len];
            System.arraycopy(buf, 0, plainBytes, 0, plainBytes.length);
            return new String(plainBytes, Charset.forName(characterEncoding));
        } catch (Exception e) {
            // A wrong key or corrupted data usually fails the padding check in doFinal, and it
            // surfaces here as an unchecked exception.
            throw new RuntimeException("报文体加解密失败,密文:" + cipherText, e);
        }
    }

    /**
     * Same cipher setup as encrypt, applied to raw bytes, and the result is not Base64-encoded.
     * The caller's stream is closed whatever happens.
     */
    public ByteArrayOutputStream encryptFile(InputStream is, String key) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            KeyParameter keyParameter = new KeyParameter(Base64.decode(key));
            byte[] plainBytes = toByteArray(is);
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()),
                    new PKCS7Padding());
            cipher.init(true, keyParameter);
            byte[] buf = new byte[cipher.getOutputSize(plainBytes.length)];
            // processBytes returns the number of bytes already written, which is the offset where
            // doFinal appends the last padded block.
            cipher.doFinal(buf, cipher.processBytes(plainBytes, 0, plainBytes.length, buf, 0));
            output.write(buf);
            output.flush();
        } catch (Exception e) {
            throw new RuntimeException("文件加密失败", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                throw new RuntimeException("文件输入流关闭失败", e);
            }
            try {
                // Closing a ByteArrayOutputStream has no effect, so the returned stream can still
                // be read with toByteArray.
                output.close();
            } catch (IOException e) {
                throw new RuntimeException("字节输出流关闭失败", e);
            }
        }
        return output;
    } 

    /**
     * Reverses encryptFile on raw ciphertext bytes, trims the padding, and closes the caller's
     * stream.
     */
    public ByteArrayOutputStream decryptFile(InputStream is, String key) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            KeyParameter keyParameter = new KeyParameter(Base64.decode(key));
            byte[] cipherBytes = toByteArray(is);
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()),
                    new PKCS7Padding());
            cipher.init(false, keyParameter);
            byte[] buf = new byte[cipher.getOutputSize(cipherBytes.length)];
            int len = cipher.processBytes(cipherBytes, 0, cipherBytes.length, buf, 0);
            len += cipher.doFinal(buf, len);
            byte[] plainBytes = new byte[len];
            System.arraycopy(buf, 0, plainBytes, 0, plainBytes.length);
            output.write(plainBytes);
            output.flush();
        } catch (Exception e) {
            throw new RuntimeException("文件解密失败", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                throw new RuntimeException("文件输入流关闭失败", e);
            }
            try {
                output.close();
            } catch (IOException e) {
                throw new RuntimeException("字节输出流关闭失败", e);
            }
        }
        return output;
    } 
    
    /**
     * Demo round trip: a newly generated key encrypts one file, and the ciphertext file is then
     * decrypted into a third file with the same key.
     */
    public static void main(String[] args) throws Exception {
        String plain_file = "C:\\Users\\Administrator\\Desktop\\123.txt";
        String cihper_file = "C:\\Users\\Administrator\\Desktop\\cipher.txt";
        String decryptPlain_file = "C:\\Users\\Administrator\\Desktop\\plain.txt";
        String key = SM4KeyGen.getKey();
        ByteArrayOutputStream byte_array_output ;
        try {    	
            FileInputStream in = new FileInputStream(new File(plain_file));
            SM4Cryptor sm4 = new SM4Cryptor();		
            byte_array_output = sm4.encryptFile(in, key);
            FileOutputStream out = new FileOutputStream(new File(cihper_file));
            out.write(byte_array_output.toByteArray());
            
            //文件解密过程,先是以ByteArrayOutputStream字节流为载体，再写入新的件中
            byte_array_output = sm4.decryptFile(new FileInputStream(new File(cihper_file)), key);
            FileOutputStream decryptPlainFile = new FileOutputStream(new File(decryptPlain_file));
            decryptPlainFile.write(byte_array_output.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
