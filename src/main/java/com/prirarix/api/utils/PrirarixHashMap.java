package com.prirarix.api.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameter map. Values are kept as strings; an entry whose key or value is null or
 * empty is not stored, so it takes no part in the signature.
 */
public class PrirarixHashMap extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Stores value in its string form, for example true as "true".
     */
    public String put(String key, Object value) {
        String strValue = value == null ? null : (value instanceof String ? (String) value : String.valueOf(value));
        return this.put(key, strValue);
    }

    @Override
    public String put(String key, String value) {
        if (StringUtils.areNotEmpty(key, value)) {
            return super.put(key, value);
        }
        return null;
    }

    /**
     * Goes through put, so empty entries of the given map are left out as well.
     */
    @Override
    public void putAll(Map<? extends String, ? extends String> map) {
        for (Map.Entry<? extends String, ? extends String> entry : map.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }
}
