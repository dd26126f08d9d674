/*
 * Renders one product tile for the cart's recommendation area and for order or product listings.
 * The ProductsBean bind fills the title, a tag label, delivery-type badge, price, volume and
 * photo. It also wires an add button and a whole-tile click to listeners that the caller registers
 * through the two setters. The OrderProduct and Product binds show the same text and photo but
 * replace the single tag with a tag list, hide the add button and set no listeners. When given
 * null, every bind variant hides or blanks the content views instead of leaving stale data.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.bean.CartRecommendProductReturn;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.OrderProduct;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_recommend_product_item)
public class CartRecommendProductItemView extends RelativeLayout implements ItemView<CartRecommendProductReturn.ProductsBean> {

    /**
     * Filled by id from the cart_recommend_product_item layout before any bind call. The bind
     * methods use these fields without null checks.
     */
    @ViewById
    View llMore;
    @ViewById
    LinearLayout llTags;
    @ViewById
    ImageView ivAdd;
    @ViewById
    ImageView imageView;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvTag;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvSpec;
    @ViewById
    TextView tvdeliveryType;
    @ViewById
    LinearLayout llDeliveryType;
    /**
     * 点击图片的监听
     */
    private OnBannerClickListener mOnImageClickListener;


    /**
     * 点击添加的监听
     */
    private OnAddClickListener mOnAddClickListener;

    public CartRecommendProductItemView(Context context) {
        super(context);
    }

    public CartRecommendProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartRecommendProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Convenience overload that binds with position -1. The position argument is not read by the
     * two-argument bind.
     */
    public void bind(final CartRecommendProductReturn.ProductsBean banner) {
        bind(banner, -1);
    }

    @Override
    public void bind(final CartRecommendProductReturn.ProductsBean banner, int position) {
        if (banner != null) {
            llMore.setVisibility(GONE);
            tvTitle.setText(banner.getName());
            //标签
            String tag = "满"+banner.getCondition_min()+"元换购";
            // The tag text is assembled from getCondition_min(), and Tool.isEffective decides
            // whether the label is shown.
            if (Tool.isEffective(tag)) {
                tvTag.setText(tag);
                Drawable bg = tvTag.getBackground();
                // Only a GradientDrawable background can be recoloured this way. Any other
                // background keeps its colour while the text still changes.
                if (bg instanceof GradientDrawable) {
                    GradientDrawable tgb = (GradientDrawable) bg;
                    tgb.setColor(AppConfig.getColorByProductTag(tag));
                }
                tvTag.setVisibility(VISIBLE);
            } else {
                tvTag.setVisibility(GONE);
            }

            // Delivers the delivery-type value to Tool, which styles both the badge text and its
            // container.
            Tool.setHomeDeliverTypeTagStyle(getContext(), banner.getDeliverTypeInt(),tvdeliveryType,llDeliveryType);
            tvPrice.setText(MyViewTool.getSymbolRMB() + banner.getPrice());
            if (Tool.isEffective(banner.getVolume())) {
                tvSpec.setText("/" + banner.getVolume());
                tvSpec.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the spec slot's space, so the price does not
                // shift between tiles with and without a volume.
                tvSpec.setVisibility(INVISIBLE);
            }
            tvTitle.setVisibility(VISIBLE);
            tvPrice.setVisibility(VISIBLE);
            imageView.setVisibility(VISIBLE);
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
            //加号
            ivAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnAddClickListener may be called
                    // before or after bind.
                    if (mOnAddClickListener != null) {
                        mOnAddClickListener.onAddClick(banner, imageView);
                    }
                }
            });
            ivAdd.setVisibility(VISIBLE);

            //可以换购
            if(banner.isExchange()){
                // A disabled add button stays visible but does not deliver clicks, so onAddClick
                // fires only for exchangeable products.
                ivAdd.setEnabled(true);
            }else {
                ivAdd.setEnabled(false);
            }

        } else {
            // Blank placeholder tile: views become INVISIBLE to keep the tile's size, while the
            // add button is removed entirely.
            llMore.setVisibility(GONE);
            imageView.setVisibility(INVISIBLE);
            tvTitle.setVisibility(INVISIBLE);
            tvTag.setVisibility(INVISIBLE);
            tvPrice.setVisibility(INVISIBLE);
            tvSpec.setVisibility(INVISIBLE);
            ivAdd.setVisibility(GONE);
        }
        // Set in both branches, so for a null item a click still reaches the listener, with a null
        // banner argument.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    /**
     * Stores the listener used by the whole-tile click installed in the ProductsBean bind.
     */
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnImageClickListener = listener;
    }
    public void setOnAddClickListener(OnAddClickListener listener) {
        mOnAddClickListener = listener;
    }


    /**
     * Order-product variant: it sets no click listeners and keeps whatever listeners an earlier
     * ProductsBean bind installed on this view.
     */
    public void bind(OrderProduct banner) {
        if (banner != null) {
            llMore.setVisibility(GONE);
            tvTitle.setText(banner.getName());
            //标签
            tvTag.setVisibility(View.GONE);
            // Replaces the single tag label with the item's cart tag list drawn into llTags,
            // passing 9 to ViewUtil.
            ViewUtil.showProductItemTagList(llTags, banner.getCart_tag_list(), 9);
            tvPrice.setText(MyViewTool.getSymbolRMB() + banner.getPrice());
            if (Tool.isEffective(banner.getVolume())) {
                tvSpec.setText("/" + banner.getVolume());
                tvSpec.setVisibility(VISIBLE);
            } else {
                tvSpec.setVisibility(INVISIBLE);
            }
            tvTitle.setVisibility(VISIBLE);
            tvPrice.setVisibility(VISIBLE);
            imageView.setVisibility(VISIBLE);
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
            ivAdd.setVisibility(GONE);
            //设置间距
            tvPrice.setPadding(0, Tool.dip2px(getContext(), 10), 0, 0);
            // Adds 10dp top padding to price and spec, converted to pixels for the current display
            // density.
            tvSpec.setPadding(0, Tool.dip2px(getContext(), 10), 0, 0);
        } else {
            llMore.setVisibility(GONE);
            imageView.setVisibility(INVISIBLE);
            tvTitle.setVisibility(INVISIBLE);
            tvTag.setVisibility(GONE);
            tvPrice.setVisibility(INVISIBLE);
            tvSpec.setVisibility(INVISIBLE);
            ivAdd.setVisibility(GONE);
        }
    }

    /**
     * Same layout rules as the OrderProduct variant, but the title comes from getProduct_name().
     */
    public void bind(Product banner) {
        if (banner != null) {
            llMore.setVisibility(GONE);
            tvTitle.setText(banner.getProduct_name());
            //标签
            tvTag.setVisibility(View.GONE);
            ViewUtil.showProductItemTagList(llTags, banner.getCart_tag_list(), 9);
            tvPrice.setText(MyViewTool.getSymbolRMB() + banner.getPrice());
            // Read once into a local so the check and the displayed text use the same value.
            String volume = banner.getVolume();
            if (Tool.isEffective(volume)) {
                tvSpec.setText("/" + volume);
                tvSpec.setVisibility(VISIBLE);
            } else {
                tvSpec.setVisibility(INVISIBLE);
            }
            tvTitle.setVisibility(VISIBLE);
            tvPrice.setVisibility(VISIBLE);
            imageView.setVisibility(VISIBLE);
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
            ivAdd.setVisibility(GONE);
            //设置间距
            tvPrice.setPadding(0, Tool.dip2px(getContext(), 10), 0, 0);
            tvSpec.setPadding(0, Tool.dip2px(getContext(), 10), 0, 0);
        } else {
            llMore.setVisibility(GONE);
            imageView.setVisibility(INVISIBLE);
            tvTitle.setVisibility(INVISIBLE);
            tvTag.setVisibility(GONE);
            tvPrice.setVisibility(INVISIBLE);
            tvSpec.setVisibility(INVISIBLE);
            ivAdd.setVisibility(GONE);
        }
    }

    /**
     * Sets the view's background to the resource that AppConfig maps to the tag string.
     */
    public void setColor(TextView textView, String s) {
        int resourceId = AppConfig.getBgResourceByProductTag(s);
        textView.setBackgroundResource(resourceId);
    }

    /**
     * 点击图片的监听
     */
    public interface OnBannerClickListener {
        /**
         * Receives the bound ProductsBean, or null when the tile was bound with no item.
         */
        void onClick(CartRecommendProductReturn.ProductsBean banner);
    }


    /**
     * 点击添加的监听
     */
    public interface OnAddClickListener {
        /**
         * Also receives the tile's image view, along with the product whose add button was tapped.
         */
        void onAddClick(CartRecommendProductReturn.ProductsBean product, View imageView);
    }

}
