/*
 * Shows one row of up to two icon banners from the item's banner set and reports a tapped banner
 * to the item click listener. bind reads the first two banners of the set and hands each to
 * bindBanner. bindBanner loads the image and sets a click handler, or hides the icon when its
 * banner is missing. Hidden icons use INVISIBLE, so the row keeps its height and layout even when
 * empty.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * per one row
 */
@EViewGroup(R.layout.home_list_two_menus_items_view)
public class HomeListTwoMenusItemView extends LinearLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    @ViewById
    ImageView ivIcon1;

    @ViewById
    ImageView ivIcon2;
    private OnItemClickListener mOnItemClickListener;

    public HomeListTwoMenusItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeListTwoMenusItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this, so the row is horizontal with a white background however it was
     * created.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.background_white));
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind( itemDataAdapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {
        BannerSet bannerSet = itemDataAdapter.getBannerSet();
        if (bannerSet != null) {
            List<Banner> bannerList = bannerSet.getContent();
            // If Tool.isEffective rejects the list, both icons are hidden, the same as for a null
            // set below.
            if (Tool.isEffective(bannerList)) {
                final Banner banner = bannerList.get(0);
                // The icon is both the image target and the clickable view, and no title view is
                // passed, so no title is set.
                bindBanner(null, ivIcon1, banner, ivIcon1);
                if (bannerList.size() > 1) {
                    final Banner banner1 = bannerList.get(1);
                    bindBanner(null, ivIcon2, banner1, ivIcon2);
                } else {
                    // A set with one banner hides the second icon with INVISIBLE, keeping its slot
                    // in the row.
                    bindBanner(null, ivIcon2, null, ivIcon2);
                }
            } else {
                ivIcon1.setVisibility(View.INVISIBLE);
                ivIcon2.setVisibility(View.INVISIBLE);
            }
        } else {
            ivIcon1.setVisibility(View.INVISIBLE);
            ivIcon2.setVisibility(View.INVISIBLE);
        }
    }

    private void bindBanner(TextView tvTitle, ImageView imageView, final Banner banner, View view) {
        if (banner != null) {
            // Visibility is restored here because a reused row may have had this icon hidden by an
            // earlier bind.
            view.setVisibility(View.VISIBLE);
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView,
                    DisplayImageOptionsConfig.colorBgHome);
            if (tvTitle != null) {
                tvTitle.setText(banner.getTitle());
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after bind still receives the
                    // click.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(banner);
                    }
                }
            });
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Banner banner);
    }
}
