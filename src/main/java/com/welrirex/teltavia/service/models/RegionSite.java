/*
 * Tree node for a selectable region site: each node holds an id, a name, a key, a store-existence
 * string and a list of child sites. It also carries an isOpen flag that starts false and a map of
 * extra named properties. The child list and the property map start empty rather than null.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionSite  implements Serializable {

    private boolean isOpen=false;
    private String key;
    /**
     * Boxed Integer, so an absent id can stay null instead of becoming 0.
     */
    private Integer region_id;
    private String region_name;
    private String is_store_exist;
    /**
     * Starts as an empty list, but setSon_region stores whatever is passed, including null.
     */
    private List<RegionSite> son_region=new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     *
     * @return
     * The key
     */
    public String getKey() {
        return key;
    }

    /**
     *
     * @param key
     * The key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     *
     * @return
     * The region_id
     */
    public Integer getRegion_id() {
        return region_id;
    }

    /**
     *
     * @param region_id
     * The region_id
     */
    public void setRegion_id(Integer region_id) {
        this.region_id = region_id;
    }

    /**
     *
     * @return
     * The region_name
     */
    public String getRegion_name() {
        return region_name;
    }

    /**
     *
     * @param region_name
     * The region_name
     */
    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    /**
     *
     * @return
     * The son_region
     */
    public List<RegionSite> getSon_region() {
        return son_region;
    }

    /**
     *
     * @param son_region
     * The son_region
     */
    public void setSon_region(List<RegionSite> son_region) {
        this.son_region = son_region;
    }


    /**
     * Returns the live map, so changes made through it affect this object; setAdditionalProperty
     * overwrites any earlier value stored under the same name.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
