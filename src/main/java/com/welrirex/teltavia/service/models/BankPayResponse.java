package com.welrirex.teltavia.service.models;

/**
 * 网银/银行渠道支付的返回: 支付页面地址放在 url (部分渠道放在 msg)
 */
public class BankPayResponse extends GeneralResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
