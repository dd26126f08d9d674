/*
 * Store record whose coordinates are kept as strings, together with its name, address, photo and
 * distance text. Numeric coordinates are parsed through Tool.parseDouble on each call, getLatLng
 * builds a map point only when both strings are present, and canSelfPick reads the self_pick flag.
 */
package com.welrirex.teltavia.address.model;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.welrirex.teltavia.util.Tool;

public class Store {
    private String id;
    private String name;
    private String address;
    private String longitude;
    private String latitude;
    private String photo;
    private String self_pick;
    private String distance;
    /**
     * Holds whatever callers pass to setMeter, next to the distance text that the row views show.
     */
    private int meter;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public boolean hasLocation(){
        return false;
    }
    public double getLatitudeValue() {
        return Tool.parseDouble(latitude);
    }

    public double getLongitudeValue() {
        return Tool.parseDouble(longitude);
    }

    public String getPhoto() {
        return photo;
    }

    public String getSelf_pick() {
        return self_pick;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setMeter(int meter) {
        this.meter = meter;
    }

    public int getMeter() {
        return meter;
    }

    public boolean canSelfPick(){
       // Only the exact string "1" counts, so null, "0" or " 1" all give false; comparing from the
       // literal side avoids a null dereference.
       return "1".equals(this.self_pick);
    }

    public LatLng getLatLng() {
        // TextUtils.isEmpty treats null as empty, so a store missing either coordinate string
        // yields null and callers must check for it.
        if (TextUtils.isEmpty(this.latitude) || TextUtils.isEmpty(this.longitude))
            return null;
        return new LatLng(getLatitudeValue(), getLongitudeValue());
    }

    @Override
    public String toString() {
        return super.toString()+" id:" + id+" lat/lng:"+this.latitude+"/"+this.longitude+" name:"+this.name;
    }
}
