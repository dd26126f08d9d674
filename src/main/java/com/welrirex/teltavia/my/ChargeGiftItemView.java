/*
 * A list item view that shows a charge gift: the threshold tip, the expiry text, the product name,
 * spec, price and cover image. Its three bind variants share one base bind and then hide or
 * relabel parts for each use. An optional listener is called with the gift when the comment label
 * is tapped.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.ChargeGift;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.charge_gift_item)
public class ChargeGiftItemView extends LinearLayout implements ItemView<ChargeGift> {

    @ViewById
    TextView tvChargeTips;
    @ViewById
    TextView tvExpiredDesc;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvSpec, tvDesc;
    @ViewById
    PriceTextView ptvMoney;
    @ViewById
    TextView tvProductName, tvNum;
    @ViewById
    TextView tvComment;

    @ViewById
    RelativeLayout rlExpiredDesc;

    public ChargeGiftItemView(Context context) {
        super(context);
    }

    public ChargeGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChargeGiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(final ChargeGift item, int position) {
        // For example, money_upto 100 gives a tip that reads 充值满100元礼品 followed by the fixed
        // bracketed note.
        tvChargeTips.setText("充值满" + item.money_upto + "元礼品(充值卡券充值除外)");
        tvExpiredDesc.setText(item.expired_desc);
        tvProductName.setText(item.product_name);
        tvSpec.setText(item.gg_name);
        ptvMoney.setText(item.price);
        ImageLoaderAdapter.displayImage(getContext(), item.photo, ivCover, DisplayImageOptionsConfig.product_list_item);
        // The click listener is attached only if a selection listener was already set when bind
        // runs; setting one later does not affect items that are already bound.
        if (mOnSelectedListener != null) tvComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectedListener.onSelected(item);
            }
        });
    }

    /**
     * Online use hides the tip, the comment label and the whole expiry block, leaving only the
     * product details.
     */
    public void bind4Online(ChargeGift item) {
        bind(item, 0);
        tvChargeTips.setVisibility(GONE);
        tvComment.setVisibility(GONE);
        rlExpiredDesc.setVisibility(GONE);
    }

    /**
     * This variant hides the tip and expiry, relabels the comment as a claim action and fills
     * tvDesc, which the other variants leave untouched.
     */
    public void bind(ChargeGift item) {
        bind(item, 0);
        tvChargeTips.setVisibility(GONE);
        tvExpiredDesc.setVisibility(GONE);
        rlExpiredDesc.setVisibility(GONE);
        tvComment.setText("去领取");
        tvDesc.setText(item.product_desc);
    }

    //region OnSelectedListener
    private OnSelectedListener mOnSelectedListener;

    /**
     * This must be called before bind for taps on tvComment to reach the listener.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        public void onSelected(ChargeGift item);
    }
    //endregion
}
