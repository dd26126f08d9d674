/*
 * Renders one payment type row and reports taps on it. bind styles the row either as a group
 * title, with no logo and a gray background, or as an option whose logo Glide loads asynchronously
 * and which is greyed out when the item is disabled. It then shows the discount rule and the check
 * box from the item's fields. A tap reaches the listener only if setOnItemClickListener was called
 * before bind, because the click handler is attached there.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.PayType;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 支付信息
 */
@EViewGroup(R.layout.order_pay_type_item)
public class PayTypeItemView extends LinearLayout implements ItemView<PayType> {

    @ViewById
    ImageView ivLogo;

    @ViewById
    MyThickableTextView tvName;

    @ViewById
    TextView tvDiscountRule;

    @ViewById
    ShadowLayout slCheckBox;

    @ViewById
    TextView tvIsSelect;

    @ViewById
    LinearLayout llArea;

    Context context;

    private OnItemClickListener mOnItemClickListener;
    private PayType item;

    public PayType getItem() {
        return item;
    }

    public PayTypeItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Binds with position -1; bind itself does not use the position.
     */
    public void bind(PayType item) {
        bind(item, -1);
    }

    @Override
    public void bind(final PayType item, int position) {
        this.item = item;

        // Group titles use the same layout with the logo hidden and gray colours.
        if (item.asGroupTitle) {
            ivLogo.setVisibility(GONE);
            tvName.setThickText(item.pay_name);
            llArea.setBackgroundColor(getResources().getColor(R.color.background_gray));
            tvName.setTextColor(getResources().getColor(R.color.gray_text5));
            tvDiscountRule.setTextColor(ContextCompat.getColor(context, R.color.main_orange3));
        } else {
            ivLogo.setVisibility(VISIBLE);
            // The icon URL is stored as a tag so that a late Glide result can be matched. If this
            // view is rebound to another item before the first logo arrives, the tag holds the new
            // URL, the old callback's item.icon no longer equals it, and that bitmap is dropped.
            ivLogo.setTag(R.id.glide_tag, item.icon);
            Glide.with(getContext()).asBitmap().load(item.icon).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    String tag = (String) ivLogo.getTag(R.id.glide_tag);
                    if (item.icon.equals(tag)) {
                        // Disabled options get a black-and-white copy of the logo, built with
                        // white and the disabled gray colour.
                        if(item.isEnable())
                            ivLogo.setImageBitmap(resource);
                        else
                            ivLogo.setImageBitmap(ViewUtil.convertToBlackWhite(resource, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc)));
                    }
                }
            });

            // 创建颜色变换矩阵
            ColorMatrix colorMatrix = new ColorMatrix();
            // 设置饱和度。范围为0-1。0的时候表现为黑白的，1的时候表现为全彩
            colorMatrix.setSaturation(1.f);
            // 创建颜色变换滤镜
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            // A saturation of 1 leaves colours as they are, so the logo shows in full colour; the
            // grey look of disabled items comes from the bitmap conversion above.
            ivLogo.setColorFilter(colorMatrixColorFilter);

            llArea.setBackgroundColor(getResources().getColor(R.color.white));
            tvName.setThickText(item.pay_name);

            if(item.isEnable()){
                tvName.setTextColor(ContextCompat.getColor(context, R.color.black13));
                tvDiscountRule.setTextColor(ContextCompat.getColor(context, R.color.main_orange3));
            }else {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.gray_unable_dcdcdc));
                tvDiscountRule.setTextColor(ContextCompat.getColor(context, R.color.gray_unable_dcdcdc));
            }

        }

        // The discount line is shown only when Tool.isEffective accepts the rule text; otherwise
        // it is removed from the layout.
        if (Tool.isEffective(item.discount_rule)) {
            tvDiscountRule.setVisibility(VISIBLE);
            tvDiscountRule.setText(item.discount_rule);
        } else {
            tvDiscountRule.setVisibility(GONE);
        }

        if (item.isSelect) {
            slCheckBox.setVisibility(VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the check box's space in the row.
            slCheckBox.setVisibility(INVISIBLE);
        }

        // Without a listener at bind time, no handler is attached; the inner check covers the
        // listener being cleared later.
        if (mOnItemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(PayTypeItemView.this, item);
                    }
                }
            });
        }

        setClickable(true);
    }

    /**
     * 显示选择框
     */
    public void showSelected() {
        // Only changes visibility; item.isSelect is untouched, so the next bind decides again.
        slCheckBox.setVisibility(VISIBLE);
    }

    public PayType get() {
        return item;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Item点击事件
     */
    public interface OnItemClickListener {
        /**
         * @param view 当前项视图
         * @param item 当前项对应的Model
         */
        void onItemClick(PayTypeItemView view, PayType item);
    }
}
