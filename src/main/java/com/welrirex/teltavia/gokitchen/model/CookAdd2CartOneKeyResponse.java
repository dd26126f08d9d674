/*
 * Response to a one-key add-to-cart request. getFailedList reduces the products that were not
 * added to their thumbnail strings.
 */
package com.welrirex.teltavia.gokitchen.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

public class CookAdd2CartOneKeyResponse extends GeneralResponse {
    Data data;

    public ArrayList<String> getFailedList() {
	// A missing payload gives null, the same result as an empty failure group.
	if (data == null) {
	    return null;
	}
	return data.getFailedList();
    }


    public static class Data {
	List<FailedProduct> failedProductGroup;

	public ArrayList<String> getFailedList() {
	    // A null or empty group gives null, not an empty list, so callers must check for null.
	    if (failedProductGroup == null || failedProductGroup.size() == 0) {
		return null;
	    }
	    ArrayList<String> failedList = new ArrayList<>();
	    // Keeps the order of the failures and one entry per product, including any null
	    // thum_photo. Two failures give a list of two strings.
	    for (FailedProduct product : failedProductGroup) {
		failedList.add(product.thum_photo);
	    }
	    return failedList;
	}
    }
    public static class FailedProduct {
	String id;
	String thum_photo;
    }
}
