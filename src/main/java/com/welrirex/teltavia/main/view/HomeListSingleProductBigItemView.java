/*
 * Shows a single banner as a large product item: photo, title, subtitle, an optional coloured tag,
 * a price with a smaller currency symbol and an optional volume suffix. A null banner hides every
 * text view and clears the image. The view fields are injected after construction, so bind may
 * only be called on an instance whose layout has been inflated. A tap anywhere on the item passes
 * the bound banner, which may be null, to the click listener.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_single_product_big_item_view)
public class HomeListSingleProductBigItemView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    private OnBannerClickListener mOnImageClickListener;


    @ViewById
    ImageView imageView;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvSubTitle;
    @ViewById
    TextView tvTag;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvSpec;

    public HomeListSingleProductBigItemView(Context context) {
        super(context);
    }

    /**
     * Convenience overload for callers without a position; bind never reads the position.
     */
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter) {
        bind(adapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter, int position) {

        Banner banner = adapter.getBanner();
        if (banner != null) {
            tvSubTitle.setText(banner.getSubtitle());
            tvTitle.setText(banner.getTitle());
            //标签
            String tag = banner.getSingleTag();
            // The tag is shown only when Tool.isEffective accepts it; otherwise the tag view is
            // removed from the layout.
            if (Tool.isEffective(tag)) {
                tvTag.setText(tag);
                Drawable drawable = tvTag.getBackground();
                // The background is tinted by tag only when it is a GradientDrawable; any other
                // background keeps its own colour.
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(AppConfig.getColorByProductTag(tag));
                }
                tvTag.setVisibility(VISIBLE);
            } else {
                tvTag.setVisibility(GONE);
            }

            // The currency symbol is placed in front of the price text after
            // MyStringUtil.removeZeroAndDot has processed it.
            String priceString = MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getPriceStr());
            SpannableStringBuilder ssb = new SpannableStringBuilder(priceString);
            // Only index 0 to 1 is resized, to 15 dp (true means the size is in dp). That is the
            // first character of the symbol, and the rest keeps the TextView's own size.
            ssb.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(ssb);

            if(Tool.isEffective(banner.getVolume())){
                // For a volume of "500ml" the suffix reads "/500ml".
                tvSpec.setText("/" + banner.getVolume());
                tvSpec.setVisibility(VISIBLE);
            } else {
                tvSpec.setVisibility(GONE);
            }

            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
            // These views are made visible again because a previous null bind on a reused view may
            // have hidden them.
            tvTitle.setVisibility(VISIBLE);
            tvSubTitle.setVisibility(VISIBLE);
            tvPrice.setVisibility(VISIBLE);
        } else {
            // Resource 0 clears the image, so a reused view does not keep the previous photo.
            imageView.setImageResource(0);
            tvTitle.setVisibility(GONE);
            tvSubTitle.setVisibility(GONE);
            tvTag.setVisibility(GONE);
            tvPrice.setVisibility(GONE);
            tvSpec.setVisibility(GONE);
        }
        // A new listener on every bind captures this bind's banner, so a reused view reports its
        // current data.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.mOnImageClickListener = onBannerClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }
}
