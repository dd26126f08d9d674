package com.welrirex.teltavia.find.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.ArrayList;

public class FocusFindFansResult extends GeneralResponse {

    public ArrayList<FocusFindFansInfo> data;

    /**
     * Returns the same list instance held by this result. Callers that modify it modify the result
     * as well.
     */
    public ArrayList<FocusFindFansInfo> getData() {
        return data;
    }

    public void setData(ArrayList<FocusFindFansInfo> data) {
        this.data = data;
    }


}
