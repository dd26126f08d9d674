/*
 * Shows one full-width banner image over a container whose background comes from the set's bgColor
 * string. The background falls back to the white resource when Tool.isEffective rejects the string
 * or Color.parseColor throws. bind(adapter, position) applies the background, passes the image to
 * bind(Banner), and makes the whole view report clicks to the listener set through
 * setOnBannerClickListener.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 大图banner，容器背景色可配置，默认为白色
 */
@EViewGroup(R.layout.home_list_big_image_low_item_view)
public class HomeListBigImageLowView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    @ViewById View item_root;
    @ViewById ImageView imageView;
    private HomeListCommonItemView.OnBannerClickListener mOnImageClickListener;

    public HomeListBigImageLowView(Context context) {
        super(context);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind(itemDataAdapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {
        // Assumes the adapter returns a non-null set. The position argument is not used.
        BannerSet bannerSet = itemDataAdapter.getBannerSet();
        final Banner banner = bannerSet.getBanner();

        String bgColor = bannerSet.getBgColor();
        if (Tool.isEffective(bgColor)){
            try {
                // parseColor reads strings such as "#FF8800" or "#80FF8800". Anything it cannot
                // read throws and ends in the white fallback.
                int bg = Color.parseColor(bgColor);
                item_root.setBackgroundColor(bg);
            } catch (Exception e){
                item_root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white));
            }
        } else {
            item_root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white));
        }
        bind(banner);
        // Replaced on every bind. The handler captures this bind's banner, which may be null and
        // is passed on unchanged.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    public void bind(final Banner banner) {
        if (banner != null) {
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
        } else {
            // Resource id 0 clears the image, so a previous banner's picture is not left showing
            // after a rebind.
            imageView.setImageResource(0);
        }
    }

    public void setOnBannerClickListener(HomeListCommonItemView.OnBannerClickListener listener) {
        this.mOnImageClickListener = listener;
    }


    public interface OnBannerClickListener{
        void onClick(Banner banner);
    }

}
