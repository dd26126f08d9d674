/*
 * Renders one Coupon record as a card row through bind, which picks one of three visual states
 * from string flags: expired, present but unusable, or usable. For that state it sets the colors,
 * bottom background, mask image, date hint and selection tick. It then fills the text shared by
 * all states: validity range, amount, type label, usage condition and area. In the usable state
 * during order editing, the tick depends on the static OrderEditFragment.couponCardNum, so that
 * shared value decides which rows look selected.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.order.OrderEditFragment;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.my_coupon_item_v2_new)
public class CouponItemViewNew extends RelativeLayout implements ItemView<Coupon> {

    @ViewById
    TextView tvArea;
    @ViewById
    PriceTextView ptvMoney;
    @ViewById
    ImageView ivMask;
    @ViewById
    ImageView ivCouponSelected;
    /**
     * Held as a plain View because only its background resource is swapped per state.
     */
    @ViewById
    View llBottom;
    //使用条件
    @ViewById
    TextView tvCouponUseCondition;
    /**
     * Shown only in the can-not-use state, where it carries the record's reason text.
     */
    @ViewById
    TextView tvNotUseReason;
    //日期有效
    @ViewById
    TextView tvDate;
    /**
     * Date hint whose text, color and visibility are all set in each state branch.
     */
    @ViewById
    TextView tvDateTips;
    @ViewById
    TextView tvCouponRange;

    public CouponItemViewNew(Context context) {
        super(context);
    }

    public CouponItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponItemViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void init() {
        // 10 dp is converted to pixels so the padding scales with screen density; the call also
        // zeroes top and bottom padding, replacing any set by the layout.
        int padding10 = Tool.dip2px(getContext(), 10.0F);
        setPadding(padding10, 0, padding10, 0);

    }


    /**
     * The flags are compared with the literal "1", so null or any other value counts as unset, and
     * is_expired is tested first: a record flagged both expired and unusable gets the expired
     * look.
     */
    @Override
    public void bind(Coupon couponRecord, int position) {

        // Read up front; a non-empty product id later hides the usage condition line entirely.
        String cardProductId = couponRecord.getCardProductId();

        if ("1".equals(couponRecord.getIs_expired())) {
            ivMask.setVisibility(VISIBLE);
            ivMask.setImageResource(R.drawable.center_ticket01_gray_overdue);
            ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
            tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvCouponRange.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            llBottom.setBackgroundResource(R.drawable.bg_coupon_bottom_2);
            tvNotUseReason.setVisibility(GONE);
            tvCouponUseCondition.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvDateTips.setVisibility(GONE);

            // INVISIBLE rather than GONE keeps the tick's space, so row layout does not shift
            // between states.
            ivCouponSelected.setVisibility(INVISIBLE);

        } else {
            if ("1".equals(couponRecord.getCan_not_use())) {
                ivMask.setVisibility(GONE);
                // The mask is hidden here, but its image is still swapped to the used drawable.
                ivMask.setImageResource(R.drawable.center_ticket01_gray_used);

                ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
                tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
                tvCouponRange.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
                llBottom.setBackgroundResource(R.drawable.bg_coupon_bottom_3);
                tvNotUseReason.setVisibility(VISIBLE);
                tvNotUseReason.setText(couponRecord.getCan_not_use_reason());
                tvCouponUseCondition.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));

                // Expiring is tested before taking effect, so a record with both flags shows only
                // the expiring hint, grey here while the usable branch uses orange.
                if (couponRecord.isWillExpired()) {
                    tvDateTips.setText("即将过期");
                    tvDateTips.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
                    tvDateTips.setVisibility(VISIBLE);
                } else {
                    if (couponRecord.isWillOperation()) {
                        tvDateTips.setText("即将生效");

                        tvDateTips.setTextColor(ContextCompat.getColor(getContext(), R.color.main_green6));
                        tvDateTips.setVisibility(VISIBLE);
                    } else {
                        tvDateTips.setVisibility(GONE);
                    }
                }

                ivCouponSelected.setVisibility(INVISIBLE);

            } else {
                tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));

                ivMask.setVisibility(GONE);
                ptvMoney.setTextColor(getContext().getResources().getColor(R.color.qxl_orange2));


                if (couponRecord.isWillExpired()) {
                    tvDateTips.setText("即将过期");
                    tvDateTips.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                    tvDateTips.setVisibility(VISIBLE);
                } else {
                    if (couponRecord.isWillOperation()) {
                        tvDateTips.setText("即将生效");
                        tvDateTips.setTextColor(ContextCompat.getColor(getContext(), R.color.main_green6));
                        tvDateTips.setVisibility(VISIBLE);
                    } else {
                        tvDateTips.setVisibility(GONE);
                    }
                }

                tvCouponRange.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
                llBottom.setBackgroundResource(R.drawable.bg_coupon_bottom_1);
                tvNotUseReason.setVisibility(GONE);
                tvCouponUseCondition.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));

                // Only during order editing is the tick drawn as selected or unselected; the
                // selected image is used when the static card number passes Tool.isEffective and
                // equals this coupon's card number, and every other usable coupon gets the
                // unselected image.
                if (couponRecord.isOrderEdit()) {
                    if (Tool.isEffective(OrderEditFragment.couponCardNum) && OrderEditFragment.couponCardNum.equals(couponRecord.getCard_number())) {//当前选中的这张
                        ivCouponSelected.setVisibility(VISIBLE);
                        ivCouponSelected.setImageResource(R.drawable.cart_select);

                    } else {
                        ivCouponSelected.setVisibility(VISIBLE);
                        ivCouponSelected.setImageResource(R.drawable.cart_unselected);

                    }
                }

            }

        }

        // Start and end are joined with a hyphen, so getTime "A" and getTo_date "B" show as "A-B".
        tvDate.setText(couponRecord.getTime() + "-" + couponRecord.getTo_date());

        ptvMoney.setText(couponRecord.getCard_money());

        // A null or empty type string hides the range label instead of showing a blank one.
        if (TextUtils.isEmpty(couponRecord.getTypeStr())) {
            tvCouponRange.setVisibility(GONE);
        } else {

            LogUtil.test(couponRecord.getTypeStr() + " " + couponRecord.getPromotion_type());

            tvCouponRange.setText(couponRecord.getTypeStr());
            tvCouponRange.setVisibility(VISIBLE);
        }


        // The usage condition is shown only for coupons without a product id.
        if (TextUtils.isEmpty(cardProductId)) {
            tvCouponUseCondition.setVisibility(VISIBLE);

            String order_money_limit = couponRecord.getOrder_money_limit();if (TextUtils.isEmpty(order_money_limit)) {

                tvCouponUseCondition.setText("无门槛");
            } else {


                // Dots are stripped so a decimal amount passes the digit check: "100.00" becomes
                // "10000", counts as digits, and is shown between the fixed prefix and suffix
                // after MyStringUtil.removeZeroAndDot. A limit containing other characters is
                // shown verbatim. Every dot is removed, so "1.2.3" also passes, and
                // TextUtils.isDigitsOnly is true for an empty string, so "." alone takes the
                // formatted path too.
                String s = order_money_limit.replace(".", "");

                if (TextUtils.isDigitsOnly(s)) {
                    tvCouponUseCondition.setText("满" + MyStringUtil.removeZeroAndDot(order_money_limit) + "可用");
                } else {
                    tvCouponUseCondition.setText(order_money_limit);
                }

            }

        } else {
            tvCouponUseCondition.setVisibility(GONE);
        }

        // Area text is set here for every state; its color was already chosen in the state
        // branches.
        tvArea.setText(couponRecord.getUse_range());

    }
}
