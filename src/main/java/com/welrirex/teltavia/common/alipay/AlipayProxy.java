package com.welrirex.teltavia.common.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.PayService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.api.BackgroundExecutor;

import java.util.Map;

/**
 * Pays an order through the wallet SDK: asks the pay server for the signed order string
 * (PayService.GetAliSign, returned in msg), hands it to PayTask.payV2 on a background thread and
 * reports the outcome to the listener on the main thread. resultStatus 9000 is paid, 6001 is a
 * user cancel, anything else is a failure.
 */
public class AlipayProxy {
    private static final String TAG = "AlipayProxy";

    private static final String RESULT_PAID = "9000";
    private static final String RESULT_CANCELLED = "6001";

    private Activity activity;
    private OnPayListener mListener = null;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OnPayListener {
        void onSuccess(String orderNo);

        void onError(String message);
    }

    public AlipayProxy(Activity activity) {
        this.activity = activity;
    }

    public void setOnPayListener(OnPayListener listener) {
        this.mListener = listener;
    }

    /**
     * orderDesc is the order's description and goes out as the product name; memberId goes out as
     * the mobile. payId is only logged: the sign request names the wallet channel itself.
     */
    public void doPayV2(final String orderNo, String orderDesc, double payMoney, String payId, String memberId) {
        LogUtil.logi(TAG, "doPayV2  orderNo:" + orderNo + ", payMoney:" + payMoney + ", payId:" + payId);
        PayService.GetAliSign request = new PayService.GetAliSign(orderNo, payMoney, memberId, orderDesc, "");
        BaseRequestListener<GeneralResponse> callback = new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse resp) {
                if (resp == null || !Tool.isEffective(resp.msg)) {
                    postError("支付宝支付失败，请重试");
                    return;
                }
                payInBackground(orderNo, resp.msg);
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
                postError("支付宝支付失败，请重试");
            }
        };
        NetRequestIf.postReq(MyTinkerApplicationLike.getInstance().getApplication().getApplicationContext(), request, callback, true, request.getClass().getName() + orderNo);
    }

    private void payInBackground(final String orderNo, final String orderInfo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // payV2 blocks until the wallet answers, so it must not run on the main thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                String resultStatus = result == null ? null : result.get("resultStatus");
                LogUtil.logi(TAG, "payInBackground  result:" + result);
                if (RESULT_PAID.equals(resultStatus)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onSuccess(orderNo);
                            }
                        }
                    });
                } else if (RESULT_CANCELLED.equals(resultStatus)) {
                    postError("你已取消了本次订单的支付");
                } else {
                    postError("支付宝支付失败，请重试");
                }
            }
        });
    }

    private void postError(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(message);
                }
            }
        });
    }
}
