package org.ox.base;

import java.io.Serializable;

/**
 * One request to the SDK: the action to run, its parameters as a JSON string (strData) or bytes
 * (binData), an object handed back unchanged with the result (extra), and a timeout. A timeout
 * below 100 is taken as seconds; one still below 1000 ms means the SDK's default.
 */
public class OxRequest implements Serializable {
    private String actionType;
    private String strData;
    private byte[] binData;
    private Object extra;
    private int timeout;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public byte[] getBinData() {
        return binData;
    }

    public void setBinData(byte[] binData) {
        this.binData = binData;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "OxRequest{" +
                "actionType='" + actionType + '\'' +
                ", strData='" + strData + '\'' +
                ", timeout=" + timeout +
                '}';
    }
}
