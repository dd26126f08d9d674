/*
 * Serializable spec option keyed by volume, with an optional tag type and tag id and an isChecked
 * flag for selection state. It also stores a delivery type as a string, which getDeliverType
 * converts through Tool.parseInt.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

public class Spec implements Serializable {

    private String volume;
    private String deliverType;
    private String id;
    private String tagType;
    private String tagId;
    private String store_id;
    public boolean isChecked;
    private String deliverTypeWord;

    public Spec(String volume) {
        this.volume = volume;
    }

    public Spec(String volume,String tagType,String tagId) {
        this.volume = volume;
        this.tagType = tagType;
        this.tagId = tagId;
    }

    public String getStore_id() {
        return store_id;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVolume() {
        return volume;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTagId() {
        return tagId;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public int getDeliverType() {

        return Tool.parseInt(deliverType);
    }

    /**
     * Builds on the inherited toString (class name and hash code) and appends ", id:" plus id,
     * which prints "null" when id is unset.
     */
    public String toString(){
        return super.toString()+", id:"+id;
    }
}
