/*
 * Shows one coupon as a ticket card. bind first clears the tint and the button listener left by an
 * earlier bind. It then picks one of three branches: unusable (expired, or can_not_use set to
 * "1"), used, or usable. After that it fills in the amount (as a discount with sized spans, or as
 * a price), the use condition, the store link and the barcode area. Whether the barcode area is
 * expanded is stored on the Coupon through setOpen, so it survives the row being reused, and
 * updateMoreInfo applies it. Button and store-link taps go to the OnItemClickListener; the
 * selection mark reads the static OrderEditFragment.couponCardNum.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.binaryfork.spanny.Spanny;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.order.OrderEditFragment;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.coupon_item_view)
public class CouponItemView extends LinearLayout implements ItemView<Coupon> {

    @ViewById
    PriceTextView ptvMoney;

    @ViewById
    MyThickableTextView tvArea;

    @ViewById
    MyThickableTextView tvCouponRange;

    @ViewById
    MyThickableTextView tvCouponUseCondition;

    @ViewById
    MyThickableTextView tvDate;

    @ViewById
    ShadowLayout slClickToUse;

    @ViewById
    MyThickableTextView tvClickToUse;

    @ViewById
    ImageView ivCouponSelected;

    @ViewById
    TextView tvDateTips;

    @ViewById
    TextView tvShopTag;

    @ViewById
    TextView tvGoToStores;

    @ViewById
    TextView tvMore;

    @ViewById
    ImageView ivArrow;

    @ViewById
    View llBottom;

    @ViewById
    TextView tvCheckBarcode;

    @ViewById
    ImageView ivBarcode;

    @ViewById
    TextView tvBarcode;

    public CouponItemView(Context context) {
        super(context);
        init();
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets the ticket background that bind later tints; bind applies the tint only when this
     * drawable is a NinePatchDrawable.
     */
    private void init() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.ticket);
    }

    /**
     * Convenience overload that passes position -1; bind never reads pos.
     */
    public void bind(Coupon coupon) {
        bind(coupon, -1);
    }

    @Override
    public void bind(final Coupon item, int pos) {
        int promotion_type = item.getPromotion_type();
        String cardProductId = item.getCardProductId();
        // Saves the button's default text and colours before any branch overwrites them, so the
        // usable branch can restore them on a reused view.
        if (mClickToUseText == null) {
            mClickToUseText = tvClickToUse.getText().toString();
            mClickToUseColors = tvClickToUse.getTextColors();
        }
        // Resets state from the previous coupon. Only the usable branch, outside order-edit mode,
        // attaches a new button listener. Expired or can_not_use "1" is tested before USED, so a
        // used coupon with can_not_use "1" shows no "已使用" label.
        getBackground().clearColorFilter();
        slClickToUse.setOnClickListener(null);
        // 1，已使用 2，已过期；
        if (Coupon.CouponType.EXPIRED == item.getType() || "1".equals(item.getCan_not_use())) {
            // 不可用
            ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
            tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvCouponUseCondition.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));

            tvClickToUse.setBackgroundResource(0);
            tvClickToUse.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            // Only expired coupons get the "已过期" label; a coupon that is unusable for another
            // reason hides the label, but its shadow container stays visible with a transparent
            // shadow.
            if (Coupon.CouponType.EXPIRED == item.getType()) {
                tvClickToUse.setThickText("已过期");
                tvClickToUse.setVisibility(View.VISIBLE);
            } else {
                tvClickToUse.setVisibility(View.GONE);
            }
            slClickToUse.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            slClickToUse.setVisibility(VISIBLE);

            tvDateTips.setVisibility(View.GONE);
            ivCouponSelected.setVisibility(View.GONE);
            tvMore.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text4));
            tvShopTag.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text4), PorterDuff.Mode.SRC);

            // The row is marked clickable in the unusable and used branches and not clickable in
            // the usable branch.
            setClickable(true);
        } else if (Coupon.CouponType.USED == item.getType()) { // 已使用
            // 不可用
            ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));
            tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvCouponUseCondition.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));

            tvClickToUse.setVisibility(View.VISIBLE);
            tvClickToUse.setBackgroundResource(0);
            tvClickToUse.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            tvClickToUse.setThickText("已使用");
            slClickToUse.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            slClickToUse.setVisibility(VISIBLE);

            tvDateTips.setVisibility(View.GONE);
            ivCouponSelected.setVisibility(View.GONE);
            tvMore.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text4));
            tvShopTag.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text4), PorterDuff.Mode.SRC);

            setClickable(true);
        } else {
            // 可用
            setClickable(false);
            tvClickToUse.setVisibility(View.VISIBLE);
            tvClickToUse.setTextColor(mClickToUseColors);
            tvClickToUse.setThickText(mClickToUseText);
            tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
            // "即将生效" is checked first, so a coupon that is both about to start and about to expire
            // shows the green tip.
            if (item.isWillOperation()) {
                tvDateTips.setText("即将生效");
                tvDateTips.setTextColor(ContextCompat.getColor(getContext(), R.color.main_green6));
                tvDateTips.setVisibility(View.VISIBLE);
            } else if (item.isWillExpired()) {
                tvDateTips.setText("即将过期");
                tvDateTips.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                tvDateTips.setVisibility(View.VISIBLE);
            } else {
                tvDateTips.setVisibility(View.GONE);
            }
            tvCouponUseCondition.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
            Drawable background = getBackground();
            // "Super" takes precedence over city shop. The background is tinted with MULTIPLY,
            // while the shop tag is painted a solid colour with SRC.
            if (item.isSuper()) {
                ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));
                if (background instanceof NinePatchDrawable) {
                    background.setColorFilter(ContextCompat.getColor(getContext(), R.color.bg_coupon_super), PorterDuff.Mode.MULTIPLY);
                }
                tvShopTag.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.main_green6), PorterDuff.Mode.SRC);
            } else if (item.isCityShop()) {
                //城市超市
                ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.text_red3));
                if (background instanceof NinePatchDrawable) {
                    background.setColorFilter(ContextCompat.getColor(getContext(), R.color.main_purple3), PorterDuff.Mode.MULTIPLY);
                }
                tvShopTag.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.text_red3), PorterDuff.Mode.SRC);
            } else {
                // 普通果园
                ptvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.qxl_orange2));
                if (background instanceof NinePatchDrawable) {
                    background.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
                }
                tvShopTag.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.main_green6), PorterDuff.Mode.SRC);
            }
            tvMore.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text5));
            // In order-edit mode the button is hidden and gets no listener; the mark is selected
            // only when couponCardNum is effective and equals this card number.
            if (item.isOrderEdit()) {
                ivCouponSelected.setVisibility(View.VISIBLE);
                if (Tool.isEffective(OrderEditFragment.couponCardNum) && OrderEditFragment.couponCardNum.equals(item.getCard_number())) {
                    ivCouponSelected.setImageResource(R.drawable.coupon_select);
                } else {
                    ivCouponSelected.setImageResource(R.drawable.coupon_unselected);
                }
                slClickToUse.setVisibility(GONE);
            } else {
                ivCouponSelected.setVisibility(View.GONE);
                // 是否显示点击使用的按钮
                if (promotion_type == 2) {
                    // 线下门店
                    if (item.isCityShop()) {
                        //城市超市不显示点击使用
                        slClickToUse.setVisibility(GONE);
                    } else {
                        // A type-2 promotion shows the button unless the coupon is a city-shop
                        // one. Otherwise city-shop coupons always show it, and the rest show it
                        // only when cardProductId passes Tool.isEffective.
                        slClickToUse.setVisibility(VISIBLE);
                    }
                } else if (item.isCityShop()) {
                    // 城市超市显示点击使用
                    slClickToUse.setVisibility(VISIBLE);
                } else if (Tool.isEffective(cardProductId)) {
                    // 有可用的分类且有效
                    slClickToUse.setVisibility(VISIBLE);
                } else {
                    // 没有可用的分类，不显示立即使用的图片
                    slClickToUse.setVisibility(GONE);
                }
                // The listener is attached even when the button was just hidden.
                slClickToUse.setOnClickListener(view -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item);
                    }
                });
            }

            // The button style is set in both order-edit and normal modes; only city-shop coupons
            // use the red gradient and red shadow.
            if (item.isCityShop()) {
                tvClickToUse.setBackgroundResource(R.drawable.bg_corner20_red_gradient);
                slClickToUse.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_red));
            } else {
                tvClickToUse.setBackgroundResource(R.drawable.bg_corner20_orange_gradient);
                slClickToUse.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
            }
        }

        String direction = item.getDirection();
        tvMore.setText(direction);
        if (item.isCityShop()) {
            Bitmap bitmap = null;
            try {
                // The barcode encodes item.getId() at 300×64 dp. If creating it throws, the image
                // is cleared and hidden, and updateMoreInfo keeps it hidden because its drawable
                // is null.
                bitmap = Tool.createBarCode(item.getId(), Tool.dip2px(getContext(), 300.0f), Tool.dip2px(getContext(), 64.0f), false, ContextCompat.getColor(getContext(), R.color.main_purple3));
                ivBarcode.setImageBitmap(bitmap);
            } catch (Exception e) {
                ivBarcode.setImageBitmap(null);
                ivBarcode.setVisibility(GONE);
            }
            // City-shop coupons leave ivArrow and tvCheckBarcode to the promotion-type block
            // further down.
            tvShopTag.setText("城市超市");
        } else {
            tvShopTag.setText("示例店铺");
            tvCheckBarcode.setVisibility(GONE);
            if (Tool.isEffective(direction)) {
                ivArrow.setVisibility(VISIBLE);
            } else {
                ivArrow.setVisibility(GONE);
            }
        }
        // Applies the expanded state stored on the coupon, so a reused view does not keep the
        // previous coupon's state.
        updateMoreInfo(item.isOpen(), item.isCityShop());
        tvBarcode.setText(item.getCard_number());

        tvDate.setThickText(item.getDataText());

        // setLetterSpacing exists only from API 21. A money string longer than 4 characters, for
        // example "100.5" with 5, is drawn at -0.05 em spacing to tighten it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String card_moneyStr = item.getCard_moneyStr();
            if (card_moneyStr != null) {
                if (card_moneyStr.length() > 4) {
                    ptvMoney.setLetterSpacing(-0.05f);
                } else {
                    ptvMoney.setLetterSpacing(0);
                }
            } else {
                ptvMoney.setLetterSpacing(0);
            }
        }
        if (item.isDiscountType()) {
            ptvMoney.setIsPrice(false);
            // If the cleaned discount has one dot, for example "8.5", split gives ["8","5"]; "8"
            // is drawn at full size and ".5折" at 0.35 size. Without a dot, the whole value is
            // drawn at full size followed by a small "折".
            String discount = MyStringUtil.removeZeroAndDot(item.getCardDiscontString());
            String[] split = discount.split("\\.");
            Spanny spanny;
            if (split.length == 2) {
                spanny = new Spanny(split[0], new RelativeSizeSpan(1.0f))
                        .append(".", new RelativeSizeSpan(0.35f))
                        .append(split[1], new RelativeSizeSpan(0.35f))
                        .append("折", new RelativeSizeSpan(0.35f));
            } else {
                spanny = new Spanny(discount, new RelativeSizeSpan(1.0f))
                        .append("折", new RelativeSizeSpan(0.35f));
            }
            ptvMoney.setText(spanny);
        } else {
            ptvMoney.setIsPrice(true);
            ptvMoney.setText(item.getCard_money()); // 金额
        }
        // An empty type string hides the view instead of showing a blank line.
        if (TextUtils.isEmpty(item.getTypeStr())) {
            tvCouponRange.setVisibility(GONE); //类型
        } else {
            tvCouponRange.setThickText(item.getTypeStr()); //类型
            tvCouponRange.setVisibility(VISIBLE); //类型
        }

        // Promotion types 2 and 3 always show the store link. The arrow and the check-barcode text
        // appear only when the coupon is neither expired, marked can_not_use "1", nor used.
        if (promotion_type == 2 || promotion_type == 3) {
            tvGoToStores.setText("查看门店信息>>");
            tvGoToStores.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
            tvGoToStores.setVisibility(VISIBLE);
            tvGoToStores.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onStoresClick(item);
                }
            });
            if (Coupon.CouponType.EXPIRED == item.getType() || "1".equals(item.getCan_not_use()) || Coupon.CouponType.USED == item.getType()) {
                ivArrow.setVisibility(GONE);
                tvCheckBarcode.setVisibility(GONE);
            } else {
                ivArrow.setVisibility(View.VISIBLE);
                tvCheckBarcode.setVisibility(VISIBLE);
            }
        } else {
            // For other promotion types the slot shows the reason the coupon can't be used, in
            // orange and without a click action, or is hidden; barcode controls are always hidden
            // here.
            String can_not_use_reason = item.getCan_not_use_reason();
            if (Tool.isEffective(can_not_use_reason)) {
                tvGoToStores.setText(can_not_use_reason);
                tvGoToStores.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                tvGoToStores.setOnClickListener(null);
                tvGoToStores.setVisibility(VISIBLE);
            } else {
                tvGoToStores.setVisibility(GONE);
            }
            ivArrow.setVisibility(View.GONE);
            tvCheckBarcode.setVisibility(GONE);
        }
        // The condition is shown only when the coupon has no product restriction. An empty limit
        // shows "无门槛". A numeric limit, for example "50", shows "满50可用" if it is above 0 and "无门槛"
        // otherwise. Any other text is shown as it is.
        if (TextUtils.isEmpty(cardProductId)) {
            // 适用商品
            tvCouponUseCondition.setVisibility(VISIBLE);
            String order_money_limit = item.getOrder_money_limit();
            if (TextUtils.isEmpty(order_money_limit)) {
                tvCouponUseCondition.setThickText("无门槛");
            } else if (TextUtils.isDigitsOnly(order_money_limit.replace(".", ""))) {
                if (Tool.parseDouble(order_money_limit) > 0) {
                    tvCouponUseCondition.setThickText("满" + MyStringUtil.removeZeroAndDot(order_money_limit) + "可用");
                } else {
                    tvCouponUseCondition.setThickText("无门槛");
                }
            } else {
                tvCouponUseCondition.setThickText(order_money_limit);
            }
        } else {
            tvCouponUseCondition.setVisibility(GONE);
        }

        // The leading spaces indent the start of the range text by a fixed amount.
        tvArea.setThickText("              " + item.getUse_range());

        // The arrow and the check-barcode text flip the same open flag on the coupon, so either
        // one expands or collapses the area.
        ivArrow.setOnClickListener(v -> {
            item.setOpen(!item.isOpen());
            updateMoreInfo(item.isOpen(), item.isCityShop());
        });
        tvCheckBarcode.setOnClickListener(v -> {
            item.setOpen(!item.isOpen());
            updateMoreInfo(item.isOpen(), item.isCityShop());
        });
    }

    /**
     * Collapsing always hides the barcode views. Expanding shows them only for city-shop coupons,
     * and shows the image only if a bitmap was set.
     */
    private void updateMoreInfo(boolean isOpen, boolean isCityShop) {
        if (isOpen) {
            llBottom.setVisibility(View.VISIBLE);
            ivArrow.setImageResource(R.drawable.vector_ic_arrow_up_cartoon_gray);
            tvCheckBarcode.setText("收起条码");
            if (isCityShop) {
                ivBarcode.setVisibility(ivBarcode.getDrawable() != null ? VISIBLE : GONE);
                tvBarcode.setVisibility(VISIBLE);
            }
        } else {
            llBottom.setVisibility(View.GONE);
            ivArrow.setImageResource(R.drawable.vector_ic_arrow_down_cartoon_gray);
            tvCheckBarcode.setText("查看条码");
            ivBarcode.setVisibility(GONE);
            tvBarcode.setVisibility(GONE);
        }
    }

    /**
     * While this is null, button and store-link taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Default button text and colours saved on the first bind; null until then.
     */
    private String mClickToUseText;

    private ColorStateList mClickToUseColors;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick fires from the click-to-use button; onStoresClick fires from the store link on
     * promotion types 2 and 3.
     */
    public interface OnItemClickListener {
        void onItemClick(Coupon coupon);

        void onStoresClick(Coupon coupon);
    }
}
