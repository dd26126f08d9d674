/*
 * Login result with a boolean code, a message and connect_id, which getConnectId returns
 * unchanged.
 */
package com.welrirex.teltavia.service.models;

public class LoginResponse {
    public boolean code;
    public String msg;
    public String connect_id;

    public String getConnectId() {
        return this.connect_id;
    }

}
