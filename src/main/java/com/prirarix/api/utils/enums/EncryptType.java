package com.prirarix.api.utils.enums;

/**
 * 加密类型: the signature and asymmetric algorithm, and the symmetric one for content.
 * RSA_AND_AES signs with SHA256WithRSA and encrypts with AES; SM2_AND_SM4 signs with SM3WithSM2
 * and encrypts with SM4.
 */
public enum EncryptType {
    RSA_AND_AES,
    SM2_AND_SM4
}
