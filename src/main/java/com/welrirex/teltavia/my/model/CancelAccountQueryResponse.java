/*
 * Holds the reply to a cancel-account query, and its getters read the nested data block, falling
 * back to false or a new empty list when that block is absent.
 */
package com.welrirex.teltavia.my.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.ArrayList;

public class CancelAccountQueryResponse extends GeneralResponse {

    private Data data;


    public boolean getResult() {
        return data == null ? false : data.result;
    }

    public ArrayList<String> getReasons() {
        return data == null ? new ArrayList<String>() : data.reasons;
    }

    public static class Data {
        boolean result;
        ArrayList<String> reasons;
    }
}
