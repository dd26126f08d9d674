package com.welrirex.teltavia.service.models;

/**
 * Response wrapper whose history content is read through getData.
 */
public class ChargeHistoryResponse extends GeneralResponse {

    private ChargeHistoryList data;

    public ChargeHistoryList getData() {
        return data;
    }

}
