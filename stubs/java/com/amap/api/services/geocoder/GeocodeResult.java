/*
 * Stand-in for the map search SDK's com.amap.api.services.geocoder.GeocodeResult: the addresses
 * an address search found.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private GeocodeQuery geocodeQuery;
    private List<GeocodeAddress> geocodeAddressList;

    public GeocodeResult(GeocodeQuery geocodeQuery, List<GeocodeAddress> geocodeAddressList) {
        this.geocodeQuery = geocodeQuery;
        this.geocodeAddressList = geocodeAddressList;
    }

    public GeocodeQuery getGeocodeQuery() {
        return geocodeQuery;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }

    @Override
    public String toString() {
        return "GeocodeResult" + geocodeAddressList;
    }
}
