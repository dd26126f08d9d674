package com.welrirex.teltavia.service.models;

/**
 * 注册成功后返回的用户信息(RegisterResponse2.data)
 */
public class RegisterResponse {
    private String id;//用户 id
    private String connect_id;//登录凭证

    public String getId() {
        return id;
    }

    public String getConnect_id() {
        return connect_id;
    }
}
