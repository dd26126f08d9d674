/*
 * Header row for a group of ship times. bind logs the time's key and writes its buildKeyFormat()
 * text into tvTitle, which must already be injected, as ShipTimeGroupHeadView_ does, before bind
 * is called.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.OrderPackage;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.group_head)
public class ShipTimeGroupHeadView extends LinearLayout implements ItemView<OrderPackage.OrderTime> {

    @ViewById
    TextView tvTitle;

    public ShipTimeGroupHeadView(Context context) {
        super(context);
    }

    public void bind(OrderPackage.OrderTime orderTime) {
        // Position -1 marks a call made without a list position; the two-argument bind ignores the
        // position anyway.
        bind(orderTime, -1);
    }

    @Override
    public void bind(OrderPackage.OrderTime orderTime, int position) {
        LogUtil.logi("###" + orderTime.getKey());
        tvTitle.setText(orderTime.buildKeyFormat());
    }
}
