/*
 * Declares Retrofit calls for flash-card listing, using, cancelling and binding, plus the product
 * check for an address change. Each is a form-encoded POST to "/" that sends its field map as the
 * body, so the map is the only per-call input. The reply is parsed into the model named in the
 * Call type.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.flashcard.bean.FlashCardListReturn;
import com.welrirex.teltavia.service.models.CheckChangeAddressResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.InitOrderResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 服务端主品接口
 */
public interface RS4_4IF {

    /**
     * Endpoint for the calls in this interface; as an interface field it is implicitly public,
     * static and final.
     */
    String URL = "https://gateway2.shop.example/api";

    /**
     * 闪卡列表获取
     */
    @FormUrlEncoded
    @POST("/")
    Call<FlashCardListReturn> getFlashCardList(@FieldMap Map<String, String> fields);

    /**
     * 使用闪卡商品
     */
    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> useFlashCard(@FieldMap Map<String, String> fields);

    /**
     * 取消使用闪卡商品
     */
    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> cancelUseFlashCard(@FieldMap Map<String, String> fields);

    /**
     * 闪卡绑定
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> bindFlashCard(@FieldMap Map<String, String> fields);

    /**
     * 修改地址的列表商品展示
     */
    @FormUrlEncoded
    @POST("/")
    Call<CheckChangeAddressResponse> checkChangeAddress(@FieldMap Map<String, String> params);
}
