package org.ox.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {

    /**
     * A JSONObject, a JSON string or a Map as a JSONObject; anything else, or text that is not a
     * JSON object, gives an empty one.
     */
    public static JSONObject toJson(Object obj) {
        JSONObject json = toJsonObject(obj);
        return json == null ? new JSONObject() : json;
    }

    /**
     * Like toJson, but null where toJson gives an empty object.
     */
    public static JSONObject toJsonObject(Object obj) {
        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        }
        if (obj instanceof String) {
            try {
                return new JSONObject((String) obj);
            } catch (JSONException e) {
                return null;
            }
        }
        if (obj instanceof Map) {
            return new JSONObject((Map<?, ?>) obj);
        }
        return null;
    }

    /**
     * The top-level entries of json; nested objects stay JSONObjects.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /**
     * The top-level entries of a JSON object text, or null if it is not one.
     */
    public static Map<String, Object> parseMap(String text) {
        JSONObject json = toJsonObject(text);
        return json == null ? null : jsonToMap(json);
    }
}
