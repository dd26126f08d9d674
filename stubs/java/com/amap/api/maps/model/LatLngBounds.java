/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.model.LatLngBounds: the box between a south-west
 * and a north-east corner.
 */
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public final boolean contains(LatLng point) {
        if (point == null || southwest == null || northeast == null) {
            return false;
        }
        double south = Math.min(southwest.latitude, northeast.latitude);
        double north = Math.max(southwest.latitude, northeast.latitude);
        // Unlike the SDK, this takes the smaller longitude as west, so a box whose south-west
        // corner lies east of its north-east corner (across the 180° line) is read as the span
        // between them.
        double west = Math.min(southwest.longitude, northeast.longitude);
        double east = Math.max(southwest.longitude, northeast.longitude);
        return point.latitude >= south && point.latitude <= north
                && point.longitude >= west && point.longitude <= east;
    }

    @Override
    public String toString() {
        return "southwest=" + southwest + ", northeast=" + northeast;
    }
}
