/*
 * Response wrapper whose data field carries the InitOrder payload on top of what GeneralResponse
 * provides.
 */
package com.welrirex.teltavia.service.models;

public class InitOrderResp extends GeneralResponse {
    public InitOrderResp() {
        super();
    }

    private InitOrder data;

    public InitOrder getData() {
        return data;
    }

    public void setData(InitOrder data) {
        this.data = data;
    }
}
