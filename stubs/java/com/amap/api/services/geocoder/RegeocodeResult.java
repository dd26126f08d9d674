/*
 * Stand-in for the map search SDK's com.amap.api.services.geocoder.RegeocodeResult: the address
 * found for a point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private RegeocodeQuery regeocodeQuery;
    private RegeocodeAddress regeocodeAddress;

    public RegeocodeResult(RegeocodeQuery regeocodeQuery, RegeocodeAddress regeocodeAddress) {
        this.regeocodeQuery = regeocodeQuery;
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return regeocodeQuery;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
