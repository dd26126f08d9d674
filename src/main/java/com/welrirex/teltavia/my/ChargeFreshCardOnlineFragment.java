/*
 * A fresh-card variant of the online charge screen built on ChargeOnlineFragment2. After its views
 * are bound, it adjusts which parts are visible and labels the confirm button. It creates
 * fresh-card charge orders for the chosen amount and supplies fixed values for the title bar and
 * loading view.
 */
package com.welrirex.teltavia.my;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.charge_online_frag2)
public class ChargeFreshCardOnlineFragment extends ChargeOnlineFragment2 {

    @ViewById
    TextView tvChargeTips2;
    @ViewById
    ShadowLayout tvConfirm;

    @ViewById
    View tvNotes;

    @AfterViews
    void init2() {
        // init2 runs after the superclass's init(), so these visibility settings override any it
        // made. The scroll view, tips, notes and confirm button are shown, while the second tips
        // line and the fresh-card shortcut are hidden.
        LogUtil.logi(TAG, "init  amount:"+amount);
        scrollView.setVisibility(View.VISIBLE);
        tvChargeTips.setVisibility(View.VISIBLE);
        tvChargeTips2.setVisibility(View.GONE);
        tvNotes.setVisibility(View.VISIBLE);
        tvGoFreshCard.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
        ((MyThickableTextView)tvConfirm.findViewById(R.id.btnOk)).setThickText("确认充值");
    }

    @Override
    protected RSRequestBase getRSRequestBase(String amount) {
        // Orders for this screen are created with CreateFreshChargeOrder for the given amount
        // string.
        return new OrderService.CreateFreshChargeOrder(amount);
    }

    @Override
    public String getRightText() {
        return "充值规则";
    }

    @Override
    protected CharSequence getTitle() {
        // A null title and a null loading view are returned here; how callers handle null is
        // decided in the superclass.
        return null;
    }

    @Override
    public View getLoadingView() {
        return null;
    }


    /**
     * This empty override does not call super, so this fragment adds no options-menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }
}
