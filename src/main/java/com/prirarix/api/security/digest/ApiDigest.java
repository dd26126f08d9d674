/*
 * Computes a message digest as text, from either a stream or a byte array.
 */
package com.prirarix.api.security.digest;

import java.io.InputStream;

public interface ApiDigest {
    String digest(InputStream is, String algorithm) throws Exception;

    String digest(byte[] bytes, String algorithm) throws Exception;
}
