package org.sh.base;

import java.io.Serializable;

/**
 * Serializable holder for one action result: its action type, the result string and the rebuilt
 * request parameters. The setters impose no checks.
 */
public final class ShRequestResult implements Serializable {

    private String actionType;
    private String strData;
    /**
     * The result bridge sets this to a new ShRequestParam copied from the request.
     */
    private ShRequestParam param;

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

    public ShRequestParam getParam() {
        return param;
    }

    public void setParam(ShRequestParam param) {
        this.param = param;
    }
}
