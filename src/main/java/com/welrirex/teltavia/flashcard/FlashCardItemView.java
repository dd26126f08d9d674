/*
 * Card list row showing a card's number, expiry date, a fixed tag text and its balance, with the
 * decimal part of the balance drawn smaller. A static flag decides for every row whether a check
 * image appears. The card state chooses between the active and inactive styles. bind sets all of
 * this from one FlashCardBean.
 */
package com.welrirex.teltavia.flashcard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.flashcard.bean.FlashCardListReturn;
import com.welrirex.teltavia.service.models.Address;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.flash_card_item)
public class FlashCardItemView extends LinearLayout implements ItemView<FlashCardListReturn.DataBean.FlashCardBean> {

    @ViewById
    TextView tvFullName;
    @ViewById
    TextView tvNum;
    @ViewById
    TextView tvDate;
    @ViewById
    TextView ptvPrice;
    @ViewById
    ImageView ivCheck;
    @ViewById
    ImageView ivNoProduct;
    @ViewById
    TextView tvTag;
    @ViewById
    LinearLayout llBody;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Static, so one setCanSelect call affects every row, including rows already on screen once
     * they are bound again.
     */
    private static boolean CAN_SELECT;

    public static void setCanSelect(boolean canSelect)
    {
        CAN_SELECT = canSelect;
    }

    TvEditClickedListener tvEditClickedListener;

    public void setTvEditClickedListener(TvEditClickedListener tvEditClickedListener) {
        this.tvEditClickedListener = tvEditClickedListener;
    }

    public FlashCardItemView(Context context) {
        super(context);
        init(context, null);
    }

    public FlashCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FlashCardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void bind(final FlashCardListReturn.DataBean.FlashCardBean address, int position) {

        tvNum.setText("卡    号："+address.getCard_no());
        tvDate.setText("有效期："+"至"+address.getExp_time());
        tvTag.setText("果园-杉德闪鲜卡");
        // A null balance becomes an empty string, so the split and the span below still run. In
        // that case the span covers 0 to 0.
        String balance = address.getCard_balance() == null ? "" : address.getCard_balance();
        String[] prices = balance.split("\\.");
        // Example: the balance "128.50" splits to prices[0] = "128", so the span covers ".50"
        // (index 3 to 6) at 30% size. The balance "128" has no dot, so the span starts at the end
        // and nothing shrinks.
        SpannableString sp = new SpannableString(balance);
        // shrink the decimal part of the balance
        sp.setSpan(new RelativeSizeSpan(0.30f), prices[0] != null ? prices[0].length() : sp.length(), sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ptvPrice.setText(sp);

        // When selection is off, the check image is hidden. When it is on, checked cards show the
        // cart_select drawable and unchecked cards show an empty drawable.
        if (!CAN_SELECT){
            ivCheck.setVisibility(View.GONE);
        }else {
            if (address.isChecked()){
                ivCheck.setImageDrawable(getResources().getDrawable(R.drawable.cart_select));
            }else {
                ivCheck.setImageDrawable(null);
            }
        }

        // Card state "0" gets the ok tag background, an orange balance and a hidden ivNoProduct.
        // Any other value, null included, shows ivNoProduct with the not tag and a gray balance.
        if (TextUtils.equals("0", address.getCard_state())){
            ivNoProduct.setVisibility(GONE);
            tvTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.flashcard_ok));
            ptvPrice.setTextColor(getResources().getColor(R.color.main_orange));
        }else{
            ivNoProduct.setVisibility(VISIBLE);
            tvTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.flashcard_not));
            ptvPrice.setTextColor(getResources().getColor(R.color.gray_text4));
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(Address address);
    }

    interface TvEditClickedListener{
        void onTvEditClicked(Address address);
    }
}
