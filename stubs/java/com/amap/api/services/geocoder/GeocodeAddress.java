/*
 * Stand-in for the map search SDK's com.amap.api.services.geocoder.GeocodeAddress: one address
 * an address search found, its region names, codes and position.
 */
package com.amap.api.services.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public final class GeocodeAddress implements Parcelable {
    private String formatAddress;
    private String province;
    private String city;
    private String district;
    private String township;
    private String neighborhood;
    private String building;
    private String adcode;
    private LatLonPoint latLonPoint;
    private String level;

    public GeocodeAddress() {
    }

    private GeocodeAddress(Parcel in) {
        formatAddress = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        township = in.readString();
        neighborhood = in.readString();
        building = in.readString();
        adcode = in.readString();
        latLonPoint = in.readParcelable(LatLonPoint.class.getClassLoader());
        level = in.readString();
    }

    public final String getFormatAddress() {
        return formatAddress;
    }

    public final void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public final String getProvince() {
        return province;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getDistrict() {
        return district;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    public final String getTownship() {
        return township;
    }

    public final void setTownship(String township) {
        this.township = township;
    }

    public final String getNeighborhood() {
        return neighborhood;
    }

    public final void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public final String getBuilding() {
        return building;
    }

    public final void setBuilding(String building) {
        this.building = building;
    }

    public final String getAdcode() {
        return adcode;
    }

    public final void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public final LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public final void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public final String getLevel() {
        return level;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return formatAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formatAddress);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(township);
        dest.writeString(neighborhood);
        dest.writeString(building);
        dest.writeString(adcode);
        dest.writeParcelable(latLonPoint, flags);
        dest.writeString(level);
    }

    public static final Creator<GeocodeAddress> CREATOR = new Creator<GeocodeAddress>() {
        @Override
        public GeocodeAddress createFromParcel(Parcel in) {
            return new GeocodeAddress(in);
        }

        @Override
        public GeocodeAddress[] newArray(int size) {
            return new GeocodeAddress[size];
        }
    };
}
