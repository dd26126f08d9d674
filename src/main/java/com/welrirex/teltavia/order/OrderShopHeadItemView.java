/*
 * A RelativeLayout that can serve as a list row for OrderDetail through ItemView. Its bind
 * receives the data and the row position but does nothing with them.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.OrderDetail;

public class OrderShopHeadItemView extends RelativeLayout implements ItemView<OrderDetail> {

    public OrderShopHeadItemView(Context context) {
        super(context);
    }

    public OrderShopHeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three standard view constructors pass straight to RelativeLayout, so it can be built in
     * code or inflated from XML.
     */
    public OrderShopHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void bind(OrderDetail data, int position) {

    }

}
