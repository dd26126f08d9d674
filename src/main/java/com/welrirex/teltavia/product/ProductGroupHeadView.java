/*
 * Header row for product groups, with a title and a fixed hint label, plus a helper that styles a
 * separate postage TextView. The views are filled in by the subclass defined alongside it, and
 * must be bound before any bind method is called. The plain bind sets the texts. The four-argument
 * bind applies caller-chosen styling on top of it. bind4Cart takes its title from a cart item and
 * applies a fixed cart style.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.group_head)
public class ProductGroupHeadView extends LinearLayout implements ItemView<ProductItemView.ProductAdapter>{
    @ViewById
    LinearLayout llProductGroupHeadView;
    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvHint;

    public ProductGroupHeadView(Context context) {
        super(context);
    }

    public ProductGroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductGroupHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProductGroupHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Calls the plain bind first so the texts are set, then applies styling; textColor and bg are
     * resource ids, and setTextSize treats the number as scaled pixels.
     */
    public void bind(ProductItemView.ProductAdapter item, int bg,int textColor,int textSizeDp){
        bind(item,-1);
        tvTitle.setTextSize(textSizeDp);
        tvHint.setTextSize(textSizeDp);
        tvTitle.setTextColor(getResources().getColor(textColor));
        llProductGroupHeadView.setBackgroundResource(bg);
    }

    @Override
    public void bind(ProductItemView.ProductAdapter item , int position) {
        tvTitle.setText(item.groupTitle);

        tvHint.setText("优惠券");
        tvHint.setTextColor(getResources().getColor(R.color.main_orange));
    }
    /**
     * Cart variant: title from alertMsg at size 12 in gray on white, with a top margin of 10 dp
     * converted to pixels through Tool.dip2px; the cast requires the row's layout params to be
     * LinearLayout.LayoutParams.
     */
    public void bind4Cart(CartProductItemView.ProductAdapter item ) {
        tvTitle.setText(item.alertMsg);

        tvHint.setText("优惠券");
        tvHint.setTextColor(getResources().getColor(R.color.main_orange));
        tvTitle.setTextSize(12);
        tvTitle.setTextColor(getResources().getColor(R.color.gray_text5));
        llProductGroupHeadView.setBackgroundResource(R.color.white);
        ((LinearLayout.LayoutParams)llProductGroupHeadView.getLayoutParams()).topMargin= Tool.dip2px(getContext(),10);
    }
    /**
     * Styles the TextView passed in, not this header: text ending in the free-postage suffix gets
     * the gray rounded background, and any other text gets the pink one; a null postFee throws.
     */
    public void bindPostView(String postFee, TextView tvPostFee) {
        if (postFee.endsWith("已包邮")){
            tvPostFee.setBackgroundResource(R.drawable.bg_corner12_5_gray_solid);
        }else
            tvPostFee.setBackgroundResource(R.drawable.bg_corner12_5_pink_solid);
        tvPostFee.setText(postFee);
    }

    public TextView getTvHint() {
        return tvHint;
    }
}
