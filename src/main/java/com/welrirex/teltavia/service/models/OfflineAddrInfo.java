/*
 * Pairs an Address with a GyLocation as the current position or the chosen building; clear resets
 * both to null.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.common.location.GyLocation;

/**
 * 当前的定位或选择的楼栋信息
 */
public class OfflineAddrInfo {
    private Address address;
    private GyLocation gyLocation;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public GyLocation getMyLocation() {
        return gyLocation;
    }

    public void setMyLocation(GyLocation gyLocation) {
        this.gyLocation = gyLocation;
    }

    public void clear() {
        this.setMyLocation(null);
        this.setAddress(null);
    }

    @Override
    public String toString() {
        // super.toString gives Object's class name and hash, followed here by both fields.
        return super.toString() + ", address:" + address + ", gyLocation:" + gyLocation;
    }

    /**
     * Always returns null, so callers must handle a missing title.
     */
    public String getO2OHomeTitle() {
        return null;
    }
}
