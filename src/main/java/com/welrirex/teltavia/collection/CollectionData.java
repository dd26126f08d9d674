/*
 * Holds one statistics record for reporting: a page or action name, extra key/value attributes, a
 * local sequence number, and context strings such as a connection id, coordinates, store ids,
 * region and time, all filled in through setters.
 */
package com.welrirex.teltavia.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条统计记录(页面路径或操作点)的公共字段, 以 json 上报
 */
public class CollectionData {

    /**
     * name : 页面或操作名
     * attributes : 附加参数, 如 product_id、order_name
     * dataNo : 本地序号, 判断两条页面记录是否前后相连
     * lonlat : 经度,纬度
     */
    private String name;
    /**
     * Starts as an empty map, so getAttributes returns a map that can be added to directly. It
     * returns null only if setAttributes(null) was called.
     */
    private Map<String, String> attributes = new HashMap<>();
    /**
     * Defaults to 0 until setDataNo is called.
     */
    private int dataNo;
    /**
     * This field and the ones below have setters but no getters in this class, so nothing here
     * reads them back. Their names, underscores included, are kept as written.
     */
    private String connect_id;
    private String lonlat;
    private String store_ids;
    private String province;
    private String city;
    private String district;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public int getDataNo() {
        return dataNo;
    }

    public void setDataNo(int dataNo) {
        this.dataNo = dataNo;
    }

    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    public void setStore_ids(String store_ids) {
        this.store_ids = store_ids;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
