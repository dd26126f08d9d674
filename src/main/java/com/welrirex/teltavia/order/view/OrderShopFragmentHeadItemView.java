/*
 * Shows the header of a shop order: product count, order date and order number. It also wires a
 * copy button that hands the order number to a listener. The listener is set through
 * setOnCopyViewClickListener and read only when the button is tapped. Only the one-argument bind
 * fills the view.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.order_shop_frag_head_item)
public class OrderShopFragmentHeadItemView extends RelativeLayout implements ItemView<OrderShopDetailAdapter> {

    @ViewById
    ImageView siv_icon;

    @ViewById
    ImageView stvNext;

    @ViewById
    TextView stv_limit;

    @ViewById
    TextView stv_copy;

    @ViewById
    TextView stv_state;

    @ViewById
    TextView stv_time;

    @ViewById
    TextView tvProductCount;

    @ViewById
    TextView tvOrderNo;


    public interface OnCopyViewClickListener {
        void onCopyViewClick(String orderNo);
    }

    /**
     * Must be set before the copy button is tapped, because the click handler calls it directly.
     */
    OnCopyViewClickListener onCopyViewClickListener;

    public OrderShopFragmentHeadItemView(Context context) {
        super(context);
    }

    public OrderShopFragmentHeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderShopFragmentHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(final OrderShopDetailAdapter item) {
        // Wraps the count in fixed text, so a prodNum of 3 shows "共3件商品".
        tvProductCount.setText("共"+item.getOrderShopDetail().prodNum+"件商品");
        stv_time.setText(item.getOrderShopDetail().orderDate);
        tvOrderNo.setText(item.getOrderShopDetail().ouOrderNo);
        stv_copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order number is read from item again at click time rather than taken from
                // the text view.
                onCopyViewClickListener.onCopyViewClick(item.getOrderShopDetail().ouOrderNo);
            }
        });
    }

    public void setOnCopyViewClickListener(OnCopyViewClickListener onCopyViewClickListener) {
        this.onCopyViewClickListener = onCopyViewClickListener;
    }

    @Override
    public void bind(OrderShopDetailAdapter data, int position) {

    }
}
