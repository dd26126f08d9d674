/*
 * Stand-in for the map search SDK's com.amap.api.services.geocoder.RegeocodeAddress: the address
 * of a point, its region names and codes, and the places near it.
 */
package com.amap.api.services.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Holds only the formatted address, region names, codes and nearby places; the SDK's
 * RegeocodeAddress also gives the street number, roads, crossroads and business areas, which this
 * stub has no accessors for.
 */
public final class RegeocodeAddress implements Parcelable {
    private String formatAddress;
    private String province;
    private String city;
    private String cityCode;
    private String adCode;
    private String district;
    private String township;
    private String neighborhood;
    private String building;
    private List<PoiItem> pois;

    public RegeocodeAddress() {
    }

    private RegeocodeAddress(Parcel in) {
        formatAddress = in.readString();
        province = in.readString();
        city = in.readString();
        cityCode = in.readString();
        adCode = in.readString();
        district = in.readString();
        township = in.readString();
        neighborhood = in.readString();
        building = in.readString();
        pois = in.createTypedArrayList(PoiItem.CREATOR);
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

    public final String getCityCode() {
        return cityCode;
    }

    public final void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public final String getAdCode() {
        return adCode;
    }

    public final void setAdCode(String adCode) {
        this.adCode = adCode;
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

    public final List<PoiItem> getPois() {
        return pois;
    }

    public final void setPois(List<PoiItem> pois) {
        this.pois = pois;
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
        dest.writeString(cityCode);
        dest.writeString(adCode);
        dest.writeString(district);
        dest.writeString(township);
        dest.writeString(neighborhood);
        dest.writeString(building);
        dest.writeTypedList(pois);
    }

    public static final Creator<RegeocodeAddress> CREATOR = new Creator<RegeocodeAddress>() {
        @Override
        public RegeocodeAddress createFromParcel(Parcel in) {
            return new RegeocodeAddress(in);
        }

        @Override
        public RegeocodeAddress[] newArray(int size) {
            return new RegeocodeAddress[size];
        }
    };
}
