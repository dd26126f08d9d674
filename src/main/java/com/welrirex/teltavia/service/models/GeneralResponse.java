package com.welrirex.teltavia.service.models;

import java.io.Serializable;

/**
 * 通用返回实体
 *
 * 服务端返回格式: {"code": 200, "msg": "xxxx", "data": ...}
 * data 的类型由各子类自己声明, 这里只保存 code 与 msg。
 */
public class GeneralResponse implements Serializable {
    /**
     * 0 或 200 表示成功, 其它值由 RSGsonResponseBodyConverter 转成 RSServiceException
     */
    public int code;
    public String msg;

    public GeneralResponse() {
    }

    public GeneralResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "code:" + code + ", msg:" + msg;
    }
}
