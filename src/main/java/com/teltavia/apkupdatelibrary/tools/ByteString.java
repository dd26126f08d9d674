/*
 * Wraps a byte array as an immutable value. It caches its UTF-8 decoding and orders instances by
 * comparing bytes as unsigned values.
 */
package com.teltavia.apkupdatelibrary.tools;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.nio.charset.Charset;

public class ByteString implements Serializable, Comparable<ByteString> {
    private static final long serialVersionUID = 1L;
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    final byte[] data;
    /**
     * Transient, so after deserialization the cache is empty and utf8() decodes again on first
     * use.
     */
    transient String utf8;

    /**
     * Keeps the given array without copying, so package callers must not change it afterwards;
     * of() passes a clone instead.
     */
    ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString of(byte... data) {
        if (data == null) throw new IllegalArgumentException("data == null");
        return new ByteString(data.clone());
    }

    public String utf8() {
        String result = utf8;
        return result != null ? result : (utf8 = new String(data, UTF_8));
    }


    /**
     * Compares byte by byte as unsigned 0 to 255, and falls back to length when one array is a
     * prefix of the other. Examples: {1, 0xFF} vs {1, 2} gives 255 > 2, so 1; {1} vs {1, 0} gives
     * -1.
     */
    @Override
    public int compareTo(@NonNull ByteString byteString) {
        int sizeA = size();
        int sizeB = byteString.size();

        for (int i = 0, size = Math.min(sizeA, sizeB); i < size; i++) {
            int byteA = getByte(i) & 0xff;
            int byteB = byteString.getByte(i) & 0xff;
            if (byteA == byteB) continue;
            return byteA < byteB ? -1 : 1;
        }
        if (sizeA == sizeB) return 0;
        return sizeA < sizeB ? -1 : 1;
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }
}
