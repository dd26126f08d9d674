/*
 * Describes the member-account calls for login, phone changes, coupons, charging, gifts, sharing
 * and account settings. Each one is a static nested subclass of RSRequestBase. Each constructor
 * hands the base a response model class and the service interface class, then puts string
 * parameters into the inherited request map. fetchCall chooses the matching method on
 * getService(), whose methods come from the interface named as the second type argument, and
 * passes it the RequestMap. fetchServiceName returns the dotted name that goes with the call. The
 * three upload requests add file parts and convert the map into a body before calling.
 */
package com.welrirex.teltavia.service.requests;

import android.text.TextUtils;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.my.model.CancelAccountQueryResponse;
import com.welrirex.teltavia.my.model.CardGiftAlertResponse;
import com.welrirex.teltavia.my.model.CardTipsResponse;
import com.welrirex.teltavia.my.model.ChartResponse;
import com.welrirex.teltavia.my.model.CheckChangePhoneNum;
import com.welrirex.teltavia.my.model.UserCenterConfigResponse;
import com.welrirex.teltavia.order.model.RChargeSuccess;
import com.welrirex.teltavia.product.Models.PromotionAlertResponse;
import com.welrirex.teltavia.push.PushInterface;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.ServiceUtils;
import com.welrirex.teltavia.service.framework.serviceinterface.RSActiveIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCartIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSPostIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSProductIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.ChargeHistoryList;
import com.welrirex.teltavia.service.models.ChargeHistoryResponse;
import com.welrirex.teltavia.service.models.CollectDataResponse;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.Coupon2;
import com.welrirex.teltavia.service.models.CouponAlertResponse;
import com.welrirex.teltavia.service.models.CouponListBean2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.GiftListResponse;
import com.welrirex.teltavia.service.models.IndicatorResult;
import com.welrirex.teltavia.service.models.IndicatorResult2;
import com.welrirex.teltavia.service.models.LevelLog2;
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.models.MembercodeReponse;
import com.welrirex.teltavia.service.models.MyOrchardNotice;
import com.welrirex.teltavia.service.models.Privilege2;
import com.welrirex.teltavia.service.models.RegisterResponse2;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.service.models.UserConfigResponse;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.models.UserScore2;
import com.welrirex.teltavia.service.models.UserSettingResponse;
import com.welrirex.teltavia.share.model.ShareResponse;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import retrofit2.Call;

/**
 * Holds no state of its own and only groups the request classes, so each request is built as new
 * MemberService.name(...) and then handed to whatever runs RSRequestBase requests.
 */
public class MemberService {
    /**
     * Encodes the boolean as the text user_fav, so setUserSetting(true) sends user_fav=1 and
     * setUserSetting(false) sends user_fav=0. No other parameters are added.
     */
    public static class setUserSetting extends RSRequestBase<GeneralResponse, RSCartIF> {
        public setUserSetting(boolean fav) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("user_fav", fav ? "1" : "0");
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().sendOauthCode(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userSetting";
        }
    }

    /**
     * Takes no arguments and puts nothing into the map. The reply is parsed as
     * UserSettingResponse, which is the read side of the flag written by setUserSetting.
     */
    public static class getUserSetting extends RSRequestBase<UserSettingResponse, RSCartIF> {
        public getUserSetting() {
            super(UserSettingResponse.class, RSCartIF.class);
        }

        @Override
        protected Call<UserSettingResponse> fetchCall(RequestMap requestMap) {
            return getService().getUserSetting(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.getUserSetting";
        }
    }

    /**
     * Carries the mobile number and its verification code under the keys mobile and
     * verification_code. The reply is parsed as a GeneralResponse under the service name
     * account.request_destory.
     */
    public static class RequestDestory extends RSRequestBase<GeneralResponse, RSCartIF> {
        public RequestDestory(String mobile, String verification_code) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("mobile", mobile);
            request.put("verification_code", verification_code);
        }

        /**
         * Declared with a raw Call return type, so the compiler does not tie the returned call to
         * GeneralResponse here. The parsing type comes only from the class passed to super.
         */
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().queryDestory(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "account.request_destory";
        }
    }

    /**
     * Sends no parameters of its own. The status comes back as CancelAccountQueryResponse under
     * account.query_destory, alongside RequestDestory, which submits the request.
     */
    public static class QueryDestory extends RSRequestBase<CancelAccountQueryResponse, RSCartIF> {

        public QueryDestory() {
            super(CancelAccountQueryResponse.class, RSCartIF.class);
        }

        @Override
        protected Call<CancelAccountQueryResponse> fetchCall(RequestMap requestMap) {
            return getService().queryDestory(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "account.query_destory";
        }
    }

    /**
     * Parameterless request on the RSUserIF interface. Its reply is parsed into ChartResponse
     * under the name user.userChart.
     */
    public static class userChart extends RSRequestBase<ChartResponse, RSUserIF> {

        public userChart() {
            super(ChartResponse.class, RSUserIF.class);
        }

        @Override
        protected Call<ChartResponse> fetchCall(RequestMap requestMap) {
            return getService().userChart(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.userChart";
        }
    }

    /**
     * Mixes a plain field with a file. result_code is put straight into the map, while the file at
     * imagePath is registered as the multipart part photo through fillInPartParameter.
     */
    public static class sentOCRDataToBI extends RSRequestBase<GeneralResponse, RSUserIF> {

        public sentOCRDataToBI(String imagePath, String resultCode) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("result_code", resultCode);
            fillInPartParameter("photo", imagePath) ;
        }

        /**
         * Because the request holds a file part, the map is converted with convertToRequestBody
         * before the call. The address is built by filledInRequestAddress from the channel send id
         * stored in ServiceUtils preferences. Spitslot and UpdateUserInfo use the same two steps.
         */
        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().doUpload(convertToRequestBody(requestMap), filledInRequestAddress(ServiceUtils.getMyPref().channelSendID().get()));
        }

        @Override
        public String fetchServiceName() {
            return "user.ocrImg";
        }
    }

    /**
     * Reports a finished recharge by its trade number under trade_no. The reply is an
     * RChargeSuccess rather than a GeneralResponse.
     */
    public static class rechargeSuccess extends RSRequestBase<RChargeSuccess, RSCartIF> {

        public rechargeSuccess(String tradeNo) {
            super(RChargeSuccess.class, RSCartIF.class);
            request.put("trade_no", tradeNo);
        }

        @Override
        protected Call<RChargeSuccess> fetchCall(RequestMap requestMap) {
            return getService().rechargeSuccess(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.rechargeSuccess";
        }
    }

    /**
     * Parameterless call whose CardGiftAlertResponse tells the caller whether a card gift alert
     * applies.
     */
    public static class CardGiftAlert extends RSRequestBase<CardGiftAlertResponse, RSCartIF> {

        public CardGiftAlert() {
            super(CardGiftAlertResponse.class, RSCartIF.class);
        }

        @Override
        protected Call<CardGiftAlertResponse> fetchCall(RequestMap requestMap) {
            return getService().cardGiftAlert(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.cardGiftAlert";
        }
    }

    /**
     * Puts mobile, verification_code and token without any filtering. Unlike the code-sending
     * requests below, none of these keys is optional.
     */
    public static class changeMobile extends RSRequestBase<GeneralResponse, RSCartIF> {

        public changeMobile(String mobile, String verification_code, String token) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("mobile", mobile);
            request.put("verification_code", verification_code);
            request.put("token", token);
        }
        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().changeMobile(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.changeMobile";
        }

    }

    /**
     * Sends the new mobile and the token. valid_source is added only when Tool.isEffective accepts
     * it; otherwise the key is absent from the request rather than sent with that value.
     */
    public static class changeNewMobileCode extends RSRequestBase<GeneralResponse, RSCartIF> {

        public changeNewMobileCode(String mobile, String token, String validSource) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("mobile", mobile);
            request.put("token", token);
            if (Tool.isEffective(validSource))
                request.put("valid_source", validSource);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().changeNewMobileCode(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.changeNewMobileCode";
        }
    }

    /**
     * Checks the code sent to the current number. The mobile and vercode arguments go out as
     * mobile and verification_code, and the result is parsed as CheckChangePhoneNum instead of a
     * GeneralResponse.
     */
    public static class checkChangeOldMobileCode extends RSRequestBase<CheckChangePhoneNum, RSCartIF>{

        public checkChangeOldMobileCode(String mobile,String vercode){
            super(CheckChangePhoneNum.class,RSCartIF.class);
            request.put("mobile",mobile);
            request.put("verification_code",vercode);
        }
        @Override
        protected Call<CheckChangePhoneNum> fetchCall(RequestMap requestMap) {
            return getService().checkChangeOldMobileCode(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.checkChangeOldMobileCode";
        }
    }

    /**
     * Requests a code for the current number. As in changeNewMobileCode, valid_source is included
     * only when Tool.isEffective passes it.
     */
    public static class changeOldMobileCode extends RSRequestBase<GeneralResponse, RSCartIF> {

        public changeOldMobileCode(String mobile, String validSource) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("mobile", mobile);
            if (Tool.isEffective(validSource))
                request.put("valid_source", validSource);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().changeOldMobileCode(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.changeOldMobileCode";
        }
    }

    /**
     * Looks up the alert for one promotion, identified by pmt_id, under the cart.getPromotionAlert
     * name.
     */
    public static class getPromotionAlert extends RSRequestBase<PromotionAlertResponse, RSCartIF> {

        public getPromotionAlert(String pmtId) {
            super(PromotionAlertResponse.class, RSCartIF.class);
            request.put("pmt_id", pmtId);
        }

        @Override
        protected Call<PromotionAlertResponse> fetchCall(RequestMap requestMap) {
            return getService().getPromotionAlert(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "cart.getPromotionAlert";
        }
    }

    /**
     * The set flag is inverted when encoded. The key set=1 is put only when the set argument is
     * false, and nothing is put when it is true. For example, AlertProduct("p1","s1",false) sends
     * product_id=p1, store_id=s1 and set=1, while passing true sends only the two ids.
     */
    public static class AlertProduct extends RSRequestBase<GeneralResponse, RSCartIF> {

        public AlertProduct(String productId, String storeId, boolean set) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("product_id", productId);
            request.put("store_id", storeId);
            if (!set){
                request.put("set", "1");
            }
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().charge(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.alertProduct";
        }
    }

    /**
     * Parameterless fetch of the user-center configuration, parsed into UserCenterConfigResponse.
     */
    public static class UserCenterConfig extends RSRequestBase<UserCenterConfigResponse, RSCartIF> {
        public UserCenterConfig() {
            super(UserCenterConfigResponse.class, RSCartIF.class);
        }

        @Override
        protected Call<UserCenterConfigResponse> fetchCall(RequestMap requestMap) {
            return getService().userCenterConfig(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userCenterConfig";
        }
    }

    /**
     * The code key is added only when Tool.isEffective accepts the argument. A rejected code
     * leaves the request with no code key at all, and it is still sent under user.changeCardCode.
     */
    public static class CardCodeExchange extends RSRequestBase<GeneralResponse, RSCartIF> {
        public CardCodeExchange(String code) {
            super(GeneralResponse.class, RSCartIF.class);
            if (Tool.isEffective(code))
                request.put("code", code);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().cancelNoti(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.changeCardCode";
        }
    }

    /**
     * Two constructors. The no-argument form sends nothing. The String form adds notice only when
     * Tool.isEffective passes it, so with a rejected notice the two forms build identical maps.
     */
    public static class CardTips extends RSRequestBase<CardTipsResponse, RSCartIF> {
        public CardTips() {
            super(CardTipsResponse.class, RSCartIF.class);
        }

        public CardTips(String notice) {
            super(CardTipsResponse.class, RSCartIF.class);
            if(Tool.isEffective(notice))
                request.put("notice",notice);
        }

        @Override
        protected Call<CardTipsResponse> fetchCall(RequestMap requestMap) {
            return getService().cardTips(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.cardtips";
        }
    }

    /**
     * Sends title and description as plain fields. Every path in the photos list is registered
     * under the single part name photo through fillInPartParameter's List overload, so several
     * images share one field name.
     */
    public static class Spitslot extends RSRequestBase<GeneralResponse, RSUserIF> {

        public Spitslot(String title, String description, List<String> photos) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("title", title);
            request.put("description", description);
            fillInPartParameter("photo", photos);
        }
        /**
         * Like the other uploads, the map is turned into a request body first, and the address is
         * built from the stored channel send id before calling spitslot.
         */
        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().spitslot(convertToRequestBody(requestMap), filledInRequestAddress(ServiceUtils.getMyPref().channelSendID().get()));
        }

        @Override
        public String fetchServiceName() {
            return "spitslot.add";
        }
    }

    /**
     * Parameterless configuration fetch on RSUserIF, parsed as UserConfigResponse.
     */
    public static class userConfig extends RSRequestBase<UserConfigResponse, RSUserIF> {

        public userConfig() {
            super(UserConfigResponse.class, RSUserIF.class);
        }

        @Override
        protected Call<UserConfigResponse> fetchCall(RequestMap requestMap) {
            return getService().userConfig(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.config";
        }
    }

    /**
     * Reports device details: version, device number, Android id, IP and user agent, each put
     * under its own key.
     */
    public static class collectData extends RSRequestBase<CollectDataResponse, RSCartIF> {

        public collectData(String version_number, String device_number, String android_id,String ip,String ua) {
            super(CollectDataResponse.class, RSCartIF.class);

            request.put("version_number", version_number);
            request.put("device_number", device_number);
            request.put("android_id", android_id);
            request.put("ip", ip);
            request.put("ua", ua);
            // The push registration id comes from PushInterface.getInstance(null). If a native
            // method behind the pusher cannot be linked, the UnsatisfiedLinkError is caught and
            // registration_id is set to an empty string. Here the key is therefore always present,
            // unlike register, oAuthSignin and signIn, which leave it out on that error.
            try {
                request.put("registration_id", PushInterface.getInstance(null).getPusher().getRegistrationID());
            } catch (UnsatisfiedLinkError ex) {
                request.put("registration_id", "");
            }
        }

        @Override
        protected Call<CollectDataResponse> fetchCall(RequestMap requestMap) {
            return getService().collectData(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.collectMobileData";
        }
    }

    /**
     * page and limit are turned into text by concatenating with an empty string, so
     * levelHistory(2, 20) sends page=2 and limit=20.
     */
    public static class levelHistory extends RSRequestBase<LevelLog2, RSCartIF> {

        public levelHistory(int page, int limit) {
            super(LevelLog2.class, RSCartIF.class);
            request.put("page", "" + page);
            request.put("limit", "" + limit);
        }

        @Override
        protected Call<LevelLog2> fetchCall(RequestMap requestMap) {
            return getService().levelLog(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.levelLog";
        }
    }

    /**
     * Clears the red-dot indicator of the given numeric type. The int goes out as text, for
     * example type 3 becomes "3".
     */
    public static class cancelNoti extends RSRequestBase<GeneralResponse, RSCartIF> {
        public cancelNoti(int type) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("type", "" + type);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().cancelNoti(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.cancelRedIndicator";
        }
    }

    /**
     * Unlike the other classes, fetchCall here can avoid the network entirely depending on login
     * state.
     */
    public static class checkNoti extends RSRequestBase<IndicatorResult2, RSCartIF> {

        public checkNoti() {
            super(IndicatorResult2.class, RSCartIF.class);
        }

        @Override
        protected Call<IndicatorResult2> fetchCall(RequestMap requestMap) {
            // ServiceUtils.isLogIn() is checked each time fetchCall runs, so a request built
            // before logout and fetched after it takes the local branch.
            if (ServiceUtils.isLogIn())
                return getService().checkNoti(requestMap);
            else {
                // Not logged in: skip the request and report no indicators
                setCanceled(true);
                // Both counters are set to 0 explicitly and stored with setResponseBody before
                // null is returned. The canceled flag and the zero result are therefore both in
                // place when fetchCall exits without a Call.
                IndicatorResult newResult = new IndicatorResult();
                newResult.setGuoshi(0);
                newResult.setUser_center(0);
                setResponseBody(newResult);
                return null;
            }
        }

        @Override
        public String fetchServiceName() {
            return "user.checkRedIndicator";
        }
    }

    /**
     * Redeems a gift coupon card by its card_number through the getGiftCoupon call.
     */
    public static class ChargeGiftCode extends RSRequestBase<GeneralResponse, RSCartIF>{
        public ChargeGiftCode(String cardNumber) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("card_number", cardNumber);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().getGiftCoupon(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.gcouponGet";
        }
    }

    /**
     * Parameterless notice fetch on RSUserIF, parsed into MyOrchardNotice.
     */
    public static class getMyOrchardNotice extends RSRequestBase<MyOrchardNotice, RSUserIF> {
        public getMyOrchardNotice() {
            super(MyOrchardNotice.class, RSUserIF.class);
        }

        @Override
        protected Call<MyOrchardNotice> fetchCall(RequestMap requestMap) {
            return getService().getMyOrchardNotice(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.notice";
        }
    }

    /**
     * Parameterless fetch of the privilege list, parsed into Privilege2.
     */
    public static class getPrivilegeList extends RSRequestBase<Privilege2, RSCartIF> {

        public getPrivilegeList() {
            super(Privilege2.class, RSCartIF.class);
        }

        @Override
        protected Call<Privilege2> fetchCall(RequestMap requestMap) {
            return getService().getPrivilegeList(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.privilegeList";
        }
    }

    /**
     * The amount is formatted with String.valueOf(double), so 50 is sent as "50.0" and 12.5 as
     * "12.5". Very small or very large values would switch to exponent notation such as "1.0E7".
     * pay_type is passed as given.
     */
    public static class charge extends RSRequestBase<GeneralResponse, RSCartIF> {

        public charge(double money, String payType) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("money", String.valueOf(money));
            request.put("pay_type", payType);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().charge(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userCharge";
        }
    }

    /**
     * Builds the same charge_code map and uses the same chargeByGiftCard call as chargeByGiftCard.
     * Only the service name, user.freshGiftCardCharge, differs.
     */
    public static class chargeByFreshCard extends RSRequestBase<GeneralResponse, RSCartIF> {

        public chargeByFreshCard(String chargeCode) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("charge_code", chargeCode);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().chargeByGiftCard(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.freshGiftCardCharge";
        }
    }

    /**
     * Sends charge_code through chargeByGiftCard under user.giftCardCharge. It shares its call and
     * map layout with chargeByFreshCard.
     */
    public static class chargeByGiftCard extends RSRequestBase<GeneralResponse, RSCartIF> {

        public chargeByGiftCard(String chargeCode) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("charge_code", chargeCode);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().chargeByGiftCard(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.giftCardCharge";
        }
    }

    /**
     * Parameterless gift list request. It uses the same giftsGet call and GiftListResponse as
     * giftsGet, with the name user.cityshopUserGifts.
     */
    public static class cityShopGiftsGet extends RSRequestBase<GiftListResponse, RSCartIF> {

        public cityShopGiftsGet() {
            super(GiftListResponse.class, RSCartIF.class);
        }

        @Override
        protected Call<GiftListResponse> fetchCall(RequestMap requestMap) {
            return getService().giftsGet(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.cityshopUserGifts";
        }
    }

    /**
     * Uses the giftsGet call with GiftListResponse under user.giftsGetNew. The constructor puts
     * nothing into the map.
     */
    public static class giftsGet extends RSRequestBase<GiftListResponse, RSCartIF> {

        public giftsGet(String type) {
            super(GiftListResponse.class, RSCartIF.class);
        }

        @Override
        protected Call<GiftListResponse> fetchCall(RequestMap requestMap) {
            return getService().giftsGet(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.giftsGetNew";
        }
    }

    /**
     * The service name is not fixed in the class. It is whatever action string was given at
     * construction, so one class can drive the existShare call on RSPostIF under different names.
     * It puts no parameters.
     */
    public static class FlexShare extends RSRequestBase<Share, RSPostIF> {
        /**
         * Returned unchanged by fetchServiceName. It is set once in the constructor and never
         * reassigned.
         */
        private String action;
        public FlexShare(String action) {
            super(Share.class, RSPostIF.class);
            this.action = action;
        }

        @Override
        public String fetchServiceName() {
            return action;
        }

        @Override
        protected Call<Share> fetchCall(RequestMap requestMap) {
            return getService().existShare(requestMap);
        }
    }

    /**
     * Looks up share information for an order by order_name, using RSActiveIF rather than RSPostIF
     * as FlexShare does.
     */
    public static class ExistShare extends RSRequestBase<Share, RSActiveIF> {

        public ExistShare(String orderName) {
            super(Share.class, RSActiveIF.class);
            request.put("order_name", orderName);
        }

        @Override
        protected Call<Share> fetchCall(RequestMap requestMap) {
            return getService().existShare(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userShareActive";
        }
    }

    /**
     * Records a share event. The channel, share type and extra are put under share_channel,
     * share_type and extra, and the reply is parsed as ShareResponse.
     */
    public static class shareAnalytic extends RSRequestBase<ShareResponse, RSActiveIF> {

        public shareAnalytic(String channel, String shareType, String extra) {
            super(ShareResponse.class, RSActiveIF.class);
            request.put("share_channel", channel);
            request.put("share_type", shareType);
            request.put("extra", extra);
        }

        @Override
        protected Call<ShareResponse> fetchCall(RequestMap requestMap) {
            return getService().shareAnalytic(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.shareReward";
        }
    }

    /**
     * Parameterless coupon list for city shops. It reuses the getCouponNewList call and
     * CouponListBean2 under the name user.userCityshopCouponList.
     */
    public static class getCityShopCouponList extends RSRequestBase<CouponListBean2, RSCartIF> {

        public getCityShopCouponList() {
            super(CouponListBean2.class, RSCartIF.class);
        }

        @Override
        protected Call<CouponListBean2> fetchCall(RequestMap requestMap) {
            return getService().getCouponNewList(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.userCityshopCouponList";
        }
    }

    /**
     * Parameterless coupon list that shares its call and response type with getCityShopCouponList
     * and differs only in service name.
     */
    public static class getCouponNewList extends RSRequestBase<CouponListBean2, RSCartIF> {

        public getCouponNewList() {
            super(CouponListBean2.class, RSCartIF.class);
        }

        @Override
        protected Call<CouponListBean2> fetchCall(RequestMap requestMap) {
            return getService().getCouponNewList(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.userCouponNewList";
        }
    }

    /**
     * Calls the one-argument base constructor, so no response class is passed here, unlike most
     * classes in this group.
     */
    public static class getCouponList extends RSRequestBase<Coupon2, RSCartIF> {

        public getCouponList(int currentPageNumber, int everyPageItemNumber, int fetchActiveIfZero, String totalMoney,
                             String totalScore, String payDiscount, String payType, String payFreightMoney, boolean addVip) {
            super(RSCartIF.class);
            // The three numeric arguments go out as decimal text, for example page 1, limit 10 and
            // status 0 give "1", "10" and "0". The String arguments are put as passed.
            request.put("page", String.valueOf(currentPageNumber));
            request.put("limit", String.valueOf(everyPageItemNumber));
            request.put("coupon_status", String.valueOf(fetchActiveIfZero));
            request.put("goods_money", totalMoney);
            request.put("jf_money", totalScore);
            request.put("pay_discount", payDiscount);
            request.put("can_use_card", payType);
            request.put("source_type", payFreightMoney);
            // buy_vip is encoded as "1" when addVip is true and "0" otherwise.
            request.put("buy_vip",addVip?"1":"0");
        }

        @Override
        protected Call<Coupon2> fetchCall(RequestMap requestMap) {
            return getService().getCouponList(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userCouponList";
        }
    }

    /**
     * Also uses the one-argument base constructor. Its single parameter, cart_alert, is passed
     * through unchanged.
     */
    public static class getCouponAlert extends RSRequestBase<CouponAlertResponse, RSCartIF> {
        public getCouponAlert(String cartAlert) {
            super(RSCartIF.class);
            request.put("cart_alert",cartAlert);
        }

        @Override
        protected Call<CouponAlertResponse> fetchCall(RequestMap requestMap) {
            return getService().getCouponAlert(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userCouponList";
        }
    }

    /**
     * Binds a mobile number using the registration code and a connect id, the latter sent as
     * ver_code_connect_id. The password is put exactly as received.
     */
    public static class bindMobile extends RSRequestBase<GeneralResponse, RSCartIF> {

        public bindMobile(String mobile, String password, String register_verification_code, String connectId) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("mobile", mobile);
            request.put("register_verification_code", register_verification_code);
            request.put("password", password);
            request.put("ver_code_connect_id", connectId);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().bindMobile(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.bindMobile";
        }
    }

    /**
     * page and limit are filled from the two int arguments in order. The three-argument
     * constructor also adds category_id.
     */
    public static class getCateCardHistoryList extends RSRequestBase<ChargeHistoryList, RSUserIF>{
        public getCateCardHistoryList(int type, int currentPageNumber) {
            super(ChargeHistoryList.class, RSUserIF.class);
            request.put("page", String.valueOf(type));
            request.put("limit", String.valueOf(currentPageNumber));
        }
        public getCateCardHistoryList(int type, int currentPageNumber, String groupId) {
            super(ChargeHistoryList.class, RSUserIF.class);
            request.put("page", String.valueOf(type));
            request.put("limit", String.valueOf(currentPageNumber));
            // String.valueOf on a String resolves to the Object overload, so a null groupId is
            // sent as the text "null" rather than being left out.
            request.put("category_id", String.valueOf(groupId));
        }

        /**
         * Raw Call return type, as in RequestDestory, so the ChargeHistoryList type is enforced
         * only through the class passed to super.
         */
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getChargeHistoryList(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userCategoryTransaction";
        }
    }

    /**
     * Same parameters and getChargeHistoryList call as getChargeHistoryList, under the name
     * user.userFreshTransaction.
     */
    public static class getFreshCardHistoryList extends RSRequestBase<ChargeHistoryResponse, RSUserIF>{
        public getFreshCardHistoryList(int type, int currentPageNumber) {
            super(ChargeHistoryResponse.class, RSUserIF.class);
            request.put("page", String.valueOf(type));
            request.put("limit", String.valueOf(currentPageNumber));
        }

        @Override
        protected Call<ChargeHistoryResponse> fetchCall(RequestMap requestMap) {
            return getService().getChargeHistoryList(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userFreshTransaction";
        }
    }

    /**
     * The first int goes to page and the second to limit, for example (1, 20) becomes page=1 and
     * limit=20.
     */
    public static class getChargeHistoryList extends RSRequestBase<ChargeHistoryResponse, RSUserIF> {
        public getChargeHistoryList(int type, int currentPageNumber) {
            super(ChargeHistoryResponse.class, RSUserIF.class);
            request.put("page", String.valueOf(type));
            request.put("limit", String.valueOf(currentPageNumber));
        }

        @Override
        protected Call<ChargeHistoryResponse> fetchCall(RequestMap requestMap) {
            return getService().getChargeHistoryList(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userTransaction";
        }
    }

    /**
     * Uses the one-argument base constructor and sends page and limit as decimal text.
     */
    public static class getUserScore extends RSRequestBase<UserScore2, RSCartIF> {
        public getUserScore(int currentPageNumber, int everyPageItemNumber) {
            super(RSCartIF.class);
            request.put("page", String.valueOf(currentPageNumber));
            request.put("limit", String.valueOf(everyPageItemNumber));
        }

        @Override
        protected Call<UserScore2> fetchCall(RequestMap requestMap) {
            return getService().getUserScore(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userScore";
        }
    }

    /**
     * mobile is always put. use_case and valid_source are each added only when Tool.isEffective
     * accepts them, so either may be missing from the request independently.
     */
    public static class sendVerCode extends RSRequestBase<LoginResponse2, RSCartIF> {
        public sendVerCode(String mobile, String use_case,String valid_source) {
            super(LoginResponse2.class, RSCartIF.class);
            request.put("mobile", mobile);
            if (Tool.isEffective(use_case))
                request.put("use_case", use_case);
            if (Tool.isEffective(valid_source))
                request.put("valid_source", valid_source);
        }

        @Override
        protected Call<LoginResponse2> fetchCall(RequestMap requestMap) {
            return getService().sendVerCode(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.sendVerCode";
        }
    }

    /**
     * Both password fields are run through ServiceUtils.md5 before being put. signIn, register,
     * bindMobile and changePassword instead put their passwords exactly as received.
     */
    public static class forgetPasswd extends RSRequestBase<GeneralResponse, RSCartIF> {
        public forgetPasswd(String mobile, String password, String repassword, String verificationCode, String connectId) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("mobile", mobile);
            request.put("verification_code", verificationCode);
            request.put("password", ServiceUtils.md5(password));
            request.put("re_password", ServiceUtils.md5(repassword));
            request.put("connect_id", connectId);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().forgetPasswd(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.forgetPasswd";
        }
    }

    /**
     * Signs out the session identified by connect_id.
     */
    public static class signout extends RSRequestBase<GeneralResponse, RSCartIF> {
        public signout(String connect_id) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("connect_id", connect_id);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().signout(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.signout";
        }
    }

    /**
     * Puts the old password, the new one and its repeat as given, under old_password, password and
     * re_password.
     */
    public static class changePassword extends RSRequestBase<GeneralResponse, RSCartIF> {
        public changePassword(String oldPwd, String password, String repassword) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("old_password", oldPwd);
            request.put("password", password);
            request.put("re_password", repassword);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().changePassword(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.password";
        }
    }

    /**
     * Puts mobile, password, connect_id and the registration code. It then tries to add the push
     * registration id.
     */
    public static class register extends RSRequestBase<RegisterResponse2, RSCartIF> {
        public register(String mobile, String password, String register_verification_code, String connect_id) {
            super(RegisterResponse2.class, RSCartIF.class);
            request.put("mobile", mobile);
            request.put("password", password);
            request.put("connect_id", connect_id);
            request.put("register_verification_code", register_verification_code);
            // If UnsatisfiedLinkError is thrown while reading the registration id, it is swallowed
            // and registration_id is simply absent from the map.
            try {
                request.put("registration_id", PushInterface.getInstance(null).getPusher().getRegistrationID());
            }catch (UnsatisfiedLinkError ex){
            }
        }

        @Override
        protected Call<RegisterResponse2> fetchCall(RequestMap requestMap) {
            return getService().register(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.register";
        }
    }

    /**
     * Sends the mobile together with the third-party identifiers open_user_id and unionid. All
     * three are put unconditionally.
     */
    public static class sendOauthCode extends RSRequestBase<GeneralResponse, RSCartIF> {
        public sendOauthCode(String mobile,String openUserId,String unionid) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("mobile", mobile);
            request.put("open_user_id", openUserId);
            request.put("unionid", unionid);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().sendOauthCode(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.sendOauthCode";
        }
    }

    /**
     * mobile is always sent, and valid_source only when Tool.isEffective passes it. The reply is
     * parsed as LoginResponse2.
     */
    public static class sendPhoneTicket extends RSRequestBase<LoginResponse2, RSCartIF> {

        public sendPhoneTicket(String mobile, String valid_source) {
            super(LoginResponse2.class, RSCartIF.class);
            request.put("mobile", mobile);
            if (Tool.isEffective(valid_source))
                request.put("valid_source", valid_source);
        }

        @Override
        protected Call<LoginResponse2> fetchCall(RequestMap requestMap) {
            return getService().sendPhoneTicket(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.sendPhoneTicket";
        }
    }

    /**
     * The only request here on RSProductIF. It is parameterless and returns MembercodeReponse
     * under user.qrcode.
     */
    public static class getMembercode extends RSRequestBase<MembercodeReponse, RSProductIF> {
        public getMembercode() {
            super(MembercodeReponse.class, RSProductIF.class);
        }

        @Override
        protected Call<MembercodeReponse> fetchCall(RequestMap requestMap) {
            return getService().getMemberCode(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.qrcode";
        }
    }

    /**
     * Parameterless fetch parsed as a GeneralResponse under user.expireScore.
     */
    public static class getUserExpireScore extends RSRequestBase<GeneralResponse, RSCartIF> {
        public getUserExpireScore() {
            super(GeneralResponse.class, RSCartIF.class);
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().getUserExpireScore(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.expireScore";
        }
    }

    /**
     * Parameterless fetch of the signed-in user's profile into UserInfoResponse.
     */
    public static class getUserInfo extends RSRequestBase<UserInfoResponse, RSCartIF> {
        public getUserInfo() {
            super(UserInfoResponse.class, RSCartIF.class);
        }

        @Override
        protected Call<UserInfoResponse> fetchCall(RequestMap requestMap) {
            return getService().getUserInfo(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.userInfo";
        }
    }

    /**
     * Third-party sign-in. channelId goes out as decimal text in signin_channel, for example 2
     * becomes "2".
     */
    public static class oAuthSignin extends RSRequestBase<LoginResponse2, RSCartIF> {

        public oAuthSignin(String openid, String open_user_name, int channelId, String user_photo,String unionid) {
            super(LoginResponse2.class, RSCartIF.class);
            request.put("open_user_id", openid);
            request.put("user_name", open_user_name);
            request.put("signin_channel", String.valueOf(channelId));
            request.put("user_photo", user_photo);
            // The registration id is left out if UnsatisfiedLinkError occurs, as in register.
            // unionid is added only when TextUtils.isEmpty is false, which skips both null and a
            // zero-length string.
            try {
                request.put("registration_id", PushInterface.getInstance(null).getPusher().getRegistrationID());
            }catch (UnsatisfiedLinkError ex){
            }
            if(!TextUtils.isEmpty(unionid))
                request.put("unionid", unionid);
        }

        /**
         * Same fields as the five-argument form plus the keys bindMobile and vercode. Those two
         * are put unconditionally, while unionid keeps the non-empty check.
         */
        public oAuthSignin(String openid, String open_user_name, int channelId, String user_photo,String unionid,String bindMobile,String vercode) {
            super(LoginResponse2.class, RSCartIF.class);
            request.put("open_user_id", openid);
            request.put("user_name", open_user_name);
            request.put("signin_channel", String.valueOf(channelId));
            request.put("user_photo", user_photo);

            request.put("bindMobile", bindMobile);
            request.put("vercode", vercode);
            try {
                request.put("registration_id", PushInterface.getInstance(null).getPusher().getRegistrationID());
            }catch (UnsatisfiedLinkError ex){
            }
            if(!TextUtils.isEmpty(unionid))
                request.put("unionid", unionid);
        }

        @Override
        protected Call<LoginResponse2> fetchCall(RequestMap requestMap) {
            return getService().oAuthSignin(requestMap) ;
        }

        @Override
        public String fetchServiceName() {
            return "user.oAuthSignin";
        }
    }

    /**
     * Two ways to log in through the signIn call under user.mobileLogin: by mobile and code, or by
     * an access token.
     */
    public static class MobileLogin extends RSRequestBase<LoginResponse2, RSCartIF> {

        public MobileLogin(String mobile, String register_verification_code, String connect_id,String is_local_mobile) {
            super(LoginResponse2.class, RSCartIF.class);
            request.put("mobile", mobile);
            request.put("register_verification_code", register_verification_code);
            request.put("connect_id", connect_id);
            request.put("is_local_mobile", is_local_mobile);
            // The code-based form also puts an access_token entry, so both constructors always
            // send that key alongside is_local_mobile.
            request.put("access_token", "");
        }

        /**
         * The token form sends only access_token and is_local_mobile, with no mobile, code or
         * connect_id.
         */
        public MobileLogin(String access_token,String is_local_mobile) {
            super(LoginResponse2.class, RSCartIF.class);
            request.put("access_token", access_token);
            request.put("is_local_mobile", is_local_mobile);
        }

        @Override
        protected Call<LoginResponse2> fetchCall(RequestMap requestMap) {
            return getService().signIn(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.mobileLogin";
        }
    }

    public static class signIn extends RSRequestBase<LoginResponse2, RSCartIF> {

        /**
         * Sends mobile and password as received. registration_id is added only when reading it
         * does not throw UnsatisfiedLinkError.
         */
        public signIn(String mobile, String password) {
            super(LoginResponse2.class, RSCartIF.class);
            request.put("mobile", mobile);
            request.put("password", password);
            try {
                request.put("registration_id", PushInterface.getInstance(null).getPusher().getRegistrationID());
            }catch (UnsatisfiedLinkError ex){
            }
        }

        @Override
        protected Call<LoginResponse2> fetchCall(RequestMap requestMap) {
            return getService().signIn(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "user.signin";
        }
    }

    public static class UpdateUserInfo extends RSRequestBase<GeneralResponse, RSCartIF> {
        /**
         * username, sex and birthday are plain fields. The file at the photo path becomes the
         * multipart part photo, which is why fetchCall builds a request body and an address
         * instead of passing the map.
         */
        public UpdateUserInfo(String username, String sex, String birthday, String photo) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("username", username);
            request.put("sex", sex);
            request.put("birthday", birthday);
            fillInPartParameter("photo", photo) ;
        }

        @Override
        protected Call<GeneralResponse> fetchCall(RequestMap requestMap) {
            return getService().updateUserInfo(convertToRequestBody(requestMap), filledInRequestAddress(ServiceUtils.getMyPref().channelSendID().get()));
        }

        @Override
        public String fetchServiceName() {
            return "user.upUserInfo";
        }
    }
}
