package com.welrirex.teltavia.service.models;

/**
 * Plain response: a numeric code, a message, and a survey link text.
 */
public class ConfirmReceiveResponse {

    public int code;
    public String msg;
    public String survey_url;
}
