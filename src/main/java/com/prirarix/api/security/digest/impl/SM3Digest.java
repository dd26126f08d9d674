/*
 * Computes SM3 digests with Bouncy Castle and returns them as lowercase hex. The algorithm
 * argument of both methods is ignored, so the result is always SM3. Byte arrays are digested in
 * one update, and streams are digested in chunks.
 */
package com.prirarix.api.security.digest.impl;

import com.prirarix.api.security.digest.ApiDigest;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class SM3Digest implements ApiDigest{
    
    /**
     * SM3 output is 32 bytes, which gives 64 hex characters.
     */
    private static final int SM3_DIGEST_SIZE = 32;
    public static final char[] HEX_CHAR = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'};
     
    @Override
    public String digest(byte[] bytes, String algorithm) throws Exception {
        // A new digest object on each call keeps concurrent calls independent.
        org.bouncycastle.crypto.digests.SM3Digest messageDigest = new org.bouncycastle.crypto.digests.SM3Digest();//国密摘要算法
        messageDigest.update(bytes, 0, bytes.length);
        byte[] digestBytes = new byte[SM3_DIGEST_SIZE];
        messageDigest.doFinal(digestBytes, 0);
        return toHexString(digestBytes);
    }

    @Override
    public String digest(InputStream is, String algorithm) throws Exception {
        org.bouncycastle.crypto.digests.SM3Digest messageDigest = new org.bouncycastle.crypto.digests.SM3Digest();//国密摘要算法
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            byte[] buf = new byte[1024];
            int size;
            // Reads in chunks of up to 1024 bytes and stops once read returns -1.
            while (0 < (size = bis.read(buf, 0, buf.length))) {
                messageDigest.update(buf, 0, size);
            }
            byte[] digestBytes = new byte[SM3_DIGEST_SIZE];
            messageDigest.doFinal(digestBytes, 0);
            return toHexString(digestBytes);
        } finally {
            // The caller's stream is closed even when reading fails.
            bis.close();
        }
    }
    
    /**
     * Same nibble-to-hex mapping as DefaultDigest. For example, 0x0F becomes "0f".
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_CHAR[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_CHAR[b[i] & 0x0f]);
        }
        return sb.toString();
    }
}
