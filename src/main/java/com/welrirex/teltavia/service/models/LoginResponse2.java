/*
 * Login response whose nested Data holds the connect id, cart count, new-user flag, redirect URL
 * and user info. getConnectId reaches into Data so that callers do not have to check for a missing
 * Data first.
 */
package com.welrirex.teltavia.service.models;

public class LoginResponse2 extends GeneralResponse {


    /**
     * Inner, not static, so creating a Data directly requires an enclosing LoginResponse2
     * instance.
     */
    public class Data {

        public String connect_id;
        public String cartcount;
        public String is_new_user;
        public String redirect_url;

        private UserInfo userinfo;

        public UserInfo getUserinfo() {
            return userinfo;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "connect_id='" + connect_id + '\'' +
                    ", cartcount='" + cartcount + '\'' +
                    ", is_new_user='" + is_new_user + '\'' +
                    ", redirect_url='" + redirect_url + '\'' +
                    ", userinfo=" + userinfo +
                    '}';
        }
    }


    private Data data;

    public String getConnectId() {
        // Returns null both when data is absent and when data.connect_id is itself null, so a null
        // result does not tell the two cases apart.
        return data == null ? null : data.connect_id;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginResponse2{" +
                "data=" + data +
                '}';
    }
}
