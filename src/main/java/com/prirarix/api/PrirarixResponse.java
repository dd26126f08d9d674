/*
 * Base response mapped from JSON by Jackson through the snake_case @JsonProperty names; the
 * constructor presets a pending state plus a "sys err" code and message, so any field the JSON
 * leaves out keeps that failure-like default.
 */
package com.prirarix.api;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PrirarixResponse {

    @JsonProperty("rsp_code")
    private String rspCode;

    @JsonProperty("rsp_msg")
    private String rspMsg;

    @JsonProperty("biz_state")
    private String bizState;

    @JsonProperty("ref_msg_id")
    private String refMsgId;

    public PrirarixResponse(){
        bizState = "P";
        rspCode = "sys err";
        rspMsg = "unexpected error.";
    }

    public String getRefMsgId() {
        return this.refMsgId;
    }

    public void setRefMsgId(String refMsgId) {
        this.refMsgId = refMsgId;
    }

    public String getRspCode() {
        return this.rspCode;
    }

    public void setRspCode(String rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspMsg() {
        return this.rspMsg;
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    /**
     * Null-safe because the constant is the receiver; the match is exact and case-sensitive, so
     * "s" or null gives false.
     */
    public boolean isSuccess() {
        return (PrirarixConstants.BIZ_STATE_S.equals(this.bizState));
    }

    public String getBizState() {
        return this.bizState;
    }

    public void setBizState(String bizState) {
        this.bizState = bizState;
    }
}
