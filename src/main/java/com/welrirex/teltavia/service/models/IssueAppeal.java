/*
 * Callers reach the new id through getData().getId(), so data must be non-null before the second
 * call.
 */
package com.welrirex.teltavia.service.models;

/**
 * 提交质量投诉(doAppeal)的返回, data.id 为新建投诉的 id
 */
public class IssueAppeal extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
