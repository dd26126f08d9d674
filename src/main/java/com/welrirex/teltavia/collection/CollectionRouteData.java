/*
 * Route record that adds an entry-page name and that page's string attributes to the
 * CollectionData fields.
 */
package com.welrirex.teltavia.collection;

import java.util.HashMap;
import java.util.Map;

public class CollectionRouteData extends CollectionData {

    private String pre_name = "";//入口页面
    /**
     * Starts as an empty map rather than null; setPre_attributes stores the caller's map itself.
     */
    private Map<String, String> pre_attributes = new HashMap<>();

    public String getPre_name() {
        return pre_name;
    }

    public void setPre_name(String pre_name) {
        this.pre_name = pre_name;
    }

    public Map<String, String> getPre_attributes() {
        return pre_attributes;
    }

    public void setPre_attributes(Map<String, String> pre_attributes) {
        this.pre_attributes = pre_attributes;
    }
}
