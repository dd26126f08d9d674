/*
 * Carries only a product list, and unlike the other replies it does not extend GeneralResponse.
 */
package com.welrirex.teltavia.my.model;

import com.welrirex.teltavia.service.models.Product;

import java.util.List;

public class MarkListResponse {
    List<Product> data;

    public List<Product> getData() {
        return data;
    }
}
