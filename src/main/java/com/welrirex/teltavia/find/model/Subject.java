/*
 * Holds one subject with its title, description, photo, visibility and delete flags, and selection
 * and subscribe counts, stored as strings. The id and counts are parsed to ints on read, while the
 * flags are returned as raw text, except subscription, which is also offered as a boolean. equals
 * and hashCode cover eight of the nine fields and leave out hasSubscribed.
 */
package com.welrirex.teltavia.find.model;

import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Subject implements Serializable {
    private String id;
    private String title;
    private String desc;
    private String index_photo;
    private String is_show;
    private String is_del;
    private String selectionCount;
    private String subscribeCount;
    /**
     * Subscription state as text; it is left out of equals and hashCode.
     */
    private String hasSubscribed;

    public Subject() {
    }

    /**
     * Parses the string id into an int through Tool.parseInt.
     */
    public int getId() {
        return Tool.parseInt(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndex_photo() {
        return index_photo;
    }

    public void setIndex_photo(String index_photo) {
        this.index_photo = index_photo;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    /**
     * Both counts are stored as strings and parsed on each read.
     */
    public int getSelectionCount() {
        return Tool.parseInt(selectionCount);
    }

    public void setSelectionCount(String selectionCount) {
        this.selectionCount = selectionCount;
    }

    public int getSubscribeCount() {
        return Tool.parseInt(subscribeCount);
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    /**
     * Returns the raw text, whereas isHasSubscribed turns it into a boolean.
     */
    public String getHasSubscribed() {
        return hasSubscribed;
    }

    /**
     * True only when the value is exactly "1".
     */
    public boolean isHasSubscribed() {
        return "1".equals(hasSubscribed);
    }

    public void setHasSubscribed(String hasSubscribed) {
        this.hasSubscribed = hasSubscribed;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * hasSubscribed is not compared, so two subjects that differ only in subscription state are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        Subject o = (Subject) obj;
        return new EqualsBuilder()
                .append(this.id, o.id)
                .append(this.title, o.title)
                .append(this.desc, o.desc)
                .append(this.index_photo, o.index_photo)
                .append(this.is_show, o.is_show)
                .append(this.is_del, o.is_del)
                .append(this.selectionCount, o.selectionCount)
                .append(this.subscribeCount, o.subscribeCount)
                .isEquals();
    }

    /**
     * Hashes the same eight fields as equals, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                append(this.id)
                .append(this.title)
                .append(this.desc)
                .append(this.index_photo)
                .append(this.is_show)
                .append(this.is_del)
                .append(this.selectionCount)
                .append(this.subscribeCount)
                .toHashCode();
    }
}
