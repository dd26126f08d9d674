/*
 * Gives typed, named access to one Android SharedPreferences store through the AndroidAnnotations
 * helper classes. The constructor opens a private store whose file name comes from the runtime
 * class of the supplied Context, so the same keys can live in different files for different
 * context classes. Each read accessor wraps one key with a fixed type and a default that is
 * returned while the key is absent. Writes go through edit(), whose nested editor exposes the same
 * keys and queues changes on a SharedPreferences editor. The key strings in the two halves must
 * match exactly for a written value to be read back.
 */
package com.welrirex.teltavia.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Read side of the store: every accessor builds a fresh field object bound to a key and its
 * default, so no state is cached here beyond the SharedPreferences instance held by the
 * superclass.
 */
public final class MyPref_ extends SharedPreferencesHelper {

    /**
     * The store name depends on the concrete Context class, so constructing this with an Activity
     * and with the Application context opens two separate files; a value written through one is
     * not seen through the other.
     */
    public MyPref_(Context context) {
        // The mode argument 0 is Context.MODE_PRIVATE; with a context of class com.a.ui.Main under
        // package com.a, the file opened is named ui.Main_MyPref.
        super(context.getSharedPreferences(getLocalClassName(context) + "_MyPref", 0));
    }

    /**
     * Returns a new editor over the same SharedPreferences; nothing is stored until the editor's
     * apply() runs, so several put calls can be chained and written together.
     */
    public MyPref_.MyPrefEditor_ edit() {
        return new MyPref_.MyPrefEditor_(this.getSharedPreferences());
    }

    // Class name of the context with the leading "<packageName>." removed, if present
    private static String getLocalClassName(Context context) {
        // Strips the package prefix only when it is followed by a dot, giving a stable, shorter
        // name for building the preferences file name.
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageLen = packageName.length();
        // 46 is the char code of '.', so with package com.a the class com.a.Main passes and
        // becomes Main, while com.ab.Main starts with com.a but has 'b' at index 5 and is returned
        // whole, as is com.a itself, since its length is not greater than the package's.
        if (!className.startsWith(packageName) || className.length() <= packageLen || className.charAt(packageLen) != 46) {
            return className;
        }
        // Skips the package name and its trailing dot.
        return className.substring(packageLen + 1);
    }

    /**
     * String key with an empty-string default, so callers cannot tell an unset key from one stored
     * as "" by reading alone.
     */
    public StringPrefField connectId() {
        return this.stringField("connectId", "");
    }

    /**
     * Int key defaulting to 0; reading a key stored under a different type makes SharedPreferences
     * throw ClassCastException, so the editor must always write this key with its int field.
     */
    public IntPrefField loginType() {
        return this.intField("loginType", 0);
    }

    public StringPrefField accountName() {
        return this.stringField("accountName", "");
    }

    /**
     * Kept as a plain string value in the private preferences file, with an empty default like the
     * other account strings.
     */
    public StringPrefField password() {
        return this.stringField("password", "");
    }

    public StringPrefField openUserId() {
        return this.stringField("openUserId", "");
    }

    public StringPrefField userPhotoUrl() {
        return this.stringField("userPhotoUrl", "");
    }

    /**
     * Unlike most int keys here, an absent value reads as 106092 rather than 0, so code comparing
     * against 0 to detect "unset" will not see it as unset.
     */
    public IntPrefField regionId() {
        return this.intField("regionId", 106092);
    }

    /**
     * Int key with a 0 default, stored and read as int.
     */
    public IntPrefField credit() {
        return this.intField("credit", 0);
    }

    public StringPrefField regionName() {
        return this.stringField("regionName", "");
    }

    public StringPrefField locationRegionName() {
        return this.stringField("locationRegionName", "");
    }

    public StringPrefField cartJSON() {
        return this.stringField("cartJSON", "");
    }

    public StringPrefField mobile_status() {
        return this.stringField("mobile_status", "");
    }

    public StringPrefField userId() {
        return this.stringField("userId", "");
    }

    public StringPrefField mobile() {
        return this.stringField("mobile", "");
    }

    /**
     * Amount-like values here are kept as strings with an empty default, so any arithmetic needs a
     * parse step that must handle "".
     */
    public StringPrefField money() {
        return this.stringField("money", "");
    }

    public StringPrefField freshMoney() {
        return this.stringField("freshMoney", "");
    }

    public StringPrefField categoryCardMoney() {
        return this.stringField("categoryCardMoney", "");
    }

    /**
     * Int key with default 0, so a value of 0 cannot be distinguished from a missing one.
     */
    public IntPrefField dayOfYear() {
        return this.intField("dayOfYear", 0);
    }

    public IntPrefField aliasDay() {
        return this.intField("aliasDay", 0);
    }

    public StringPrefField channelID() {
        return this.stringField("channelID", "");
    }

    public StringPrefField channelSendID() {
        return this.stringField("channelSendID", "");
    }

    public StringPrefField is_enterprise() {
        return this.stringField("is_enterprise", "");
    }

    /**
     * Boolean key that reads as true while unset, so the feature it guards starts enabled until
     * false is written.
     */
    public BooleanPrefField isOpenPush() {
        return this.booleanField("isOpenPush", true);
    }

    public BooleanPrefField isShakeVoice() {
        return this.booleanField("isShakeVoice", true);
    }

    public StringPrefField versionName() {
        return this.stringField("versionName", "");
    }

    public StringPrefField pushGroup() {
        return this.stringField("pushGroup", "");
    }

    /**
     * Int counter key, 0 when absent.
     */
    public IntPrefField notifyCount4Arianism() {
        return this.intField("notifyCount4Arianism", 0);
    }

    /**
     * String key with an empty default; any list kept in it must be encoded into a single string
     * by the caller.
     */
    public StringPrefField searchHistory() {
        return this.stringField("searchHistory", "");
    }

    public StringPrefField searchHistoryBean() {
        return this.stringField("searchHistoryBean", "");
    }

    public StringPrefField orderSearchHistory() {
        return this.stringField("orderSearchHistory", "");
    }

    public StringPrefField searchHint() {
        return this.stringField("searchHint", "");
    }

    public StringPrefField searchCity() {
        return this.stringField("searchCity", "");
    }

    public StringPrefField o2oBuildingSearchHistory2() {
        return this.stringField("o2oBuildingSearchHistory2", "");
    }

    /**
     * Int key, default 0; a caller reading 0 should treat it as not yet measured or stored.
     */
    public IntPrefField rootHeight() {
        return this.intField("rootHeight", 0);
    }

    public StringPrefField deviceId() {
        return this.stringField("deviceId", "");
    }

    public StringPrefField isStoreExist() {
        return this.stringField("isStoreExist", "");
    }

    public StringPrefField giftDesc() {
        return this.stringField("giftDesc", "");
    }

    /**
     * Boolean key that reads as false until written.
     */
    public BooleanPrefField isO2Oinit() {
        return this.booleanField("isO2Oinit", false);
    }

    /**
     * Boolean key with a true default, so the first read on a fresh install returns true.
     */
    public BooleanPrefField needCollectInfo() {
        return this.booleanField("needCollectInfo", true);
    }

    public StringPrefField appintro() {
        return this.stringField("appintro", "");
    }

    public IntPrefField installevent() {
        return this.intField("installevent", 0);
    }

    public StringPrefField offlineBuildingName() {
        return this.stringField("offlineBuildingName", "");
    }

    public StringPrefField commentRecord() {
        return this.stringField("commentRecord", "");
    }

    public IntPrefField service_phone_alert() {
        return this.intField("service_phone_alert", 0);
    }

    public StringPrefField service_alert_text() {
        return this.stringField("service_alert_text", "");
    }

    public IntPrefField reported_interval() {
        return this.intField("reported_interval", 0);
    }

    public StringPrefField saveCollectionData() {
        return this.stringField("saveCollectionData", "");
    }

    public StringPrefField savePointCollectionData() {
        return this.stringField("savePointCollectionData", "");
    }

    /**
     * Defaults to true while the key is absent.
     */
    public BooleanPrefField isQuickLogin() {
        return this.booleanField("isQuickLogin", true);
    }

    public BooleanPrefField shouldShowCommentBackIndicator() {
        return this.booleanField("shouldShowCommentBackIndicator", false);
    }

    /**
     * Flag kept as a string with default "0", so checks must compare strings rather than booleans,
     * and a stored "" differs from the default.
     */
    public StringPrefField isSupport_online_service() {
        return this.stringField("isSupport_online_service", "0");
    }

    public StringPrefField onlineRank() {
        return this.stringField("onlineRank", "");
    }

    public StringPrefField h5Flash() {
        return this.stringField("h5Flash", "");
    }

    public BooleanPrefField showPreSellBuyAlart() {
        return this.booleanField("showPreSellBuyAlart", false);
    }

    /**
     * String key whose default is a fixed non-empty label rather than "", so an unset key reads
     * back as that label.
     */
    public StringPrefField chatUrl() {
        return this.stringField("chatUrl", "正式服务器");
    }

    /**
     * Like the key above, the default is a non-empty fixed label.
     */
    public StringPrefField miniProgram() {
        return this.stringField("miniProgram", "正式版");
    }

    public StringPrefField doOrderAlert() {
        return this.stringField("doOrderAlert", "");
    }

    public BooleanPrefField findHomeCanPost() {
        return this.booleanField("findHomeCanPost", false);
    }

    public BooleanPrefField isBlackList() {
        return this.booleanField("isBlackList", false);
    }

    /**
     * This group of request address keys all default to "", so callers must handle an empty
     * address before use.
     */
    public StringPrefField requestAddress() {
        return this.stringField("requestAddress", "");
    }

    public StringPrefField requestAddressNew() {
        return this.stringField("requestAddressNew", "");
    }

    public StringPrefField requestFindAddress() {
        return this.stringField("requestFindAddress", "");
    }

    public StringPrefField requestProdAddress() {
        return this.stringField("requestProdAddress", "");
    }

    public StringPrefField requestCartAddress() {
        return this.stringField("requestCartAddress", "");
    }

    public StringPrefField requestStoreAddress() {
        return this.stringField("requestStoreAddress", "");
    }

    public StringPrefField requestCmbH5Address() {
        return this.stringField("requestCmbH5Address", "");
    }

    public StringPrefField requestChefAddress() {
        return this.stringField("requestChefAddress", "");
    }

    public StringPrefField requestOrderAddress() {
        return this.stringField("requestOrderAddress", "");
    }

    /**
     * Unlike the address keys above it, this one falls back to a fixed https address when nothing
     * has been stored.
     */
    public StringPrefField requestActiveAddress() {
        return this.stringField("requestActiveAddress", "https://activity.shop.example/activeApi");
    }

    /**
     * Also falls back to a fixed https address when the key is unset.
     */
    public StringPrefField requestPayAddress() {
        return this.stringField("requestPayAddress", "https://pay.shop.example/api/app");
    }

    public StringPrefField snsExpert() {
        return this.stringField("snsExpert", "");
    }

    public StringPrefField storeId() {
        return this.stringField("storeId", "");
    }

    public StringPrefField deliverId() {
        return this.stringField("deliverId", "");
    }

    /**
     * String flag defaulting to "0".
     */
    public StringPrefField isDayNight() {
        return this.stringField("isDayNight", "0");
    }

    public StringPrefField tmsRegionType() {
        return this.stringField("tmsRegionType", "");
    }

    public StringPrefField tmsRegionTime() {
        return this.stringField("tmsRegionTime", "");
    }

    public StringPrefField deviceModel() {
        return this.stringField("deviceModel", "");
    }

    public BooleanPrefField isSupport() {
        return this.booleanField("isSupport", false);
    }

    /**
     * String keys with an empty default, read as plain text.
     */
    public StringPrefField testLonlat() {
        return this.stringField("testLonlat", "");
    }

    public StringPrefField testGyLocation() {
        return this.stringField("testGyLocation", "");
    }

    public StringPrefField pusher() {
        return this.stringField("pusher", "");
    }

    public StringPrefField jf_rule() {
        return this.stringField("jf_rule", "");
    }

    /**
     * The default is a single string of 16 entries joined by '|'; String.split needs the bar
     * escaped, since an unescaped bar is a regex alternation and splits into single characters.
     */
    public StringPrefField poiQueryType() {
        return this.stringField("poiQueryType", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|金融保险服务|公司企业");
    }

    public StringPrefField isPostage() {
        return this.stringField("isPostage", "");
    }

    public StringPrefField provinceName() {
        return this.stringField("provinceName", "");
    }

    public StringPrefField cityName() {
        return this.stringField("cityName", "");
    }

    public StringPrefField districtName() {
        return this.stringField("districtName", "");
    }

    public StringPrefField chatTime() {
        return this.stringField("chatTime", "");
    }

    /**
     * String flag defaulting to "1", so an unset key reads as the on value.
     */
    public StringPrefField isOpenNotification() {
        return this.stringField("isOpenNotification", "1");
    }

    public StringPrefField userCenter() {
        return this.stringField("userCenter", "");
    }

    public StringPrefField userAgent() {
        return this.stringField("userAgent", "");
    }

    public StringPrefField clientIp() {
        return this.stringField("clientIp", "");
    }

    public StringPrefField is_open_light() {
        return this.stringField("is_open_light", "");
    }

    public StringPrefField no_need_transport() {
        return this.stringField("no_need_transport", "");
    }

    public StringPrefField bottomTabHost() {
        return this.stringField("bottomTabHost", "");
    }

    public StringPrefField poiBlackCodeType() {
        return this.stringField("poiBlackCodeType", "");
    }

    public StringPrefField isOpenFresh() {
        return this.stringField("isOpenFresh", "");
    }

    /**
     * Int key, 0 when absent.
     */
    public IntPrefField msgId() {
        return this.intField("msgId", 0);
    }

    public StringPrefField is_new_user() {
        return this.stringField("is_new_user", "");
    }

    public StringPrefField redirect_url() {
        return this.stringField("redirect_url", "");
    }

    /**
     * Defaults to a fixed non-empty display text; the two keys below follow the same pattern with
     * their own texts.
     */
    public StringPrefField deliverTypeText1() {
        return this.stringField("deliverTypeText1", "即时达");
    }

    public StringPrefField deliverTypeText2() {
        return this.stringField("deliverTypeText2", "明日达");
    }

    public StringPrefField deliverTypeText3() {
        return this.stringField("deliverTypeText3", "预售");
    }

    public StringPrefField self_pick() {
        return this.stringField("self_pick", "");
    }

    public StringPrefField remindDate() {
        return this.stringField("remindDate", "");
    }

    /**
     * Int key with a 0 default.
     */
    public IntPrefField remindTime() {
        return this.intField("remindTime", 0);
    }

    /**
     * Int key with a 0 default, read and written as int.
     */
    public IntPrefField remindVersionCode() {
        return this.intField("remindVersionCode", 0);
    }

    public StringPrefField selfPickStoreBeans() {
        return this.stringField("selfPickStoreBeans", "");
    }

    public BooleanPrefField open_over_time() {
        return this.booleanField("open_over_time", false);
    }

    public StringPrefField over_time_text() {
        return this.stringField("over_time_text", "");
    }

    /**
     * Boolean key that reads as true until set.
     */
    public BooleanPrefField invoice_tips_show() {
        return this.booleanField("invoice_tips_show", true);
    }

    public StringPrefField luxiaotianVipUrl() {
        return this.stringField("luxiaotianVipUrl", "");
    }

    public StringPrefField luxiaotianVipImg() {
        return this.stringField("luxiaotianVipImg", "");
    }

    public StringPrefField support_luxiaotian() {
        return this.stringField("support_luxiaotian", "");
    }

    public StringPrefField tab3Url() {
        return this.stringField("tab3Url", "");
    }

    public StringPrefField homeLocation() {
        return this.stringField("homeLocation", "");
    }

    /**
     * Boolean key defaulting to false.
     */
    public BooleanPrefField homeLocationIsDefault() {
        return this.booleanField("homeLocationIsDefault", false);
    }

    public StringPrefField homeLocationTag() {
        return this.stringField("homeLocationTag", "");
    }

    public StringPrefField deliveryTypeImg() {
        return this.stringField("deliveryTypeImg", "");
    }

    public BooleanPrefField cart_show_luxiaotian_price_switch() {
        return this.booleanField("cart_show_luxiaotian_price_switch", false);
    }

    public StringPrefField pay_desk_alert() {
        return this.stringField("pay_desk_alert", "");
    }

    public IntPrefField order_edit_fresh_tip_times() {
        return this.intField("order_edit_fresh_tip_times", 0);
    }

    /**
     * Boolean key with a true default.
     */
    public BooleanPrefField screenshot() {
        return this.booleanField("screenshot", true);
    }

    /**
     * Int counter, 0 when absent.
     */
    public IntPrefField camera_charge_tip_show_times() {
        return this.intField("camera_charge_tip_show_times", 0);
    }

    public BooleanPrefField support_local_mobile() {
        return this.booleanField("support_local_mobile", false);
    }

    /**
     * Boolean key that reads false until something writes true.
     */
    public BooleanPrefField agree_secret() {
        return this.booleanField("agree_secret", false);
    }

    /**
     * One of the few int keys whose default is not 0; an unset key reads as 1.
     */
    public IntPrefField categoryDisplayType() {
        return this.intField("categoryDisplayType", 1);
    }

    public BooleanPrefField isBindCityShop() {
        return this.booleanField("isBindCityShop", false);
    }

    public BooleanPrefField isShowCityMainPortal() {
        return this.booleanField("isShowCityMainPortal", false);
    }

    public StringPrefField cityStoreIdList() {
        return this.stringField("cityStoreIdList", "");
    }

    public BooleanPrefField isShowCityUserPortal() {
        return this.booleanField("isShowCityUserPortal", false);
    }

    public StringPrefField cityUserPortalTip() {
        return this.stringField("cityUserPortalTip", "");
    }

    public StringPrefField scanHint() {
        return this.stringField("scanHint", "");
    }

    public StringPrefField qrcodeHint() {
        return this.stringField("qrcodeHint", "");
    }

    /**
     * Boolean key with a false default.
     */
    public BooleanPrefField askPermissionOnStart2() {
        return this.booleanField("askPermissionOnStart2", false);
    }

    public StringPrefField package_send_times() {
        return this.stringField("package_send_times", "");
    }

    /**
     * Boolean key defaulting to true.
     */
    public BooleanPrefField support_wxlogin() {
        return this.booleanField("support_wxlogin", true);
    }

    /**
     * Int key read as 0 when no value has been stored.
     */
    public IntPrefField privacyVersion() {
        return this.intField("privacyVersion", 0);
    }

    /**
     * Write side of the store: each method returns a typed field editor for one key whose put
     * returns this editor, so calls chain and are committed together by apply(); no defaults exist
     * here, only keys.
     */
    public static final class MyPrefEditor_ extends EditorHelper<MyPref_.MyPrefEditor_> {
        /**
         * Package-private, so outside this package it is obtained only through edit(), which
         * passes the store opened by the constructor.
         */
        MyPrefEditor_(SharedPreferences sharedPreferences_) {
            super(sharedPreferences_);
        }

        /**
         * Key string must equal the read-side key exactly; a mismatch writes a value that the
         * reader never sees.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> connectId() {
            return this.stringField("connectId");
        }

        /**
         * Must stay an int editor to match the int reader, or the next read throws
         * ClassCastException.
         */
        public IntPrefEditorField<MyPref_.MyPrefEditor_> loginType() {
            return this.intField("loginType");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> accountName() {
            return this.stringField("accountName");
        }

        /**
         * String editor for the same key as the read-side password accessor.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> password() {
            return this.stringField("password");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> openUserId() {
            return this.stringField("openUserId");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> userPhotoUrl() {
            return this.stringField("userPhotoUrl");
        }

        /**
         * Int editor; writing here replaces the non-zero read default.
         */
        public IntPrefEditorField<MyPref_.MyPrefEditor_> regionId() {
            return this.intField("regionId");
        }

        public IntPrefEditorField<MyPref_.MyPrefEditor_> credit() {
            return this.intField("credit");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> regionName() {
            return this.stringField("regionName");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> locationRegionName() {
            return this.stringField("locationRegionName");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> cartJSON() {
            return this.stringField("cartJSON");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> mobile_status() {
            return this.stringField("mobile_status");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> userId() {
            return this.stringField("userId");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> mobile() {
            return this.stringField("mobile");
        }

        /**
         * String editor; amounts are stored as text, matching the string reader.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> money() {
            return this.stringField("money");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> freshMoney() {
            return this.stringField("freshMoney");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> categoryCardMoney() {
            return this.stringField("categoryCardMoney");
        }

        /**
         * Int editor matching the int reader.
         */
        public IntPrefEditorField<MyPref_.MyPrefEditor_> dayOfYear() {
            return this.intField("dayOfYear");
        }

        public IntPrefEditorField<MyPref_.MyPrefEditor_> aliasDay() {
            return this.intField("aliasDay");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> channelID() {
            return this.stringField("channelID");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> channelSendID() {
            return this.stringField("channelSendID");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> is_enterprise() {
            return this.stringField("is_enterprise");
        }

        /**
         * Boolean editor; writing false is the only way to make the true default read as false.
         */
        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isOpenPush() {
            return this.booleanField("isOpenPush");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isShakeVoice() {
            return this.booleanField("isShakeVoice");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> versionName() {
            return this.stringField("versionName");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> pushGroup() {
            return this.stringField("pushGroup");
        }

        /**
         * Int editor for the counter read above.
         */
        public IntPrefEditorField<MyPref_.MyPrefEditor_> notifyCount4Arianism() {
            return this.intField("notifyCount4Arianism");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> searchHistory() {
            return this.stringField("searchHistory");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> searchHistoryBean() {
            return this.stringField("searchHistoryBean");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> orderSearchHistory() {
            return this.stringField("orderSearchHistory");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> searchHint() {
            return this.stringField("searchHint");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> searchCity() {
            return this.stringField("searchCity");
        }

        /**
         * String editor whose key carries the trailing 2, matching the reader.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> o2oBuildingSearchHistory2() {
            return this.stringField("o2oBuildingSearchHistory2");
        }

        public IntPrefEditorField<MyPref_.MyPrefEditor_> rootHeight() {
            return this.intField("rootHeight");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> deviceId() {
            return this.stringField("deviceId");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> isStoreExist() {
            return this.stringField("isStoreExist");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> giftDesc() {
            return this.stringField("giftDesc");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isO2Oinit() {
            return this.booleanField("isO2Oinit");
        }

        /**
         * Boolean editor; the reader defaults to true.
         */
        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> needCollectInfo() {
            return this.booleanField("needCollectInfo");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> appintro() {
            return this.stringField("appintro");
        }

        public IntPrefEditorField<MyPref_.MyPrefEditor_> installevent() {
            return this.intField("installevent");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> offlineBuildingName() {
            return this.stringField("offlineBuildingName");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> commentRecord() {
            return this.stringField("commentRecord");
        }

        public IntPrefEditorField<MyPref_.MyPrefEditor_> service_phone_alert() {
            return this.intField("service_phone_alert");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> service_alert_text() {
            return this.stringField("service_alert_text");
        }

        public IntPrefEditorField<MyPref_.MyPrefEditor_> reported_interval() {
            return this.intField("reported_interval");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> saveCollectionData() {
            return this.stringField("saveCollectionData");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> savePointCollectionData() {
            return this.stringField("savePointCollectionData");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isQuickLogin() {
            return this.booleanField("isQuickLogin");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> shouldShowCommentBackIndicator() {
            return this.booleanField("shouldShowCommentBackIndicator");
        }

        /**
         * String editor, so values must be written as "0"/"1" text to match the string default.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> isSupport_online_service() {
            return this.stringField("isSupport_online_service");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> onlineRank() {
            return this.stringField("onlineRank");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> h5Flash() {
            return this.stringField("h5Flash");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> showPreSellBuyAlart() {
            return this.booleanField("showPreSellBuyAlart");
        }

        /**
         * String editor; writing "" replaces the non-empty read default with an empty string.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> chatUrl() {
            return this.stringField("chatUrl");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> miniProgram() {
            return this.stringField("miniProgram");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> doOrderAlert() {
            return this.stringField("doOrderAlert");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> findHomeCanPost() {
            return this.booleanField("findHomeCanPost");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isBlackList() {
            return this.booleanField("isBlackList");
        }

        /**
         * String editors for the address keys; each key string matches its reader.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestAddress() {
            return this.stringField("requestAddress");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestAddressNew() {
            return this.stringField("requestAddressNew");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestFindAddress() {
            return this.stringField("requestFindAddress");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestProdAddress() {
            return this.stringField("requestProdAddress");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestCartAddress() {
            return this.stringField("requestCartAddress");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestStoreAddress() {
            return this.stringField("requestStoreAddress");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestCmbH5Address() {
            return this.stringField("requestCmbH5Address");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestChefAddress() {
            return this.stringField("requestChefAddress");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestOrderAddress() {
            return this.stringField("requestOrderAddress");
        }

        /**
         * Writing here overrides the fixed address the reader returns by default.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestActiveAddress() {
            return this.stringField("requestActiveAddress");
        }

        /**
         * Overrides the fixed default address of the matching reader.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> requestPayAddress() {
            return this.stringField("requestPayAddress");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> snsExpert() {
            return this.stringField("snsExpert");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> storeId() {
            return this.stringField("storeId");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> deliverId() {
            return this.stringField("deliverId");
        }

        /**
         * String editor; the reader defaults to "0".
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> isDayNight() {
            return this.stringField("isDayNight");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> tmsRegionType() {
            return this.stringField("tmsRegionType");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> tmsRegionTime() {
            return this.stringField("tmsRegionTime");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> deviceModel() {
            return this.stringField("deviceModel");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isSupport() {
            return this.booleanField("isSupport");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> testLonlat() {
            return this.stringField("testLonlat");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> testGyLocation() {
            return this.stringField("testGyLocation");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> pusher() {
            return this.stringField("pusher");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> jf_rule() {
            return this.stringField("jf_rule");
        }

        /**
         * Whatever is written replaces the whole '|'-joined default list, not one entry of it.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> poiQueryType() {
            return this.stringField("poiQueryType");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> isPostage() {
            return this.stringField("isPostage");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> provinceName() {
            return this.stringField("provinceName");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> cityName() {
            return this.stringField("cityName");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> districtName() {
            return this.stringField("districtName");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> chatTime() {
            return this.stringField("chatTime");
        }

        /**
         * String editor; the reader defaults to "1".
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> isOpenNotification() {
            return this.stringField("isOpenNotification");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> userCenter() {
            return this.stringField("userCenter");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> userAgent() {
            return this.stringField("userAgent");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> clientIp() {
            return this.stringField("clientIp");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> is_open_light() {
            return this.stringField("is_open_light");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> no_need_transport() {
            return this.stringField("no_need_transport");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> bottomTabHost() {
            return this.stringField("bottomTabHost");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> poiBlackCodeType() {
            return this.stringField("poiBlackCodeType");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> isOpenFresh() {
            return this.stringField("isOpenFresh");
        }

        /**
         * Int editor for the counter read above.
         */
        public IntPrefEditorField<MyPref_.MyPrefEditor_> msgId() {
            return this.intField("msgId");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> is_new_user() {
            return this.stringField("is_new_user");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> redirect_url() {
            return this.stringField("redirect_url");
        }

        /**
         * These three editors replace the fixed default texts of the matching readers.
         */
        public StringPrefEditorField<MyPref_.MyPrefEditor_> deliverTypeText1() {
            return this.stringField("deliverTypeText1");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> deliverTypeText2() {
            return this.stringField("deliverTypeText2");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> deliverTypeText3() {
            return this.stringField("deliverTypeText3");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> self_pick() {
            return this.stringField("self_pick");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> remindDate() {
            return this.stringField("remindDate");
        }

        /**
         * Int editors; the readers default to 0.
         */
        public IntPrefEditorField<MyPref_.MyPrefEditor_> remindTime() {
            return this.intField("remindTime");
        }

        public IntPrefEditorField<MyPref_.MyPrefEditor_> remindVersionCode() {
            return this.intField("remindVersionCode");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> selfPickStoreBeans() {
            return this.stringField("selfPickStoreBeans");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> open_over_time() {
            return this.booleanField("open_over_time");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> over_time_text() {
            return this.stringField("over_time_text");
        }

        /**
         * Boolean editor; the reader defaults to true.
         */
        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> invoice_tips_show() {
            return this.booleanField("invoice_tips_show");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> luxiaotianVipUrl() {
            return this.stringField("luxiaotianVipUrl");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> luxiaotianVipImg() {
            return this.stringField("luxiaotianVipImg");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> support_luxiaotian() {
            return this.stringField("support_luxiaotian");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> tab3Url() {
            return this.stringField("tab3Url");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> homeLocation() {
            return this.stringField("homeLocation");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> homeLocationIsDefault() {
            return this.booleanField("homeLocationIsDefault");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> homeLocationTag() {
            return this.stringField("homeLocationTag");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> deliveryTypeImg() {
            return this.stringField("deliveryTypeImg");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> cart_show_luxiaotian_price_switch() {
            return this.booleanField("cart_show_luxiaotian_price_switch");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> pay_desk_alert() {
            return this.stringField("pay_desk_alert");
        }

        /**
         * Int editor for the counter; a read-modify-write across two threads can lose an
         * increment, since get and put are separate calls.
         */
        public IntPrefEditorField<MyPref_.MyPrefEditor_> order_edit_fresh_tip_times() {
            return this.intField("order_edit_fresh_tip_times");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> screenshot() {
            return this.booleanField("screenshot");
        }

        public IntPrefEditorField<MyPref_.MyPrefEditor_> camera_charge_tip_show_times() {
            return this.intField("camera_charge_tip_show_times");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> support_local_mobile() {
            return this.booleanField("support_local_mobile");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> agree_secret() {
            return this.booleanField("agree_secret");
        }

        /**
         * Int editor; the reader defaults to 1, not 0.
         */
        public IntPrefEditorField<MyPref_.MyPrefEditor_> categoryDisplayType() {
            return this.intField("categoryDisplayType");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isBindCityShop() {
            return this.booleanField("isBindCityShop");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isShowCityMainPortal() {
            return this.booleanField("isShowCityMainPortal");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> cityStoreIdList() {
            return this.stringField("cityStoreIdList");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isShowCityUserPortal() {
            return this.booleanField("isShowCityUserPortal");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> cityUserPortalTip() {
            return this.stringField("cityUserPortalTip");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> scanHint() {
            return this.stringField("scanHint");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> qrcodeHint() {
            return this.stringField("qrcodeHint");
        }

        /**
         * Boolean editor; the key string ends in 2 like its reader.
         */
        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> askPermissionOnStart2() {
            return this.booleanField("askPermissionOnStart2");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> package_send_times() {
            return this.stringField("package_send_times");
        }

        /**
         * Boolean editor; the reader defaults to true.
         */
        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> support_wxlogin() {
            return this.booleanField("support_wxlogin");
        }

        /**
         * Int editor, the last key in this editor; it pairs with the int reader of the same name.
         */
        public IntPrefEditorField<MyPref_.MyPrefEditor_> privacyVersion() {
            return this.intField("privacyVersion");
        }
    }
}
