/*
 * Shows the payment summary of a shop order: goods amount, payment method, order time and total
 * paid. It also shows coupon, credit and payment-discount rows, each visible only when its amount
 * is greater than zero. Only the one-argument bind fills the view, and getOrderShopDetail must not
 * return null.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.PriceTextViewNew;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.order_shop_frag_bottom_item)
public class OrderShopFragmentBottomItemView extends RelativeLayout implements ItemView<OrderShopDetailAdapter> {

    @ViewById
    TextView tvOrderPayType;

    @ViewById
    TextView tvOrderDate;

    @ViewById
    PriceTextView ptvTotalPrice2;

    @ViewById
    PriceTextViewNew ptvGoodsPrice;

    @ViewById
    PriceTextViewNew ptvCouponReplaced;

    @ViewById
    PriceTextViewNew ptvCreditReplaced;

    @ViewById
    PriceTextViewNew ptvPaymentDiscount;

    @ViewById
    View llptvCouponReplaced;

    @ViewById
    View llptvCreditReplaced;

    @ViewById
    View llptvPaymentDiscount;

    public OrderShopFragmentBottomItemView(Context context) {
        super(context);
    }

    public OrderShopFragmentBottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderShopFragmentBottomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(OrderShopDetailAdapter data) {

        ptvGoodsPrice.setText(data.getOrderShopDetail().goods_money);
        tvOrderPayType.setText(data.getOrderShopDetail().pay_name);
        tvOrderDate.setText(data.getOrderShopDetail().time);
        ptvTotalPrice2.setText(data.getOrderShopDetail().money);

        // Zero or a negative amount hides the row. Both branches set visibility explicitly so a
        // reused view does not keep an earlier state.
        if(data.getOrderShopDetail().card_money > 0){
            ptvCouponReplaced.setText(data.getOrderShopDetail().card_money);
            llptvCouponReplaced.setVisibility(VISIBLE);
        }else {
            llptvCouponReplaced.setVisibility(GONE);
        }

        // Same rule for the credit row: for example, jf_money of 0 hides it, and any positive
        // value shows it with that amount.
        if(data.getOrderShopDetail().jf_money >0){
            ptvCreditReplaced.setText(data.getOrderShopDetail().jf_money);
            llptvCreditReplaced.setVisibility(VISIBLE);
        }else {
            llptvCreditReplaced.setVisibility(GONE);
        }

        // Here visibility is set before the text, which gives the same result as the other two
        // rows.
        if(data.getOrderShopDetail().use_money_deduction>0 ){
            llptvPaymentDiscount.setVisibility(VISIBLE);
            ptvPaymentDiscount.setText(data.getOrderShopDetail().use_money_deduction);
        }else{
            llptvPaymentDiscount.setVisibility(GONE);
        }
    }

    @Override
    public void bind(OrderShopDetailAdapter data, int position) {

    }

}
