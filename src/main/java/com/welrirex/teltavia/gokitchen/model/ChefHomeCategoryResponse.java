/*
 * Response envelope whose payload is a list of Cookbook. getData returns null when the payload is
 * absent.
 */
package com.welrirex.teltavia.gokitchen.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

public class ChefHomeCategoryResponse extends GeneralResponse {
    private List<Cookbook> data;

    public List<Cookbook> getData() {
        return data;
    }

    @Override
    public String toString() {
        return super.toString() + "[data@" + data + "]";
    }
}
