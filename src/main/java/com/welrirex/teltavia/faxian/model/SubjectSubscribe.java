/*
 * Reply to a subject follow or unfollow request. Unlike the article replies, status is an int, so
 * an unset value stays at the default 0.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

/**
 * 关注/取消关注专题的返回
 */
public class SubjectSubscribe extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * status : 1 已关注, 0 未关注
     */
    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
