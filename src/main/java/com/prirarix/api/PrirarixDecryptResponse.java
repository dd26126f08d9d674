/*
 * Adds a read-only decryptKey to the base response fields.
 */
package com.prirarix.api;

public class PrirarixDecryptResponse extends PrirarixResponse {

    private String decryptKey;

    public String getDecryptKey() {
        return decryptKey;
    }
}
