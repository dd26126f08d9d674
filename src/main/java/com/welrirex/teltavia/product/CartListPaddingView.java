/*
 * A spacer row in the cart list whose whole look comes from its layout. bind has nothing to set,
 * so the row can be bound at any position with any adapter.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.cart_list_padding)
public class CartListPaddingView extends LinearLayout implements ItemView<CartProductItemView.ProductAdapter> {


    public CartListPaddingView(Context context) {
        super(context);
    }

    public CartListPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartListPaddingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(CartProductItemView.ProductAdapter adapter, int position) {

    }

    public void bind(CartProductItemView.ProductAdapter adapter) {
        // Forwards with -1 since the position is not used.
        bind(adapter, -1);
    }


}
