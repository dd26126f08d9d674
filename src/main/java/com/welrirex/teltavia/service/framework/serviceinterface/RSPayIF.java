/*
 * Declares the Retrofit endpoints that fetch payment parameters or signatures for each supported
 * channel, plus balance payment and a bank payment address. Every method sends a GET to the same
 * "/" path with its map encoded into the query string and returns an unexecuted Call, so the query
 * parameters alone separate the channels.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.order.model.JDPayResponse;
import com.welrirex.teltavia.order.model.JianHangResponse;
import com.welrirex.teltavia.order.model.NHPayResponse;
import com.welrirex.teltavia.order.model.RenbeNixResponse;
import com.welrirex.teltavia.order.model.ZHPayResponse;
import com.welrirex.teltavia.service.models.BankPayResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.UniPluginPayResponse;
import com.welrirex.teltavia.service.models.UnipayResponse;
import com.welrirex.teltavia.service.models.WeiXinResponse;
import com.welrirex.teltavia.service.models.ZhongXinSDKPayResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RSPayIF {
	/**
	 * Staging host; URL below is the production host, and nothing in this interface chooses
	 * between the two.
	 */
	static final String URL_TEST = "https://stagingpay.shop.example/api/app";
	static final String URL = "https://pay.shop.example/api/app";
	// 获取微信prepayID
	@GET("/")
	Call<WeiXinResponse> getWeixinSign(@QueryMap Map<String, String> fields);
	// 获取银联插件支付
	@GET("/")
	Call<UnipayResponse> getUnipaySign(@QueryMap Map<String, String> fields);
	// 获取农行电商支付
	@GET("/")
	Call<NHPayResponse> GetNHPayParam(@QueryMap Map<String, String> fields);
	// 获取中行电商支付
	@GET("/")
	Call<ZHPayResponse> GetZHPayParam(@QueryMap Map<String, String> fields);
	// 获取京东电商支付
	@GET("/")
	Call<JDPayResponse> GetJDPayParam(@QueryMap Map<String, String> fields);
	// 获取苏宁电商支付
	@GET("/")
	Call<RenbeNixResponse> GetRenbeNixParam(@QueryMap Map<String, String> fields);
	// 获取中信支付
	@GET("/")
	Call<ZhongXinSDKPayResponse> getZhongXinPayParam(@QueryMap Map<String,String> fields);
	// 获取银联充值支付
	@GET("/")
	Call<UniPluginPayResponse> getUniPluginPaySign(@QueryMap Map<String, String> fields);
    // 余额支付
	@GET("/")
	Call<GeneralResponse> payWithBalence(@QueryMap Map<String, String> fields);
    // 获取建行电商支付
	@GET("/")
	Call<JianHangResponse> GetJianHangParam(@QueryMap Map<String, String> fields);
    // 获取支付宝prepayID
 	@GET("/")
	Call<GeneralResponse> getAliSign(@QueryMap Map<String, String> fields);
	/**
	 * Fetches the bank payment address. As with the other methods, each map entry becomes one
	 * URL-encoded query parameter, and a null key or value makes Retrofit throw instead of
	 * sending.
	 */
	@GET("/")
	Call<BankPayResponse> getBankUrl(@QueryMap Map<String, String> fields);

}
