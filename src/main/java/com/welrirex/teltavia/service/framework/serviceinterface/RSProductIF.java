/*
 * Declares the Retrofit endpoints for products: category browsing, guessed items for the cart,
 * autocomplete and search, promotions, member codes, price alerts, detail, charts,
 * recommendations, comments with their rates and tags, and product cards. Every method is a
 * form-encoded POST of a field map to the same "/" path and returns a typed Call whose body the
 * registered converter builds. The field map is therefore the only part of the call that separates
 * one request from another.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.cart.bean.CartGuessReturn;
import com.welrirex.teltavia.product.Models.CommentsRateInfoResponse;
import com.welrirex.teltavia.product.Models.CommentsTagResponse;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.product.Models.ProductPromotionListResult;
import com.welrirex.teltavia.service.models.AutoCompleteResult;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.CategoryTopLevel;
import com.welrirex.teltavia.service.models.CommentListResponse;
import com.welrirex.teltavia.service.models.MembercodeReponse;
import com.welrirex.teltavia.service.models.ProductCardListResponse;
import com.welrirex.teltavia.service.models.ProductCategoryAlertResponse;
import com.welrirex.teltavia.service.models.ProductChartsResponse;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.ProductRecommendResponse;
import com.welrirex.teltavia.service.models.SearchResultNew;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RSProductIF {
	/**
	 * Same string as RSStoreIF.URL, so product and store requests address one gateway host and
	 * path.
	 */
	static final String URL = "https://apigateway.shop.example/app/v2";

	/**
	 * Loads products for a category; because the method has no other parameter, the category
	 * selection has to travel inside the field map.
	 */
	@FormUrlEncoded
	@POST("/")
	Call<ProductFocusedListResult> getByCategory(@FieldMap Map<String, String> fields);

	/**
	 * Returns items suggested for the cart, converted into CartGuessReturn; the odd spacing before
	 * the annotation has no effect.
	 */
	@FormUrlEncoded
	@POST("/")
	Call<CartGuessReturn> getGuessPds(	@FieldMap Map<String, String> fields);

	/**
	 * Top-level categories; the third-level lookup below has the same form-post shape and differs
	 * only in its response type.
	 */
	@FormUrlEncoded
	@POST("/")
	Call<CategoryTopLevel> getCategoryTopLevel(@FieldMap Map<String, String> fields);

	@FormUrlEncoded
	@POST("/")
	Call<CategoryThirdLevel> getCategoryThirdLevel(@FieldMap Map<String, String> fields);

	//针对产品的模糊查询
	@FormUrlEncoded
	@POST("/")
	Call<AutoCompleteResult> requestAutoComplete(@FieldMap Map<String, String> fields);

    // 搜索
	@FormUrlEncoded
	@POST("/")
	Call<SearchResultNew> searchV2(@FieldMap Map<String, String> fields);

	//获取促销列表
	@FormUrlEncoded
	@POST("/")
	Call<ProductPromotionListResult> getPromotonList(@FieldMap Map<String, String> fields);

	//获取fma会员激活码
	@FormUrlEncoded
	@POST("/")
	Call<MembercodeReponse> getMemberCode(@FieldMap Map<String, String> fields);

	//获取产品报警（降价）
	@FormUrlEncoded
	@POST("/")
	Call<ProductCategoryAlertResponse> getProductCategoryAlert(@FieldMap Map<String, String> fields);

	//获取产品详情
	@FormUrlEncoded
	@POST("/")
	Call<ProductDetailResponse> getProductInfo(@FieldMap Map<String, String> fields);

	//获取产品榜单（成交，好评。。。）
	@FormUrlEncoded
	@POST("/")
	Call<ProductChartsResponse> productCharts(@FieldMap Map<String, String> fields);

	// 产品推荐
	@FormUrlEncoded
	@POST("/")
	Call<ProductRecommendResponse> productRecommend(@FieldMap Map<String, String> fields);

	//获取产品评论列表
	@FormUrlEncoded
	@POST("/")
	Call<CommentListResponse> getProductComments(@FieldMap Map<String, String> fields);

	//获取产品评论评分
	@FormUrlEncoded
	@POST("/")
	Call<CommentsRateInfoResponse> getProductCommentRate(@FieldMap Map<String, String> fields);

	//获取产品评论标签
	@FormUrlEncoded
	@POST("/")
	Call<CommentsTagResponse> getProductCommentTag(@FieldMap Map<String, String> fields);
	//接收产品卡
	@FormUrlEncoded
	@POST("/")
	Call<ProductCardListResponse> receiveProductCard(@FieldMap Map<String, String> fields);
	//更新产品卡信息
	@FormUrlEncoded
	@POST("/")
	Call<ProductCardListResponse> getProductCardList(@FieldMap Map<String,String> fields);

}
