/*
 * Footer row for the recommendation section of the cart list, shown on a white background. It
 * implements ItemView so it can sit in the same list as the other cart rows, but bind draws
 * nothing from the item. What the row shows comes only from the layout named in the annotation.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.cart_product_recommend_bottom)
public class CartProductRecommendBottomView extends FrameLayout
        implements ItemView<CartProductItemView.ProductAdapter> {

    public interface OnClickOpenInvalidListener {
        void onClickOpenInvalid(boolean isInvalidViewOpen);
    }

    private OnClickOpenInvalidListener mOnClickOpenInvalidListener;

    public CartProductRecommendBottomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CartProductRecommendBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartProductRecommendBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CartProductRecommendBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Every constructor calls this, so the white background applies however the view is
        // created.
        setBackgroundResource(R.color.white);
    }

    @Override
    public void bind(CartProductItemView.ProductAdapter item, int position) {

    }

    public void bind(CartProductItemView.ProductAdapter item) {
        // Passes -1 as the position; bind ignores both arguments.
        bind(item, -1);
    }

    public void setOnClickOpenInvalidListener(OnClickOpenInvalidListener listener) {
        mOnClickOpenInvalidListener = listener;
    }
}
