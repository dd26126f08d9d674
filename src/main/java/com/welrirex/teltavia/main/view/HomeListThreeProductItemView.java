/*
 * Shows one product cell: picture, two title lines, an optional tag badge, price, delivery-type
 * tag and an optional add button. The same cell can instead be a "see more" entry. bind(adapter,
 * position) passes on the adapter's single banner and its show-cart flag. The three-argument bind
 * then picks one of three states (more-entry, product, or empty for a null banner) and sets the
 * views' visibility to match. isPlus (from setPlus) and isPated are handed to MyViewTool for the
 * price. Taps on the whole cell go to the banner listener and taps on the add icon to the add
 * listener; both are read at tap time.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_three_product_item_view)
public class HomeListThreeProductItemView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    @ViewById
    ImageView imageView;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvSubTitle;
    @ViewById
    MyThickableTextView tvTag;
    @ViewById
    MyThickableTextView tvPrice;
    @ViewById
    TextView tvSpec;
    @ViewById
    TextView tvPlusTag;
    @ViewById
    TextView tvDeliveryType;

    @ViewById
    View llMore;

    @ViewById
    ImageView ivAdd;

    @ViewById
    ViewGroup llDeliveryType;

    private OnBannerClickListener mOnImageClickListener;
    private OnAddClickListener mOnAddClickListener;
    private boolean isPlus = false;//plus 身份与普通用户所看到显示不一样


    public HomeListThreeProductItemView(Context context) {
        super(context);
        // init is empty, so all three constructors only pass their arguments to RelativeLayout.
        init(context);
    }

    public HomeListThreeProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeListThreeProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Only the next bind uses this; a price already shown is not redrawn.
     */
    public void setPlus(boolean plus){
        isPlus=plus;
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter adapter) {
        bind(adapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter, int position) {
        // The third argument is always false on this path.
        bind(adapter.getBanner(),adapter.isShowCart(),false);
    }

    public void bind(final Banner banner, boolean isShowCart,boolean isPated){
        if (banner != null) {
            // In the more-entry state, text views are INVISIBLE so the cell keeps its height. The
            // picture, add icon and delivery tag are GONE.
            if (banner.isMore()) {
                llMore.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("查看更多");
                tvSubTitle.setVisibility(View.INVISIBLE);
                tvTag.setVisibility(View.INVISIBLE);
                tvPrice.setVisibility(View.INVISIBLE);
                tvSpec.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
                llDeliveryType.setVisibility(View.GONE);
            } else {
                llMore.setVisibility(View.GONE);
                // The banner's subtitle goes into tvTitle and its title into tvSubTitle.
                tvTitle.setText(banner.getSubtitle());
                tvSubTitle.setText(banner.getTitle());
                String productTag = banner.getSingleTag();
                // With no effective tag, the badge is GONE and takes no space.
                if (Tool.isEffective(productTag)) {
                    tvTag.setThickText(productTag);
                    Drawable drawable = tvTag.getBackground();
                    // The tag color is applied only when the background is a GradientDrawable; any
                    // other background keeps its own color.
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(AppConfig.getColorByProductTag(productTag));
                    }
                    tvTag.setVisibility(VISIBLE);
                } else {
                    tvTag.setVisibility(GONE);
                }
                //设置价格显示
                MyViewTool.setProductPlusPrice2(getContext(),banner,tvPrice,tvSpec, tvPlusTag,isPlus,isPated);

                // Made VISIBLE again because an earlier bind of this same view may have hidden
                // them as a more-entry or empty cell.
                tvTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
                // A fresh listener is created on each bind so it captures the current banner. When
                // the cart is hidden, the icon is GONE and cannot be tapped.
                if (isShowCart) {
                    ivAdd.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnAddClickListener != null) {
                                // The product picture's view is passed along, not the add icon.
                                mOnAddClickListener.onAddClick(banner, imageView);
                            }
                        }
                    });
                    ivAdd.setVisibility(View.VISIBLE);
                } else {
                    ivAdd.setVisibility(View.GONE);
                }
                // The delivery tag's text and style come from the banner's delivery type, applied
                // to both the label and its container.
                Tool.setHomeDeliverTypeTagStyle(getContext(), banner.getDeliverType(), tvDeliveryType, llDeliveryType);
            }

        } else {
            // An empty cell keeps its size because the views are INVISIBLE.
            llMore.setVisibility(View.GONE);
            imageView.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
            tvSubTitle.setVisibility(View.INVISIBLE);
            tvTag.setVisibility(View.INVISIBLE);
            tvPrice.setVisibility(View.INVISIBLE);
            tvSpec.setVisibility(View.INVISIBLE);
            ivAdd.setVisibility(View.GONE);
            llDeliveryType.setVisibility(View.INVISIBLE);
            tvPlusTag.setVisibility(View.GONE);
        }
        // Set in all three states, so tapping an empty cell calls the listener with a null banner;
        // receivers must accept null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    /**
     * Replaces any earlier add listener; passing null makes the add icon do nothing.
     */
    public void setOnAddClickListener(OnAddClickListener onImageClickListener) {
        this.mOnAddClickListener = onImageClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    public interface OnAddClickListener {
        void onAddClick(Banner banner, View imageView);
    }
}
