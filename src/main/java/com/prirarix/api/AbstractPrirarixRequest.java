/*
 * Stores the service URL, business content and extra string parameters that every concrete request
 * shares; subclasses still supply getMethod, getResponseClass, getBizContentClass and
 * isNeedEncrypt.
 */
package com.prirarix.api;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPrirarixRequest<T extends PrirarixResponse> implements PrirarixRequest<T> {

    private BizContent bizContent;
    private String serviceUrl;
    private Map<String, String> extraParams = new HashMap<String, String>();

    @Override
    public String getServiceUrl() {
        return serviceUrl;
    }

    @Override
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    @Override
    public BizContent getBizContent() {
        return bizContent;
    }

    @Override
    public void setBizContent(BizContent bizContent) {
        this.bizContent = bizContent;
    }

    @Override
    public Map<String, String> getExtraParameters() {
        // Returns the live map, which starts empty, so callers add parameters by putting entries
        // into it.
        return extraParams;
    }
}
