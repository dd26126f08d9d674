/*
 * Shows one banner image without any background handling. bind loads the set's banner photo, or
 * clears the image when there is none. It also hides the circle indicator and makes the whole view
 * forward clicks to the listener from setOnBannerClickListener.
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

/**
 * 不设置背景色的大图banner
 */
@EViewGroup(R.layout.home_list_big_image_top_no_bg_view)
public class HomeListBigImageTopNoBgView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    @ViewById View item_root;
    @ViewById ImageView imageView;
    @ViewById ImageView ivBannerCircle;
    private OnBannerClickListener mOnImageClickListener;

    public HomeListBigImageTopNoBgView(Context context) {
        super(context);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind(itemDataAdapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {
        // Assumes getBannerSet returns a non-null set here. The position argument is not used.
        final Banner banner = itemDataAdapter.getBannerSet().getBanner();

        if (banner != null) {
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
        } else {
            // Resource id 0 removes the drawable, so an earlier banner does not stay visible.
            imageView.setImageResource(0);
        }

        // The listener field is read at click time, so a listener set after bind still receives
        // clicks. The captured banner may be null and is passed on as is.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
        // Hidden on every bind, so the indicator in the layout never shows for this view.
        ivBannerCircle.setVisibility(GONE);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.mOnImageClickListener = listener;
    }

    public interface OnBannerClickListener{
        void onClick(Banner banner);
    }


}
