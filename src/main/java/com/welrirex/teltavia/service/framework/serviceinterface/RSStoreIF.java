/*
 * Declares Retrofit endpoints that list store areas, stores, and the physical stores under a city
 * code the customer picked. Each is a form-encoded POST of a field map to the "/" path.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.address.model.CityShopStoreListResponse;
import com.welrirex.teltavia.address.model.StoreAreaResponse;
import com.welrirex.teltavia.address.model.StoreListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RSStoreIF {
	static final String URL = "https://apigateway.shop.example/app/v2";
	/**
	 * Staging host with the same /app/v2 path as URL; picking between the two is done outside this
	 * interface.
	 */
	static final String URL_TEST = "https://stagingnirvana3.shop.example/app/v2";

	@FormUrlEncoded
	@POST("/")
	Call<StoreAreaResponse> getStoreArea(@FieldMap Map<String, String> fields);

	@FormUrlEncoded
	@POST("/")
	Call<StoreListResponse> getStoreList(@FieldMap Map<String, String> fields);

	//根据客户点选的城市的code 返回其下的实体门店列表
	@FormUrlEncoded
	@POST("/")
	Call<CityShopStoreListResponse> getCityShopStoreList(@FieldMap Map<String, String> fields);

}
