/*
 * Response that wraps one LevelLog in a private data field, read and written through getData and
 * setData.
 */
package com.welrirex.teltavia.service.models;

public class LevelLog2 extends GeneralResponse {

    private LevelLog data;

    public LevelLog getData() {
        return data;
    }

    public void setData(LevelLog data) {
        this.data = data;
    }
}
