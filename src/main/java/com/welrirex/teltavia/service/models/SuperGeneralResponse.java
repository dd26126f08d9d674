/*
 * Status envelope: ok() is true only when code is exactly 200.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

/**
 * 通用返回实体
 */

public class SuperGeneralResponse {
    public int code;
    public List<String> msg;

    public boolean ok() {
        return code==200;
    }
}
