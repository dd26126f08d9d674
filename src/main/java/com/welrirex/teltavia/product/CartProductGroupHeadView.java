/*
 * Header row for a group of cart products. It shows the adapter's alert message as the title,
 * beside fixed left and hint labels. A tap on the hint goes through onHintClick to a coupon
 * listener that is read at tap time. getTvHint exposes the hint view to callers. bindPostView is a
 * separate helper that shows or hides any given view based on how a title ends.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_product_group_head)
public class CartProductGroupHeadView extends FrameLayout implements ItemView<CartProductItemView.ProductAdapter> {

    @ViewById
    TextView tvTitle;
    @ViewById
    MyThickableTextView tvHint;
    @ViewById
    MyThickableTextView tvLeft;

    public CartProductGroupHeadView(Context context) {
        super(context);
    }

    public CartProductGroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartProductGroupHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CartProductGroupHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(CartProductItemView.ProductAdapter adapter, int position) {
        // adapter.alertMsg is read directly as a field. The hint and left labels are the same on
        // every bind, and the hint is recoloured main_orange.
        tvTitle.setText(adapter.alertMsg);
        tvHint.setThickText("优惠券");
        tvHint.setTextColor(getResources().getColor(R.color.main_orange));
        tvLeft.setThickText("购物列表");
    }

    public void bind(CartProductItemView.ProductAdapter adapter) {
        bind(adapter, -1);
    }


    public void bindPostView(String title, TextView view) {
        // Shows the view only when the title ends with the fixed suffix. title must be non-null,
        // or endsWith throws NullPointerException. Visibility is set in both branches, so a reused
        // view does not keep its old state.
        if (title.endsWith("已包邮")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Runs when the view with the annotated id is clicked; with no listener set it does nothing.
     */
    @Click(2131298631)
    void onHintClick() {

        if (mOnCouponClickListener != null) {
            mOnCouponClickListener.onCouponClick();
        }
    }

    private OnCouponClickListener mOnCouponClickListener;

    /**
     * Gives callers the hint view itself so they can change it outside bind. The next bind resets
     * its text and colour.
     */
    public TextView getTvHint() {
        return tvHint;
    }


    public void setOnCouponClickListener(OnCouponClickListener l) {
        this.mOnCouponClickListener = l;

    }

    public interface OnCouponClickListener {
        void onCouponClick();
    }
}
