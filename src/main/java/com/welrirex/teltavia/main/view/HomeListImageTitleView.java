/*
 * Shows one banner image as a tappable list row. bind(data, position) takes the banner from the
 * item adapter and passes it to bind(Banner), which loads the photo or clears the image and then
 * installs a click handler that reports that banner to the listener set at tap time.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_image_title_item_view)
public class HomeListImageTitleView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    @ViewById
    ImageView imageView;

    /**
     * Read when the tap happens, so it may be set before or after bind; while it is null, taps do
     * nothing.
     */
    private OnBannerClickListener mOnImageClickListener;


    public HomeListImageTitleView(Context context) {
        super(context);
    }

    public HomeListImageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter data) {
        bind(data, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter data, int position) {
        bind(data.getBanner());
    }

    /**
     * A null banner clears the image with resource id 0 but still gets a click handler, which then
     * reports null. Each call replaces the view's previous click handler, so taps always report
     * the banner from the latest bind.
     */
    public void bind(final Banner banner) {

        if (banner != null)
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView,
                    DisplayImageOptionsConfig.colorBgHome);
        else
            imageView.setImageResource(0);

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnImageClickListener = listener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }
}
