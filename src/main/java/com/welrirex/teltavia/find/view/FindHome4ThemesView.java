/*
 * Row that shows up to four banners of a BannerSet in four FindHome4ThemesItemView tiles and
 * passes the banner of a tapped tile to a single OnBannerClickListener. bind walks the slots in
 * order, giving slot n the list entry n-1 when it exists and hiding the slot otherwise. Each tile
 * first binds its banner, which loads the image and installs the tile's own click listener. The
 * row then replaces that listener with one routed to mOnBannerClickListener.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.LogUtil;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 发现首页4主题样式
 */
@EViewGroup(R.layout.find_home_4_themes_view)
public class FindHome4ThemesView extends LinearLayout implements
        ItemView<BannerSet> {

    /**
     * Set from R.id.itemView1..4 by the subclass once the layout is inflated; each field is one
     * slot, in display order.
     */
    @ViewById
    FindHome4ThemesItemView itemView1;
    @ViewById
    FindHome4ThemesItemView itemView2;
    @ViewById
    FindHome4ThemesItemView itemView3;
    @ViewById
    FindHome4ThemesItemView itemView4;

    /**
     * Read at click time; while null, taps do nothing.
     */
    private OnBannerClickListener mOnBannerClickListener;

    public FindHome4ThemesView(Context context) {
        super(context);
    }

    public FindHome4ThemesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final BannerSet bannerSet) {
        bind(bannerSet, -1);
    }

    @Override
    public void bind(final BannerSet bannerSet, int position) {
        // Requires a non-null bannerSet and content list. Example: 5 banners fill all four slots
        // and the fifth is dropped; 0 banners leave all four slots INVISIBLE.
        List<Banner> content = bannerSet.getContent();
        final int size = content.size();
        LogUtil.logi("Devon", "[FindHome3ThemesView] bind  size:" + size);
        if (size > 0) {
            final Banner banner1 = content.get(0);
            // Binding before setOnClickListener matters: the tile's bind sets its own listener,
            // and the row's call that follows replaces it, so taps reach mOnBannerClickListener
            // and not the tile's OnItemClickLinstener.
            itemView1.bind(banner1);
            itemView1.setVisibility(View.VISIBLE);
            itemView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerClickListener != null) {
                        mOnBannerClickListener.onBannerClick(banner1);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the slot's layout space, so the other tiles keep their places; it
            // also hides a banner left from a previous bind of a reused row.
            itemView1.setVisibility(View.INVISIBLE);
        }

        if (size > 1) {
            final Banner banner2 = content.get(1);
            itemView2.bind(banner2);
            itemView2.setVisibility(View.VISIBLE);
            itemView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerClickListener != null) {
                        mOnBannerClickListener.onBannerClick(banner2);
                    }
                }
            });
        } else {
            itemView2.setVisibility(View.INVISIBLE);
        }

        if (size > 2) {
            final Banner banner3 = content.get(2);
            itemView3.bind(banner3);
            itemView3.setVisibility(View.VISIBLE);
            itemView3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerClickListener != null) {
                        mOnBannerClickListener.onBannerClick(banner3);
                    }
                }
            });
        } else {
            itemView3.setVisibility(View.INVISIBLE);
        }

        // The fourth slot follows the same rule: size must exceed 3, so the list needs at least 4
        // banners to show it.
        if (size > 3) {
            final Banner banner4 = content.get(3);
            itemView4.bind(banner4);
            itemView4.setVisibility(View.VISIBLE);
            itemView4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerClickListener != null) {
                        mOnBannerClickListener.onBannerClick(banner4);
                    }
                }
            });
        } else {
            itemView4.setVisibility(View.INVISIBLE);
        }
    }

    private void bindItem(final Banner banner, String photoUrl, ImageView imageView) {
        ImageLoaderAdapter.displayRoundImage(getContext(), photoUrl, imageView, DisplayImageOptionsConfig.product_list_source_item);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBannerClickListener != null) {
                    mOnBannerClickListener.onBannerClick(banner);
                }
            }
        });
    }

    /**
     * Callback that receives the banner of the tapped tile.
     */
    public interface OnBannerClickListener{
        void onBannerClick(Banner banner);
    }
    public void setOnBannerClickListener(OnBannerClickListener l){
        this.mOnBannerClickListener = l;
    }
}
