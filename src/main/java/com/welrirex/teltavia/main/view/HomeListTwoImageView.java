/*
 * Shows two banner images side by side, each sized to half the screen width less a margin, and
 * reports which banner is tapped. The constructor computes the size, and initViews applies it to
 * both image views once they are bound. bind fills each image from the first two banners of the
 * item data, or shows a placeholder. Click handlers look up the listener at tap time, so it can be
 * set before or after bind.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_two_image_item_view)
public class HomeListTwoImageView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    @ViewById
    ImageView     imageView1;
    @ViewById
    ImageView     imageView2;
    @ViewById
    ViewGroup  item_root;

    private int imgWidth;
    private int imgHeight;

    private OnBannerClickListener mOnImageClickListener;

    public HomeListTwoImageView(Context context) {
        super(context);
        // Half of the screen width minus 25dp, with height at a 175:80 ratio. On a 1080px screen
        // where 25dp is 75px, width is (1080-75)/2 = 502 and height is 502*80/175 = 229, both
        // truncated by integer division.
        imgWidth=(HardWare.getScreenWidth(getContext())-Tool.dip2px(context, 25f))/2;
        imgHeight=imgWidth*80/175;
    }

    @AfterViews
    void initViews() {
        // The casts need both image views to sit directly inside a LinearLayout, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        params1.width = imgWidth;
        params1.height=imgHeight;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        params.width = imgWidth;
        params.height=imgHeight;
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind( itemDataAdapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {
        List<Banner> bannerList = itemDataAdapter.getBannerList();
        // Both slots need a banner: a list of exactly one shows the placeholder in both, and
        // banners past the second are ignored.
        if (bannerList != null && bannerList.size() > 1) {
            final Banner banner = bannerList.get(0);
            final Banner banner2 = bannerList.get(1);
            bindImage(imageView1, banner);
            bindImage(imageView2, banner2);
        } else {
            bindImage(imageView1, null);
            bindImage(imageView2, null);
        }
    }

    private void bindImage(ImageView imageView, final Banner banner) {
        if (banner != null) {
            LogUtil.logi("HomeListTwoImageView", "bindImage :: getPhoto = " + banner.getPhoto());
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView,
                    DisplayImageOptionsConfig.colorBgHome);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onClick(banner);
                    }
                }
            });
        } else {
            LogUtil.logi("HomeListTwoImageView", "bindImage :: banner == null");
            // Clearing the listener keeps a reused view from still opening the banner it showed
            // before.
            imageView.setImageResource(R.drawable.no_pic_7);
            imageView.setOnClickListener(null);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.mOnImageClickListener = onBannerClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }
}
