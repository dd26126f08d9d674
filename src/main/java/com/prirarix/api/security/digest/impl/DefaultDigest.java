/*
 * Computes digests through the JCA MessageDigest named by the caller and returns them as lowercase
 * hex strings. Two entry points, one for bytes and one for a stream, share the hex conversion.
 */
package com.prirarix.api.security.digest.impl;

import com.prirarix.api.security.digest.ApiDigest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class DefaultDigest implements ApiDigest {
    public static final char[] HEX_CHAR = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'};

    @Override
    public String digest(byte[] bytes, String algorithm) throws Exception {
        // An unknown algorithm name throws NoSuchAlgorithmException, which is passed on to the
        // caller.
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        byte[] digestBytes = messageDigest.digest(bytes);
        return toHexString(digestBytes);
    }

    @Override
    public String digest(InputStream is, String algorithm) throws Exception {
        MessageDigest messageDigest;
        BufferedInputStream bis = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
            bis = new BufferedInputStream(is);
            byte[] buf = new byte[1024];
            int size;
            // The digest is fed in chunks of up to 1024 bytes until end of stream.
            while (-1 != (size = bis.read(buf, 0, buf.length))) {
                messageDigest.update(buf, 0, size);
            }
        } finally {
            if (bis != null) {
                try {
                    // Closing the wrapper also closes the caller's stream.
                    bis.close();
                } catch (IOException e) {
                    throw new RuntimeException("inputStream close error", e);
                }
            }
        }
        return toHexString(messageDigest.digest());
    }

    /**
     * Each byte becomes two hex digits, high nibble first. For example, 0xA7 gives (0xA7 & 0xf0)
     * >>> 4 = 10, which is 'a', and 0xA7 & 0x0f = 7, which is '7', so the result is "a7". The
     * masks keep sign extension out of the index.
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
