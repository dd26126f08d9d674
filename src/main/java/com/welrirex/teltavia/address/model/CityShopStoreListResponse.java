/*
 * Response whose store list sits one level down, under data; read it with
 * getData().getStorelist(), checking getData() first because it is a plain field that may be null.
 */
package com.welrirex.teltavia.address.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

public class CityShopStoreListResponse extends GeneralResponse {
    private Data data;

    public Data getData() {
        return data;
    }


    public static class Data{
        List<Store> storelist;

        public List<Store> getStorelist() {
            return storelist;
        }
    }

}
