/*
 * Reply listing experts. data wraps expert_list, and both are returned exactly as parsed, so
 * either can be null when the reply lacks them.
 */
package com.welrirex.teltavia.find.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

/**
 * 达人列表
 */
public class FindListResult extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FocusFindFansInfo> expert_list;

        public List<FocusFindFansInfo> getExpert_list() {
            return expert_list;
        }
    }
}
