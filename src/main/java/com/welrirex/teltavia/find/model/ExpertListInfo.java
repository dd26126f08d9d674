/*
 * Holds an expert list response whose nested Data carries the experts; getExpertList returns that
 * list, or null when data is absent.
 */
package com.welrirex.teltavia.find.model;

import java.util.List;

public class ExpertListInfo {
    public class Data {
        List<FocusFindFansInfo> expert_list;
    }
    private String code;
    private String msg;
    private Data data;

    public ExpertListInfo() {
    }

    public List<FocusFindFansInfo> getExpertList() {
        if (data != null) {
            return this.data.expert_list;
        }

        return null;
    }

}
