/*
 * Shows the same three-image row as the other variant, but measured against the full screen width.
 * The left image has a fixed 186:230 width-to-height ratio, and all three images load with one
 * display option. The first bind calls init, which edits the layout params that the three images
 * and the right-hand container already have. The tag set afterwards stops later binds from
 * repeating this. bind then shows banners 0, 1 and 2 of the adapter list, with a placeholder and
 * no click action for a null banner, and forwards taps to the listener from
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

@EViewGroup(R.layout.home_list_three_image_item_view_v2)
public class HomeListThreeImageViewV2 extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {


    @ViewById
    ImageView ivLeftImage;

    @ViewById
    ImageView ivTopImage;

    @ViewById
    ImageView ivBottomImage;

    @ViewById
    LinearLayout llRight;


    private OnBannerClickListener mOnImageClickListener;

    public HomeListThreeImageViewV2(Context context) {
        super(context);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter adapter) {
        // -1 stands for "no position"; the two-argument bind ignores it.
        bind(adapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter, int position) {
        // The tag is the only record that init has run, so nothing else may set a tag on this view
        // first.
        if (getTag() == null) {
            init();
            setTag(true);
        }
        final List<Banner> bannerList = adapter.getBannerList();
        // Fewer than three banners leaves the images and listeners from an earlier bind unchanged.
        if (bannerList.size() > 2) {
            final Banner leftBanner = bannerList.get(0);
            final Banner topBanner = bannerList.get(1);
            final Banner bottomBanner = bannerList.get(2);

            bindImage(ivLeftImage, leftBanner, R.drawable.no_pic_6, DisplayImageOptionsConfig.colorBgHome);
            bindImage(ivTopImage, topBanner, R.drawable.no_pic_7, DisplayImageOptionsConfig.colorBgHome);
            bindImage(ivBottomImage, bottomBanner, R.drawable.no_pic_7, DisplayImageOptionsConfig.colorBgHome);
        }
    }

    private void init() {
        // 再次根据屏幕宽度，设置宽高
        int widthAll = HardWare.getScreenWidth(getContext());
        // Example: on a 1080 px screen where 1 dp is 3 px, the image is 540 - 3 = 537 px wide and
        // 537 * 230 / 186 = 664 px high, after integer division.
        int imageWidth = widthAll / 2 - Tool.dip2px(getContext(), 1);
        int imageHeight = imageWidth * 230 / 186;
        // These casts require each view's parent in the inflated layout to be a LinearLayout;
        // otherwise they throw ClassCastException.
        LinearLayout.LayoutParams leftParms = (LinearLayout.LayoutParams) ivLeftImage.getLayoutParams();
        leftParms.width = imageWidth;
        leftParms.height = imageHeight;

        // The right column takes what remains after the left image and a 2 dp gap: 1080 - 537 - 6
        // = 537 px in the example.
        int rightWidth = widthAll - imageWidth - Tool.dip2px(getContext(), 2);
        // The top image is half the height less 1 dp: 664 / 2 - 3 = 329 px. The bottom image gets
        // the rest after a 2 dp gap, so the column adds up to exactly imageHeight. For an odd
        // height such as 665, the top is 329 and the bottom 330.
        int rightHeight = imageHeight / 2 - Tool.dip2px(getContext(), 1);

        LinearLayout.LayoutParams rightTopParms = (LinearLayout.LayoutParams) ivTopImage.getLayoutParams();
        rightTopParms.width = rightWidth;
        rightTopParms.height = rightHeight;

        LinearLayout.LayoutParams rightBottomParms = (LinearLayout.LayoutParams) ivBottomImage.getLayoutParams();
        rightBottomParms.width = rightWidth;
        rightBottomParms.height = imageHeight - rightHeight - Tool.dip2px(getContext(), 2);


        // The container gets the right column's width and the full left-image height, which the
        // two images plus the gap fill exactly.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llRight.getLayoutParams();
        params.width = rightWidth;
        params.height = imageHeight;
    }

    private void bindImage(ImageView imageView, final Banner banner, int defaultResId, DisplayImageOptionsConfig configKey) {
        if (banner != null) {
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, configKey);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at tap time, so a listener set after bind is still used.
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onClick(banner);
                    }
                }
            });
        } else {
            imageView.setImageResource(defaultResId);
            imageView.setOnClickListener(null);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }
}
