/*
 * Wraps the payment endpoints as RSRequestBase subclasses, all bound to RSPayIF except
 * AfterPayView, which uses RSCartIF. Every payment constructor puts order_id, payment_id and the
 * price as text into the request map, and the mobile number into the separate unSignRequest map.
 * fetchCall then selects the RSPayIF method for the chosen gateway. Three requests use the fixed
 * payment ids declared at the top; the others take payment_id from the caller. Every request
 * except AfterPayView returns null from fetchServiceName.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.order.model.JDPayResponse;
import com.welrirex.teltavia.order.model.JianHangResponse;
import com.welrirex.teltavia.order.model.NHPayResponse;
import com.welrirex.teltavia.order.model.RenbeNixResponse;
import com.welrirex.teltavia.order.model.ZHPayResponse;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.ServiceUtils;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCartIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSPayIF;
import com.welrirex.teltavia.service.models.BankPayResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.PayDeskModel;
import com.welrirex.teltavia.service.models.UniPluginPayResponse;
import com.welrirex.teltavia.service.models.UnipayResponse;
import com.welrirex.teltavia.service.models.WeiXinResponse;
import com.welrirex.teltavia.service.models.ZhongXinSDKPayResponse;

import retrofit2.Call;

/**
 * 支付相关功能封装
 */
public class PayService {
    /**
     * These are fixed payment_id values, used only by GetAliSign, GetWeixinSign and GetUnipaySign.
     * They are strings like every other value put into the maps here.
     */
    final static String ALI_PAY_ID = "34";
    final static String WEIXIN_PAY_ID = "36";
    final static String UNIPAY_PAY_ID = "40";

    /**
     * 支付宝支付请求
     */
    public static class GetAliSign extends RSRequestBase<GeneralResponse, RSPayIF> {
        /**
         * Sends more fields than the other payment requests. The product name goes under "text"
         * instead of "product_name", and a constant style of "pay" and the app version are added.
         */
        public GetAliSign(String order_id,double price,String mobile,String product_name,String return_url){
            super(GeneralResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",ALI_PAY_ID);
            // String.valueOf on a double keeps a decimal form: 12.5 gives "12.5" and 10 gives
            // "10.0", while 10000000 switches to "1.0E7".
            request.put("price",String.valueOf(price));
            // The same return_url argument fills both notify_url and return_url.
            request.put("notify_url",return_url);
            request.put("return_url",return_url);
            request.put("style", "pay");
            request.put("text", product_name);
            // The version name is read from preferences when the request object is built, not when
            // it is sent.
            request.put("version", ServiceUtils.getMyPref().versionName().get());

            // mobile and a second copy of the product name go into unSignRequest, kept apart from
            // request, so "text" appears in both maps.
            unSignRequest.put("mobile",mobile);
            unSignRequest.put("text", product_name);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getAliSign(requestMap);
        }

        @Override
        public String fetchServiceName() {
            // Returns null, as every request in this class does except AfterPayView.
            return null;
        }
    }

    /**
     * 请求微信支付
     */
    public  static class GetWeixinSign extends RSRequestBase<WeiXinResponse,RSPayIF> {
        /**
         * Uses the fixed WEIXIN_PAY_ID. Unlike GetAliSign, it sends the product name under its own
         * key and puts only mobile into unSignRequest.
         */
        public GetWeixinSign(String order_id,double price,String mobile,String product_name){
            super(WeiXinResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",WEIXIN_PAY_ID);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getWeixinSign(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }


    /**
     * 银联支付的签名
     */
    public static class GetUnipaySign extends RSRequestBase<UnipayResponse, RSPayIF>{
        /**
         * Matches GetWeixinSign except for the fixed UNIPAY_PAY_ID, the response type and the
         * RSPayIF method called.
         */
        public GetUnipaySign(String order_id,double price,String mobile,String product_name){
            super(UnipayResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",UNIPAY_PAY_ID);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getUnipaySign(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }


    /***
     *
     *银联插件支付的签名
     */
    public static class GetUniPluginPaySign extends RSRequestBase<UniPluginPayResponse,RSPayIF>{

        /**
         * Argument order differs from the other gateways: payment_id comes last, after mobile and
         * product_name. Because all three are strings, passing them in the gateway order below
         * still compiles and sends the wrong values.
         */
        public GetUniPluginPaySign(String order_id,double price,String mobile,String product_name,String payment_id){
            super(UniPluginPayResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",payment_id);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getUniPluginPaySign(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }



    /**
     *获取银行支付Url
     */
    public static class GetBankUrl extends RSRequestBase<BankPayResponse,RSPayIF>{

        /**
         * GetBankUrl through GetNHPayParam take (order_id, price, payment_id, mobile,
         * product_name) and fill both maps identically. Only the response type and the RSPayIF
         * method differ.
         */
        public GetBankUrl(String order_id,double price,String payment_id,String mobile,String product_name){
            super(BankPayResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",payment_id);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getBankUrl(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }


    /**
     * 获取中信SDK签名参数
     */
    public static class GetZhongXinPayParam extends RSRequestBase<ZhongXinSDKPayResponse,RSPayIF>{

        /**
         * Same map contents as GetBankUrl; the result is parsed into ZhongXinSDKPayResponse.
         */
        public GetZhongXinPayParam(String order_id,double price,String payment_id,String mobile,String product_name){
            super(ZhongXinSDKPayResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",payment_id);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getZhongXinPayParam(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }

    /**
     * 获取建行网关支付签名
     */
    public static class GetJianHangParam extends RSRequestBase<JianHangResponse,RSPayIF>{

        /**
         * Same layout again. The RSPayIF methods from here on start with a capital letter, unlike
         * the earlier ones.
         */
        public GetJianHangParam(String order_id,double price,String payment_id,String mobile,String product_name){
            super(JianHangResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",payment_id);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().GetJianHangParam(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }

    /**
     * 获取京东网关的请求参数
     */
    public static class GetJDPayParam extends RSRequestBase<JDPayResponse,RSPayIF>{

        /**
         * Same layout; only JDPayResponse and GetJDPayParam set it apart.
         */
        public GetJDPayParam(String order_id,double price,String payment_id,String mobile,String product_name){
            super(JDPayResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",payment_id);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().GetJDPayParam(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }


    /**
     * 获取SN网关请求签名
     */
    public static class GetRenbeNixParam extends RSRequestBase<RenbeNixResponse, RSPayIF>{

        /**
         * Same layout, parsed into RenbeNixResponse through GetRenbeNixParam.
         */
        public GetRenbeNixParam(String order_id,double price,String payment_id,String mobile,String product_name){
            super(RenbeNixResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",payment_id);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().GetRenbeNixParam(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }


    /**
     * 获取ZH网关请求签名
     */
    public static class GetZHPayParam extends RSRequestBase<ZHPayResponse, RSPayIF>{

        /**
         * Same layout, parsed into ZHPayResponse through GetZHPayParam.
         */
        public GetZHPayParam(String order_id,double price,String payment_id,String mobile,String product_name){
            super(ZHPayResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",payment_id);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().GetZHPayParam(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }
    /**
     * 获取农行网关请求签名
     */
    public static class GetNHPayParam extends RSRequestBase<NHPayResponse,RSPayIF>{

        /**
         * Same layout, parsed into NHPayResponse through GetNHPayParam.
         */
        public GetNHPayParam(String order_id,double price,String payment_id,String mobile,String product_name){
            super(NHPayResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("payment_id",payment_id);
            request.put("price",String.valueOf(price));
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().GetNHPayParam(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }

    /**
     *余额支付
     */
    public static class PaywithBalence extends RSRequestBase<GeneralResponse,RSPayIF>{

        /**
         * product_name comes before mobile here, the reverse of the gateway constructors above,
         * yet the two maps end up with the same keys.
         */
        public PaywithBalence(String order_id, double price, String payment_id, String product_name, String mobile){
            super(GeneralResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("price",String.valueOf(price));
            request.put("payment_id",payment_id);
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            // Calls payWithBalence, the same RSPayIF method that PaywithBigCustomer uses.
            return getService().payWithBalence(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }

    /**
     *支付成功后的订单信息
     */
    public static class AfterPayView extends RSRequestBase<PayDeskModel,RSCartIF>{

        /**
         * Identifies the order by order_name instead of order_id, uses RSCartIF, and puts nothing
         * into unSignRequest.
         */
        public AfterPayView(String order_name){
            super(PayDeskModel.class,RSCartIF.class);
            request.put("order_name",order_name);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().afterPayView(requestMap);
        }

        @Override
        public String fetchServiceName() {
            // This is the only request in this class with a non-null service name.
            return "paydesk.orderSuccess";
        }
    }


    /**
     *大客户余额支付
     */
    public static class PaywithBigCustomer extends RSRequestBase<GeneralResponse,RSPayIF>{

        /**
         * Identical to PaywithBalence in argument order, response type, map contents and the
         * payWithBalence call. The two classes send the same kind of request.
         */
        public PaywithBigCustomer(String order_id, double price, String payment_id, String product_name, String mobile){
            super(GeneralResponse.class,RSPayIF.class);
            request.put("order_id",order_id);
            request.put("price",String.valueOf(price));
            request.put("payment_id",payment_id);
            request.put("product_name",product_name);
            unSignRequest.put("mobile",mobile);
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().payWithBalence(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }
}
