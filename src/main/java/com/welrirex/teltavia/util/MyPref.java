/*
 * Declares persisted key-value settings for the AndroidAnnotations SharedPref processor, which
 * generates the MyPref_ class whose field accessors, such as the connectId().get() and
 * regionId().get() calls in MyStringUtil, read and write each entry. Each method name becomes a
 * preference key and its return type fixes the stored type. A DefaultString, DefaultInt or
 * DefaultBoolean annotation sets the value returned while the key has never been written; methods
 * without one fall back to the generated default for that type.
 */
package com.welrirex.teltavia.util;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface MyPref {
	
	/**
	 * Starts as an empty string, so code reading this value must treat empty as no saved data
	 * before parsing it.
	 */
	@DefaultString("")
	String  cartJSON();
	
	String isStoreExist();
	
	String  deliverId();

	String  deliveryTypeImg();
	
	String  no_need_transport();
	
	String  isPostage();
	
	String  isOpenFresh();
	
	String  mobile_status();
	
	String  freshMoney();
	
	String  offlineBuildingName();
	
	String  accountName();
	
	String  password();
	
	String  locationRegionName();
	
	/**
	 * Starts false, so whatever checks this flag sees it unset on a fresh install until true is
	 * stored.
	 */
	@DefaultBoolean(false)
	boolean  askPermissionOnStart2();
	
	@DefaultInt(0)
	int  aliasDay();

	int rootHeight();
	
	@DefaultInt(0)
	int  installevent();

	@DefaultBoolean(false)
	boolean  isO2Oinit();
	
	String userId();
	
	String openUserId();
	
	String clientIp();
	
	String userAgent();
	
	String mobile();
	
	String pusher();
	
	String userCenter();
	
	String storeId();
	
	String deviceModel();
	
	String deviceId();
	
	String channelID();
	
	String channelSendID();
	
	String pushGroup();
	
	/**
	 * Held as text with a default of "1", unlike the boolean flags around it, so it must be read
	 * and written as a string.
	 */
	@DefaultString("1")
	String isOpenNotification();
	
	/**
	 * Defaults true, so this flag reads as enabled until a false value is stored.
	 */
	@DefaultBoolean(true)
	boolean isOpenPush();
	
	@DefaultBoolean(false)
	boolean isBlackList();
	
	@DefaultBoolean(true)
	boolean support_wxlogin();
	
	@DefaultBoolean(true)
	boolean isQuickLogin();
	
	@DefaultBoolean(true)
	boolean isShakeVoice();
	
	@DefaultBoolean(false)
	boolean showPreSellBuyAlart();
	
	String selfPickStoreBeans();
	
	@DefaultBoolean(false)
	boolean  isBindCityShop();
	
	@DefaultBoolean(false)
	boolean  isShowCityMainPortal();
	
	String searchHistory();
	
	String searchHistoryBean();
	
	@DefaultBoolean(true)
	boolean needCollectInfo();
	
	String jf_rule();
	
	int credit();
	
	String money();
	
	@DefaultString("")
	String userPhotoUrl();
	
	/**
	 * Defaults to a fixed nonzero id, and makeUrlWithConnectIdRegionId always appends this value,
	 * so built request paths carry that id even before any region is saved.
	 */
	@DefaultInt(106092)
	int regionId();
	
	String regionName();
	
	String versionName();
	
	int  remindVersionCode();
	
	int  remindTime();
	
	String  remindDate();

	String onlineRank();
	
	String snsExpert();
	
	@DefaultBoolean(false)
	boolean  isSupport();

	/**
	 * Another string flag, defaulting to "0" as text rather than a number or boolean.
	 */
	@DefaultString("0")
	String isSupport_online_service();

	int reported_interval();

	String scanHint();

	String savePointCollectionData();

	String tab3Url();

	String orderSearchHistory();

	@DefaultString("")
	String doOrderAlert();

	@DefaultString("0")
	String isDayNight();

	String saveCollectionData();

	@DefaultString("正式版")
	String miniProgram();

	@DefaultString("正式服务器")
	String chatUrl();

	/**
	 * Of the request address entries that follow, only the pay and active ones start with a
	 * filled-in value; the rest default to an empty string, so callers get an empty base until one
	 * is stored.
	 */
	@DefaultString("")
	String requestAddress();

	@DefaultString("")
	String requestAddressNew();
	
	@DefaultString("")
	String requestFindAddress();
	
	@DefaultString("https://pay.shop.example/api/app")
	String requestPayAddress();

	@DefaultString("https://huodong.shop.example/activeApi")
	String requestActiveAddress();
	
	@DefaultString("")
	String requestProdAddress();
	
	@DefaultString("")
	String requestOrderAddress();
	
	@DefaultString("")
	String requestCartAddress();
	
	@DefaultString("")
	String requestChefAddress();
	
	@DefaultString("")
	String requestStoreAddress();

	@DefaultString("")
	String requestCmbH5Address();
	
	@DefaultString("")
	String chatTime();

	@DefaultInt(0)
	int msgId();

	@DefaultBoolean(false)
	boolean findHomeCanPost();

	@DefaultInt(0)
	int dayOfYear();

	String cityName();
	
	String districtName();
	
	String provinceName();

	@DefaultBoolean(false)
	boolean agree_secret();

	@DefaultBoolean(false)
	boolean shouldShowCommentBackIndicator();
	
	String redirect_url();

	@DefaultBoolean(true)
	boolean invoice_tips_show();

	@DefaultString("即时达")
	String deliverTypeText1();

	@DefaultString("明日达")
	String deliverTypeText2();

	@DefaultBoolean(false)
	boolean support_local_mobile();

	@DefaultBoolean(false)
	boolean cart_show_luxiaotian_price_switch();

	/**
	 * Defaults to 1, whereas int entries without an annotation, such as loginType, read as the
	 * generated default.
	 */
	@DefaultInt(1)
	int categoryDisplayType();

	@DefaultInt(0)
	int order_edit_fresh_tip_times();

	@DefaultString("预售")
	String deliverTypeText3();

	String support_luxiaotian();

	int service_phone_alert();

	String service_alert_text();

	String categoryCardMoney();

	@DefaultBoolean(false)
	boolean open_over_time();

	String over_time_text();

	String pay_desk_alert();

	@DefaultBoolean(true)
	boolean screenshot();

	String package_send_times();
	
	/**
	 * The default is one string of names joined by "|", so getting the separate entries means
	 * splitting on that character.
	 */
	@DefaultString("汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|金融保险服务|公司企业")
	String poiQueryType();
	
	String poiBlackCodeType();

	String h5Flash();

	String is_enterprise();

	String self_pick();

	String giftDesc();

	String cityStoreIdList();

	String is_new_user();

	String searchCity();

	String qrcodeHint();

	int loginType();

	@DefaultBoolean(false)
	boolean isShowCityUserPortal();

	String cityUserPortalTip();

	String searchHint();

	String luxiaotianVipImg();
	
	String luxiaotianVipUrl();

	boolean homeLocationIsDefault();

	String homeLocationTag();
	
	String homeLocation();

	@DefaultInt(0)
	int camera_charge_tip_show_times();

	int notifyCount4Arianism();

	String connectId();

	@DefaultString("")
	String tmsRegionType();

	@DefaultString("")
	String tmsRegionTime();
	
	String commentRecord();

	@DefaultInt(0)
	int privacyVersion();

	String appintro();

	String bottomTabHost();

	String is_open_light();

	String o2oBuildingSearchHistory2();

	String testGyLocation();

	String testLonlat();
}
