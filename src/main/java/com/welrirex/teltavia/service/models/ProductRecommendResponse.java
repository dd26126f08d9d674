/*
 * Recommendation response whose getData never returns null: a missing list becomes a new empty
 * ArrayList on each call, and that list is not stored back.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductRecommendResponse extends GeneralResponse implements Serializable {

    private List<Product> data;

    public List<Product> getData() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }


}
