package com.teltavia.netlib.service.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Writes a request object as a JSON body, "application/json; charset=UTF-8", through the adapter
 * with the Gson instance's writer settings. NetManager builds subclasses through the
 * (Gson, TypeAdapter) constructor.
 */
public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    protected final Gson gson;
    protected final TypeAdapter<T> adapter;

    protected GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody convert(T value) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter writer = this.gson.newJsonWriter(out);
        this.adapter.write(writer, value);
        writer.flush();
        return RequestBody.create(MEDIA_TYPE, out.toString());
    }
}
