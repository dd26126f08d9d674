/*
 * Holds one chosen province, city and area as Area objects, set one by one or built from an
 * Address. copy() returns a holder whose three parts are copied Areas, and getAreaText() joins the
 * three names for display.
 */
package com.welrirex.teltavia.address.model;

import androidx.annotation.NonNull;

import com.welrirex.teltavia.service.models.Address;

import java.io.Serializable;

public class AreaSelectedInfo implements Serializable {
    Area province;
    Area city;
    Area area;

    public AreaSelectedInfo() {
    }

    /**
     * Each part is wrapped from the matching Address getter, so the address passed in must be
     * non-null.
     */
    public AreaSelectedInfo(Address address) {
        this.province = new Area(address.getProvince());
        this.city = new Area(address.getCity());
        this.area = new Area(address.getArea());
    }

    public Area getProvince() {
        return province;
    }

    public void setProvince(Area province) {
        this.province = province;
    }

    public Area getCity() {
        return city;
    }

    public void setCity(Area city) {
        this.city = city;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    // Province, city and area names joined together
    public String getAreaText() {
        // No separator is inserted, so names "A", "B" and "C" give "ABC"; all three parts must be
        // set first.
        return province.getName() + city.getName() + area.getName();
    }


    /**
     * Starts from the empty constructor and copies each part through Area.copy(), so all three
     * parts must be non-null.
     */
    public AreaSelectedInfo copy() {
        AreaSelectedInfo areaSelectedInfo = new AreaSelectedInfo();
        areaSelectedInfo.setProvince(this.province.copy());
        areaSelectedInfo.setCity(this.city.copy());
        areaSelectedInfo.setArea(this.area.copy());
        return areaSelectedInfo;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString() + "[province:" + province + "][city:" + city + "][area:" + area + "]";
    }
}
