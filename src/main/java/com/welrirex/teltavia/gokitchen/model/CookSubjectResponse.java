/*
 * Adds a CookSubjectModel payload to GeneralResponse. With no setter, data stays null unless
 * filled by reflection.
 */
package com.welrirex.teltavia.gokitchen.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class CookSubjectResponse extends GeneralResponse {

    private CookSubjectModel data;


    public CookSubjectModel getData() {
        return data;
    }


}
