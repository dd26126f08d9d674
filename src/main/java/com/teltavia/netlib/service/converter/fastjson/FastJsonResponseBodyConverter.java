/*
 * Reads a whole response body as text and parses it with fastjson into the target type given at
 * construction, applying the stored parser config, feature bit mask and feature array.
 */
package com.teltavia.netlib.service.converter.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    protected static final Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];
    protected Type mType;
    protected ParserConfig config;
    protected int featureValues;
    protected Feature[] features;

    protected FastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        this.mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    public T convert(ResponseBody responseBody) throws IOException {
        try {
            // A null feature array is swapped for the shared empty one, so the parse call always
            // receives an array.
            return JSON.parseObject(responseBody.string(), this.mType, this.config, this.featureValues, this.features != null ? this.features : EMPTY_SERIALIZER_FEATURES);
        } finally {
            // Closing in finally releases the body even when parsing throws.
            responseBody.close();
        }
    }
}
