/*
 * Declares the Retrofit endpoints for the discovery feed: the home page, articles and selections,
 * experts, comments, user profiles, fans and follows, topics, subjects, likes, favourites, search,
 * tags, linked products, share counts and reward rules. Each method returns an unexecuted Call
 * that the caller runs with execute or enqueue. A Call runs only once, so a retry needs clone. All
 * but one method post a form-encoded field map to the same "/" path, so the request line is
 * identical and only the fields (plus anything the client adds) tell the operations apart.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.faxian.model.ArticleDetail;
import com.welrirex.teltavia.faxian.model.ArticleFavourite;
import com.welrirex.teltavia.faxian.model.ArticleLike;
import com.welrirex.teltavia.faxian.model.CommentDetail;
import com.welrirex.teltavia.faxian.model.CommentList;
import com.welrirex.teltavia.faxian.model.SubjectDetail;
import com.welrirex.teltavia.faxian.model.SubjectList;
import com.welrirex.teltavia.faxian.model.SubjectSubscribe;
import com.welrirex.teltavia.faxian.model.TopicDetail;
import com.welrirex.teltavia.faxian.model.TopicList;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.find.model.ArticleListInfo;
import com.welrirex.teltavia.find.model.ArticleSelectionInfo;
import com.welrirex.teltavia.find.model.ExpertListInfo;
import com.welrirex.teltavia.find.model.FindHomeInfo;
import com.welrirex.teltavia.find.model.FindListResult;
import com.welrirex.teltavia.find.model.FindRewardInfo;
import com.welrirex.teltavia.find.model.FindSearchResult;
import com.welrirex.teltavia.find.model.FocusFindFansResult;
import com.welrirex.teltavia.find.model.HotTopicResult;
import com.welrirex.teltavia.gokitchen.model.ChefProductDetailResponse;
import com.welrirex.teltavia.service.models.FindCommentAddProduct;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Tag;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation of this interface at runtime. A field map passed to any
 * form method must not be null or hold null keys or values, or Retrofit throws
 * IllegalArgumentException while building the request.
 */
public interface RSFindIF {
	/**
	 * Host address for the discovery endpoints; as an interface field it is implicitly public,
	 * static and final whether or not the modifiers are written.
	 */
	static final String URL = "https://sns.shop.example/api";
	// 获取发现首页信息
	@FormUrlEncoded
	@POST("/")
	Call<FindHomeInfo> getFindHomeInfo(@FieldMap Map<String, String> fields);
	
	// 获取文章列表信息
	@FormUrlEncoded
	@POST("/")
	Call<ArticleListInfo> getArticleListInfo(@FieldMap Map<String, String> fields);
	
	// 获取文章精选列表信息
	@FormUrlEncoded
	@POST("/")
	Call<ArticleSelectionInfo> getArticleSelectionList(@FieldMap Map<String, String> fields);

	// 获取达人固定信息
	@FormUrlEncoded
	@POST("/")
	Call<ExpertListInfo> getExpertListInfo(@FieldMap Map<String, String> fields);
	
	// 获取文章详情列表信息
	@FormUrlEncoded
	@POST("/")
	Call<ArticleDetail> getArticleDetail(@FieldMap Map<String, String> fields);
	
	// 获取文章评论列表信息
	@FormUrlEncoded
	@POST("/")
	Call<CommentList> getCommentList(@FieldMap Map<String, String> fields);

	// 发现模块_用户详情
	@FormUrlEncoded
	@POST("/")
	Call<UserProfile> getUserProfile(@FieldMap Map<String, String> fields);

	// 发现（频道下）达人选择器的完整列表
	@FormUrlEncoded
	@POST("/")
	Call<FindListResult> getExpertListTrue(@FieldMap Map<String, String> fields);

	// 获取关注的订阅用户列表
	@FormUrlEncoded
	@POST("/")
	Call<FocusFindFansResult> getScribleUserList(@FieldMap Map<String, String> fields);

	// 获取用户的粉丝列表
	@FormUrlEncoded
	@POST("/")
	Call<FocusFindFansResult> getGetFansList(@FieldMap Map<String, String> fields);
	
	// 关注 or 取消关注订阅用户
	@FormUrlEncoded
	@POST("/")
	Call<GeneralResponse> subscribeUser(@FieldMap Map<String, String> fields);
	
	// 获取话题列表
	@FormUrlEncoded
	@POST("/")
	Call<TopicList> getTopicList(@FieldMap Map<String, String> fields);
	
	// 获取话题详细信息
	@FormUrlEncoded
	@POST("/")
	Call<TopicDetail> getTopicDetail(@FieldMap Map<String, String> fields);
	
	// 获取专题列表
	@FormUrlEncoded
	@POST("/")
	Call<SubjectList> getSubjectList(@FieldMap Map<String, String> fields);
	
	// 获取专题详细信息
	@FormUrlEncoded
	@POST("/")
	Call<SubjectDetail> getSubjectDetail(@FieldMap Map<String, String> fields);
	
	// 订阅?取消订阅专题列表
	@FormUrlEncoded
	@POST("/")
	Call<SubjectSubscribe> switchSubscribe(@FieldMap Map<String, String> fields);
	
	// 文章被赞操作
	@FormUrlEncoded
	@POST("/")
	Call<ArticleLike> likeArticle(@FieldMap Map<String, String> fields);
	
	// 文章收藏操作
	@FormUrlEncoded
	@POST("/")
	Call<ArticleFavourite> favoriteArticle(@FieldMap Map<String, String> fields);
	
	// 删除文章
	@FormUrlEncoded
	@POST("/")
	Call<GeneralResponse> deleteArticle(@FieldMap Map<String, String> fields);
	
	// 删除评论
	@FormUrlEncoded
	@POST("/")
	Call<GeneralResponse> delComment(@FieldMap Map<String, String> fields);
	
	// 提交评论
	@FormUrlEncoded
	@POST("/")
	Call<CommentDetail> publishComment(@FieldMap Map<String, String> fields);

	// 发现搜索
	@FormUrlEncoded
	@POST("/")
	Call<FindSearchResult> getFindSearch(@FieldMap Map<String, String> fields);
	
	// 获取最热话题
	@FormUrlEncoded
	@POST("/")
	Call<HotTopicResult> getHotTopicList(@FieldMap Map<String, String> fields);

	// 添加被带动销售列表
	@FormUrlEncoded
	@POST("/")
	Call<FindCommentAddProduct> findAddProductList(@FieldMap Map<String, String> fields);

	// 添加标签列表
	@FormUrlEncoded
	@POST("/")
	Call<Tag> findAddTagList(@FieldMap Map<String, String> fields);

	/**
	 * Sends a multipart POST to the address given in url, since the annotation fixes no path; an
	 * absolute url replaces the base address entirely. Each map key becomes the name of one form
	 * part and its RequestBody that part's content, so text fields and files can travel in one
	 * request. Unlike the form methods here, this one cannot be called without the caller
	 * supplying the target.
	 */
	@Multipart
	@POST
	Call<GeneralResponse> findComment(@PartMap Map<String,RequestBody> params, @Url String url);

	// 通过产品id 查找可以匹配的课程列表
	@FormUrlEncoded
	@POST("/")
	Call<ChefProductDetailResponse> getCookbooksByProduct(@FieldMap Map<String, String> fields);

	// 增加分享数
	@FormUrlEncoded
	@POST("/")
	Call<GeneralResponse> increaseShare(@FieldMap Map<String, String> fields);

	// 查看打赏规则
	@FormUrlEncoded
	@POST("/")
	Call<FindRewardInfo> findRewardInfo(@FieldMap Map<String, String> fields);
}
