package com.prirarix.api.utils.enums;

/**
 * 加密策略: CONTENT encrypts biz_content, FILE encrypts the uploaded or downloaded file.
 */
public enum EncryptPolicy {
    CONTENT,
    FILE
}
