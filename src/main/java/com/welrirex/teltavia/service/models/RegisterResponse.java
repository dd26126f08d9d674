package com.welrirex.teltavia.service.models;

/**
 * 注册成功后返回的数据(RegisterResponse2.data); 注册页只看请求是否成功, 不读取其中字段
 */
public class RegisterResponse {
}
