/*
 * Shows one gift as a list card. bind copies a Gift's name, spec, quantity, prices, validity
 * dates, source and order-amount threshold into the child views, then setTagColor restyles the
 * card for the status stored by setItemType. setItemType must be called before bind, because
 * setTagColor reads itemType only while binding. setOnSelectedListener must be called before the
 * claim button can be tapped, because the click lambda calls the listener directly. setTextGray
 * switches the text colors and the claim button's visibility. A second bind overload fills the
 * same views from a ChargeGift with the claimable look.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.ChargeGift;
import com.welrirex.teltavia.service.models.Gift;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.gift_item)
public class GiftItemView extends FrameLayout implements ItemView<Gift> {
    @ViewById
    ImageView ivCover;
    @ViewById
    ImageView ivTime;
    @ViewById
    TextView tvSpec;
    @ViewById
    TextView tvAmount;
    @ViewById
    TextView tvDesc;
    @ViewById
    TextView tvShopTag;
    @ViewById
    TextView tv_mutex;
    @ViewById
    ImageView ivIndicator;
    @ViewById
    ImageView ivIndicator1;
    @ViewById
    MyThickableTextView ptvMoney;
    @ViewById
    MyThickableTextView ptvOriginMoney;

    @ViewById
    ImageView view4StoreEnable;
    @ViewById
    ShadowLayout slUse;
    @ViewById
    MyThickableTextView tvUse;
    @ViewById
    MyThickableTextView tvTimeLimit;
    @ViewById
    MyThickableTextView tvProductName;
    @ViewById
    MyThickableTextView tvTimeTips;
    @ViewById
    MyThickableTextView tvLimit;
    @ViewById
    View llTime;

    private Gift item;
    private OnSelectedListener mOnSelectedListener;
    /**
     * Corner radius in pixels for the cover image, computed once in init from 8dp.
     */
    private int imgRadius;
    /**
     * Kept for the resource color lookups in setTextGray.
     */
    private Context context;

    public Gift getItem() {
        return item;
    }

    /**
     * Defaults to 0, so a card whose setItemType is never called is styled as a usable gift.
     */
    private int itemType;// 所有礼品的类型（未使用、已使用、已过期 三种类型）

    public interface OnSelectedListener {
        void onSelected(Gift gift);
    }

    public GiftItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        imgRadius = Tool.dip2px(context, 8);
    }


    /**
     * Passes position -1 when there is no list position; the two-argument bind never reads
     * position.
     */
    public void bind(Gift item) {
        bind(item, -1);
    }

    @Override
    public void bind(Gift i, int position) {
        // Stored so getItem and the claim click lambda both see the gift bound most recently; the
        // lambda reads this field when tapped, not when created.
        item = i;
        tvProductName.setThickText(item.product_name);
        tvSpec.setText(item.gg_name);
        tvAmount.setText("x" + item.qty);
        // Only the sale price goes through Tool.parseDouble; the original price is shown as it
        // arrives.
        ptvMoney.setThickText(Tool.parseDouble(item.sale_price));
        ptvOriginMoney.setThickText(item.price);
        // ORs the strike-through flag into the existing paint flags, so repeating this on each
        // bind leaves them unchanged.
        ptvOriginMoney.getPaint().setFlags(ptvOriginMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (Tool.isEffective(item.end_time) && Tool.isEffective(item.start_time)) {// 时间不为空
            // Only the text before the first space of each timestamp is shown; start "A B" and end
            // "C D" display as "A 至 C", and a value with no space is shown whole.
            String[] endParts = item.end_time.split(" ");
            String[] startParts = item.start_time.split(" ");
            // A timestamp that starts with a space splits into an empty first part, which hides
            // the row.
            if (Tool.isEffective(endParts[0]) && Tool.isEffective(startParts[0])) {// 时间分割后不为空
                tvTimeLimit.setThickText(startParts[0] + " 至 " + endParts[0]);
                tvTimeLimit.setVisibility(VISIBLE);
            } else
                tvTimeLimit.setVisibility(GONE);
        } else {
            tvTimeLimit.setVisibility(GONE);
        }
        // Same condition as the claimable style in setTagColor, so taps work exactly when the
        // button looks active; clearing the listener otherwise stops a reused card from keeping
        // the previous gift's handler.
        if (TextUtils.equals(item.storeEnabled, "1") || item.isCityShop()) {// 门店可配送（支持立即领取）
            tvUse.setOnClickListener(view -> mOnSelectedListener.onSelected(item));
        } else {
            tvUse.setOnClickListener(null);
        }

        if (Tool.isEffective(item.gift_source)) {
            tvDesc.setText(item.gift_source);
        } else {
            tvDesc.setText("礼品");
        }
        LogUtil.logi("Robin", "[GiftItemView]  bind  item.gift_type:" + item.gift_type);
        // The tag label and its background tint both follow isCityShop; the expired status in
        // setTagColor later overrides this tint with gray.
        if (item.isCityShop()) {// 城市超市
            tvShopTag.setText("城市超市");
            tvShopTag.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.text_red3),
                    PorterDuff.Mode.SRC);
        } else {
            tvShopTag.setText("天天果园");
            tvShopTag.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.main_green6),
                    PorterDuff.Mode.SRC);
        }
        tvShopTag.setVisibility(VISIBLE);
        // critical_status "1" shows the expiring tip with the clock icon and an enabled button;
        // "3" shows the not-yet-effective tip and hides and disables the button; any other value
        // hides the tip and icon.
        if (Tool.stringEqual(item.critical_status, "1")) {
            tvTimeTips.setThickText("即将过期");
            tvTimeTips.setVisibility(VISIBLE);
            ivTime.setVisibility(VISIBLE);
            tvUse.setEnabled(true);
            tvUse.setVisibility(VISIBLE);
        } else if (Tool.stringEqual(item.critical_status, "3")) {
            tvTimeTips.setThickText("即将生效");
            tvTimeTips.setVisibility(VISIBLE);
            ivTime.setVisibility(VISIBLE);
            tvUse.setEnabled(false);
            tvUse.setVisibility(GONE);
        } else {
            ivTime.setVisibility(GONE);
            tvTimeTips.setVisibility(GONE);
            tvUse.setEnabled(true);
            tvUse.setVisibility(VISIBLE);
        }
        // Runs after the block above, so its per-status writes to tvTimeTips and slUse win; for
        // used and expired gifts it replaces the tip text.
        setTagColor(item);
        ImageLoaderAdapter.displayRoundImage(getContext(), item.photo, ivCover,
                DisplayImageOptionsConfig.product_list_item, MyRoundedCornersTransformation.CornerType.ALL, imgRadius);
        // A limit of "99" produces "满99元可领取".
        if (Tool.isEffective(item.getOrderMoneyLimit())) {// 判断金额是否有限制
            tvLimit.setThickText("满" + item.getOrderMoneyLimit() + "元可领取");
            tvLimit.setVisibility(VISIBLE);
        } else {
            tvLimit.setVisibility(GONE);
        }
        if (Tool.isEffective(item.getMutex())) {// 1：互斥
            boolean flag = item.getMutex().equals("1");
        }
    }

    /**
     * Values of itemType other than 0, 1 and 2 match no case and leave these views as bind, or an
     * earlier bind of a reused card, left them.
     */
    private void setTagColor(Gift item) {
        LogUtil.logi("Robin", "[GiftItemView] setTagColor itemType:" + itemType);
        switch (itemType) {
            case 0:// 可用礼品类型

                ivIndicator.setVisibility(GONE);
                ivIndicator1.setVisibility(GONE);
                if (TextUtils.equals(item.storeEnabled, "1") || item.isCityShop()) {// 门店可配送（支持立即领取）
                    slUse.setShadowColor(Tool.dip2px(getContext(), 5));
                    if (item.isCityShop()) {
                        tvUse.setBackgroundResource(R.drawable.bg_corner20_red_gradient);
                        slUse.setShadowColor(
                                ContextCompat.getColor(getContext(), R.color.card_shadow_color_red));
                    } else {
                        tvUse.setBackgroundResource(R.drawable.bg_corner20_orange_gradient);
                        slUse.setShadowColor(
                                ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
                    }
                    tvUse.setThickText("立即领取");
                    tvUse.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                    view4StoreEnable.setVisibility(GONE);
                    tvLimit.setBackgroundResource(R.drawable.bg_corner100_green);
                    setTextGray(false);
                } else {// 门店不可配送（当前地址无法送达）
                    // A shadow color of 0 is fully transparent, so the button loses its shadow,
                    // and with no background it reads as plain text.
                    slUse.setShadowColor(0);
                    tvUse.setBackgroundDrawable(null);
                    tvUse.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                    tvUse.setText("当前地址无法送达");
                    view4StoreEnable.setVisibility(GONE);

                    tvLimit.setBackgroundResource(R.drawable.bg_corner100_gray);
                    setTextGray(true);
                }
                if (item.isCityShop()) {// 城市超市
                    tvTimeTips.setTextColor(ContextCompat.getColor(getContext(), R.color.text_red3));
                } else {
                    tvTimeTips.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                }
                // setTextGray(true) hid slUse in the undeliverable branch; this shows it again so
                // the undeliverable message stays visible.
                slUse.setVisibility(VISIBLE);

                break;
            // The "已使用" label replaces any expiring or not-yet-effective tip set in bind.
            case 1:// 已使用
                ivIndicator.setVisibility(GONE);
                ivIndicator.setImageResource(R.drawable.gift_used_icon);
                ivIndicator1.setVisibility(GONE);
                view4StoreEnable.setVisibility(GONE);
                tvLimit.setBackgroundResource(R.drawable.bg_corner100_green);
                setTextGray(false);
                tvTimeTips.setThickText("已使用");
                if (item.isCityShop()) {// 城市超市
                    tvTimeTips.setTextColor(ContextCompat.getColor(getContext(), R.color.text_red3));
                } else {
                    tvTimeTips.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                }
                tvTimeTips.setVisibility(VISIBLE);
                // Must come after setTextGray(false), which made slUse visible.
                slUse.setVisibility(GONE);
                break;
            // Gray text, a gray tip, a gray tag and a visible ivIndicator1 mark the gift as
            // expired.
            case 2:// 已过期
                ivIndicator.setVisibility(GONE);
                ivIndicator.setImageResource(R.drawable.gift_expired_icon);
                ivIndicator1.setVisibility(VISIBLE);
                view4StoreEnable.setVisibility(GONE);
                tvLimit.setBackgroundResource(R.drawable.bg_corner100_gray);
                setTextGray(true);
                tvTimeTips.setThickText("已过期");
                tvTimeTips.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
                tvTimeTips.setVisibility(VISIBLE);
                slUse.setVisibility(GONE);
                // 设置背景色
                tvShopTag.getBackground().setColorFilter(
                        ContextCompat.getColor(getContext(), R.color.gray_text4),
                        PorterDuff.Mode.SRC);
                break;
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    /**
     * @param itemType (0：可用礼品类型、 1：已使用、2：已过期)
     */
    public void setItemType(int itemType) {
        // Takes effect only at the next bind.
        this.itemType = itemType;
    }

    /**
     * 设置文字是否置灰
     */
    public void setTextGray(boolean isGray) {
        // Gray mode also hides the claim button, and normal mode shows it, so callers that need a
        // different button state must set slUse after this call.
        if (isGray) {
            ptvMoney.setTextColor(context.getResources().getColor(R.color.gray_text4));
            tvProductName.setTextColor(context.getResources().getColor(R.color.gray_text4));
            tvSpec.setTextColor(context.getResources().getColor(R.color.gray_text4));
            tvAmount.setTextColor(context.getResources().getColor(R.color.gray_text4));
            slUse.setVisibility(GONE);
        } else {
            ptvMoney.setTextColor(context.getResources().getColor(R.color.main_orange));
            tvProductName.setTextColor(context.getResources().getColor(R.color.black13));
            tvAmount.setTextColor(context.getResources().getColor(R.color.gray_text5));
            tvSpec.setTextColor(context.getResources().getColor(R.color.gray));
            slUse.setVisibility(VISIBLE);
        }
    }

    /**
     * Leaves the item field and tvUse's click listener untouched, so getItem still returns the
     * Gift bound earlier, or null.
     */
    public void bind(ChargeGift chargeGift) {
        tvSpec.setText(chargeGift.getGg_name());
        tvProductName.setThickText(chargeGift.getProduct_name());
        ptvMoney.setThickText(chargeGift.getPrice());
        ivIndicator.setVisibility(GONE);
        ivIndicator1.setVisibility(GONE);
        tvUse.setThickText("立即领取");
        tvUse.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        view4StoreEnable.setVisibility(GONE);
        tvLimit.setBackgroundResource(R.drawable.bg_corner100_green);
        setTextGray(false);
        slUse.setVisibility(VISIBLE);
        // Hides the whole time row; tvDesc, tvShopTag, tvAmount and tvLimit's text keep whatever
        // an earlier bind set.
        llTime.setVisibility(GONE);
    }
}
