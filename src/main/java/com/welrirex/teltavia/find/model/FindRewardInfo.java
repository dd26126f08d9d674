/*
 * Response carrying HTML in data.content; getHtml returns it, or null when data is missing.
 */
package com.welrirex.teltavia.find.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class FindRewardInfo extends GeneralResponse {

    public Data data;

    public String getHtml() {
        if (this.data != null) {
            return this.data.content;
        }
        return null;
    }

    public static class Data {
        String content;
    }
}
