/*
 * Decodes a response body into T by streaming it through a Gson type adapter, using a reader made
 * by the given Gson so that Gson's reader settings apply.
 */
package com.teltavia.netlib.service.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    protected final TypeAdapter<T> adapter;
    protected final Gson gson;

    protected GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T convert(ResponseBody value) throws IOException {
        // With either dependency missing, it returns null without reading the body.
        if (this.adapter == null || this.gson == null) {
            return null;
        }
        JsonReader reader = this.gson.newJsonReader(value.charStream());
        try {
            return this.adapter.read(reader);
        } finally {
            // Closes the body whether or not the adapter read succeeds.
            value.close();
        }
    }
}
