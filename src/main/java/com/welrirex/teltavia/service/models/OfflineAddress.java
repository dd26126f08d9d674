/*
 * An address for offline or O2O delivery: region fields, a building, contact details, a store id,
 * two address parts, a building id, a tag and a lon-lat string. An instance can be built from an
 * OfflineBuildingInfo, filled field by field, or overwritten from another instance with copy. copy
 * takes contact details from the source only when the source has an addressId that Tool accepts.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.offline.Model.OfflineBuildingInfo;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

/**
 * Subject：线下定位地址
 */
public class OfflineAddress {
    public static class list extends ArrayList<OfflineAddress> {
    }

    public OfflineAddress() {

    }

    /**
     * Keeps a reference to building and copies its region, address and lon-lat. The building's
     * name goes into addressName, not name, so name and mobile stay null. building must be
     * non-null because its getters are called directly.
     */
    public OfflineAddress(OfflineBuildingInfo building) {
        this.province = building.getProvince();
        this.city = building.getCity();
        this.district = building.getDistrict();
        this.building = building;
        this.address = building.getAddr();
        this.addressName = building.getName();
        this.lonlatForO2O = building.getLonLat();
    }

    public String province;
    public String city;
    public String district;
    /**
     * The initializer runs before each constructor body. The building constructor replaces this
     * default, while the other two constructors keep a fresh empty OfflineBuildingInfo.
     */
    public OfflineBuildingInfo building = new OfflineBuildingInfo();
    public String name;
    public String mobile;
    public String address;
    public String storeId;
    public String addressName; //设置地址中 地址的描述 存放地址中的address字段
    public String addressRemark; //设置地址中 详细地址 存放门牌号，house_number
    private String addressId; //小区楼栋ID
    /**
     * Starts false; only setShouldUpdate changes it, and copy does not carry it over.
     */
    private boolean shouldUpdate = false;
    public String lonlatForO2O;//延时达的经纬度

    private  String tag;//地址标签

    /**
     * Sets only the contact details and address; region, building id and lon-lat stay null.
     */
    public OfflineAddress(String name, String mobile, String address) {
        this.name = name;
        this.mobile = mobile;
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public OfflineBuildingInfo getBuilding() {
        return building;
    }

    public void setBuilding(OfflineBuildingInfo building) {
        this.building = building;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStoreId() {
        return storeId;
    }
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean isShouldUpdate() {
        return shouldUpdate;
    }

    public void setShouldUpdate(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    /**
     * Reads addressRemark, the field that setLastAddress writes, so this pair of accessors serves
     * the house-number part.
     */
    public String getLastAddress() {
        return addressRemark;
    }

    public void setLastAddress(String addressRemark) {
        this.addressRemark = addressRemark;
    }

    /**
     * Reads addressName, the field that setFirstAddress writes; the building constructor fills it
     * from the building's name.
     */
    public String getFirstAddress() {
        return addressName;
    }

    public void setFirstAddress(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getLonlatForO2O() {
        return lonlatForO2O;
    }

    public void setLonlatForO2O(String o2oLonLat) {
        this.lonlatForO2O = o2oLonLat;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 判断当前的经纬度是否可用
     */
    public boolean isEffective() {
        // The result comes entirely from Tool.isEffective on lonlatForO2O, which is passed through
        // even when null.
        return Tool.isEffective(lonlatForO2O);
    }

    /**
     * 设置自身 为参数value
     */
    public void copy(OfflineAddress value) {
        // value must be non-null. Every field except building, tag and shouldUpdate is
        // overwritten, including with null, so a source whose city is null clears this city.
        setProvince(value.getProvince());
        setCity(value.getCity());
        setDistrict(value.getDistrict());
        setAddressId(value.getAddressId());
        // Name and mobile are copied only when the source's addressId passes Tool.isEffective;
        // otherwise this keeps its own name and mobile while every other field still changes.
        if (Tool.isEffective(value.getAddressId())){
            setMobile(value.getMobile());
            setName(value.getName());
        }
        setStoreId(value.getStoreId());
        setAddress(value.getAddress());
        setFirstAddress(value.getFirstAddress());
        setLastAddress(value.getLastAddress());
        setLonlatForO2O(value.getLonlatForO2O());
    }
    @Override
    public String toString() {
        // Leaves out mobile, tag and building; super.toString contributes Object's class name and
        // hash.
        return "{" +super.toString()+", province:" + province + ", city:" + city + ", district:" + district
                + ", name:" + name  + ", address:" + address
                + ", addressName:" + addressName+", addressRemark:"+addressRemark
                + ", addressId:" + addressId+", shouldUpdate:"+shouldUpdate
                +", lonlatForO2O:" + lonlatForO2O + ", storeId:" + storeId +"}";
    }
}
