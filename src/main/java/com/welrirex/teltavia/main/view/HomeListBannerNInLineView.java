/*
 * Renders one row of up to five banner images from a BannerSet, each slot being a clickable layout
 * with an image and a trailing space, with four dividers between the slots. bind takes the set
 * from the item adapter and resizes the row when the configured line height changes. It then shows
 * slot k only when both the content list size and getPerLineNumber reach k, binding each shown
 * slot through bindMenu. Afterwards a per-line merge array hides chosen dividers. Clicks reach
 * whichever OnBannerClickListener is set at click time.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 一行最多显示5个banner菜单
 */
@EViewGroup(R.layout.home_list_banner_n_in_line_item_view)
public class HomeListBannerNInLineView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    @ViewById LinearLayout llMenu1;
    @ViewById LinearLayout llMenu2;
    @ViewById LinearLayout llMenu3;
    @ViewById LinearLayout llMenu4;
    @ViewById LinearLayout llMenu5;
    @ViewById ImageView imgMenu1;
    @ViewById ImageView imgMenu2;
    @ViewById ImageView imgMenu3;
    @ViewById ImageView imgMenu4;
    @ViewById ImageView imgMenu5;
    @ViewById Space space1;
    @ViewById Space space2;
    @ViewById Space space3;
    @ViewById Space space4;
    @ViewById Space space5;
    @ViewById View divider1;
    @ViewById View divider2;
    @ViewById View divider3;
    @ViewById View divider4;
    @ViewById View llBanners;
    @ViewById View llDividers;

    /**
     * Height last pushed to the layout params. Starting at 0 means a set whose height is 0 never
     * triggers a resize, and an unchanged height skips the layout pass on rebinds.
     */
    private int mPerLineHeight = 0;
    private BannerSet mBannerSet;
    private OnBannerClickListener mOnMenuClickListener;


    public HomeListBannerNInLineView(Context context) {
        super(context);
    }

    /**
     * Overload for callers without a list position. It passes -1, which the two-argument bind does
     * not read.
     */
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter){
        bind(itemDataAdapter, -1);
    }


    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {
        mBannerSet = itemDataAdapter.getBannerSet();
        // With no set, or further down with no content list, the method returns before touching
        // slot visibility, so the views keep whatever the previous bind left.
        if (mBannerSet == null){
            return;
        }

        final int perLineNumber = mBannerSet.getPerLineNumber();

        // 根据设置调整每行高度
        int my_per_line_height = mBannerSet.getMy_per_line_height();
        // Resizing runs before the content check, so the new height applies even when the content
        // list turns out to be null.
        if (mPerLineHeight != my_per_line_height){
            mPerLineHeight = my_per_line_height;
            setViewHeight(mPerLineHeight);
        }

        List<Banner> banners = mBannerSet.getContent();
        if (banners == null){
            return;
        }
        int size = banners.size();
        // Slot k is bound only if the list has at least k entries and perLineNumber is at least k.
        // For example, perLineNumber 3 with five banners shows slots 1 to 3 with dividers 1 and 2,
        // and hides slots 4 and 5 and dividers 3 and 4. Banners past the fifth are ignored.
        if (size > 0 && perLineNumber > 0){ // 绑定1
            bindMenu(banners.get(0), llMenu1, imgMenu1, space1);
        } else {
            llMenu1.setVisibility(View.GONE);
            space1.setVisibility(GONE);
        }

        // Divider k-1 is shown together with slot k, so a divider appears only when the slot after
        // it is shown.
        if (size > 1 && perLineNumber > 1){ // 绑定2
            bindMenu(banners.get(1), llMenu2, imgMenu2, space2);
            divider1.setVisibility(VISIBLE);
        } else {
            llMenu2.setVisibility(View.GONE);
            space2.setVisibility(GONE);
            divider1.setVisibility(GONE);
        }

        if (size > 2 && perLineNumber > 2){ // 绑定3
            bindMenu(banners.get(2), llMenu3, imgMenu3, space3);
            divider2.setVisibility(VISIBLE);
        } else {
            llMenu3.setVisibility(View.GONE);
            space3.setVisibility(GONE);
            divider2.setVisibility(GONE);
        }

        if (size > 3 && perLineNumber > 3){ // 绑定4
            bindMenu(banners.get(3), llMenu4, imgMenu4, space4);
            divider3.setVisibility(VISIBLE);
        } else {
            llMenu4.setVisibility(View.GONE);
            space4.setVisibility(GONE);
            divider3.setVisibility(GONE);
        }

        if (size > 4 && perLineNumber > 4){ // 绑定5
            bindMenu(banners.get(4), llMenu5, imgMenu5, space5);
            divider4.setVisibility(VISIBLE);
        } else {
            llMenu5.setVisibility(View.GONE);
            space5.setVisibility(GONE);
            divider4.setVisibility(GONE);
        }

        // banner列之间是否需要合并
        // [1,2,3,4]为合并数组
         int[] perLineMerge = mBannerSet.getPerLineMerge(); // 如果有合并处理分割线显示方式
        // Entries are divider numbers 1 to 4, and each hides that divider after the visibility
        // pass above, so merging overrides it. For example, [2] with three shown slots leaves only
        // divider 1 visible. Values outside 1 to 4 match no case, and duplicates just hide the
        // same divider again.
        if (perLineMerge != null){
            for (int i : perLineMerge){
                switch (i){
                    case 1:{
                        divider1.setVisibility(GONE);
                    }
                    break;
                    case 2:{
                        divider2.setVisibility(GONE);
                    }
                    break;
                    case 3:{
                        divider3.setVisibility(GONE);
                    }
                    break;
                    case 4:{
                        divider4.setVisibility(GONE);
                    }
                    break;
                }
            }
        }

    }



    /**
     * 绑定数据
     * @param layout
     */
    private void bindMenu(final Banner banner, View layout, ImageView image, Space space){
        // A null entry leaves this slot's layout, space and click handler as they were.
        if (banner == null){
            return;
        }
        // Both callbacks return false, so Glide carries on with its normal handling of the loaded
        // image or the failure.
        ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), image, DisplayImageOptionsConfig.colorBgHome, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        // Each bind replaces the slot's previous handler with one that captures this banner. The
        // listener field is read only when the click happens.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuClickListener != null) {
                   mOnMenuClickListener.onClick(banner);
                }
            }
        });
        layout.setVisibility(VISIBLE);
        space.setVisibility(VISIBLE);
    }

    /**
     * Sets the same height on the row and on all five slot layouts and images, hidden ones
     * included, so a slot shown later already has the right size. Layout params must already exist
     * on this view and each child. requestLayout makes the new heights take effect.
     */
    private void setViewHeight(int viewHeight) {
        this.getLayoutParams().height = viewHeight;
        llMenu1.getLayoutParams().height = viewHeight;
        llMenu2.getLayoutParams().height = viewHeight;
        llMenu3.getLayoutParams().height = viewHeight;
        llMenu4.getLayoutParams().height = viewHeight;
        llMenu5.getLayoutParams().height = viewHeight;
        imgMenu1.getLayoutParams().height = viewHeight;
        imgMenu2.getLayoutParams().height = viewHeight;
        imgMenu3.getLayoutParams().height = viewHeight;
        imgMenu4.getLayoutParams().height = viewHeight;
        imgMenu5.getLayoutParams().height = viewHeight;
        requestLayout();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.mOnMenuClickListener = listener;
    }

    public interface OnBannerClickListener{
        void onClick(Banner banner);
    }

}
