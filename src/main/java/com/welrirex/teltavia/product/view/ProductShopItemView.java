/*
 * Shows one product line of a shop order in a compact row, with name, cover image, quantity,
 * amount and optional volume. The fields are filled by ProductShopItemView_ after it inflates
 * product_item, so both bind methods depend on that step having run. The single-argument bind does
 * the real work: it resizes the row and cover and hides list-only parts such as the cart icon,
 * spec, market price and sales price. The ItemView bind that takes a position only attaches the
 * name pre-draw listener.
 */
package com.welrirex.teltavia.product.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.OnProductNamePreDrawListener;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.order.model.ShopOrder;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.product_item)
public class ProductShopItemView extends RelativeLayout implements ItemView<ShopOrder.ProductListItem> {
    @ViewById
    ImageView ivCover;
    @ViewById
    RelativeLayout llContent;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvSpec;
    @ViewById
    TextView product_spec_new;
    @ViewById
    TextView car_tag;
    @ViewById
    TextView tvProductDesc;
    @ViewById
    TextView tvProductWeight;
    @ViewById
    PriceTextView ptvSalesPrice;
    @ViewById
    PriceTextView ptvPrice;
    @ViewById
    PriceTextView ptvMarketPrice;
    @ViewById
    ImageView ivCart;
    @ViewById
    ImageView ivType;
    @ViewById
    LinearLayout llForOrder;
    @ViewById
    TextView tvAmount;
    @ViewById
    TextView tvDeTag;
    @ViewById
    TextView tvComment;
    /**
     * Order line last passed to bind(ShopOrder.ProductListItem); the bind that takes a position
     * leaves it unchanged.
     */
    private ShopOrder.ProductListItem mProductAdapter;

    public ProductShopItemView(Context context) {
        super(context);
    }

    public ProductShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductShopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(ShopOrder.ProductListItem item, int position) {
        tvName.getViewTreeObserver().addOnPreDrawListener(new OnProductNamePreDrawListener(tvName));
    }

    public void bind(ShopOrder.ProductListItem adapter) {
        this.mProductAdapter = adapter;
        // Both Glide callbacks return false, so Glide keeps its default handling and sets the
        // loaded or error image on ivCover; the listener adds nothing else.
        ImageLoaderAdapter.displayImage(getContext(), adapter.thum_photo, ivCover,
                DisplayImageOptionsConfig.product_list_item, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

        // The cast requires llContent's parent to be a LinearLayout, and under any other parent it
        // throws ClassCastException. Margins of 10 dp left and right, 5 dp top and bottom, and a
        // 70 dp height are converted with Tool.dip2px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        layoutParams.setMargins(Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 5), Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 5));
        layoutParams.height = Tool.dip2px(getContext(), 70);
        llContent.setLayoutParams(layoutParams);
        // Here ivCover's parent must be a RelativeLayout, and the cover is fixed at 60 by 60 dp.
        RelativeLayout.LayoutParams ivCoverLayoutParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
        ivCoverLayoutParams.width = Tool.dip2px(getContext(), 60);
        ivCoverLayoutParams.height = Tool.dip2px(getContext(), 60);
        ivCover.setLayoutParams(ivCoverLayoutParams);

        // Hides the list-style parts and shows the order block, so the row reads as an order line
        // whatever state the shared layout started in.
        ptvSalesPrice.setVisibility(GONE);

        ivCart.setVisibility(GONE);
        llForOrder.setVisibility(VISIBLE);
        tvAmount.setTextSize(12f);
        tvAmount.setVisibility(VISIBLE);
        // The quantity is shown with an x prefix, e.g. prodNum 3 gives "x3".
        tvAmount.setText("x" + adapter.prodNum);
        tvSpec.setVisibility(GONE);
        ptvMarketPrice.setVisibility(GONE);
        ptvSalesPrice.setVisibility(GONE);
        tvComment.setVisibility(View.GONE);
        // The line amount is shown in ptvPrice at a fixed 60 dp width, with ratio 1, showDouble on
        // and the black13 color.
        ptvPrice.setWidth(Tool.dip2px(getContext(), 60));
        ptvPrice.setShowDouble(true);
        ptvPrice.setProportion(1f);
        ptvPrice.setText(adapter.prodAmount);

        ptvPrice.setVisibility(View.VISIBLE);
        ptvPrice.setTextColor(getResources().getColor(R.color.black13));
        // An empty or null volume hides the field rather than leaving a blank label.
        if (TextUtils.isEmpty(adapter.opVolume)) {
            product_spec_new.setVisibility(View.GONE);
        } else {
            product_spec_new.setVisibility(View.VISIBLE);
            product_spec_new.setText(adapter.opVolume);
        }
        tvName.setText(adapter.prodName);
        tvName.getViewTreeObserver().addOnPreDrawListener(new OnProductNamePreDrawListener(tvName));
        // With 93 dp of right padding, the name's text stops 93 dp short of tvName's right edge.
        tvName.setPadding(0, 0, Tool.dip2px(getContext(), 93), 0);
        tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }
}
