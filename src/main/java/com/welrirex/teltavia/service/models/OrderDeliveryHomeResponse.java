/*
 * Wraps one order's delivery-status payload and exposes its parts through accessors on the outer
 * response that tolerate a missing payload. Each outer getter checks the private Data holder.
 * Where needed, Data forwards again to an OrderDeliveryDetailsResponse.Data held in deliver, so
 * callers reach GPS and base info through two levels without null checks of their own. When data
 * is absent, string getters give null (getOverTimeText gives "") and boolean getters give false.
 * systemTime sits beside data and is read and written on its own.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

public class OrderDeliveryHomeResponse extends GeneralResponse {

    /**
     * Null when no payload is present; every accessor below tests it first instead of throwing.
     */
    private Data data;

    private long systemTime;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * False both when data is missing and when Data.isExist rejects order_name through
     * Tool.isEffective.
     */
    public boolean isExist(){
        if (data == null){
            return false;
        }
        return data.isExist();
    }

    public String getDeliver_end_time(){
        if (data == null){
            return null;
        }
        return data.getDeliver_end_time();
    }

    public String getOrder_name(){
        if (data == null){
            return null;
        }
        return data.getOrder_name();
    }

    public String getStartTime() {
        if (data == null){
            return null;
        }
        return data.getStartTime();
    }

    public String getEnd_time() {
        if (data == null){
            return null;
        }
        return data.getEnd_time();
    }

    public boolean isOverTime(){
        if (data == null){
            return false;
        }
        return data.isOverTime();
    }

    /**
     * Only the missing-data case becomes ""; a present Data with no over_time_text still returns
     * null.
     */
    public String getOverTimeText(){
        if (data == null){
            return "";
        }
        return data.getOverTimeText();
    }

    public OrderDeliveryDetailsResponse.GpsInfo getGpsInfo(){
        if (data == null){
            return null;
        }
        return data.getGpsInfo();
    }

    public OrderDeliveryDetailsResponse.BaseInfo getBaseInfo(){
        if (data == null){
            return null;
        }
        return data.getBaseInfo();
    }

    /**
     * Walks data, then deliver's BaseInfo, and returns false if either is null before asking
     * BaseInfo.isFinish.
     */
    public boolean isFinish(){
        if (data == null){
            return false;
        }
        OrderDeliveryDetailsResponse.BaseInfo baseInfo = data.getBaseInfo();
        if (baseInfo == null){
            return false;
        }
        return baseInfo.isFinish();
    }

    public boolean isDeliverying(){
        if (data == null){
            return false;
        }
        return data.isDeliverying();
    }


    /**
     * Inner holder whose fields have no setters in this class; its getters add a null guard only
     * around deliver.
     */
    private class Data{

        private String order_name;

        private String time;

        private String uid;

        private String is_over_time;

        private String over_time_text;

        private OrderDeliveryDetailsResponse.Data deliver; //待配送

        private String end_time;

        private String deliver_end_time;

        public boolean isExist(){
            return Tool.isEffective(order_name);
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getDeliver_end_time() {
            return deliver_end_time;
        }

        /**
         * The start time is read from the field named time, not from a start_time field.
         */
        public String getStartTime() {
            return time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public OrderDeliveryDetailsResponse.CommentInfo getCommentInfo(){
            if (deliver == null){
                return null;
            }
            return deliver.getCommentInfo();
        }

        public OrderDeliveryDetailsResponse.GpsInfo getGpsInfo(){
            if (deliver == null){
                return null;
            }
            return deliver.getGpsInfo();
        }

        public OrderDeliveryDetailsResponse.BaseInfo getBaseInfo(){
            if (deliver == null){
                return null;
            }
            return deliver.getBaseInfo();
        }

        public boolean isDeliverying(){
            if (deliver == null){
                return false;
            }
            return deliver.isDeliverying();
        }

        /**
         * Only the exact string "1" counts as overtime; null, "0" or "true" all give false.
         */
        public boolean isOverTime(){
            return "1".equals(is_over_time);
        }

        public String getOverTimeText(){
            return over_time_text;
        }

    }

}
