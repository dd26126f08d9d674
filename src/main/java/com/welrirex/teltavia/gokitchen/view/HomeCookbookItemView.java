/*
 * Cookbook card in the kitchen home list that shows a title, a description, a main photo, a row of
 * product thumbnails, and a badge when a chef is attached. bind fills all of these from a Cookbook
 * and rebuilds the thumbnail row each time. It loads the main photo through Glide with a listener
 * that rounds its corners, and reattaches the card and cart click handlers for the current item.
 * The thumbnail sizes are static and shared by every instance, computed from the first context
 * that reaches init.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.welrirex.teltavia.gokitchen.model.Cookbook;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.go_kitchen_home_cookbook_item)
public class HomeCookbookItemView extends LinearLayout implements ItemView<Cookbook> {

    /**
     * Pixel sizes shared by all instances and set once.
     */
    private static int radius;
    private static int productMargin;
    private static int productWidth;
    @ViewById
    TextView tvDesc;
    @ViewById
    ImageView ivChefComming;
    @ViewById
    TextView tvAddToCartOneKey;
    @ViewById
    ImageView ivPhoto;
    @ViewById
    LinearLayout llProducts;
    @ViewById
    TextView tvName;
    private OnItemClickListener mOnItemClickListener;
    private OnCartClickListener mOnCartClickListener;

    public HomeCookbookItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeCookbookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeCookbookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each value is computed only while it is still zero or less, so the first instance's context
     * fixes the sizes: radius 8dp, thumbnails 30dp square, margin 2dp.
     */
    void init(Context context) {
        if (radius <= 0) radius = (Tool.dip2px(context, 8));
        if (productWidth <= 0) productWidth = Tool.dip2px(context, 30);
        if (productMargin <= 0) productMargin = Tool.dip2px(context, 2);
    }

    @Override
    public void bind(final Cookbook item, int position) {
        tvName.setText(item.getTitle());
        tvDesc.setText(item.getDesc());

        List<Product> productGroup = item.getProductGroup();
        if (Tool.isEffective(productGroup)) {
            llProducts.setVisibility(VISIBLE);
            // Cleared before adding, so a rebound card shows only the new cookbook's products and
            // not the old ones as well.
            llProducts.removeAllViews();
            for (Product product : productGroup) {
                llProducts.addView(makeProductView(product));
            }
        } else {
            llProducts.setVisibility(GONE);
        }

        // The badge shows only for a chef id that parses to a value above zero; an id that parses
        // to 7 shows it, one that parses to 0 hides it.
        int chef_id = Tool.parseInt(item.getChef_id());
        if (chef_id > 0){
            ivChefComming.setVisibility(VISIBLE);
        }else{
            ivChefComming.setVisibility(GONE);
        }

        ImageLoaderAdapter.displayImage(getContext(), item.getMain_pic(), ivPhoto, DisplayImageOptionsConfig.colorBgHome, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide apply its normal failure handling to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Bitmap results are rounded here and set directly; returning true stops Glide
                // from also setting the unrounded drawable.
                if (resource instanceof BitmapDrawable){
                    Bitmap iconBitmap = ((BitmapDrawable) resource).getBitmap();
                    Bitmap bitmap = Tool.toRoundCorner(iconBitmap, Tool.dip2px(getContext(), 8), 12);
                    ivPhoto.setImageBitmap(bitmap);
                    // The fade-in is attached only while both the context and the image view are
                    // present.
                    if (getContext() != null && ivPhoto != null) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.image_in);
                        ivPhoto.setAnimation(animation);
                        animation.start();
                    }
                    return true;
                }
                // Other drawable types are left for Glide to display as they are, without
                // rounding.
                return false;
            }
        });
        // Set again on each bind, so a click reports the cookbook currently shown.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
        // The cart listener is checked at bind time, so one set after bind takes effect only on
        // the next bind; without one, the old handler is removed so a reused card does not act on
        // its previous cookbook.
        if (mOnCartClickListener!=null){
            tvAddToCartOneKey.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCartClickListener.onCartClick(item);
                }
            });
        }else {
            tvAddToCartOneKey.setOnClickListener(null);
        }

    }

    /**
     * Builds one square thumbnail; with a 30dp width and 2dp margins on both sides, each product
     * takes 34dp of the row.
     */
    private View makeProductView(Product product) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(productWidth, productWidth);
        layoutParams.setMargins(productMargin,0,productMargin,0);
        view.setLayoutParams(layoutParams);
        ImageLoaderAdapter.displayImage(getContext(), product.getPhoto_whitebg(), view, DisplayImageOptionsConfig.none);
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(Cookbook findHomeProduct);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnCartClickListener {
        void onCartClick(Cookbook product);
    }

    public void setOnCartClickListener(OnCartClickListener onCartClickListener) {
        this.mOnCartClickListener = onCartClickListener;
    }
}
