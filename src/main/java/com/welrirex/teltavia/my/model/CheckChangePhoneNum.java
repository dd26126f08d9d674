/*
 * Reply that extends GeneralResponse with a data object whose only field is a token, read through
 * getData().getToken().
 */
package com.welrirex.teltavia.my.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

/**
 * 更换手机号第一步(验证原手机号)的返回, data.token 用于第二步
 */
public class CheckChangePhoneNum extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
