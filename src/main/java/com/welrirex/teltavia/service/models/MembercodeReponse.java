/*
 * Response that carries one string, qr_str, through a getter and setter, on top of
 * GeneralResponse.
 */
package com.welrirex.teltavia.service.models;

public class MembercodeReponse extends GeneralResponse {

    private String qr_str;

    public String getQr_str() {
        return qr_str;
    }

    public void setQr_str(String qr_str) {
        this.qr_str = qr_str;
    }
}
