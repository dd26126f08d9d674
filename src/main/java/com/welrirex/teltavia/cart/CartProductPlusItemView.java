/*
 * Declares a cart product row that reuses every field and behaviour of CartProductItemView, but
 * uses the cart_product_item3_plus layout through its EViewGroup annotation. Each constructor only
 * forwards to the parent.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;

import com.welrirex.teltavia.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.cart_product_item3_plus)
public class CartProductPlusItemView extends CartProductItemView {


    public CartProductPlusItemView(Context context) {
        super(context);
    }

    public CartProductPlusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartProductPlusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
