/*
 * Wraps an IndicatorResult as the data payload of a GeneralResponse.
 */
package com.welrirex.teltavia.service.models;

public class IndicatorResult2 extends GeneralResponse {

    private IndicatorResult data;

    public IndicatorResult getData() {
        return data;
    }

    public void setData(IndicatorResult data) {
        this.data = data;
    }
}
