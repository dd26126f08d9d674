/*
 * Turns a JSON string into an instance of the response class given to the constructor, using Gson.
 * Input that is not a JSON object, has no chatType field or fails mapping is caught, its stack
 * trace printed and null returned.
 */
package com.teltavia.wsnetlibrary.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ResponseFactory<T extends GeneralWSSResponse> {

    private Class<T> responseClass;

    public ResponseFactory(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public T createBean(String httpInfo) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(httpInfo).getAsJsonObject();
            // 校验 chatType 字段存在，缺失时抛出异常并返回 null
            String s = object.get("chatType").getAsString();
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            // The original string is parsed again here; the tree above serves only the chatType
            // check.
            return gson.fromJson(httpInfo, responseClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
