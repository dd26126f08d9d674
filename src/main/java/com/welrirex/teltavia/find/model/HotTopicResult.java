/*
 * Response whose data field holds a HotTopicList, reachable directly or through getData and
 * setData.
 */
package com.welrirex.teltavia.find.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class HotTopicResult extends GeneralResponse {

    public HotTopicList data;

    public HotTopicResult() {
    }


    public HotTopicList getData() {
        return data;
    }

    public void setData(HotTopicList data) {
        this.data = data;
    }


}
