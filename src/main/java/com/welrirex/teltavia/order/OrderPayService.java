/*
 * Turns a chosen payment method into a payment attempt and reports the outcome through
 * OrderPayServiceCallBack. pay() stores the order number, online amount and SelectPayments in
 * fields, records an analytics event, then branches on pay_parent_id to a payWith method that
 * calls a server endpoint, an SDK, or both, often fetching SDK parameters from the server first.
 * Flows that leave the app report back through dealWithPayResult, which the host must call with
 * its activity result after pay(). Successes go through onPaySuccess, which for most methods
 * confirms the order with changeOrderState before calling back; failures go through onPayFail.
 * View and toast work is posted to the main looper through handler_.
 */
package com.welrirex.teltavia.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.citic.openbank.sdk.OpenBankSdk;
import com.citic.openbank.sdk.SDKInitData;
import com.example.caller.BankABCCaller;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.jdpaysdk.author.JDPayAuthor;
import com.renbenix.sdk.app.PayResultStatus;
import com.renbenix.sdk.app.PayTask;
import com.renbenix.sdk.model.PayResult;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.WebViewActivity_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.alipay.AlipayProxy;
import com.welrirex.teltavia.common.uniPluginPay.UniPluginPay;
import com.welrirex.teltavia.common.uniPluginPay.UniPluginPayListener;
import com.welrirex.teltavia.common.unipay.Unipay;
import com.welrirex.teltavia.common.unipay.UnipayListener;
import com.welrirex.teltavia.order.model.JDPayResponse;
import com.welrirex.teltavia.order.model.JianHangResponse;
import com.welrirex.teltavia.order.model.NHPayResponse;
import com.welrirex.teltavia.order.model.RenbeNixResponse;
import com.welrirex.teltavia.order.model.ZHPayResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.BankPayResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.SelectPayments;
import com.welrirex.teltavia.service.models.ZhongXinSDKPayResponse;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.service.requests.PayService;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.wxapi.WXApi;
import com.welrirex.teltavia.wxapi.WXApiListener;
import com.unionpay.UPPayAssistEx;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

public class OrderPayService {
    /**
     * Parent ids compared against SelectPayments.getPay_parent_id() in pay(); the other ids pay()
     * checks are written inline as literals. NHSDK and NHSDK2 both route to payWithNHSDK.
     */
    public interface PayParentId {
        String SNSDK          = "20";// 苏宁
        String JDSDK          = "19";// 京东
        String JianHangSDK    = "13";// 新版建行

        String NHSDK = "26";// 农行
        String NHSDK2 = "99";// 新版农行

        String ZHSDK          = "24"; //掌银支付
        String YNSDK          = "8";  //银联多渠道支付
        String YNWXSDK        = "30"; //小程序微信支付
        String YNZFBSDK       = "29"; //小程序支付宝支付
    }

    /**
     * Codes handed to onPayFail and then to the callback. SELECTPAYMENTERROR comes only from
     * pay(), when the parent id is rejected or matches no branch. INTERNETERROR comes from most
     * server-request failure listeners and from a check-pay status other than 311 or 312. PAYERROR
     * comes from SDK failures, cancellations and the balance and big-customer request failures.
     */
    interface FailCode {
        int SELECTPAYMENTERROR = 1;
        int PAYERROR           = 2;
        int INTERNETERROR      = 3;
    }

    /**
     * Implemented by the caller. onPayFail can be invoked on a background thread, for example from
     * the BackgroundExecutor task in payWithSNSDK, so implementations can't assume they are on the
     * main thread.
     */
    interface OrderPayServiceCallBack {
        void onPaySucceuss();//　支付成功
        void onPayFail(int code);
    }


    /**
     * Bound to the main looper so the show, hide and tip helpers can be called from network, SDK
     * or worker threads.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Set once by the constructor and passed only to UPPayAssistEx.startSEPay in
     * payWithUniAndroidPay.
     */
    private String mSeType;

    /**
     * Loading overlays that are shown together and hidden together; only llLoading runs the fade
     * animation, and its end hides both.
     */
    private View                 llLoading;
    private View                 rlLoading;
    private MainActivity         context;
    private FragmentBase         fragment;
    private OrderPayServiceCallBack orderPayServiceCallBack;
    /**
     * selectPayments, orderNo and needOnlinePay are filled by pay() and read later by
     * onPaySuccess, changeOrderState, isDigitalBind and dealWithPayResult, so pay() must run
     * before any of those. The check-pay branch of dealWithPayResult overwrites orderNo with its
     * own argument.
     */
    private SelectPayments       selectPayments;
    private String               orderNo;
    private double               needOnlinePay;

    private final String TAG = "OrderPayService";

    public OrderPayService(final String mSeType, View llLoading, View rlLoading, OrderPayServiceCallBack orderPayServiceCallBack, MainActivity context, FragmentBase fragment) {
        this.mSeType = mSeType;
        this.orderPayServiceCallBack = orderPayServiceCallBack;
        this.context = context;
        this.fragment = fragment;
        this.llLoading = llLoading;
        this.rlLoading = rlLoading;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, so
     * construction needs a thread with a looper. It only ever runs unipayReLoadRunnable.
     */
    private Handler unipayHandler = new Handler();

    // 银联支付成功后执行
    private Runnable unipayReLoadRunnable = new Runnable() {
        @Override
        public void run() {
            onPaySuccess();
        }
    };

    /**
     * Parent ids "5" (balance) and "3" (bank card) notify the caller straight away. Every other
     * method, including balance "21" and bank "12", first marks the order paid through
     * changeOrderState. Example: parent "21" with server code 200 goes payWithBalance →
     * onPaySuccess → changeOrderState → OrderPayed request → onPaySucceuss. A null selectPayments
     * also takes the changeOrderState path.
     */
    private void onPaySuccess(){
        if(selectPayments != null && ( Tool.stringEqual(selectPayments.getPay_parent_id(), "5") || Tool.stringEqual(selectPayments.getPay_parent_id(), "3") )){
            hideLoadingViewInBackground();
            if(orderPayServiceCallBack != null)
                orderPayServiceCallBack.onPaySucceuss();
        }else {
            changeOrderState();
        }
    }

    /**
     * Requests the overlay fade, then passes the code on. With a null callback, only the overlay
     * is hidden.
     */
    private void onPayFail(int failCode){
        hideLoadingViewInBackground();
        if(orderPayServiceCallBack != null)
            orderPayServiceCallBack.onPayFail(failCode);
    }

    /**
     * Precondition: selectPayments must be non-null, because it is dereferenced before any check.
     * payMoney goes to the chosen method, while needOnlinePay is only stored for the later
     * check-pay request. Examples: parent "3" with pay_id "62" goes to payWithZhongXinSDK; parent
     * "3" with pay_id "10" goes to payWithBank with "10"; parent "12" goes to payWithBank with a
     * fixed "10".
     */
    public void pay(String orderNo, String orderDesc, final double payMoney, double needOnlinePay, SelectPayments selectPayments, String memberId) {

        this.orderNo = orderNo;
        this.needOnlinePay = needOnlinePay;
        this.selectPayments = selectPayments;

        LogUtil.logi(TAG, "pay  selectPayments.getPay_parent_id():" + selectPayments.getPay_parent_id() + ", orderNo:" + orderNo );

        // When Tool.isEffective rejects the parent id, no analytics event is sent and no method is
        // dispatched.
        if (!Tool.isEffective(selectPayments.getPay_parent_id())) {
            LogUtil.loge(TAG, "Pay_parent_id WRONG");
            onPayFail(FailCode.SELECTPAYMENTERROR);
            showTipsInBackground("请重新选择支付方式");
            return;
        }

        // The "payment" analytics event carries the order number, parent id and pay id. It is sent
        // before dispatch, so it is recorded even when the chosen method then fails.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("order_name", orderNo);
        maps.put("pay_parent_id", selectPayments.getPay_parent_id());
        maps.put("pay_id", selectPayments.getPay_id());
        fragment.catchCollectionAction("payment", maps);

        // Most branches fix the pay id sent onward: "53" for AlipayProxy, and "49", "10", "55",
        // "13", "48" and "14" for the server-fetch methods. Only the parent "3" branches forward
        // the selected pay_id, and the balance branch forwards the whole selection.
        if (selectPayments.getPay_parent_id().equals("1")) {
            // 支付宝支付
            payWithAlipay(orderNo, orderDesc, payMoney, "53", memberId);
        } else if (selectPayments.getPay_parent_id().equals("7") || selectPayments.getPay_parent_id().equals("9")) {
            // 微信支付
            payWithWeixin(orderNo, orderDesc, payMoney, memberId);

        } else if (selectPayments.getPay_parent_id().equals("3")) {
            // 银行卡支付

            if("62".equals(selectPayments.getPay_id())) {
                // 中信
                payWithZhongXinSDK(orderNo, orderDesc, payMoney, selectPayments.getPay_id(), memberId);
            }else {
                payWithBank(orderNo, orderDesc, payMoney, selectPayments.getPay_id(), memberId);
            }

        } else if (selectPayments.getPay_parent_id().equals("8")) {
            // 银联支付
            payWithUnipay(orderNo, orderDesc, payMoney, memberId);

        } else if(selectPayments.getPay_parent_id().equals("22")) {
            // android pay
            payWithUniAndroidPay(orderNo, orderDesc, payMoney, memberId, mSeType);

        } else if(selectPayments.getPay_parent_id().equals("5") || selectPayments.getPay_parent_id().equals("21")) {
            // 余额支付
            payWithBalance(orderNo, orderDesc, payMoney, selectPayments, memberId);

        } else if (selectPayments.getPay_parent_id().equals("23")) {
            // 大客户支付
            payWithBigCustomer(orderNo, orderDesc, payMoney, selectPayments, memberId);

        } else if (selectPayments.getPay_parent_id().equals(PayParentId.SNSDK)) {
            // 苏宁支付
            payWithSNSDK(orderNo, orderDesc, payMoney, "49", memberId); // pay_id 49 写死

        } else if (selectPayments.getPay_parent_id().equals("12")) {
            payWithBank(orderNo, orderDesc, payMoney, "10", memberId);

        } else if (selectPayments.getPay_parent_id().equals(PayParentId.NHSDK) || selectPayments.getPay_parent_id().equals(PayParentId.NHSDK2)) {
            // 农行sdk支付
            payWithNHSDK(orderNo, orderDesc, payMoney, "55", memberId);

        } else if (selectPayments.getPay_parent_id().equals(PayParentId.JianHangSDK)) {
            // 建行支付
            payWithJianHangSDK(orderNo, orderDesc, payMoney, "13", memberId);

        } else if (selectPayments.getPay_parent_id().equals(PayParentId.JDSDK)) {
            // 京东支付
            payWithJDSDK(orderNo, orderDesc, payMoney, "48", memberId);

        } else if (selectPayments.getPay_parent_id().equals(PayParentId.ZHSDK)) {
            payWithZHSDK(orderNo, orderDesc, payMoney, "14", memberId);

        } else if(selectPayments.getPay_parent_id().equals(PayParentId.YNZFBSDK)) {
            payWithUniAliPay(orderNo, orderDesc, payMoney, memberId);

        } else if(selectPayments.getPay_parent_id().equals(PayParentId.YNWXSDK)) {
            payWithUniWeixinPay(orderNo, orderDesc, payMoney, memberId);

        } else {
            // An unmatched parent id shows the reselect tip and reports SELECTPAYMENTERROR; no
            // payment starts.
            showTipsInBackground("请重新选择支付方式");
            onPayFail(FailCode.SELECTPAYMENTERROR);
            hideLoadingViewInBackground();
        }
    }

    /**
     * Hands the order to AlipayProxy.doPayV2 and maps its two listener callbacks to onPaySuccess
     * and onPayFail. When Tool.isEffective rejects the activity, it returns without calling either
     * one.
     */
    private void payWithAlipay(String orderNo, String orderDesc, double payMoney, String pay_id, String memberId) {

        if (!Tool.isEffective(context))
            return;

        AlipayProxy alipay = new AlipayProxy(context);
        alipay.setOnPayListener(new AlipayProxy.OnPayListener() {
            @Override
            public void onSuccess(String orderNo) {
                onPaySuccess();
            }

            @Override
            public void onError(String message) {
                showTipsInBackground(message);
                onPayFail(FailCode.PAYERROR);
            }
        });
        alipay.doPayV2(orderNo, orderDesc, payMoney, pay_id, memberId);
    }

    /**
     * WXApi.create runs only while the static api is still null, so the first WeChat payment
     * creates it. A missing WeChat app fails at once with PAYERROR. The listener here acts only on
     * failure; onPaymentSuccess does nothing, and a WeChat success is recognised only in
     * dealWithPayResult's final fallback branch.
     */
    private void payWithWeixin(String orderNo, String orderDesc, double payMoney, String memberId) {
        WXApi wxApi = new WXApi();
        if (!Tool.isEffective(context))
            return;

        // 判断WXApi是否创建
        if(WXApi.getApi() == null)
            WXApi.create(context);

        // 判断微信是否安装
        if(!Tool.isWeChatAppInstalled(context)) {
            showTipsInBackground("微信支付失败，请重试");
            onPayFail(FailCode.PAYERROR);
            return;
        }

        wxApi.setListener(new WXApiListener() {
            @Override
            public void onPaymentSuccess() {
            }

            @Override
            public void onPaymentFailed() {
                showTipsInBackground("微信支付失败，请重试");
                onPayFail(FailCode.PAYERROR);
            }
        });
        wxApi.weixinPay(orderNo, orderDesc, payMoney, memberId);
    }

    /**
     * Works in two stages. Unipay.uniPay first obtains a transaction number TN and a mode, and its
     * onPaymentSuccess only means these are ready. UPPayAssistEx.startPay is then posted to the
     * main looper with them. The payment result comes back as the "pay_result" extra that
     * dealWithPayResult reads under request code 10.
     */
    private void payWithUnipay(String orderNo, String orderDesc, double payMoney, String memberId) {

        if (!Tool.isEffective(context))
            return;

        final Unipay unipay = new Unipay(context);
        unipay.setListener(new UnipayListener() {
            @Override
            public void onPaymentSuccess(String TN, String mode) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UPPayAssistEx.startPay(context, null, null, TN, mode);
                    }
                });
            }

            @Override
            public void onPaymentFailed() {
                showTipsInBackground("银联支付失败，请重试");
                onPayFail(FailCode.PAYERROR);
            }
        });
        unipay.uniPay(orderNo, payMoney, memberId, orderDesc);
    }

    /**
     * Registers no listener. It launches a mini program with the order number, the amount and the
     * activity's preferences, so any result must arrive outside this method.
     */
    private void payWithUniWeixinPay(String orderNo, String orderDesc, double payMoney, String memberId) {

        if (!Tool.isEffective(context))
            return;

        LogUtil.logi(TAG, "payWithUniWeixinPay  orderNo:" + orderNo );

        Tool.launchMiniProgramWXPay(context, orderNo, payMoney, context.getMyPref());
    }

    /**
     * Has the same two-stage shape as payWithUnipay. UniPluginPay.uniAliPay fetches payData, then
     * UnifyPayPlugin is called on the main looper with payChannel "04" and that data.
     * dealWithPayResult's request code 696327 branch, whose logs name it the uni Ali response,
     * parses the reply from the result URI.
     */
    private void payWithUniAliPay(String orderNo, String orderDesc, double payMoney, String memberId) {

        if (!Tool.isEffective(context))
            return;

        UniPluginPay unipay = new UniPluginPay(context);
        unipay.setListener(new UniPluginPayListener() {
            @Override
            public void onPaymentSuccess(final String payData) {

                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        UnifyPayPlugin mUnifyPayPlugin = UnifyPayPlugin.getInstance(context);
                        UnifyPayRequest payRequest = new UnifyPayRequest();
                        //渠道号
                        payRequest.payChannel = "04";
                        //预支付返回的支付信息
                        payRequest.payData = payData;

                        LogUtil.logi(TAG,  "payWithUniAliPay  payData:" + payData );
                        //发起支付
                        mUnifyPayPlugin.sendPayRequest(payRequest);

                    }
                });


            }

            @Override
            public void onPaymentFailed() {
                showTipsInBackground("支付宝支付失败，请重试");
                onPayFail(FailCode.PAYERROR);
            }
        });
        unipay.uniAliPay(orderNo, payMoney, memberId, orderDesc );
    }

    /**
     * Works like payWithUnipay but calls startSEPay with seType, which is the constructor's
     * mSeType. The int that startSEPay returns is only logged.
     */
    private void payWithUniAndroidPay(String orderNo, String orderDesc, double payMoney, String memberId, final String seType) {

        if (!Tool.isEffective(context))
            return;

        final Unipay unipay = new Unipay(context);
        unipay.setListener(new UnipayListener() {
            @Override
            public void onPaymentSuccess(final String TN, String mode) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        int result = UPPayAssistEx.startSEPay(context, null, null, TN, mode, seType);
                        LogUtil.logi(TAG,  "payWithUniAndroidPay  onPaymentSuccess  result:" + result);

                    }
                });
            }

            @Override
            public void onPaymentFailed() {
                showTipsInBackground("Android Pay 支付失败，请重试");
                onPayFail(FailCode.PAYERROR);
            }
        });
        unipay.uniPay(orderNo, payMoney, memberId, orderDesc );
    }


    /**
     * Posts GetBankUrl and picks a page loader by payId: "00114" goes to loadWebDigitalCurrency,
     * "62" to loadZhongXinPay, and anything else to loadWebBank. A failed request reports
     * INTERNETERROR. The last postReq argument is the request class name followed by the order
     * number; every NetRequestIf.postReq call in this class builds it the same way.
     */
    private void payWithBank(String orderNo, String orderDesc, double payMoney, final String payId, String memberId) {

        LogUtil.logi(TAG,  "payWithBank  payId:" + payId);

        final PayService.GetBankUrl request = new PayService.GetBankUrl(orderNo, payMoney, payId, memberId, orderDesc);
        BaseRequestListener<BankPayResponse> getBankUrl = new BaseRequestListener<BankPayResponse>() {
            @Override
            public void onSuccess(BankPayResponse bankPayResponse) {
                if("00114".equals(payId)) {
                    loadWebDigitalCurrency(bankPayResponse);
                }
                else if("62".equals(payId)) { // 中信
                    loadZhongXinPay(bankPayResponse);
                }else {
                    loadWebBank(bankPayResponse);
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                onPayFail(FailCode.INTERNETERROR);
            }
        };
        NetRequestIf.postReq(context, request, getBankUrl, true, request.getClass().getName() + orderNo);
    }

    /**
     * Shows the overlay, fetches SDK parameters, loads them into the SDKInitData singleton, then
     * enters OpenBankSdk. The overlay is hidden by the SDK's onFinish callback, or by onPayFail
     * when the request fails. onResult goes to changeOrderState whatever its JSON contains;
     * onError only logs. If the response data is null, nothing further happens.
     */
    private void payWithZhongXinSDK(String orderNo, String orderDesc, double payMoney, String payId, String memberId) {

        LogUtil.logi(TAG,  "payWithZhongXinSDK  payId:" + payId);

        showLoadingViewInBackground();

        final PayService.GetZhongXinPayParam request = new PayService.GetZhongXinPayParam(orderNo, payMoney, payId, memberId, orderDesc);
        BaseRequestListener<ZhongXinSDKPayResponse> requestListener = new BaseRequestListener<ZhongXinSDKPayResponse>() {
            @Override
            public void onSuccess(ZhongXinSDKPayResponse responsePayParam) {

                ZhongXinSDKPayResponse.Data data = responsePayParam.getData();
                LogUtil.logi(TAG,  "payWithZhongXinSDK  onSuccess  data:" + data );

                if(data != null) {

                    // 1.密钥初始化
                    SDKInitData sdkInitData = SDKInitData.getInstance();
                    sdkInitData.setOPENMERCODE(data.openMerCode);
                    sdkInitData.setOPENBUSITYPE(data.openBusiType);
                    sdkInitData.setOPENVER(data.openVer);
                    sdkInitData.setOPENMERNAME(data.openMerName);
                    sdkInitData.setOPENMERFLOWID(data.openMerFlowId);
                    LogUtil.logi(TAG,  "payWithZhongXinSDK  onSuccess  data.openMerCode:" + data.openMerCode );
                    LogUtil.logi(TAG,  "payWithZhongXinSDK  onSuccess  data.openBusiType:" + data.openBusiType );
                    LogUtil.logi(TAG,  "payWithZhongXinSDK  onSuccess  data.openVer:" + data.openVer );
                    LogUtil.logi(TAG,  "payWithZhongXinSDK  onSuccess  data.openMerName:" + data.openMerName );
                    LogUtil.logi(TAG,  "payWithZhongXinSDK  onSuccess  context:" + context);

                    // The private key and its password arrive as strings and are wrapped as UTF-8
                    // byte streams. If getBytes throws, the exception is printed and whichever
                    // stream is still null is passed to SDKInitData as null.
                    ByteArrayInputStream isPwd = null;
                    ByteArrayInputStream isKey = null;
                    try {
                        // 1-1、私钥
                        isKey = new ByteArrayInputStream(data.privateKeyData.getBytes("UTF-8"));
                        isPwd = new ByteArrayInputStream(data.privateKeyPwd.getBytes("UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.logi(TAG,  "payWithZhongXinSDK  onSuccess  isKey:" + isKey );
                    LogUtil.logi(TAG,  "payWithZhongXinSDK  onSuccess  isPwd:" + isPwd );

                    sdkInitData.setBAOS_PRIVATE_KEY(isKey);
                    sdkInitData.setBAOS_PRIVATE_PWD(isPwd);

                    sdkInitData.setBusinessData(data.getBusinessData());

                    // 2、开始进入SDK
                    OpenBankSdk.getInstance().enter(context, new OpenBankSdk.OpenBankSdkListener() {

                        @Override
                        public void onStart() {
                            LogUtil.logi(TAG,  "payWithZhongXinSDK  enter  onStart:");
                        }

                        @Override
                        public void onFinish() {
                            LogUtil.logi(TAG,  "payWithZhongXinSDK  enter  onFinish:");
                            hideLoadingViewInBackground();
                        }

                        @Override
                        public void onError(JSONObject jsonObject) {
                            LogUtil.logi(TAG,  "payWithZhongXinSDK  enter  onError  jsonObject:" + jsonObject);
                        }

                        @Override
                        public void onResult(JSONObject jsonObject) {
                            LogUtil.logi(TAG,  "payWithZhongXinSDK  enter  onResult  jsonObject:" + jsonObject);
                            changeOrderState();
                        }
                    });
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.logi(TAG,  "payWithZhongXinSDK  onFailed  spiceException.getMessage:" + spiceException.getMessage() );
                onPayFail(FailCode.INTERNETERROR);
            }
        };
        NetRequestIf.postReq(context, request, requestListener, true, request.getClass().getName() + orderNo);

    }

    /**
     * Fetches a parameter string, then runs CcbPayPlatform in APP_OR_H5_PAY style on a
     * BackgroundExecutor task, using the fragment's activity. The listener maps onSuccess to a tip
     * plus onPaySuccess, and onFailed to the reason as a tip plus PAYERROR. Any Throwable from
     * building or paying is handed to the default uncaught exception handler and then reported as
     * PAYERROR.
     */
    private void payWithJianHangSDK(String orderNo, String orderDesc, double payMoney, String payId, String memberId) {
        LogUtil.logi("Dana",  "[OrderPayService]  payWithJianHangSDK" );
        final PayService.GetJianHangParam request = new PayService.GetJianHangParam(orderNo, payMoney, payId, memberId, orderDesc);
        BaseRequestListener<JianHangResponse> requestListener = new BaseRequestListener<JianHangResponse>() {
            @Override
            public void onSuccess(JianHangResponse jianHangResponse) {
                final String parameter = jianHangResponse.getData();
                LogUtil.logi("Dana",  "[OrderPayService]  payWithJianHangSDK  onSuccess  parameter:" + parameter );
                LogUtil.logi(TAG,  "payWithJianHangSDK  onSuccess  parameter:" + parameter );
                LogUtil.logi(TAG,  "payWithJianHangSDK  onSuccess  fragment:" + fragment );
                // If the fragment has no usable activity, the task returns before paying, with no
                // callback and no overlay hide.
                BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        FragmentActivity fragmentActivity = fragment.getActivity();
                        if (!Tool.isEffective(fragmentActivity))
                            return;
                        try {
                            CcbPayResultListener listener = new CcbPayResultListener() {
                                @Override
                                public void onSuccess(Map<String, String> result) {
                                    showTipsInBackground("支付成功");
                                    onPaySuccess();
                                    LogUtil.logi("Dana",  "[OrderPayService]  pay onSuccess:" + result);
                                    LogUtil.logi(TAG, "onSuccess");
                                }

                                @Override
                                public void onFailed(String reason) {
                                    LogUtil.loge("Dana",  "[OrderPayService]  pay onFailed:" + reason);
                                    LogUtil.logi(TAG, "onFailed");
                                    showTipsInBackground(reason);
                                    onPayFail(FailCode.PAYERROR);
                                }
                            };
                            new CcbPayPlatform.Builder()
                                    .setActivity(fragmentActivity)
                                    .setListener(listener)
                                    .setParams(parameter)
                                    .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                                    .build()
                                    .pay();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            showTipsInBackground("支付失败");
                            onPayFail(FailCode.PAYERROR);
                        }

                        // Runs after pay() returns or after the catch block, so the fade is
                        // requested whether the SDK call returned normally or threw.
                        hideLoadingViewInBackground();
                    }
                });
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge("Dana",  "[OrderPayService]  payWithJianHangSDK  onFailed  :" );
                showTipsInBackground("支付失败，请稍后重试");
                onPayFail(FailCode.INTERNETERROR);
            }
        };
        NetRequestIf.postReq(context, request, requestListener, true, request.getClass().getName() + orderNo);
    }

    /**
     * The server supplies orderId and signData, AppConfig supplies the merchant number and app id,
     * and cert is null. Once JDPayAuthor.author is called, this method registers no listener; the
     * outcome is read in dealWithPayResult's jdpay_Result branch.
     */
    private void payWithJDSDK(String orderNo, String orderDesc, double payMoney, String payId, String memberId) {
        final PayService.GetJDPayParam request = new PayService.GetJDPayParam(orderNo, payMoney, payId, memberId, orderDesc);
        BaseRequestListener<JDPayResponse> requestListener = new BaseRequestListener<JDPayResponse>() {
            @Override
            public void onSuccess(JDPayResponse jdPayResponse) {
                String orderId = jdPayResponse.getOrderId();
                String signData = jdPayResponse.getSignData();
                LogUtil.logi(TAG,  "payWithJDSDK  onSuccess  orderId:" + orderId + ", signData:" + signData );
                LogUtil.logi(TAG,  "payWithJDSDK  onSuccess  fragment:" + fragment );

                JDPayAuthor jdPayAuthor = new JDPayAuthor();
                String merchantNum = AppConfig.JDmerchant;
                String appId = AppConfig.JDappId;
                String cert = null;

                jdPayAuthor.author(context, orderId, merchantNum, appId, signData, cert);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.logi(TAG,  "payWithJDSDK  onFailed :"  );
                showTipsInBackground("支付失败，请稍后重试");
                onPayFail(FailCode.INTERNETERROR);
            }
        };
        NetRequestIf.postReq(context, request, requestListener, true, request.getClass().getName() + orderNo);
    }

    /**
     * memberId is logged under the label mobileNum. The server's data string becomes orderInfo for
     * PayTask.pay, which runs on a BackgroundExecutor task and returns the PayResult directly. If
     * the status equals the REQ_SUCCESS_CODE text, the result is shown as a tip and onPaySuccess
     * runs. Any other status shows a failure tip containing the result and reports PAYERROR.
     */
    private void payWithSNSDK(String orderNo, String orderDesc, double payMoney, String payId, String memberId) {
        LogUtil.logi(TAG,  "payWithSNSDK orderNo:" + orderNo + ", orderDesc:" + orderDesc + ", needPay:" + payMoney + ", payId:" + payId + ", mobileNum:" + memberId );

        final PayService.GetRenbeNixParam request = new PayService.GetRenbeNixParam(orderNo, payMoney, payId, memberId, orderDesc);
        BaseRequestListener<RenbeNixResponse> requestListener = new BaseRequestListener<RenbeNixResponse>() {
            @Override
            public void onSuccess(final RenbeNixResponse renbeNixResponse) {
                LogUtil.logi(TAG,  "payWithSNSDK  onSuccess :"  );

                BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        FragmentActivity fragmentActivity = fragment.getActivity();
                        if (!Tool.isEffective(fragmentActivity))
                            return;
                        String orderInfo = renbeNixResponse.getData();
                        LogUtil.logi(TAG,  "payWithSNSDK orderInfo:" + orderInfo );
                        try {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(fragmentActivity);
                            // 调用支付接口，获取支付结果
                            PayResult result = alipay.pay(orderInfo, true);
                            LogUtil.logi(TAG,  "payWithSNSDK result:" + result );
                            LogUtil.logi(TAG,  "payWithSNSDK getResult:" + result.getResult());
                            if (result.getResultStatus().equals(PayResultStatus.REQ_SUCCESS_CODE.getText())) {
                                LogUtil.logi(TAG,  "payWithSNSDK success:" );
                                showTipsInBackground(result.getResult());
                                onPaySuccess();
                            }else {
                                LogUtil.logi(TAG,  "payWithSNSDK fail:" );
                                showTipsInBackground("支付失败:" + result.getResult());
                                onPayFail(FailCode.PAYERROR);
                            }
                        } catch (Throwable e) {
                            LogUtil.logi(TAG,  "payWithSNSDK Throwable:" + e  );
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            showTipsInBackground("支付失败");
                            onPayFail(FailCode.PAYERROR);
                        }
                    }
                });
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "payWithSNSDK  onFailed :");
                showTipsInBackground("支付失败，请稍后重试");
                onPayFail(FailCode.INTERNETERROR);
            }
        };
        NetRequestIf.postReq(context, request, requestListener, true, request.getClass().getName() + orderNo);
    }

    /**
     * After the fetch, a background task builds a CMBRequest from the server's requestData and
     * sends it with sendReq; the boolean it returns is only logged. The CMB app's reply is handled
     * in dealWithPayResult's request code 3 branch.
     */
    private void payWithZHSDK(String orderNo, String orderDesc, double payMoney, String payId, String memberId) {
        LogUtil.logi(TAG,  "payWithZHSDK orderNo:" + orderNo + ", orderDesc:" + orderDesc + ", needPay:" + payMoney + ", payId:" + payId + ", mobileNum:" + memberId );

        final PayService.GetZHPayParam request = new PayService.GetZHPayParam(orderNo, payMoney, payId, memberId, orderDesc);
        BaseRequestListener<ZHPayResponse> requestListener = new BaseRequestListener<ZHPayResponse>() {
            @Override
            public void onSuccess(final ZHPayResponse response) {
                LogUtil.logi(TAG,  "payWithZHSDK  onSuccess :"  );

                BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        FragmentActivity fragmentActivity = fragment.getActivity();
                        if (!Tool.isEffective(fragmentActivity))
                            return;

                        // requestData is copied in first. The next block fills either
                        // CMBJumpAppUrl or CMBH5Url, depending on whether isCMBAppInstalled
                        // reports the bank app present.
                        CMBRequest cmbRequest = new CMBRequest();
                        cmbRequest.requestData = response.getData().getRequestData();

                        CMBApi cmbapi = CMBApiFactory.createCMBAPI(fragmentActivity, "CMB_APP_ID_PLACEHOLDER");
                        if (cmbapi.isCMBAppInstalled()) {
                            boolean isTest = Tool.isTestMode(fragment.getMyPref());
                            if(isTest) {
                                cmbRequest.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
                            }else {
                                cmbRequest.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
                            }
                        } else {
                            boolean isTest = Tool.isTestMode(fragment.getMyPref());
                            if(isTest) {
                                // In test mode, the "teltavia_dev" channel with a usable
                                // requestCmbH5Address preference uses that preference. Otherwise
                                // test mode uses its fixed test address, and normal mode uses its
                                // fixed H5 address.
                                String devAddr = fragment.getMyPref().requestCmbH5Address().get();
                                cmbRequest.CMBH5Url = "teltavia_dev".equals(fragment.getMyPref().channelSendID().get()) && Tool.isEffective(devAddr) ? devAddr : "http://121.15.180.66:801/netpayment/BaseHttp.dll?H5PayJsonSDK";
                            }else {
                                cmbRequest.CMBH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
                            }
                        }
                        boolean result = cmbapi.sendReq(cmbRequest);

                        LogUtil.logi(TAG,  "payWithZHSDK  execute code:" + result );
                    }
                });
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "payWithSNSDK  onFailed :");
                showTipsInBackground("支付失败，请稍后重试");
                onPayFail(FailCode.INTERNETERROR);
            }
        };
        NetRequestIf.postReq(context, request, requestListener, true, request.getClass().getName() + orderNo);
    }

    /**
     * Observable.just with observeOn(Schedulers.newThread()) runs the subscriber on a new thread.
     * If BankABCCaller reports the bank app available, it starts that app with this package, the
     * MainActivity_ class name, action "pay" and the server's tokenID. Otherwise it only shows a
     * tip. The reply's "from_bankabc_param" extra is parsed in dealWithPayResult under request
     * code 22.
     */
    private void payWithNHSDK(String orderNo, String orderDesc, double payMoney, String payId, String memberId) {
        LogUtil.logi(TAG,  "payWithNHSDK orderNo:" + orderNo + ", orderDesc:" + orderDesc + ", needPay:" + payMoney + ", payId:" + payId + ", mobileNum:" + memberId );

        final PayService.GetNHPayParam request = new PayService.GetNHPayParam(orderNo, payMoney, payId, memberId, orderDesc);
        BaseRequestListener<NHPayResponse> requestListener = new BaseRequestListener<NHPayResponse>() {
            @Override
            public void onSuccess(final NHPayResponse nhPayResponse) {
                LogUtil.logi(TAG,  "payWithNHSDK  onSuccess :"  );
                Observable.just(nhPayResponse)
                        .observeOn(Schedulers.newThread())
                        .subscribe(response -> {
                            if (BankABCCaller.isBankABCAvaiable(context)) {
                                String tokenID = response.getData().getTokenID();
                                BankABCCaller.startBankABC(context, "com.welrirex.teltavia", "com.welrirex.teltavia.MainActivity_", "pay", tokenID);
                            } else {
                                showTipsInBackground("没安装农行掌银，或已安装农行掌银版本不支持");
                            }
                        });
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "payWithSNSDK  onFailed :");
                showTipsInBackground("支付失败，请稍后重试");
                onPayFail(FailCode.INTERNETERROR);
            }
        };
        NetRequestIf.postReq(context, request, requestListener, true, request.getClass().getName() + orderNo);
    }


    /**
     * Sends the parent id, "5" or "21", as the pay type. A 200 code leads to onPaySuccess, where
     * "5" notifies the caller directly and "21" first runs changeOrderState. A failed request
     * reports PAYERROR with a retry tip.
     */
    private void payWithBalance(String orderNo, String orderDesc, double payMoney, SelectPayments selectPayments, String memberId) {
        final PayService.PaywithBalence request = new PayService.PaywithBalence(orderNo, payMoney, selectPayments.getPay_parent_id(), orderDesc, memberId);
        BaseRequestListener<GeneralResponse> getBankUrl = new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                if (generalResponse.code == 200) {
                    onPaySuccess();

                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                showTipsInBackground("余额支付失败，请重试");
                onPayFail(FailCode.PAYERROR);
            }
        };
        NetRequestIf.postReq(context, request, getBankUrl, true, request.getClass().getName() + orderNo);
    }

    /**
     * Works like payWithBalance but sends a fixed pay id "50". Because the parent id here is "23",
     * success goes through changeOrderState.
     */
    private void payWithBigCustomer(String orderNo, String orderDesc, double payMoney, SelectPayments selectPayments, String memberId) {
                final PayService.PaywithBigCustomer request = new PayService.PaywithBigCustomer(orderNo, payMoney, "50", orderDesc, memberId);
        BaseRequestListener<GeneralResponse> getBankUrl = new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                if (generalResponse.code == 200)
                    onPaySuccess();

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                showTipsInBackground("大客户支付失败，请重试");
                onPayFail(FailCode.PAYERROR);
            }
        };
        NetRequestIf.postReq(context, request, getBankUrl, true, request.getClass().getName() + orderNo);
    }

    /**
     * Opens WebViewActivity_ with the server's msg as the "imageUrl" extra plus the connectId
     * preference. Request code 1 routes the return to dealWithPayResult's check-pay branch. A null
     * response or a non-200 code fails with PAYERROR.
     */
    void loadWebBank(BankPayResponse bankPayResponse) {
        if (!Tool.isEffective(context))
            return;
        if (bankPayResponse == null || bankPayResponse.code != 200) {
            showTipsInBackground("支付失败");
            onPayFail(FailCode.PAYERROR);
            return;
        }

        Intent intent = new Intent(context, WebViewActivity_.class);
        intent.putExtra("imageUrl", bankPayResponse.msg);
        intent.putExtra("connectId", context.getMyPref().connectId().get());
        context.startActivityForResult(intent, 1);
    }

    /**
     * Uses getUrl() instead of msg, and request code 4, whose dealWithPayResult branch only logs.
     * When Tool.isEffective rejects the URL, the call counts as success immediately. isDigitalBind
     * matches the pay id that reaches this method.
     */
    void loadWebDigitalCurrency(BankPayResponse bankPayResponse) {
        if (!Tool.isEffective(context))
            return;
        if (bankPayResponse == null || bankPayResponse.code != 200) {
            showTipsInBackground("支付失败");
            onPayFail(FailCode.PAYERROR);
            return;
        }
        if (Tool.isEffective(bankPayResponse.getUrl())) {
            Intent intent = new Intent(context, WebViewActivity_.class);
            intent.putExtra("imageUrl", bankPayResponse.getUrl());
            intent.putExtra("connectId", context.getMyPref().connectId().get());
            context.startActivityForResult(intent, 4);
        } else {
            //成功绑定，或已经绑定
            onPaySuccess();
        }
    }

    /**
     * Has the same body as loadWebDigitalCurrency, including request code 4 and the immediate
     * success when no usable URL comes back.
     */
    void loadZhongXinPay(BankPayResponse bankPayResponse) {
        if (!Tool.isEffective(context))
            return;
        if (bankPayResponse == null || bankPayResponse.code != 200) {
            showTipsInBackground("支付失败");
            onPayFail(FailCode.PAYERROR);
            return;
        }
        if (Tool.isEffective(bankPayResponse.getUrl())) {
            Intent intent = new Intent(context, WebViewActivity_.class);
            intent.putExtra("imageUrl", bankPayResponse.getUrl());
            intent.putExtra("connectId", context.getMyPref().connectId().get());
            context.startActivityForResult(intent, 4);
        } else {
            onPaySuccess();
        }
    }

    /**
     * True only for parent "3" with pay id "00114", the combination that payWithBank sends to
     * loadWebDigitalCurrency. It throws NullPointerException if pay() has not yet stored
     * selectPayments.
     */
    public boolean isDigitalBind(){
        return "3".equals(selectPayments.getPay_parent_id()) && "00114".equals(selectPayments.getPay_id());
    }

    /**
     * The host calls this from its activity-result handling. It branches on requestCode to the
     * launch or SDK that produced the result, and any requestCode not listed falls into the final
     * WeChat branch. The orderNo argument is used only by the check-pay branch.
     */
    public void dealWithPayResult(int requestCode, int resultCode, Intent data, String orderNo) {
        LogUtil.logi(TAG,  "dealWithPayResult  requestCode:" + requestCode + ", resultCode:" + resultCode );

        // Example: the bank page closes with requestCode 1, and CheckPay is sent with
        // needOnlinePay as a string, so 12.5 becomes "12.5". A thrown status of 311 then leads to
        // onPaySuccess, which for parent "3" calls onPaySucceuss directly.
        if (requestCode == 1) {
            // 银行卡支付,可能失败也可能成功...
            this.orderNo = orderNo;
            showLoadingViewInBackground();
            fragment.postReq(new OrderService.CheckPay(orderNo, String.valueOf(needOnlinePay)),
                    new BaseRequestListener<GeneralResponse>() {
                        @Override
                        public void onSuccess(GeneralResponse generalResponse) {
                            // 此时说明支付货币失败
                            showTipsInBackground("支付失败");
                            onPayFail(FailCode.PAYERROR);
                        }

                        @Override
                        public void onFailed(SpiceException spiceException) {
                            // code 311 / 312 表示付款成功, 其他都看作失败
                            int status = fragment.fetchRSException(spiceException).getCode();
                            if (status == 311 || status == 312) {
                                onPaySuccess();
                            } else {
                                onPayFail(FailCode.INTERNETERROR);
                            }
                        }
                    }, false);
        } else if(requestCode == 10) {
            // 银联支付
            if (data == null) {
                return ;
            }

            // "success" - 支付成功
            //  "fail" - 支付失败
            // "cancel" - 用户取消
            String payResult = data.getExtras().getString("pay_result");
            if (Tool.isEffective(payResult)) {
                if (payResult.equalsIgnoreCase("success")) {
                    if (!Tool.isEffective(context)) {
                       return;
                    }
                    // Success is posted through the decor view and then through unipayHandler, so
                    // onPaySuccess runs later on that handler's looper, not inside this call.
                    context.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            unipayHandler.post(unipayReLoadRunnable);
                        }
                    });
                } else if (payResult.equalsIgnoreCase("fail")) {
                    showTipsInBackground("银联支付失败，请重试");
                    onPayFail(FailCode.PAYERROR);
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    showTipsInBackground("你已取消了本次订单的支付");
                    onPayFail(FailCode.PAYERROR);
                }
            }
        } else if(requestCode == 21) {
            // 建行
            if(resultCode ==  0) {
                onPaySuccess();
            }else {
                showTipsInBackground("建行支付失败，请重试");
                onPayFail(FailCode.PAYERROR);
            }
        } else if(requestCode == 100) { // 京东支付
            // Only resultCode 1024 is examined, and only a result containing "payStatus" produces
            // a callback. JDP_PAY_SUCCESS is tested first, so a string holding both success and
            // cancel markers counts as success. CANCEL and NOTHING both show the cancel tip.
            if(1024 == resultCode) {
                String result = data.getStringExtra("jdpay_Result");
                LogUtil.logi(TAG,  "dealWithPayResult result:" + result);
                if(result != null) {
                    if(result.contains("payStatus")) {
                        if(result.contains("JDP_PAY_SUCCESS")) {
                            onPaySuccess();
                        } else if(result.contains("JDP_PAY_CANCEL")){
                            showTipsInBackground("你已取消了本次订单的支付");
                            onPayFail(FailCode.PAYERROR);
                        } else if(result.contains("JDP_PAY_NOTHING")) {
                            showTipsInBackground("你已取消了本次订单的支付");
                            onPayFail(FailCode.PAYERROR);
                        } else {
                            showTipsInBackground("京东支付失败，请重试");
                            onPayFail(FailCode.PAYERROR);
                        }
                    }
                }
            }
        } else if (requestCode == 3) {
            // 掌银
            CMBApi cmbapi = CMBApiFactory.createCMBAPI(context, "CMB_APP_ID_PLACEHOLDER");
            boolean installedResult = cmbapi.isCMBAppInstalled();
            LogUtil.logi(TAG,  "dealWithPayResult  CMB isCMBAppInstalled:" + installedResult );
            if (data != null) {
                cmbapi.handleIntent(data, new CMBEventHandler() {
                    @Override
                    public void onResp(CMBResponse cmbResponse) {
                        LogUtil.logi(TAG,  "dealWithPayResult  CMB respMsg:" + cmbResponse.respMsg + ", respCode:" + cmbResponse.respCode );

                        if(cmbResponse.respCode == 0) {
                            // 成功
                            onPaySuccess();
                        } else {
                            showTipsInBackground(cmbResponse.respMsg);
                            onPayFail(FailCode.PAYERROR);
                        }

                    }
                });
            }
        } else if (requestCode == 22) {
            //农行掌银
            String param = data.getStringExtra("from_bankabc_param");
            LogUtil.logi(TAG,  "dealWithPayResult NONG_HANG_REQUEST param:" + param);

            String[] argus = param.split("&");
            for (String argu : argus) {

                if(argu.contains("STT")) {
                    String[] keyValue = argu.split("=");
                    if(keyValue.length == 2) {
                        String code = keyValue[1];
                        if("0000".equals(code)) {
                            onPaySuccess();
                        } else if("9999".equals(code)) {

                        }
                    }
                }
            }

        } else if (requestCode == 696327) {
            Uri uri = data.getData();

            String errCode = uri.getQueryParameter("errCode");
            String errStr = uri.getQueryParameter("errStr");
            LogUtil.logi(TAG, "dealWithPayResult :: errCode:" + errCode + ", errStr:" + errStr);

            if ("0000".equals(errCode)) {
                showTips("支付成功");
                onPaySuccess();
                LogUtil.logi(TAG, "dealWithPayResult :: UNI_ALI_RESPONSR 1:" );

            } else if ("1000".equals(errCode)) {
                showTips("支付取消");
                onPayFail(FailCode.PAYERROR);
                LogUtil.logi(TAG, "dealWithPayResult :: UNI_ALI_RESPONSR 2:"  );

            } else {
                showTips(errStr);
                onPayFail(FailCode.PAYERROR);
                LogUtil.logi(TAG, "dealWithPayResult :: UNI_ALI_RESPONSR 3:"  );

            }

        } else if (requestCode == 4) {
            LogUtil.logi(TAG,  "dealWithPayResult :: ONLINE_DIGITAL_REQUEST:" );
        } else {
            // Success needs both resultCode 696322 and a "result" int extra of 0. The -1 default
            // makes a missing extra a failure, and every other combination is reported as a WeChat
            // failure.
            if (resultCode == 696322 && data.getIntExtra("result", -1) == 0) {
                //微信支付成功
                onPaySuccess();

            } else {
                showTipsInBackground("微信支付失败，请重试");
                onPayFail(FailCode.PAYERROR);
            }
        }
    }

    /**
     * Posted to handler_ so that callers on network or SDK threads can show the overlay.
     */
    protected void showLoadingViewInBackground() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                rlLoading.setVisibility(View.VISIBLE);
                llLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Visibility is checked on the main thread. If either view is visible, a 500 ms decelerating
     * fade runs on llLoading only, and its end sets both views to GONE. If neither is visible,
     * nothing happens.
     */
    protected void hideLoadingViewInBackground() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (llLoading.getVisibility() == View.VISIBLE || rlLoading.getVisibility() == View.VISIBLE) {
                    Animation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(500);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            llLoading.setVisibility(View.GONE);
                            rlLoading.setVisibility(View.GONE);
                        }
                    });
                    llLoading.startAnimation(anim);
                }
            }
        });
    }

    /**
     * The toast is shown inside the posted runnable, while the hide is posted again behind it, so
     * the toast appears before the fade begins.
     */
    public void showTipsInBackground(final CharSequence msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingViewInBackground();
                showTips(msg);
            }
        });
    }

    /**
     * Skips the toast when the activity is null or already finishing.
     */
    public void showTips(CharSequence msg) {
        if (context != null && !context.isFinishing()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts OrderPayed for the stored orderNo through the fragment. The listener overrides only
     * onSuccess, which hides the overlay and calls onPaySucceuss. Every success path except parent
     * ids "5" and "3" ends here, as does payWithZhongXinSDK's onResult.
     */
    void changeOrderState() {
        LogUtil.logi(TAG,  "changeOrderState  orderNo:" + orderNo);
        fragment.postReq(
                new OrderService.OrderPayed(orderNo),
                new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        LogUtil.logi(TAG,  "changeOrderState  OrderPayed  onSuccess:" );
                        hideLoadingViewInBackground();
                        if (orderPayServiceCallBack != null) {
                            orderPayServiceCallBack.onPaySucceuss();
                        }
                    }
                },
                false);
    }

}
