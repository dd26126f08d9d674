/*
 * Holds one user entry for expert and fan lists: id, name, avatar, star and fan totals, rank, and
 * the expert and subscribed flags. The fields are public and also have setters and getters, so
 * they can be set either way. equals and hashCode cover all eight fields.
 */
package com.welrirex.teltavia.find.model;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FocusFindFansInfo implements Serializable {

    /**
     * These fields are public, so code can change them directly and bypass the setters.
     */
    public String id;
    public String username;
    public String userface;
    public int stars_total;
    /**
     * Defaults that apply when an entry is built with the no-argument constructor and nothing
     * overwrites these fields.
     */
    public boolean is_expert=true;
    public boolean is_subscribed=false; //我是否关注
    public int fans_total;
    /**
     * The rank is kept as text; setUser_rank accepts an int and getUser_rank returns the string.
     */
    public String user_rank;

    public FocusFindFansInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFans_total(int fans_total) {
        this.fans_total = fans_total;
    }

    /**
     * Stores the int as a decimal string, so 3 becomes "3".
     */
    public void setUser_rank(int user_rank){
        this.user_rank = "" + user_rank;
    }

    public int getFans_total() {
        return fans_total;
    }

    public String getUser_rank() {
        return user_rank;
    }

    /**
     * The boolean getters keep the field names, is_subscribed() and is_expert(), rather than the
     * usual isX form.
     */
    public boolean is_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public void setIs_expert(boolean is_expert) {
        this.is_expert = is_expert;
    }

    public boolean is_expert() {
        return is_expert;
    }


    public String getUsername() {
        return username;
    }

    public String getUserface() {
        return userface;
    }

    public int getStars_total() {
        return stars_total;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public void setStars_total(int stars_total) {
        this.stars_total = stars_total;
    }

    /**
     * Compares every field, so the same user with a changed fans_total or is_subscribed is not
     * equal to the earlier copy.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        FocusFindFansInfo o = (FocusFindFansInfo) obj;
        return new EqualsBuilder()
                .append(this.stars_total, o.stars_total)
                .append(this.is_expert, o.is_expert)
                .append(this.is_subscribed, o.is_subscribed)
                .append(this.fans_total, o.fans_total)
                .append(this.id, o.id)
                .append(this.username, o.username)
                .append(this.userface, o.userface)
                .append(this.user_rank, o.user_rank)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals.
        return new HashCodeBuilder(17, 37).
                append(this.id)
                .append(this.username)
                .append(this.userface)
                .append(this.stars_total)
                .append(this.is_expert)
                .append(this.is_subscribed)
                .append(this.fans_total)
                .append(this.user_rank)
                .toHashCode();
    }
}
