/*
 * Draws a product card: the product's background image with all corners rounded, and its
 * white-background photo on top, with taps reported to an optional listener. Every constructor
 * runs init, which works out the corner radius once from 12f through Tool.dip2px. bind loads both
 * images and installs a click handler holding the bound product. The listener field is read at
 * click time, so setOnItemClickListener may be called before or after bind.
 */
package com.welrirex.teltavia.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_buyed_card)
public class HomeListBuyedCardView extends RelativeLayout implements ItemView<Product> {
    /**
     * Pixel radius for the rounded background, reused on every bind.
     */
    private int radius;
    private OnItemClickListener mOnItemClickListener;

    @ViewById
    View bgCart;
    @ViewById
    ImageView ivBackground;

    @ViewById
    MyRoundedImageView ivProduct;

    public interface OnItemClickListener {
        void onItemClick(Product product);
    }

    public HomeListBuyedCardView(Context context) {
        super(context);
        init(context);
    }

    public HomeListBuyedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeListBuyedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeListBuyedCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        radius = Tool.dip2px(context, 12f);
    }

    @Override
    public void bind(Product item, int position) {
        // A null product returns early, leaving the images and click handler from the previous
        // bind in place.
        if (item == null) {
            return;
        }
        LogUtil.logi("Alex", "HomeListBuyedCardView  bind  item.getBackground():" + item.getBackground());
        ImageLoaderAdapter.displayRoundImage(getContext(), item.getBackground(), ivBackground, DisplayImageOptionsConfig.none, MyRoundedCornersTransformation.CornerType.ALL, radius);
        ImageLoaderAdapter.displayImage(getContext(), item.getPhoto_whitebg(), ivProduct, DisplayImageOptionsConfig.product);

        // Each bind replaces the click handler, so a tap reports the product of the latest bind,
        // and it does nothing while no listener is set.
        setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(item);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
