package com.teltavia.netlib.service;

import com.teltavia.netlib.util.Tool;

import java.util.LinkedHashMap;

/**
 * LinkedHashMap keeps parameters in the order they were added.
 */
public class RequestMap extends LinkedHashMap<String, String> {

    @Override
    public String put(String key, String value) {
        // Values that Tool.isEffective rejects are stored as "" so the key stays present.
        if (Tool.isEffective(value)) {
            return super.put(key, value);
        } else {
            return super.put(key, "");
        }
    }

    public String putParam(String key, String value) {
        return put(key, value);
    }

    // wraps the value in object markers so it is emitted as a raw array/object
    public String putArrayParam(String key, String value) {
        return put(key, "\"^^obj^^" + value + "^^obj^^\"");
    }
}
