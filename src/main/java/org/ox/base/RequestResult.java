/*
 * Carries one request's outcome to a ResultCallback: the action type, the result payload as a
 * string and the OxRequest it answers, each set through a plain setter.
 */
package org.ox.base;

import java.io.Serializable;

/**
 * The public result data object for user.
 *
 */
public class RequestResult implements Serializable {
    private String actionType;
    private String resultData;
    private OxRequest request;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public OxRequest getRequest() {
        return request;
    }

    public void setRequest(OxRequest request) {
        this.request = request;
    }

    @Override
    public String toString() {
        // The printed labels differ from the member names: resultData appears as strData and
        // request as param.
        return "OxRequestResult{" +
                "actionType='" + actionType + '\'' +
                ", strData='" + resultData + '\'' +
                ", param=" + request +
                '}';
    }
}
