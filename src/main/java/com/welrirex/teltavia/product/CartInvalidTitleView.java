/*
 * Title row above the invalid items in the cart; both its text and its icon are tap targets for
 * clearing them. bind wires both views to one callback. The listener field is read at tap time, so
 * a listener set after bind still takes effect, and with none set a tap does nothing.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_invalid_title)
public class CartInvalidTitleView extends LinearLayout implements ItemView<CartProductItemView.ProductAdapter> {

    @ViewById
    View ivClearInvalid;
    @ViewById
    TextView tvClearInvalid;

    public CartInvalidTitleView(Context context) {
        super(context);
    }

    public CartInvalidTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartInvalidTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(CartProductItemView.ProductAdapter adapter, int position) {
        // Each bind replaces the earlier listeners on these views, so repeated binds of a recycled
        // row do not stack callbacks.
        tvClearInvalid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickClearInvalidListener != null) mOnClickClearInvalidListener.onClickClearInvalid();
            }
        });
        ivClearInvalid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickClearInvalidListener != null) mOnClickClearInvalidListener.onClickClearInvalid();
            }
        });
    }

    public void bind(CartProductItemView.ProductAdapter adapter) {
        // Position is ignored by bind, so -1 only fills the argument.
        bind(adapter, -1);
    }


    private OnClickClearInvalidListener mOnClickClearInvalidListener;
    public void setOnClickClearInvalidListener(OnClickClearInvalidListener l) {
        this.mOnClickClearInvalidListener = l;
    }
    public interface OnClickClearInvalidListener {
        void onClickClearInvalid();
    }
}
