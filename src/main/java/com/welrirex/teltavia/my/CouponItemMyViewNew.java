/*
 * Renders one coupon as a ticket-style row. bind first chooses a stamp image, text colours and
 * backgrounds from the coupon's type. It then fills in the date, amount, type text and use range,
 * and decides whether the click-to-use area is shown. The @ViewById fields must be assigned before
 * bind runs, so instances are built through CouponItemMyViewNew_. Rows can be bound again with
 * another coupon, so every state branch sets again what the other branches change.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Links this class to its layout resource for AndroidAnnotations, which fills the fields below by
 * view id after the layout is inflated.
 */
@EViewGroup(R.layout.my_coupon_my_item_v2_new)
public class CouponItemMyViewNew extends LinearLayout implements ItemView<Coupon> {

    @ViewById
    TextView tvDate;

    @ViewById
    TextView tvArea;

    @ViewById
    TextView tvCouponRange;

    @ViewById
    PriceTextView ptvMoney;

    /**
     * These two layouts and ivPatternRight get their backgrounds swapped between the gray and
     * normal ticket drawables on every bind.
     */
    @ViewById
    RelativeLayout prlone, rlCenterBG;

    /**
     * Overlay for the expired or used stamp image; hidden for unused coupons.
     */
    @ViewById
    ImageView ivMask;

    @ViewById
    ImageView ivPatternRight;

    /**
     * Shown or hidden at the end of bind, depending on promotion type, product id and coupon type.
     */
    @ViewById
    View llClickToUse;

    /**
     * tvDate's original colours, captured on the first bind so the unused branch can restore them
     * after an earlier expired or used bind turned the text gray.
     */
    private ColorStateList tvDateDefaultColors;

    public CouponItemMyViewNew(Context context) {
        super(context);
    }

    public CouponItemMyViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponItemMyViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void bind(Coupon item, int pos) {
        // Must run before any branch recolours tvDate; otherwise a gray colour could be stored as
        // the default.
        if (tvDateDefaultColors == null) {
            tvDateDefaultColors = tvDate.getTextColors();
        }
        // The expired and used branches differ only in the stamp image; both turn the text gray
        // and switch to the gray backgrounds.
        if (Coupon.CouponType.EXPIRED == item.getType()) { // 过期
            ivMask.setVisibility(View.VISIBLE);
            ivMask.setImageResource(R.drawable.center_ticket01_gray_overdue);
            ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
            tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
            tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
            prlone.setBackgroundResource(R.drawable.center_ticket01_gray);
            ivPatternRight.setBackgroundResource(R.drawable.center_ticket03_gray);
            rlCenterBG.setBackgroundResource(R.drawable.center_ticket02_gray);
            tvCouponRange.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
        } else if (Coupon.CouponType.USED == item.getType()) { // 已使用
            ivMask.setVisibility(View.VISIBLE);
            ivMask.setImageResource(R.drawable.center_ticket01_gray_used);// 已使用标记图片
            ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
            tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
            tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
            prlone.setBackgroundResource(R.drawable.center_ticket01_gray);
            ivPatternRight.setBackgroundResource(R.drawable.center_ticket03_gray);
            rlCenterBG.setBackgroundResource(R.drawable.center_ticket02_gray);
            tvCouponRange.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));

        } else if (item.getType() == Coupon.CouponType.UNUSED) {
            tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.drak_gray));
            tvDate.setTextColor(tvDateDefaultColors);

            ivMask.setVisibility(View.GONE);
            ptvMoney.setTextColor(getResources().getColor(R.color.qxl_orange2));
            // The will-expire flag is checked first, so a coupon with both flags set to "1" gets
            // the overdue background.
            if (Tool.stringEqual(item.getWill_expired(), "1")) { // 即将过期
                prlone.setBackgroundResource(R.drawable.center_ticket01_overdue);
            } else if (Tool.stringEqual(item.getWill_operation(), "1")) { // 即将生效
                prlone.setBackgroundResource(R.drawable
                        .center_ticket01_effect);
            } else {
                prlone.setBackgroundResource(R.drawable.center_ticket01);// 正常
            }

            ivPatternRight.setBackgroundResource(R.drawable.center_ticket03);
            rlCenterBG.setBackgroundResource(R.drawable.center_ticket02);
            tvCouponRange.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
        }

        // 日期
        tvDate.setText(item.getDataText());
        ptvMoney.setText(item.getCard_money()); // 金额
        tvCouponRange.setText(item.getTypeStr()); // 类型

        tvArea.setText(item.getUse_range());
        String cardProductId = item.getCardProductId();
        // Promotion type 2 shows the button even for expired or used coupons; otherwise the coupon
        // must be UNUSED and its cardProductId must pass Tool.isEffective.
        if (2 == item.getPromotion_type()) { // 线下门店
            llClickToUse.setVisibility(View.VISIBLE);
        } else if (Tool.isEffective(cardProductId) && item.getType() == Coupon.CouponType.UNUSED) {
            // 有可用的分类且有效
            llClickToUse.setVisibility(View.VISIBLE);
        } else {
            // 没有可用的分类，不显示立即使用的图片
            llClickToUse.setVisibility(View.GONE);
        }
    }

}
