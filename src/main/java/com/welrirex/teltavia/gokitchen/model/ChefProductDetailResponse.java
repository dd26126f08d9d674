package com.welrirex.teltavia.gokitchen.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

/**
 * Response envelope carrying a list of Cookbook2. getData returns null when the payload is absent.
 */
public class ChefProductDetailResponse extends GeneralResponse {
    private List<Cookbook2> data;

    public List<Cookbook2> getData() {
	return data;
    }

    @Override
    public String toString() {
	return super.toString() + "[data@" + data + "]";
    }
}
