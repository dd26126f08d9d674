/*
 * Holds one delivery address in two forms: flat name and code strings, and three Region objects
 * (province, city, area) that the name getters fall back to. Instances are filled from a geocoder
 * result, from a GyLocation, or by copying another Address through the copy constructor or set().
 * Display getters such as getPositionName and getAddressShow build text from address_name, the
 * Region names and the detail address. clear() resets fields to empty strings, not null, and this
 * changes which fallbacks later apply.
 */
package com.welrirex.teltavia.service.models;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.welrirex.teltavia.address.model.AreaSelectedInfo;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

/**
 * 地址对象
 */
public class Address implements Serializable {
    private String isNoCanFirst = "0"; //0:可以作为首单收货地址 1:不能作为首单收货地址
    private String isGrey="0";   //0:不为灰城区 1：为灰城区

    /**
     * Leaves every name, code and detail string null, while the three Regions start as empty new
     * instances and the two flag strings start at "0".
     */
    public Address() {
    }

    /**
     * Stores coordinates as one "longitude,latitude" string, longitude first, matching
     * setGyLocation; for example lon 116.4 and lat 39.9 give "116.4,39.9". The city goes into
     * address_name, and the codes and Regions are left untouched.
     */
    public Address(GeocodeAddress geocodeAddress) {
        setGps(geocodeAddress.getLatLonPoint().getLongitude() + "," + geocodeAddress.getLatLonPoint().getLatitude());
        setPositionName(geocodeAddress.getCity());
        setAddress(geocodeAddress.getFormatAddress());
    }

    public Address(GyLocation gyLocation) {
        setGyLocation(gyLocation);
    }

    /**
     * Copies references, so the copy and the source share the same Region objects;
     * areaSelectedInfo is not carried over.
     */
    public Address( Address address) {
        this.id = address.id;
        this.isGrey = address.isGrey;
        this.isNoCanFirst = address.isNoCanFirst;
        this.province_name = address.province_name;
        this.city_name = address.city_name;
        this.area_name = address.area_name;
        this.city_adcode = address.city_adcode;
        this.area_adcode = address.area_adcode;
        this.lonlat = address.lonlat;
        this.address_name = address.address_name;
        this.address = address.address;
        this.snippet = address.snippet;
        this.mobile = address.mobile;
        this.flag = address.flag;
        this.name = address.name;

        this.province = address.province;
        this.city = address.city;
        this.area = address.area;
        this.isChecked = address.isChecked;
        this.isDefault = address.isDefault;
    }

    /**
     * Mirrors the copy constructor field for field, so a field added to one of them needs adding
     * to the other as well.
     */
    public void set(Address address) {
        this.id = address.id;
        this.isGrey = address.isGrey;
        this.isNoCanFirst = address.isNoCanFirst;
        this.province_name = address.province_name;
        this.city_name = address.city_name;
        this.area_name = address.area_name;
        this.city_adcode = address.city_adcode;
        this.area_adcode = address.area_adcode;
        this.lonlat = address.lonlat;
        this.address_name = address.address_name;
        this.address = address.address;
        this.snippet = address.snippet;
        this.mobile = address.mobile;
        this.flag = address.flag;
        this.name = address.name;

        this.province = address.province;
        this.city = address.city;
        this.area = address.area;
        this.isChecked = address.isChecked;
        this.isDefault = address.isDefault;
    }

    /**
     * Overwrites only the nine location fields; id, contact details, flags and Regions keep their
     * current values.
     */
    public void setGyLocation(GyLocation gyLocation) {
        this.province_name = gyLocation.getProvince();
        this.city_name = gyLocation.getCity();
        this.area_name = gyLocation.getDistrict();
        this.city_adcode = gyLocation.getCityCode();
        this.area_adcode = gyLocation.getAreaCode();
        this.lonlat = gyLocation.getLongitude() + "," + gyLocation.getLatitude();
        this.address_name = gyLocation.getSimpleAddrStr();
        this.address = gyLocation.getAddress();
        this.snippet = gyLocation.getSnippet();
    }
    public String getIsGrey() {
        return isGrey;
    }

    public void setIsGrey(String isGrey) {
        this.isGrey = isGrey;
    }
    public String getIsNoCanFirst() {
        return isNoCanFirst;
    }

    public void setIsNoCanFirst(String isNoCanFirst) {
        this.isNoCanFirst = isNoCanFirst;
    }

    private String id;

    public String getId() {
        return id;
    }

    public int getIdInt() {
        return Tool.parseInt(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 省份名称
     */
    private String province_name;

    /**
     * Only a null province_name falls back to the Region's name. An empty string, as left by
     * clear(), is returned as it is.
     */
    public String getProvinceName() {
        if (province_name == null && province != null) {
            return province.getName();
        }
        return province_name;
    }

    public void setProvinceName(String province) {
        this.province_name = province;
    }

    /**
     * 城市名称
     */
    private String city_name;

    /**
     * Same null-only fallback as getProvinceName, using the city Region.
     */
    public String getCityName() {
        if (city_name == null && city != null) {
            return city.getName();
        }
        return city_name;
    }

    public void setCityName(String city) {
        this.city_name = city;
    }

    /**
     * 区县名称
     */
    private String area_name;

    /**
     * Same null-only fallback, using the area Region.
     */
    public String getAreaName() {
        if (area_name == null && area != null) {
            return area.getName();
        }
        return area_name;
    }

    public void setAreaName(String area) {
        this.area_name = area;
    }

    /**
     * 城市代码
     */
    private String city_adcode;

    public String getCityCode() {
        return city_adcode;
    }

    public void setCityCode(String city_code) {
        this.city_adcode = city_code;
    }

    /**
     * 区县代码
     */
    private String area_adcode;

    public String getAreaCode() {
        return area_adcode;
    }

    public void setArea_adcode(String area_code) {
        this.area_adcode = area_code;
    }

    /**
     * 经纬度
     */
    private String lonlat;

    public String getGps() {
        return lonlat;
    }

    public void setGps(String lonlat) {
        this.lonlat = lonlat;
    }

    private String address_name; // 省-市-区 或者 市-区

    /**
     * Prefers the joined Region names and uses address_name only when getAreaText yields null.
     */
    public String getPositionName() {
        String result = getAreaText();
        return result == null ? address_name : result;
    }

    /**
     * Needs all three Regions and all three names non-null, and joins them with no separator, so
     * names "A", "B", "C" give "ABC". If any one is missing the result is null, not a partial
     * string.
     */
    public String getAreaText() {
        if (province != null && city != null && area != null) {
            if (province.getName() != null && city.getName() != null && area.getName() != null) {
                return province.getName() + city.getName() + area.getName();
            }
        }
        return null;
    }

    public void setPositionName(String address_name) {
        this.address_name = address_name;
    }

    /**
     * 顾客选择/添加地址详细
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 地址详细补充信息
     */
    private String snippet;

    public String getSnippet() {
        return snippet;
    }

    /**
     * 收货手机号
     */
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * 家、公司、学校
     */
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * 收货人姓名
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 省份
     */
    public Region province = new Region();

    public Region getProvince() {
        return province;
    }

    /**
     * 城市
     */
    public Region city = new Region();

    public Region getCity() {
        return city;
    }

    /**
     * 区县
     */
    public Region area = new Region();

    public Region getArea() {
        return area;
    }

    /**
     * An exact match with the label "家" is required, and a null flag gives false.
     */
    public boolean isHome() {
        return "家".equals(flag);
    }

    public boolean isCompany() {
        return "公司".equals(flag);
    }

    /**
     * Joins address_name and address with no separator; when address_name is null only the detail
     * address is returned.
     */
    public String getAddressShow() {
        if (address_name != null) {
            return address_name + address;
        }
        return address;
    }

    public String getAddressHome() {
        return address_name;
    }

    /**
     * 去掉换行符的显示地址，主要是拼接地址用
     */
    public String getAddressShowPlus() {
        // Only "\n" is removed; any other characters, "\r" included, stay in the text.
        String result = getAddressShow();
        if (null != result)
            return result.replace("\n", "");
        else
            return null;
    }

    /**
     * 是否有有效经纬度
     */
    public boolean isEffective() {
        // The check on the "lon,lat" string is left entirely to Tool.isEffective.
        return Tool.isEffective(lonlat);
    }

    /**
     * Strings become "" rather than null, so getProvinceName and the other name getters stop
     * falling back to the Regions. isGrey, isNoCanFirst, the Regions and areaSelectedInfo keep
     * their values, and isDefault becomes "", which isDefault() reads as false.
     */
    public void clear() {
        id = "";
        province_name = city_name = area_name = city_adcode = area_adcode = lonlat = address_name = address = snippet = mobile = flag = name = "";
        isChecked = false;
        isDefault = "";
    }

    /**
     * Starts with Object's default text and leaves out mobile, flag, lonlat, isDefault and
     * isChecked.
     */
    public String toString() {
        return super.toString() + ", id:" + id + ", address_name:" + address_name + ", name:" + name
                + ", address:" + address + ", snippet:" + snippet
                + ", province:" + province + ", city:" + city + ", area:" + area
                + ", province_name:" + province_name + ", city_name:" + city_name + ", city_adcode:" + city_adcode + ", area_name:" + area_name + ", area_adcode:" + area_adcode;
    }

    /**
     * 地址标签
     */
    public String getTag() {
        // Returns the same value as getFlag.
        return flag;
    }

    /**
     * Public and mutable; it is copied by the copy constructor and set(), and reset by clear().
     */
    public boolean isChecked = false;
    //   0:非默认地址，1:是默认地址
    private String isDefault = "0";

    /**
     * Only the exact string "1" counts, so "0", "" and null all return false.
     */
    public boolean isDefault() {
        return "1".equals(isDefault);
    }

    /**
     * The boolean overload writes only "1" or "0", while the String overload below stores any
     * value as given.
     */
    public void setIsDefault(boolean isDefault) {
        if (isDefault) {
            this.isDefault = "1";
        } else {
            this.isDefault = "0";
        }
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    //    AreaSelectedInfo定位中设置的省市区信息
    private AreaSelectedInfo areaSelectedInfo;

    /**
     * Not touched by the copy constructor, set() or clear().
     */
    public void setAreaSelectedInfo(AreaSelectedInfo areaSelectedInfo) {
        this.areaSelectedInfo = areaSelectedInfo;
    }

    public AreaSelectedInfo getAreaSelectedInfo() {
        return areaSelectedInfo;
    }
}
