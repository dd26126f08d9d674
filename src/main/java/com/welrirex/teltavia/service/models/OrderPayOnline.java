/*
 * Holds an int code and an Info payload, exposing only the payload.
 */
package com.welrirex.teltavia.service.models;

public class OrderPayOnline {

    private int code;

    private Info data;

    public Info getData() {
        return data;
    }
}
