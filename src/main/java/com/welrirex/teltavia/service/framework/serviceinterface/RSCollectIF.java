/*
 * Declares the single form-encoded POST that sends collected report data as a field map and reads
 * back a CollectionResponse.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.collection.CollectionResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 服务端数据上报接口
 */
public interface RSCollectIF {

    /**
     * Reporting endpoint; it points at a single script rather than at an API root.
     */
    String URL = "https://stats.shop.example/reported.php";

    /**
     * 发送上报数据
     */
    @FormUrlEncoded
    @POST("/")
    Call<CollectionResponse> sendCollection(@FieldMap Map<String, String> fields);
}
