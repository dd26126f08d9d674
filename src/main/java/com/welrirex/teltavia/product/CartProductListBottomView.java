/*
 * Footer row of the cart product list that shows an expand/collapse toggle for invalid products.
 * Whether the toggle appears, and which text and arrow it shows, come from two static fields, so
 * every instance reads and writes the same state. bind renders that state, a click flips the open
 * flag and reports it to the registered listener, and refresh re-renders using the last bound
 * item.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.cart.CartProductItemView.ProductAdapter;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_product_list_bottom)
public class CartProductListBottomView extends FrameLayout
        implements ItemView<CartProductItemView.ProductAdapter> {

    /**
     * Called with the footer and the new open state, after the flag has already been flipped.
     */
    public interface OnClickOpenInvalidListener {
        void onClickOpenInvalid(CartProductListBottomView bottomView, boolean isInvalidViewOpen);
    }

    private OnClickOpenInvalidListener mOnClickOpenInvalidListener;
    private ProductAdapter mAdapter;

    @ViewById
    ViewGroup llOpenInvalid;
    @ViewById
    TextView tvOpenInvalid;
    @ViewById
    ImageView ivOpenInvalidArrow;

    /**
     * Static and shared by all instances, so a click on any footer changes what every later bind
     * shows.
     */
    public static boolean IS_INVALID_VIEW_OPEN = false; // 是否展开失效商品
    /**
     * Set from outside the view. bind shows the toggle only when this is above one.
     */
    public static int INVALID_PRODUCT_COUNT = 0;// 失效商品数目

    public CartProductListBottomView(@NonNull Context context) {
        super(context);
    }

    public CartProductListBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CartProductListBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CartProductListBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(ProductAdapter item, int position) {
        // The item is stored only for refresh and is not read here, so a null item is accepted.
        this.mAdapter = item;
        // Example: with a count of 3 and the flag false, the row shows "expand invalid products"
        // with a down arrow. With a count of 0 or 1 the row is hidden.
        if (INVALID_PRODUCT_COUNT > 1) {
            if(IS_INVALID_VIEW_OPEN){
                tvOpenInvalid.setText("收起失效商品");
                ivOpenInvalidArrow.setImageResource(R.drawable.vector_ic_arrow_up_cartoon_gray);
            }else {
                tvOpenInvalid.setText("展开失效商品");
                ivOpenInvalidArrow.setImageResource(R.drawable.vector_ic_arrow_down_cartoon_gray);
            }
            llOpenInvalid.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a click does nothing and the flag is not flipped. The text
                    // and arrow are not updated here; they change only on the next bind or
                    // refresh.
                    if(mOnClickOpenInvalidListener!=null){
                        IS_INVALID_VIEW_OPEN = !IS_INVALID_VIEW_OPEN;
                        mOnClickOpenInvalidListener.onClickOpenInvalid(CartProductListBottomView.this, IS_INVALID_VIEW_OPEN);
                    }
                }
            });
            llOpenInvalid.setVisibility(VISIBLE);
        } else {
            llOpenInvalid.setVisibility(GONE);
        }
    }

    public void bind(ProductAdapter item) {
        bind(item, -1);
    }

    public void refresh() {
        // Redraws from the shared static state with the item from the last bind. Before any bind
        // that item is null, which bind tolerates.
        bind(mAdapter);
    }

    public void hideOpenInvalidLayout(){
        // The null check covers calls made before the child views are bound.
        if(llOpenInvalid!=null){
            llOpenInvalid.setVisibility(GONE);
        }
    }

    public void setOnClickOpenInvalidListener(OnClickOpenInvalidListener listener) {
        mOnClickOpenInvalidListener = listener;
    }
}
