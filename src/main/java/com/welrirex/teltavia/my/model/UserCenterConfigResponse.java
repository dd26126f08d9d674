/*
 * Carries the user-center menu list. Type names the string keys a menu entry can be matched
 * against.
 */
package com.welrirex.teltavia.my.model;

import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.UserConfig;

import java.util.List;

public class UserCenterConfigResponse extends GeneralResponse{

    /**
     * Most constant names match their values, but collection maps to "collect" and cityShop to
     * "cityshop", so compare against the values, not the names.
     */
    public interface Type {
        String setting = "setting";
        String url = "url";
        String address= "address";
        String cityShop= "cityshop";
        String padding = "padding";
        String invoice = "invoice";
        String privilege = "privilege";
        String customer_services = "customer_services";
        String collection = "collect";
        String ask = "ask";
        String feedback = "feedback";
        String storeList = "storeList";
    }

    private List<UserConfig.UserCenterMenu> data;


    public List<UserConfig.UserCenterMenu> getData() {
        return data;
    }


}
