package com.prirarix.api.utils;

import com.prirarix.api.security.digest.impl.DefaultDigest;

/**
 * 摘要工具: the file_hashcode sent with uploads.
 */
public class PrirarixDigest {

    private static final String FILE_DIGEST_ALGORITHM = "SHA-256";

    /**
     * Lower-case hex SHA-256 of the file's bytes, taken before any file encryption.
     */
    public static String fileDigest(FileItem fileItem) throws Exception {
        return new DefaultDigest().digest(fileItem.getContent(), FILE_DIGEST_ALGORITHM);
    }
}
