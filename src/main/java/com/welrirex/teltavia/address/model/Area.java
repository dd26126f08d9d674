/*
 * Holds one level of an administrative area as a serializable pair of string id and name. An Area
 * is built empty, from a Region, or as a field-by-field duplicate through copy.
 */
package com.welrirex.teltavia.address.model;

import com.welrirex.teltavia.service.models.Region;

import java.io.Serializable;

/**
 * 省/市/区 一级地区, id 与 name 都按字符串保存
 */
public class Area implements Serializable {
    String id;
    String name;

    public Area() {
    }

    /**
     * 由地址里保存的 Region 生成; region 为 null 时 id 与 name 都为 null
     */
    public Area(Region region) {
        if (region != null) {
            // String.valueOf stores the Region's id in its text form, whatever type Region returns
            // for it.
            this.id = String.valueOf(region.getId());
            this.name = region.getName();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a new Area and copies both references. Strings are immutable, so a later setId or
     * setName on either object leaves the other one unchanged.
     */
    public Area copy() {
        Area area = new Area();
        area.id = this.id;
        area.name = this.name;
        return area;
    }

    @Override
    public String toString() {
        return "[id:" + id + "][name:" + name + "]";
    }
}
