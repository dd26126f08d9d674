/*
 * Bottom row of an order package, bound by @EViewGroup to the
 * order_recycle_frag_package_bottom_item layout. Its bind reads neither the data nor the index, so
 * everything it shows comes from the layout.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.order.model.OrderRecycleAdapter;

import org.androidannotations.annotations.EViewGroup;

/**
 * 订单项
 *
 */
@EViewGroup(R.layout.order_recycle_frag_package_bottom_item)
public class OrderRecyclePackageBottomItemView extends RelativeLayout implements ItemView<OrderRecycleAdapter>
{
    public OrderRecyclePackageBottomItemView(Context context)
    {
        super(context);
    }

    public OrderRecyclePackageBottomItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public OrderRecyclePackageBottomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing for any input, so binding new data never changes the view.
     */
    @Override
    public void bind(OrderRecycleAdapter data, int packageIndex) {
    }
}
