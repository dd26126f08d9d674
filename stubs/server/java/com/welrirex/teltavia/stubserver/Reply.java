/*
 * Part of the stand-in for the app's backend (stubs/server): the envelope the app's converter
 * (RSGsonResponseBodyConverter) reads. Success is {"code":200,"msg":"","data":...}; the code is
 * written as a number, so the converter takes the GeneralResponse check (code 0 or 200 passes)
 * and then parses the whole body into the call's model class. Models that keep their fields at
 * the top level (MyOrchardNotice, CartNumV2) get them beside code and msg instead of in data.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Reply {
    static final int OK = 200;

    private Reply() {
    }

    /** {"code":200,"msg":"","data":data}; data may be null (then no data member). */
    static JsonObject ok(Object data) {
        JsonObject o = Json.obj("code", OK, "msg", "");
        if (data != null) {
            o.add("data", Json.of(data));
        }
        return o;
    }

    /** {"code":200,"msg":"",...fields}: for models without a data member. */
    static JsonObject okFields(JsonObject fields) {
        JsonObject o = Json.obj("code", OK, "msg", "");
        for (java.util.Map.Entry<String, JsonElement> e : fields.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    /** {"code":200,"msg":msg}: a plain GeneralResponse with a message. */
    static JsonObject okMsg(String msg) {
        return Json.obj("code", OK, "msg", msg);
    }

    static JsonObject error(int code, String msg) {
        return Json.obj("code", code, "msg", msg == null ? "" : msg);
    }
}
