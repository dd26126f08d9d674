/*
 * Holds one entry of a category list with value equality: equals and hashCode both use id, name,
 * ename and photo, so two entries whose four fields all match, nulls included, count as equal.
 */
package com.welrirex.teltavia.service.models;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 分类(常用/热门)中的一项
 */
public class Category {
    public String id;
    public String name;
    public String ename;//英文名
    public String photo;

    /**
     * Same fields as equals, so CategoryInfo's list comparison stays consistent.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(id)
                .append(name)
                .append(ename)
                .append(photo)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // The instanceof test also sends null and other types to false before the cast can run.
        if (!(obj instanceof Category)) return false;
        Category other = (Category) obj;
        return new EqualsBuilder()
                .append(id, other.id)
                .append(name, other.name)
                .append(ename, other.ename)
                .append(photo, other.photo)
                .isEquals();
    }
}
