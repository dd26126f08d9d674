/*
 * Card view for one cookbook on the kitchen home list: it shows the title, description, main
 * photo, a chef badge and a horizontal strip of product thumbnails. The constructors call init,
 * which builds the thumbnail adapter and layout manager; afterViews later attaches both to the
 * RecyclerView once the layout's views are bound. Each bind call refills the texts and thumbnail
 * list, loads the main photo with rounded corners and a fade-in, and re-registers the click
 * handlers. The handlers capture that bound item, so a reused card reports the cookbook it
 * currently shows.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRecyclerView;
import com.welrirex.teltavia.gokitchen.model.Cookbook;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.go_kitchen_home_cookbook_item)
public class HomeCookbookItemView2 extends LinearLayout implements ItemView<Cookbook> {

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvDesc;
    @ViewById
    TextView tvAddToCartOneKey;
    @ViewById
    ImageView ivPhoto;
    @ViewById
    ImageView ivChefComming;
    @ViewById
    MyRecyclerView rvProducts;

    /**
     * Container of the thumbnail strip; afterViews forces it visible whatever the layout declares.
     */
    @ViewById
    ViewGroup rlProducts;

    /**
     * Created in init during construction, before any view field is bound, so afterViews can
     * attach it straight away.
     */
    MySimpleRecyclerAdapter<Product> mAdapter;
    LinearLayoutManager mLayoutManager;

    private OnItemClickListener mOnItemClickListener;
    private HomeCookbookItemView.OnCartClickListener mOnCartClickListener;
    /**
     * Static caches shared by every instance: each is computed from the first context it sees and
     * reused afterwards, so later cards skip the dip-to-pixel conversion.
     */
    private static int radius = 0;
    private static int productWidth = 0;
    private static int productMargin=0;
    public HomeCookbookItemView2(Context context) {
        super(context);
        init(context);
    }

    public HomeCookbookItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeCookbookItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run in every constructor; afterViews dereferences mAdapter and mLayoutManager, so both
     * have to exist before the views are bound.
     */
    void init(Context context) {
        if (radius <= 0) {
            radius = Tool.dip2px(context, 8.0F);
        }
        if(productWidth<=0){
            productWidth = Tool.dip2px(context,30.0F);
        }
        if(productMargin<=0){
            productMargin = Tool.dip2px(context,2.0F);
        }
        mAdapter = new MySimpleRecyclerAdapter<Product>(context) {
            @Override
            protected View getView(int position) {
                // Each thumbnail is a square ImageView with no layout file: 30dp per side plus a
                // 2dp margin on every edge, about 34dp of strip width per product.
                ImageView imageView = new ImageView(HomeCookbookItemView2.this.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams(productWidth, productWidth);
                layoutParams.setMargins(productMargin, productMargin, productMargin, productMargin);
                imageView.setLayoutParams(layoutParams);
                return imageView;
            }

            @Override
            protected void bind(Product product, View view, int index) {
                // Guards the cast; getView only ever returns ImageViews, so the white-background
                // product photo is always loaded here.
                if (view instanceof ImageView) {

                    ImageLoaderAdapter.displayImage(HomeCookbookItemView2.this.getContext(), product.getPhoto_whitebg(),
                            (ImageView) view, DisplayImageOptionsConfig.none);
                }
            }
        };
        // Horizontal orientation makes the products scroll sideways in one row instead of stacking
        // vertically.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @AfterViews
    void afterViews() {
        rlProducts.setVisibility(VISIBLE);
        rvProducts.setLayoutManager(mLayoutManager);
        rvProducts.setAdapter(mAdapter);
    }

    /**
     * Safe to call many times on the same instance, which is what happens when a list reuses
     * cards: every field and handler is overwritten rather than added to.
     */
    @Override
    public void bind(final Cookbook item, int position) {
        tvName.setText(item.getTitle());
        tvDesc.setText(item.getDesc());
        mAdapter.updateList(item.getProductGroup());
        // For example, a chef id of "12" parses to 12 and shows the badge, while any non-positive
        // result hides it with GONE, so it takes no space.
        if (Tool.parseInt(item.getChef_id()) > 0) {
            ivChefComming.setVisibility(VISIBLE);
        } else {
            ivChefComming.setVisibility(GONE);
        }
        ImageLoaderAdapter.displayImage(getContext(), item.getMain_pic(), ivPhoto, DisplayImageOptionsConfig.colorBgHome, new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide run its own failure handling on ivPhoto.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only bitmap-backed drawables can be re-cut with rounded corners; returning true
                // tells Glide not to set the resource itself, because the rounded copy has already
                // been placed in ivPhoto.
                if (resource instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    bitmap = Tool.toRoundCorner(bitmap, Tool.dip2px(getContext(), 8.0F), 12);
                    ivPhoto.setImageBitmap(bitmap);
                    // 动画效果
                    if (getContext() != null && ivPhoto != null) {
                        Animation anim = null;
                        anim = AnimationUtils.loadAnimation(getContext(), R.anim.image_in);
                        ivPhoto.setAnimation(anim);
                        anim.start();
                    }
                    return true;
                }
                // Any other drawable type goes back to Glide with false, and Glide displays it
                // unchanged.
                return false;
            }
        });

        // Replaced on every bind so the captured item matches the current data. The listener field
        // is read at click time, so setOnItemClickListener can be called before or after bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
        // The cart listener is read now, not at click time, so setOnCartClickListener only takes
        // effect on the next bind.
        if (mOnCartClickListener != null) {
            tvAddToCartOneKey.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCartClickListener.onCartClick(item);
                }
            });
        } else {
            // Clears any handler left over from an earlier bind, so a reused card with no listener
            // does not fire for its previous cookbook.
            tvAddToCartOneKey.setOnClickListener(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnCartClickListener(HomeCookbookItemView.OnCartClickListener listener) {
        mOnCartClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Cookbook item);
    }

    public interface OnCartClickListener {
        void onCartClick(Cookbook item);
    }

}
