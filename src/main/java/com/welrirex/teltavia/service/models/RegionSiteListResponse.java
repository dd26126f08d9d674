/*
 * GeneralResponse carrying a RegionSiteList as its data payload.
 */
package com.welrirex.teltavia.service.models;

public class RegionSiteListResponse extends GeneralResponse {

    RegionSiteList data;

    public RegionSiteList getData() {
        return data;
    }
}
