/*
 * Row view for one refund detail, showing the channel in a text view and the amount in a price
 * view. bind fills the row from a RefundDetails object. It needs the child views, which
 * RefundContentItemView_ assigns when its build methods inflate the layout.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.RefundDetails;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.refund_content_item)
public class RefundContentItemView extends RelativeLayout implements
        ItemView<RefundDetails> {
    /**
     * These three fields are assigned by RefundContentItemView_ in onViewChanged and stay null
     * until that runs.
     */
    @ViewById
    TextView tvType;
    @ViewById
    PriceTextView ptvRefund;
    @ViewById
    TextView ptvRefundnew;

    public RefundContentItemView(Context context) {
        super(context);
    }

    public RefundContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefundContentItemView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(RefundDetails rds, int position) {
        // channel is both displayed and compared below, so bind expects it to be non-null.
        tvType.setText(rds.channel);


        // For either channel value, the amount goes into both views, ptvRefund is shown and
        // ptvRefundnew stays hidden.
        if (rds.channel.equals("积分")) {
            ptvRefund.setText(rds.money);
            ptvRefundnew.setText(rds.money);
            ptvRefund.setVisibility(View.VISIBLE);
            ptvRefundnew.setVisibility(View.GONE);
        } else {
            ptvRefund.setText(rds.money);
            ptvRefundnew.setText(rds.money);
            ptvRefund.setVisibility(View.VISIBLE);
            ptvRefundnew.setVisibility(View.GONE);
        }
    }

    @AfterViews
    void init() {

    }
}
