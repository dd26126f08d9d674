package com.welrirex.teltavia.service.models;

/**
 * Plain response with a message and a code, both as text.
 */
public class CollectDataResponse {

    public String msg;
    public String code;
}
