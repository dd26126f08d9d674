/*
 * Declares the main gateway's Retrofit calls: cart edits and checks, coupons and promotions,
 * payment and balance, account, login and phone binding, addresses, banners and collections. Every
 * method except updateUserInfo is a form-encoded POST to "/" that sends its field map as the body.
 * Calls therefore differ only by the map's contents and the reply model. updateUserInfo is
 * multipart: its parts go as RequestBody entries, and its @Url argument sets the request address.
 * Several calls share reply models; for example, the add, decrease, increase, delete, select and
 * merge cart calls all return CartV2.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.my.model.CancelAccountQueryResponse;
import com.welrirex.teltavia.my.model.CardGiftAlertResponse;
import com.welrirex.teltavia.my.model.CardTipsResponse;
import com.welrirex.teltavia.my.model.CheckChangePhoneNum;
import com.welrirex.teltavia.my.model.MarkListResponse;
import com.welrirex.teltavia.my.model.UserCenterConfigResponse;
import com.welrirex.teltavia.order.model.RChargeSuccess;
import com.welrirex.teltavia.product.Models.PromotionAlertResponse;
import com.welrirex.teltavia.service.models.AutoCompleteResult;
import com.welrirex.teltavia.service.models.BarrageResponse;
import com.welrirex.teltavia.service.models.BootBannerResponse;
import com.welrirex.teltavia.service.models.CartCompareV2;
import com.welrirex.teltavia.service.models.CartNumV2;
import com.welrirex.teltavia.service.models.CartPmtAddMoreDetailV2;
import com.welrirex.teltavia.service.models.CartPmtAddMoreDetailV3;
import com.welrirex.teltavia.service.models.CartPmtExchangeDetailV2;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CartValidateV2;
import com.welrirex.teltavia.service.models.CollectDataResponse;
import com.welrirex.teltavia.service.models.Coupon2;
import com.welrirex.teltavia.service.models.CouponAlertResponse;
import com.welrirex.teltavia.service.models.CouponListBean2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.GiftListResponse;
import com.welrirex.teltavia.service.models.HomeBannerSeckillResponse;
import com.welrirex.teltavia.service.models.HomeResponse;
import com.welrirex.teltavia.service.models.IndicatorResult2;
import com.welrirex.teltavia.service.models.InvoiceListReturn;
import com.welrirex.teltavia.service.models.LevelLog2;
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.models.OrderDeliveryDetailsResponse;
import com.welrirex.teltavia.service.models.OrderDeliveryHomeResponse;
import com.welrirex.teltavia.service.models.OrderPayBalence;
import com.welrirex.teltavia.service.models.OrderPayInitResponse;
import com.welrirex.teltavia.service.models.OrderPayOnline;
import com.welrirex.teltavia.service.models.PayDeskModel;
import com.welrirex.teltavia.service.models.Privilege2;
import com.welrirex.teltavia.service.models.RegisterResponse2;
import com.welrirex.teltavia.service.models.SearchRecomondResponse;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.models.UserScore2;
import com.welrirex.teltavia.service.models.UserSettingResponse;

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
 * 服务端主品接口
 */
public interface RSCartIF {

    String URL = "https://gateway.shop.example/app/v2";

    /**
     * 获取订单支付信息
     */
    @FormUrlEncoded
    @POST("/")
    Call<OrderPayInitResponse> orderInfo(@FieldMap Map<String, String> fields);

    /**
     * 获取购物车
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartV2> getCartV2(@FieldMap Map<String, String> params);

    /**
     * 清空购物车
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> clearCart(@FieldMap Map<String, String> params);

    /**
     * 商品添加
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartV2> addCartV2(@FieldMap Map<String, String> params);

    /**
     * 商品减少
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartV2> decreaseCartV2(@FieldMap Map<String, String> params);

    /**
     * 商品增加
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartV2> increaseCartV2(@FieldMap Map<String, String> params);

    /**
     * 商品删除
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartV2> delPorductV2(@FieldMap Map<String, String> params);

    /**
     * 商品选择
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartV2> SelPorduct(@FieldMap Map<String, String> params);

    /**
     * 全选或者全不选
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartV2> mergeCartV2(@FieldMap Map<String, String> params);

    /**
     * 获取购物车数量
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartNumV2> getCartNumV2(@FieldMap Map<String, String> params);

    /**
     * 获取购物车由H5跳进的校验
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartCompareV2> compareCartV2(@FieldMap Map<String, String> params);

    /**
     * 订单提交前的校验
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartValidateV2> cartValidate(@FieldMap Map<String, String> params);

    /**
     * 进入加价购页面，取单个商品的详细信息
     */

    @FormUrlEncoded
    @POST("/")
    Call<CartPmtAddMoreDetailV2> selpmtAddMore(@FieldMap Map<String, String> params);

    /**
     * 进入换购页面，取单个商品的详细信息
     */

    @FormUrlEncoded
    @POST("/")
    Call<CartPmtExchangeDetailV2> selpmtExchange(@FieldMap Map<String, String> params);

    /**
     * 增加加价购商品时， 对所有可以加价购的列表的请求
     */

    @FormUrlEncoded
    @POST("/")
    Call<CartPmtAddMoreDetailV3> selpmtAddMoreNew(@FieldMap Map<String, String> params);

    /**
     * 获取优惠券列表
     */
    @FormUrlEncoded
    @POST("/")
    Call<Coupon2> getCouponList(@FieldMap Map<String, String> params);

    /**
     * 获取推荐商品
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartPmtExchangeDetailV2> getRecommendPds(@FieldMap Map<String, String> params);

    /**
     * 获取推荐商品
     */
    @FormUrlEncoded
    @POST("/")
    Call<SearchRecomondResponse> getTopseller(@FieldMap Map<String, String> params);

    /**
     * 浏览推荐商品
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> setUserRecdSkus(@FieldMap Map<String, String> params);

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> CollectPorduct(@FieldMap Map<String, String> params);

    /**
     * 获取等级日志
     */
    @FormUrlEncoded
    @POST("/")
    Call<LevelLog2> levelLog(@FieldMap Map<String, String> params);

    /**
     * 获取所有权益
     */
    @FormUrlEncoded
    @POST("/")
    Call<Privilege2> getPrivilegeList(@FieldMap Map<String, String> params);

    /**
     * 获取用户积分信息
     */
    @FormUrlEncoded
    @POST("/")
    Call<UserScore2> getUserScore(@FieldMap Map<String, String> params);

    /**
     * 获取 DueScore
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> getUserExpireScore(@FieldMap Map<String, String> params);

    /**
     * 更新用户信息
     */
    @Multipart
    @POST()
    Call<GeneralResponse> updateUserInfo(@PartMap Map<String, RequestBody> partParams, @Url String url);

    /**
     * 选择支付方式
     */
    @FormUrlEncoded
    @POST("/")
    Call<OrderPayOnline> choseCostPayment(@FieldMap Map<String, String> params);

    /**
     * 使用余额
     */
    @FormUrlEncoded
    @POST("/")
    Call<OrderPayBalence> useBalance(@FieldMap Map<String, String> params);

    /**
     * 不使用余额
     */
    @FormUrlEncoded
    @POST("/")
    Call<OrderPayBalence> cancelUseBalance(@FieldMap Map<String, String> params);

    /**
     * 搜索热词建议
     */
    @FormUrlEncoded
    @POST("/")
    Call<AutoCompleteResult> getHotKeys(@FieldMap Map<String, String> params);


    /**
     * 获取支付成功后的页面显示
     */
    @FormUrlEncoded
    @POST("/")
    Call<PayDeskModel> afterPayView(@FieldMap Map<String, String> params);

    /**
     * 首页弹幕
     */
    @FormUrlEncoded
    @POST("/")
    Call<BarrageResponse> getBarrage(@FieldMap Map<String, String> params);

    /**
     * 后台配置项读取
     */
    @FormUrlEncoded
    @POST("/")
    Call<UserCenterConfigResponse> userCenterConfig(@FieldMap Map<String, String> params);

    /**
     * 线下充值
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> charge(@FieldMap Map<String, String> params);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> changePassword(@FieldMap Map<String, String> params);

    /**
     * 设置H5红点区域状态
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> cancelNoti(@FieldMap Map<String, String> params);

    /**
     * 获取H5红点区域状态
     */
    @FormUrlEncoded
    @POST("/")
    Call<IndicatorResult2> checkNoti(@FieldMap Map<String, String> params);

    /**
     * 获取会员标示的列表
     */
    @FormUrlEncoded
    @POST("/")
    Call<MarkListResponse> getMarkList(@FieldMap Map<String, String> params);

    /**
     * 获取卡片提示信息
     */
    @FormUrlEncoded
    @POST("/")
    Call<CardTipsResponse> cardTips(@FieldMap Map<String, String> params);

    /**
     * 获取卡片礼品弹层信息
     */
    @FormUrlEncoded
    @POST("/")
    Call<CardGiftAlertResponse> cardGiftAlert(@FieldMap Map<String, String> params);

    /**
     * 支付校验
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> checkPay(@FieldMap Map<String, String> params);

    /**
     * 充值成功
     */
    @FormUrlEncoded
    @POST("/")
    Call<RChargeSuccess> rechargeSuccess(@FieldMap Map<String, String> params);


    /**
     * 控制首页的弹层
     */
    @FormUrlEncoded
    @POST("/")
    Call<CouponAlertResponse> getCouponAlert(@FieldMap Map<String, String> params);

    /**
     * 使用礼品卡充值
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> chargeByGiftCard(@FieldMap Map<String, String> params);

    /**
     * 领取优惠券
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> getGiftCoupon(@FieldMap Map<String, String> params);

    /**
     * 获取地址信息
     */
    @FormUrlEncoded
    @POST("/")
    Call<OrderDeliveryHomeResponse> deliveryOrder(@FieldMap Map<String, String> params);

    /**
     * 获取地址详细信息
     */
    @FormUrlEncoded
    @POST("/")
    Call<OrderDeliveryDetailsResponse> deliveryDetails(@FieldMap Map<String, String> params);

    /**
     * 设置地址信息
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> deliveryRaisalSave(@FieldMap Map<String, String> params);

    /**
     * 修改用户绑定手机号
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> changeMobile(@FieldMap Map<String, String> params);

    /**
     * 修改用户绑定手机号，旧手机发送验证码
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> changeOldMobileCode(@FieldMap Map<String, String> params);

    /**
     * 修改用户绑定手机号，新手机发送验证码
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> changeNewMobileCode(@FieldMap Map<String, String> params);


    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("/")
    Call<LoginResponse2> oAuthSignin(@FieldMap Map<String, String> params);


    /**
     * 旧号码验证码验证
     */
    @FormUrlEncoded
    @POST("/")
    Call<CheckChangePhoneNum> checkChangeOldMobileCode(@FieldMap Map<String, String> params);


    /**
     * 礼品卡查询余额：发送验证码
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> checkBalenceCode(@FieldMap Map<String, String> params);

    /**
     * 登录模块
     */

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/")
    Call<RegisterResponse2> register(@FieldMap Map<String, String> params);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/")
    Call<LoginResponse2> signIn(@FieldMap Map<String, String> params);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> forgetPasswd(@FieldMap Map<String, String> params);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/")
    Call<LoginResponse2> sendVerCode(@FieldMap Map<String, String> params);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/")
    Call<LoginResponse2> sendPhoneTicket(@FieldMap Map<String, String> params);

    /**
     * 退出
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> signout(@FieldMap Map<String, String> params);

    /**
     * 获取发票抬头列表
     */
    @FormUrlEncoded
    @POST("/")
    Call<InvoiceListReturn> getInvoice(@FieldMap Map<String, String> params);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("/")
    Call<UserInfoResponse> getUserInfo(@FieldMap Map<String, String> params);

    /**
     * 根据手机号绑定用户
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> bindMobile(@FieldMap Map<String, String> params);

    /**
     * 获取用户设置
     */
    @FormUrlEncoded
    @POST("/")
    Call<UserSettingResponse> getUserSetting(@FieldMap Map<String, String> params);

    /**
     * 发送第三方登录验证码
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> sendOauthCode(@FieldMap Map<String, String> params);

    /**
     * 获取启动页banner
     */
    @FormUrlEncoded
    @POST("/")
    Call<BootBannerResponse> getBootBanner(@FieldMap Map<String, String> params);

    /*
     *获取banner列表
     */
    @FormUrlEncoded
    @POST("/")
    Call<HomeResponse> getBanners(@FieldMap Map<String, String> params);

    /**
     * 获取新的优惠券列表
     */
    @FormUrlEncoded
    @POST("/")
    Call<CouponListBean2> getCouponNewList(@FieldMap Map<String, String> params);

    /**
     * 获取用户礼品卡列表信息
     */
    @FormUrlEncoded
    @POST("/")
    Call<GiftListResponse> giftsGet(@FieldMap Map<String, String> params);

    /**
     * 获取用户收藏数据
     */
    @FormUrlEncoded
    @POST("/")
    Call<CollectDataResponse> collectData(@FieldMap Map<String, String> params);

    /**
     * 首页秒杀商品
     */
    @FormUrlEncoded
    @POST("/")
    Call<HomeBannerSeckillResponse> getSeckillList(@FieldMap Map<String, String> params);

    /**
     * 获取促销提醒弹层
     */
    @FormUrlEncoded
    @POST("/")
    Call<PromotionAlertResponse> getPromotionAlert(@FieldMap Map<String, String> params);

    /**
     * 查询账号注销状态
     */
    @FormUrlEncoded
    @POST("/")
    Call<CancelAccountQueryResponse> queryDestory(@FieldMap Map<String, String> params);
}
