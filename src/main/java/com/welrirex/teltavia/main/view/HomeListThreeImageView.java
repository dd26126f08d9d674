/*
 * Shows three banner images in one list row: a larger one on the left and two stacked on the
 * right. Taps on them are reported to one listener. The first bind sizes the three images from the
 * screen width, and the view's tag then records that this sizing has run. Each bind takes the
 * first three banners of the adapter's list. A null banner gets a placeholder drawable and no
 * click action; any other banner has its photo loaded and is passed to the listener set by
 * setOnBannerClickListener.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_three_image_item_view)
public class HomeListThreeImageView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {


    @ViewById
    ImageView ivLeftImage;

    @ViewById
    ImageView ivTopImage;

    @ViewById
    ImageView ivBottomImage;

    private OnBannerClickListener mOnImageClickListener;

    public HomeListThreeImageView(Context context) {
        super(context);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter adapter) {
        // Position -1 is passed because this form has no list position; the two-argument bind
        // never reads it.
        bind(adapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter, int position) {
        // The tag serves as the "already sized" flag, so this only works if nothing else sets a
        // tag on this view before the first bind.
        if (getTag() == null) {
            init();
            setTag(true);
        }
        final List<Banner> bannerList = adapter.getBannerList();
        // With fewer than three banners nothing is rebound, and the images keep whatever an
        // earlier bind left in them.
        if (bannerList.size() > 2) {
            final Banner leftBanner = bannerList.get(0);
            final Banner topBanner = bannerList.get(1);
            final Banner bottomBanner = bannerList.get(2);

            bindImage(ivLeftImage, leftBanner, R.drawable.no_pic_6, DisplayImageOptionsConfig.product_big_in_three);
            bindImage(ivTopImage, topBanner, R.drawable.no_pic_7, DisplayImageOptionsConfig.product_small_in_three);
            bindImage(ivBottomImage, bottomBanner, R.drawable.no_pic_7, DisplayImageOptionsConfig.product_small_in_three);
        }
    }

    private void init() {
        // 再次根据屏幕宽度，设置宽高
        int widthAll = HardWare.getScreenWidth(getContext()) - Tool.dip2px(getContext(), 14);
        // Example: on a 1080 px screen where the 14 dp inset comes to 42 px, widthAll is 1038. The
        // left image is then 1038 * 2 / 5 = 415 px wide and 1038 * 8 / 15 = 553 px high, using
        // integer division.
        int leftWidth = widthAll * 2 / 5;
        int leftHeight = widthAll * 8 / 15;
        LinearLayout.LayoutParams leftParms = new LinearLayout.LayoutParams(leftWidth, leftHeight);
        ivLeftImage.setLayoutParams(leftParms);

        // The 2 dp gap between the right images is removed before halving, e.g. (553 - 6) / 2 =
        // 273 px each. Both images share one params object and take the leftover width, 1038 - 415
        // = 623 px.
        int rightHeight = (leftHeight - Tool.dip2px(getContext(), 2)) / 2;
        LinearLayout.LayoutParams rightParms = new LinearLayout.LayoutParams(widthAll - leftWidth, rightHeight);
        ivTopImage.setLayoutParams(rightParms);
        ivBottomImage.setLayoutParams(rightParms);
    }

    private void bindImage(ImageView imageView, final Banner banner, int defaultResId, DisplayImageOptionsConfig configKey) {
        if (banner != null) {
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, configKey);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so a listener set after bind still
                    // receives taps.
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onClick(banner);
                    }
                }
            });
        } else {
            // A null banner swaps in the placeholder and drops any click listener of an earlier
            // bind.
            imageView.setImageResource(defaultResId);
            imageView.setOnClickListener(null);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes image taps do nothing.
     */
    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }
}
