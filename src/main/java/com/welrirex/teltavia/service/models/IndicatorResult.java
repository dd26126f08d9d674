/*
 * Holds two counters, user_center and guoshi, as strings: the getters turn them into ints with
 * Tool.parseInt and the setters store them as decimal text. Extra keys go into
 * additionalProperties, and the getter returns that map by reference, so changes made through it
 * alter this object.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class IndicatorResult {

    private String user_center;
    private String guoshi;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public int getUser_center() {
        return Tool.parseInt(user_center);
    }

    public void setUser_center(int user_center) {
        this.user_center = user_center + "";
    }

    public int getGuoshi() {
        return Tool.parseInt(guoshi);
    }

    /**
     * A null Integer is stored as the text "null" by string concatenation.
     */
    public void setGuoshi(Integer guoshi) {
        this.guoshi = guoshi + "";
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(user_center).append(guoshi).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof IndicatorResult) == false) {
            return false;
        }
        IndicatorResult rhs = ((IndicatorResult) other);
        // Compares the stored strings, not parsed values, so "05" and "5" differ even if both
        // parse to 5.
        return new EqualsBuilder().append(user_center, rhs.user_center).append(guoshi, rhs.guoshi).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

}
