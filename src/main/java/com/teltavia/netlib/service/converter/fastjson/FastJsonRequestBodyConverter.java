/*
 * Turns an outgoing Retrofit request value into a JSON request body with fastjson. The serialize
 * config and feature array are fixed at construction. convert picks one of four fastjson calls
 * depending on which of the two is null, and every body carries the same JSON media type.
 */
package com.teltavia.netlib.service.converter.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Parsed once and shared by all instances; fastjson's toJSONBytes writes UTF-8, matching the
     * declared charset.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    protected FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... features) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = features;
    }

    // The shape NetManager.getFastJsonRequestBodyConverter looks up. Its parse settings do not apply to writing, so fastjson's default config is used.
    protected FastJsonRequestBodyConverter(java.lang.reflect.Type type, com.alibaba.fastjson.parser.ParserConfig config, int featureValues, com.alibaba.fastjson.parser.Feature[] features) {
        // The cast selects the first constructor, and because no varargs are supplied, features
        // becomes an empty array rather than null, so convert takes the toJSONBytes(t, features)
        // branch with no features.
        this((SerializeConfig) null);
    }

    public RequestBody convert(T t) throws IOException {
        byte[] content;
        if (this.serializeConfig != null) {
            content = this.serializerFeatures != null ? JSON.toJSONBytes(t, this.serializeConfig, this.serializerFeatures)
                    : JSON.toJSONBytes(t, this.serializeConfig, new SerializerFeature[0]);
        } else {
            content = this.serializerFeatures != null ? JSON.toJSONBytes(t, this.serializerFeatures) : JSON.toJSONBytes(t);
        }
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
