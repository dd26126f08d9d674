/*
 * Request parameters for actions, held in OxRequest. Every override here only calls super, giving
 * the action type, timeout, string, binary and extra fields a public type owned by this package.
 */
package org.sh.base;

import org.ox.base.OxRequest;

/**
 * Request input parameters
 */
public final class ShRequestParam extends OxRequest {

    /**
     * The result bridge fills a fresh instance through these setters when it returns a request to
     * the app.
     */
    @Override
    public String getActionType() {
        return super.getActionType();
    }

    @Override
    public void setTimeout(int millis) {
        super.setTimeout(millis);
    }

    @Override
    public void setActionType(String actionType) {
        super.setActionType(actionType);
    }

    @Override
    public String getStrData() {
        return super.getStrData();
    }

    @Override
    public void setStrData(String strData) {
        super.setStrData(strData);
    }

    @Override
    public byte[] getBinData() {
        return super.getBinData();
    }

    @Override
    public void setBinData(byte[] binData) {
        super.setBinData(binData);
    }

    @Override
    public Object getExtra() {
        return super.getExtra();
    }

    @Override
    public void setExtra(Object extra) {
        super.setExtra(extra);
    }
}
