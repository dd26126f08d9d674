/*
 * Response with user settings; isOpenPersonalized is true only when user_fav is exactly "1", and a
 * missing data object leaves getData null.
 */
package com.welrirex.teltavia.service.models;

public class UserSettingResponse extends GeneralResponse{
    Data data;
    public Data getData() {
        return data;
    }
    public static class Data
    {
        public boolean isOpenPersonalized()
        {
            return "1".equals(user_fav);
        }
        String user_fav;
    }
}
