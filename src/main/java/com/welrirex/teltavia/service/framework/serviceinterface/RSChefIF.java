/*
 * Declares five form-encoded Retrofit POSTs to "/" for the chef and recipe features: chef details,
 * chef topic lists, the discovery page and its second level, and a recipe's details. Each sends
 * its field map as the body.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.gokitchen.model.ChefHomeCategoryResponse;
import com.welrirex.teltavia.gokitchen.model.ChefHomeResponse;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;
import com.welrirex.teltavia.gokitchen.model.CookChefResponse;
import com.welrirex.teltavia.gokitchen.model.CookSubjectResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 服务端大厨接口
 */
public interface RSChefIF {

    /**
     * Production endpoint, paired with the staging one below.
     */
    String URL = "https://social.shop.example/api";
    /**
     * Staging endpoint; it uses plain http rather than https, which Android blocks by default from
     * API 28 unless cleartext traffic is permitted.
     */
    String URL_TEST = "http://staging.social.shop.example/api";//测试环境

    /**
     * 大厨详情
     */
    @FormUrlEncoded
    @POST("/")
    Call<CookChefResponse> getChefIndex(@FieldMap Map<String, String> params);

    /**
     * 大厨主题列表
     */
    @FormUrlEncoded
    @POST("/")
    Call<CookSubjectResponse> getChefSubjectIndex(@FieldMap Map<String, String> params);

    /**
     * 发现頁
     */
    @FormUrlEncoded
    @POST("/")
    Call<ChefHomeResponse> getChefHome(@FieldMap Map<String, String> params);

    /**
     * 发现二级页
     */
    @FormUrlEncoded
    @POST("/")
    Call<ChefHomeCategoryResponse> getChefHomeCookbooks(@FieldMap Map<String, String> params);

    /**
     * 獲取食谱
     */
    @FormUrlEncoded
    @POST("/")
    Call<CookBookResp> getCookBookDetail(@FieldMap Map<String, String> params);
}
