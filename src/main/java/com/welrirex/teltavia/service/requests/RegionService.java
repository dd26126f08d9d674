/*
 * Defines two region lookups sent through RSUserIF. One lists the areas under a parent area id;
 * the other fetches the region site list and puts no parameters of its own.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.address.model.AreaListResponse;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.RegionSiteListResponse;

import retrofit2.Call;

/**
 * RegionList 市/区县
 */
public class RegionService {
    public static class getRegionList extends RSRequestBase<AreaListResponse, RSUserIF> {

        public getRegionList(String areaId)
        {
            super(AreaListResponse.class, RSUserIF.class);
            // areaId is sent as area_pid, the parent whose child areas are listed, and it is
            // stored as given.
            request.put("area_pid", areaId);

        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getAreaList(map);

        }

        @Override
        public String fetchServiceName() {
            return "user.getRegion";
        }
    }
    public static class getRegionSiteList extends RSRequestBase<RegionSiteListResponse, RSUserIF> {

        /**
         * Sends no parameters, and pairs a banner.* service name with the user interface.
         */
        public getRegionSiteList()
        {
            super(RegionSiteListResponse.class, RSUserIF.class);

        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getRegionSiteList(map);

        }

        @Override
        public String fetchServiceName() {
            return "banner.regionSiteList";
        }
    }

}
