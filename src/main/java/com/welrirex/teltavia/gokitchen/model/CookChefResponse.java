/*
 * Adds a CookChefModel payload to GeneralResponse; getData returns null until setData has stored
 * one.
 */
package com.welrirex.teltavia.gokitchen.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class CookChefResponse extends GeneralResponse {
    private CookChefModel data;

    public CookChefModel getData() {
        return data;
    }

    public void setData(CookChefModel data) {
        this.data = data;
    }
}
