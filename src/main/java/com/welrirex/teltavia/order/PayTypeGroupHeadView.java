/*
 * Row header for a group of payment types: bind shows the item's pay_name in tvTitle, which is set
 * only once PayTypeGroupHeadView_ has inflated the layout and looked the view up.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.PayType;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.group_head)
public class PayTypeGroupHeadView extends LinearLayout implements ItemView<PayType>{
    @ViewById
    TextView tvTitle;

    public PayTypeGroupHeadView(Context context) {
        super(context);
    }

    @Override
    public void bind(PayType item, int position) {
        tvTitle.setText(item.pay_name);
    }
}
