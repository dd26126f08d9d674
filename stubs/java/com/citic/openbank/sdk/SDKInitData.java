/*
 * Stand-in for the open-bank SDK's com.citic.openbank.sdk.SDKInitData: the merchant data, key
 * and business data one payment is entered with. The stand-in only keeps them.
 */
package com.citic.openbank.sdk;

import org.json.JSONObject;

import java.io.InputStream;

public class SDKInitData {
    private static final SDKInitData instance = new SDKInitData();

    private String openMerCode;
    private String openBusiType;
    private String openVer;
    private String openMerName;
    private String openMerFlowId;
    private InputStream privateKey;
    private InputStream privatePwd;
    private JSONObject businessData;

    private SDKInitData() {
    }

    public static SDKInitData getInstance() {
        return instance;
    }

    public void setOPENMERCODE(String openMerCode) {
        this.openMerCode = openMerCode;
    }

    public void setOPENBUSITYPE(String openBusiType) {
        this.openBusiType = openBusiType;
    }

    public void setOPENVER(String openVer) {
        this.openVer = openVer;
    }

    public void setOPENMERNAME(String openMerName) {
        this.openMerName = openMerName;
    }

    public void setOPENMERFLOWID(String openMerFlowId) {
        this.openMerFlowId = openMerFlowId;
    }

    public void setBAOS_PRIVATE_KEY(InputStream privateKey) {
        this.privateKey = privateKey;
    }

    public void setBAOS_PRIVATE_PWD(InputStream privatePwd) {
        this.privatePwd = privatePwd;
    }

    public void setBusinessData(JSONObject businessData) {
        this.businessData = businessData;
    }

    String getOpenMerFlowId() {
        return openMerFlowId;
    }
}
