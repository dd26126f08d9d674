/*
 * File-download request that keeps its own encryption type and key, created with
 * AESKeyGen.getKey(256) by default, and decrypts the file at downloadPath into a destination path
 * with them; the policy is fixed at FILE.
 */
package com.prirarix.api;

import com.prirarix.api.security.keygen.AESKeyGen;
import com.prirarix.api.security.keygen.SM4KeyGen;
import com.prirarix.api.utils.PrirarixEncrypt;
import com.prirarix.api.utils.enums.EncryptPolicy;
import com.prirarix.api.utils.enums.EncryptType;

public abstract class PrirarixDownloadEncryptRequest<T extends PrirarixResponse> extends PrirarixEncryptRequest<T> {

    private String downloadPath;
    private EncryptType encryptType = EncryptType.RSA_AND_AES;
    private String hashCode;
    private String encryptKey = AESKeyGen.getKey(256);

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    @Override
    public EncryptType getEncryptType() {
        return encryptType;
    }

    @Override
    public void setEncryptType(EncryptType encryptType) {
        // Only SM2_AND_SM4 takes effect, swapping in a fresh SM4 key; other values are ignored.
        if (encryptType == EncryptType.SM2_AND_SM4) {
            this.encryptType = encryptType;
            this.encryptKey = SM4KeyGen.getKey();
        }
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    @Override
    public String getEncryptKey() {
        return encryptKey;
    }

    @Override
    public EncryptPolicy getEncryptPolicy() {
        return EncryptPolicy.FILE;
    }

    /**
     * Uses the type and key held at this moment, so changing the type after the request is sent
     * replaces the key first; downloadPath must be set before this call.
     */
    public void decryptFile(String destPath) throws Exception {
        PrirarixEncrypt.decryptFile(encryptKey, encryptType, downloadPath, destPath);
    }
}
