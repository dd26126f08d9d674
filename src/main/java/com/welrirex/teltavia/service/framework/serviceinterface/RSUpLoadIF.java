/*
 * Declares one multipart upload endpoint whose target address the caller passes on each call. Each
 * map entry is sent as a named part, and the reply is read as a String, which requires a converter
 * able to produce String on the Retrofit instance.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface RSUpLoadIF {
	static final String URL = "https://file-kf-upload.shop.example/iUploadFile";
	@Multipart
	@POST
	Call<String> doUpload(@PartMap Map<String, RequestBody> fields, @Url String url);
}
