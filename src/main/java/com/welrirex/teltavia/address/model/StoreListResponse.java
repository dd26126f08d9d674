/*
 * Response carrying a flat list of stores, with getStore finding one by its id.
 */
package com.welrirex.teltavia.address.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

public class StoreListResponse extends GeneralResponse {
    private List<Store> data;

    /**
     * Linear scan that returns the first store whose id equals store_id; a null list, a null id or
     * no match gives null.
     */
    public Store getStore(String store_id) {
        if (data != null && store_id != null) {
            for (Store store : data) {
                if (store_id.equals(store.getId()))
                    return store;
            }
        }
        return null;
    }

    public List<Store> getData() {
        return data;
    }

}
