/*
 * An offline charge screen for fresh-card codes built on ChargeOfflineFragment. After its views
 * are bound, it sets the notes text, sends entered codes to MemberService.chargeByFreshCard and
 * routes the buy link to a product search.
 */
package com.welrirex.teltavia.my;

import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.MemberService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.charge_offline)
public class ChargeFreshCardOfflineFragment extends ChargeOfflineFragment {

    @ViewById
    TextView tvBuy;
    @ViewById
    TextView tvNotes;

    @AfterViews
    void initViews() {
        tvNotes.setText(R.string.recharge_tip_fresh_card);
    }

    @Override
    protected void charge(String code) {
        // The charge button is re-enabled on success and on both failure callbacks. afterCharge
        // runs only when the response code is 200; any other code just re-enables the button.
        postReq(new MemberService.chargeByFreshCard(code), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                if (response.code == 200) {
                    afterCharge();
                }
                setBtnChargeEnable(true);
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                setBtnChargeEnable(true);
                super.onRequestFailure(spiceException);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                setBtnChargeEnable(true);
                super.onFailed(spiceException);
            }
        });
    }

    @Override
    @Click(R.id.tvBuy)
    void buy() {
        // Buying opens a search with a fixed keyword, passing along where the route started.
        RouteTo.search(getRoutoFrom(), "生鲜一卡通");
    }
}
