/*
 * Adds symmetric encryption to a request: each instance makes its own key at construction, AES by
 * default, and encrypt and decrypt pass the current type and key to PrirarixEncrypt with UTF-8. A
 * checked PrirarixApiException is rethrown as RuntimeException, so callers need no throws clause.
 * Subclasses declare the policy.
 */
package com.prirarix.api;

import com.prirarix.api.security.keygen.AESKeyGen;
import com.prirarix.api.security.keygen.SM4KeyGen;
import com.prirarix.api.utils.PrirarixEncrypt;
import com.prirarix.api.utils.enums.EncryptPolicy;
import com.prirarix.api.utils.enums.EncryptType;

public abstract class PrirarixEncryptRequest<T extends PrirarixResponse> extends AbstractPrirarixRequest<T> {

    private EncryptType encryptType = EncryptType.RSA_AND_AES;
    /**
     * Each request object gets its own key when it is created.
     */
    private String encrypytKey = AESKeyGen.getKey(256);

    /**
     * 设置加密类型
     *
     * @param encryptType
     */
    public void setEncryptType(EncryptType encryptType) {
        // Only SM2_AND_SM4 changes anything: it switches the type and replaces the key with a new
        // SM4 key, so set it before encrypting, or earlier ciphertext will not match the key.
        // Other values keep the AES default.
        if (encryptType == EncryptType.SM2_AND_SM4) {
            this.encryptType = encryptType;
            this.encrypytKey = SM4KeyGen.getKey();
        }
    }

    /**
     * 获取加密类型
     *
     * @return
     */
    public EncryptType getEncryptType() {
        return this.encryptType;
    }

    /**
     * 返回加密密钥
     *
     * @return
     */
    public String getEncryptKey() {
        return this.encrypytKey;
    }

    /**
     * 加密
     *
     * @param content
     * @return
     */
    public String encrypt(final String content) {
        try {
            return PrirarixEncrypt.symEncryptContent(content, this.encryptType, this.encrypytKey, "UTF-8");
        } catch (PrirarixApiException e) {
            throw new RuntimeException("加密字符串[" + content + "]时遇到异常", e);
        }
    }

    /**
     * 解密
     *
     * @param content
     * @return
     */
    public String decrypt(final String content) {
        try {
            return PrirarixEncrypt.symDecryptContent(content, this.encryptType, this.encrypytKey, "UTF-8");
        } catch (PrirarixApiException e) {
            throw new RuntimeException("加密字符串[" + content + "]时遇到异常", e);
        }
    }

    public abstract EncryptPolicy getEncryptPolicy();
}
