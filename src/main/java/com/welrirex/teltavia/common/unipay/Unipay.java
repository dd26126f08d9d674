/*
 * Requests a payment sign for an order through PayService.GetUnipaySign and NetRequestIf, then
 * reports the result to an optional listener. Any non-null response is a success, carrying its tn
 * field with the fixed mMode value. A null response or a request failure calls onPaymentFailed.
 */
package com.welrirex.teltavia.common.unipay;

import android.app.Activity;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.UnipayResponse;
import com.welrirex.teltavia.service.requests.PayService;

public class Unipay {

    private Activity activity;
    private final String mMode = "00";
    /**
     * Read when the response arrives, so it must be set before then. If it is null, the outcome is
     * dropped.
     */
    private UnipayListener mListener = null;

    public Unipay(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void setListener(UnipayListener mListener) {
        this.mListener = mListener;
    }

    public void uniPay(String orderCode, double amount, String title, String description) {
        PayService.GetUnipaySign request = new PayService.GetUnipaySign(orderCode, amount,title,description);
        BaseRequestListener<UnipayResponse> callback =
                new BaseRequestListener<UnipayResponse>() {
                    @Override
                    public void onSuccess(UnipayResponse resp) {
                        // Only a null response counts as failure here. tn is passed on as it is,
                        // even if null.
                        if (resp == null) {
                            if (null != mListener)
                                mListener.onPaymentFailed();
                        }else{
                            if (null != mListener)
                                mListener.onPaymentSuccess(resp.tn, mMode);
                        }
                    }

                    @Override
                    public void onFailed(SpiceException e) {
                        super.onFailed(e);
                        if (null != mListener)
                            mListener.onPaymentFailed();
                    }
                };
        // Keyed by request class name plus order code, so repeated calls for one order share a
        // key.
        NetRequestIf.postReq(MyTinkerApplicationLike.getInstance().getApplication().getApplicationContext(), request, callback, true, request.getClass().getName() + orderCode);
    }

}
