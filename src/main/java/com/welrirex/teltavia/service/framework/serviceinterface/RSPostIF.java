/*
 * Declares Retrofit endpoints for cooperation notes, feedback, EC information and share lookup.
 * Three of them post form fields to the fixed "/" path, while the feedback call sends multipart
 * parts to an address the caller passes in.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.service.models.ECinfo;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Share;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface RSPostIF {
	static final String URL = "https://nirvana.shop.example/api";
	//合作说明
	@FormUrlEncoded
	@POST("/")
	Call<GeneralResponse> cooperation(@FieldMap Map<String, String> fields);
	//吐槽
	@Multipart
	@POST
	Call<GeneralResponse> spitslot(@PartMap Map<String, RequestBody> fields, @Url String url);
	//获取EC信息
	@FormUrlEncoded
	@POST("/")
	Call<ECinfo> getECinfo(@FieldMap Map<String, String> fields);
	/**
	 * Posts the field map like the other form methods and converts the reply into a Share; nothing
	 * is sent until the returned Call is executed or enqueued.
	 */
	@FormUrlEncoded
	@POST("/")
	Call<Share> existShare(@FieldMap Map<String, String> fields);
}
