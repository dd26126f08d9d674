/*
 * Declares two form-encoded Retrofit POSTs to "/" for sharing: one asks whether a share exists and
 * the other reports a finished share, each taking its whole request as a field map.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.share.model.ShareResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 服务端活动接口
 */
public interface RSActiveIF {

    /**
     * Production endpoint; the staging one below sits beside it so that either environment can be
     * chosen.
     */
    String URL = "https://promo.shop.example/activeApi";
    String URL_TEST = "https://staging-promo.shop.example/activeApi";

    /**
     * 查询是否存在分享
     */
    @FormUrlEncoded
    @POST("/")
    Call<Share> existShare(@FieldMap Map<String, String> fields);

    /**
     * 分享完成调用接口
     */
    @FormUrlEncoded
    @POST("/")
    Call<ShareResponse> shareAnalytic(@FieldMap Map<String, String> fields);
}
