/*
 * Response model that extends GeneralResponse with a string needAlert flag read as a boolean, and
 * can serialize itself, inherited fields included, with Gson.
 */
package com.welrirex.teltavia.share.model;

import com.google.gson.Gson;
import com.welrirex.teltavia.service.models.GeneralResponse;

public class ShareResponse extends GeneralResponse {

    private String para;
    private String needAlert;
    public boolean isNeedAlert(){
        // Only the exact string "1" yields true; null or any other text yields false.
        return "1".equals(needAlert);
    }

    @Override
    public String toString() {
        return "{" +
                super.toString() +
                ", needAlert:"+ needAlert +
                "}";
    }

    public String toGson() {
        return new Gson().toJson(this);
    }


}
