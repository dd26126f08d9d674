/*
 * Shows a one-line coupon message in a cart list row and reports taps on it. bind pulls the coupon
 * alert from the cart adapter, fits the message text to its box, writes the highlighted cart
 * direction text, and shows the arrow unless the coupon can be used. The alert from the last bind
 * is kept in couponAlert, so a tap on the content area hands that same object to the registered
 * listener. The @ViewById fields are filled by CartCouponAlertView_ after inflation, so bind must
 * run only after that.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.TextViewCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CouponAlertResponse;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_coupon_alert)
public class CartCouponAlertView extends FrameLayout implements ItemView<CartProductItemView.ProductAdapter> {


    @ViewById
    View ivArrow;
    @ViewById
    TextView tvAlertMsg;

    public CartCouponAlertView(Context context) {
        super(context);
    }

    public CartCouponAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartCouponAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CartCouponAlertView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Alert from the most recent bind. It is null before any bind or when the adapter had none,
     * and it is passed as-is to the click listener.
     */
    CouponAlertResponse couponAlert;

    @Override
    public void bind(CartProductItemView.ProductAdapter adapter, int position) {
        couponAlert = adapter.getCouponAlert();
        // Auto-sizing runs from 8 up to 12 dp converted by Tool.dip2px, in steps of 1. Unit 0 is
        // TypedValue.COMPLEX_UNIT_PX, so all three sizes are read as pixels.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tvAlertMsg, 8, Tool.dip2px(getContext(),12), 1, 0);

        // With no alert or no data, the message keeps whatever text it already had and only the
        // arrow is forced visible.
        if(couponAlert != null && couponAlert.getData() != null){
            tvAlertMsg.setText(MyViewTool.getHighLightText(
                    couponAlert.getData().getDirection_cart(), getContext()));
            // The arrow is hidden only when canUseCoupon is true; every other case shows it.
            if(couponAlert.canUseCoupon())
                ivArrow.setVisibility(View.GONE);
            else
                ivArrow.setVisibility(View.VISIBLE);
        }else{
            ivArrow.setVisibility(View.VISIBLE);
        }
    }

    public void bind(CartProductItemView.ProductAdapter adapter) {
        // bind never reads the position, so -1 only fills the argument.
        bind(adapter, -1);
    }


    @Click(R.id.llContent)
    void onContentClick() {
        if (mOnItemClickListener != null) {
            // couponAlert can be null here if the last bind found no alert, or if bind has not run
            // yet.
            mOnItemClickListener.onItemClick(couponAlert);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;

    }

    public interface OnItemClickListener {
        void onItemClick(CouponAlertResponse couponAlert);
    }
}
