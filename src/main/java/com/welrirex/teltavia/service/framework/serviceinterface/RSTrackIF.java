/*
 * Declares the single Retrofit endpoint of the trace service, which posts a form field map and
 * returns grower information as a typed Call.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.service.models.GrowerInfoResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RSTrackIF {
	static final String URL = "https://trace.shop.example/traceApi";
	/**
	 * The field map must be non-null with no null keys or values, or Retrofit throws before any
	 * request is made.
	 */
	@FormUrlEncoded
	@POST("/")
	Call<GrowerInfoResponse> growerInfo(@FieldMap Map<String, String> fields);
}
