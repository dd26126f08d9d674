/*
 * GeneralResponse carrying a nested Data object with two raw Gson JsonObject payloads,
 * appPayRequest and miniPayRequest, which the getters return as they are, without parsing.
 */
package com.welrirex.teltavia.service.models;

import com.google.gson.JsonObject;

public class UniPluginPayResponse extends GeneralResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private JsonObject appPayRequest;
        private JsonObject miniPayRequest;

        public JsonObject getAppPayRequest() {
            return appPayRequest;
        }

        public JsonObject getMiniPayRequest() {
            return miniPayRequest;
        }
    }


}
