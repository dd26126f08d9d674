package com.welrirex.teltavia.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.WeiXinResponse;
import com.welrirex.teltavia.service.requests.PayService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付：向服务端取预支付单号（prepayid），组装支付请求并拉起微信。
 * 支付结果由微信回调到应用的支付结果页，不经过这里。
 */
public class WXApi {

    private static final String TAG = "WXApi";

    /**
     * 微信开放平台的应用 id、商户号和商户密钥，发布前替换为正式值
     */
    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static final String PARTNER_ID = "WECHAT_PARTNER_ID_PLACEHOLDER";
    private static final String API_KEY = "WECHAT_API_KEY_PLACEHOLDER";
    private static final String PACKAGE_VALUE = "Sign=WXPay";

    private static IWXAPI api;

    private WXApiListener mListener;

    /**
     * 已注册的微信接口，未调用 create 时为 null
     */
    public static IWXAPI getApi() {
        return api;
    }

    /**
     * 创建并向微信注册应用
     */
    public static synchronized void create(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
            api.registerApp(APP_ID);
        }
    }

    public void setListener(WXApiListener listener) {
        this.mListener = listener;
    }

    /**
     * 发起微信支付
     *
     * @param orderNo  订单号
     * @param orderDesc 商品描述（订单名称）
     * @param payMoney 支付金额（元）
     * @param memberId 用户手机号/会员标识
     */
    public void weixinPay(String orderNo, String orderDesc, double payMoney, String memberId) {
        PayService.GetWeixinSign request = new PayService.GetWeixinSign(orderNo, payMoney, memberId, orderDesc);
        BaseRequestListener<WeiXinResponse> callback = new BaseRequestListener<WeiXinResponse>() {
            @Override
            public void onSuccess(WeiXinResponse resp) {
                String prepayId = resp == null || resp.msg == null ? null : resp.msg.prepayid;
                if (TextUtils.isEmpty(prepayId)) {
                    onFailedToStart();
                    return;
                }
                if (sendPayReq(prepayId)) {
                    if (mListener != null) {
                        mListener.onPaymentSuccess();
                    }
                } else {
                    onFailedToStart();
                }
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
                onFailedToStart();
            }
        };
        NetRequestIf.postReq(MyTinkerApplicationLike.getInstance().getApplication().getApplicationContext(),
                request, callback, true, request.getClass().getName() + orderNo);
    }

    private void onFailedToStart() {
        if (mListener != null) {
            mListener.onPaymentFailed();
        }
    }

    /**
     * 组装并发送支付请求，微信未注册或请求无效时返回 false
     */
    private boolean sendPayReq(String prepayId) {
        if (api == null) {
            create(MyTinkerApplicationLike.getInstance().getApplication());
        }
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = prepayId;
        req.packageValue = PACKAGE_VALUE;
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        req.sign = sign(params);

        boolean sent = req.checkArgs() && api.sendReq(req);
        LogUtil.logi(TAG, "sendPayReq  prepayId:" + prepayId + ", sent:" + sent);
        return sent;
    }

    /**
     * 微信支付签名：参数按名称排序拼成 k=v&k=v，末尾加 &key=商户密钥，MD5 后转大写
     */
    private static String sign(Map<String, String> sortedParams) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(API_KEY);
        return Tool.getMd5(sb.toString()).toUpperCase(Locale.US);
    }
}
