/*
 * GeneralResponse that wraps a RegisterResponse as its data, with a getter and a setter.
 */
package com.welrirex.teltavia.service.models;

public class RegisterResponse2 extends GeneralResponse {

    private RegisterResponse data;

    public RegisterResponse getData() {
        return data;
    }

    public void setData(RegisterResponse data) {
        this.data = data;
    }
}
