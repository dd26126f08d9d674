/*
 * Fills one coupon row of the home alert list from a Coupon: date, amount, range, an optional
 * use-condition line, a claim button and a tint that depends on isSuper. AndroidAnnotations
 * assigns the view fields from home_coupon_alert_item, and bind relies on them already being set.
 * Taps on the claim button are passed on through OnGetClickListener.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.util.MyStringUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 主页面优惠券提醒对话框中的列表项
 */
@EViewGroup(R.layout.home_coupon_alert_item)
public class HomeCouponAlertItemView extends LinearLayout implements ItemView<Coupon> {
    @ViewById
    TextView tvDate;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvCouponUseCondition;
    @ViewById
    PriceTextView ptvMoney;
    @ViewById
    TextView shadowView;
    @ViewById
    ViewGroup llRoot;

    /**
     * Read when a tap happens rather than at bind time, so a listener set after bind still
     * receives clicks; while it is null, taps are ignored.
     */
    private OnGetClickListener mOnGetClickListener;

    public HomeCouponAlertItemView(Context context) {
        super(context);
    }

    public HomeCouponAlertItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCouponAlertItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Coupon data) {
        // Binds without a list position by passing -1.
        bind(data, -1);
    }

    @Override
    public void bind(final Coupon item, int pos) {
        tvDate.setText(item.getDataText());
        // The amount is converted to a string by concatenation before
        // MyStringUtil.removeZeroAndDot formats it.
        ptvMoney.setText(MyStringUtil.removeZeroAndDot("" + item.getCard_money()));
        tvArea.setText(item.getUse_range());

        //只有普通优惠券才显示使用条件，比如满多少才可用,否则不显示
        if (TextUtils.isEmpty(item.getCardProductId())) {
            tvCouponUseCondition.setVisibility(VISIBLE);
            // Three outcomes: an empty limit shows 无门槛; a limit made only of digits once dots are
            // removed, such as "100.00", shows 满…可用 around the formatted value; anything else is
            // shown exactly as given.
            String orderMoneyLimit = item.getOrder_money_limit();
            if (TextUtils.isEmpty(orderMoneyLimit)) {
                tvCouponUseCondition.setText("无门槛");
            } else {
                if (TextUtils.isDigitsOnly(orderMoneyLimit.replace(".", ""))) {
                    tvCouponUseCondition.setText("满" + MyStringUtil.removeZeroAndDot(orderMoneyLimit) + "可用");
                } else {
                    //不是金额则直接显示限制条件
                    tvCouponUseCondition.setText(orderMoneyLimit);
                }
            }
        } else {
            tvCouponUseCondition.setVisibility(GONE);
        }


        // A null receive state hides the button entirely; otherwise isReceived chooses between the
        // gray claimed look and the active claim look.
        if (item.getReceive() != null) {
            shadowView.setVisibility(View.VISIBLE);
            if (item.isReceived()) {
                shadowView.setText("已领取");
                shadowView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
                shadowView.setBackgroundResource(R.drawable.bg_btn_get_coupon_gray);
                // bind can run again on the same view, so clearing the listener stops a listener
                // left by an earlier unclaimed coupon from staying active.
                shadowView.setOnClickListener(null);
            } else {
                shadowView.setText("领取");
                shadowView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                shadowView.setBackgroundResource(R.drawable.bg_btn_get_coupon);
                shadowView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnGetClickListener != null) {
                            mOnGetClickListener.onGetClick(item);
                        }
                    }
                });
            }
        } else {
            shadowView.setVisibility(View.GONE);
        }

        // The tint applies only to a nine-patch background. The non-super branch multiplies by
        // white, which leaves the colors unchanged and undoes a super tint from an earlier bind.
        Drawable bgDrawable = llRoot.getBackground();
        if (item.isSuper()) {
            ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));
            if (bgDrawable instanceof NinePatchDrawable) {
                bgDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.bg_coupon_super),
                                PorterDuff.Mode.MULTIPLY);
            }
        } else {
            ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.qxl_orange2));
            if (bgDrawable instanceof NinePatchDrawable) {
                bgDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.white),
                                PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    public void setOnGetClickListener(OnGetClickListener l) {
        mOnGetClickListener = l;
    }

    /**
     * The list owner implements this to handle a claim tap, receiving the tapped coupon.
     */
    public interface OnGetClickListener {
        void onGetClick(Coupon coupon);
    }
}
