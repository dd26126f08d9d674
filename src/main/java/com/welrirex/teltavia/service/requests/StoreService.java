/*
 * Wraps three store lookups on RSStoreIF as request classes: the area of one store, the physical
 * shop list for the user's city, and the general store list. Only GetStoreArea puts a parameter,
 * store_id. The other two constructors add nothing and pass only the response and interface
 * classes to the base.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.address.model.CityShopStoreListResponse;
import com.welrirex.teltavia.address.model.StoreAreaResponse;
import com.welrirex.teltavia.address.model.StoreListResponse;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSStoreIF;

import retrofit2.Call;

/**
 * GetStoreArea用户选择地址
 */
public class StoreService {
    /**
     * 取得用户所属大区和小区
     */
    public static class GetStoreArea extends RSRequestBase<StoreAreaResponse, RSStoreIF> {

        public GetStoreArea(String storeId)
        {
            super(StoreAreaResponse.class, RSStoreIF.class);
            // The store id is sent exactly as given.
            request.put("store_id", storeId);

        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getStoreArea(map);

        }

        @Override
        public String fetchServiceName() {
            return "store.getArea";
        }
    }
    /**
     * 取得用户所城市实体店铺列表
     */
    public static class GetCityShopStoreList extends RSRequestBase<CityShopStoreListResponse, RSStoreIF> {

        public GetCityShopStoreList()
        {
            // Builds a request with no parameters of its own; no city value is put in the map.
            super(CityShopStoreListResponse.class, RSStoreIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getCityShopStoreList(map);

        }

        @Override
        public String fetchServiceName() {
            return "store.getCityshopList";
        }
    }
    public static class GetStoreList extends RSRequestBase<StoreListResponse, RSStoreIF> {

        public GetStoreList()
        {
            super(StoreListResponse.class, RSStoreIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getStoreList(map);

        }

        @Override
        public String fetchServiceName() {
            return "store.getList";
        }
    }



}
