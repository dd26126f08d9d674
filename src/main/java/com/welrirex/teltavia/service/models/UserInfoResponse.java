/*
 * Exposes the parsed user info from data beside the inherited code and msg.
 */
package com.welrirex.teltavia.service.models;

/**
 * 用户信息接口(getUserInfo)的返回, 用户信息放在 data 节点
 */
public class UserInfoResponse extends GeneralResponse {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
