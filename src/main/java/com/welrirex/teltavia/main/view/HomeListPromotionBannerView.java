/*
 * Shows one promotion banner as a tappable list row: bind loads the banner photo into the image
 * view, or clears it when there is no banner, and makes a tap on the whole row report that banner
 * to the registered OnBannerClickListener.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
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

@EViewGroup(R.layout.home_list_promotion_banner_view)
public class HomeListPromotionBannerView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    @ViewById
    ImageView imageView;
    @ViewById
    View     item_root;

    /**
     * Read when the tap happens, so it can be registered before or after bind; a null listener
     * makes taps do nothing.
     */
    private OnBannerClickListener mOnImageClickListener;

    public HomeListPromotionBannerView(Context context) {
        super(context);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter data) {
        bind(data, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter data, int position) {
        final Banner banner = data.getBanner();
        if (banner != null)
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView,
                    DisplayImageOptionsConfig.colorBgHome);
        else
            imageView.setImageResource(0);

        // Each bind replaces the row's click handler, and the handler captures this bind's banner,
        // so a tap reports the latest banner, null included.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }
}
