/*
 * Holds two category lists, common and hot, with value equality: equals compares both lists
 * element by element through EqualsBuilder and hashCode combines the same two lists, so equal
 * objects hash alike.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CategoryInfo extends CacheBaseModel{
    List<Category> common;
    List<Category> hot;

    public List<Category> getCommon() {
        return common;
    }

    public List<Category> getHot() {
        return hot;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(common)
                .append(hot)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)return true;
        // instanceof rejects null and other types but accepts subclasses, and no CacheBaseModel
        // fields are compared, so only the two lists decide equality.
        if (!(obj instanceof CategoryInfo))return false;

        CategoryInfo other = (CategoryInfo) obj;
        return new EqualsBuilder()
                .append(this.common, other.common)
                .append(this.hot, other.hot)
                .isEquals();
    }
}
