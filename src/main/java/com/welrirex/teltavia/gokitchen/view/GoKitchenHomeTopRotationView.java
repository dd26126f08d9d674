/*
 * Banner carousel at the top of the kitchen home page, built on TopRotationZoomableView with
 * banners as its items. It takes the banner list from the bound item's banner set and inflates one
 * rounded image page per banner. A tapped banner goes to the listener set through
 * setOnBannerClickListener.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.gokitchen.model.ChefHomeResponse;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;

/**
 * 厨房首页顶部的轮播图
 */
@EViewGroup(R.layout.home_top_rotation_zoomable_view)
public class GoKitchenHomeTopRotationView extends TopRotationZoomableView<ChefHomeResponse.ItemDataAdapter, Banner> {

    /**
     * Receives tapped banners; while it is null, taps are ignored.
     */
    private OnBannerClickListener mOnImageClickListener;


    public GoKitchenHomeTopRotationView(Context context) {
        super(context);
    }

    public GoKitchenHomeTopRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public void bind(ChefHomeResponse.ItemDataAdapter adapter, int position) {
        // The position is dropped, and the parent's single-argument bind does the work.
        super.bind(adapter);
    }

    @Override
    public String getPhoto(Banner mobileHomePageBanner) {
        return mobileHomePageBanner.getPhoto();
    }

    @Override
    public List<Banner> getList(ChefHomeResponse.ItemDataAdapter adapter) {
        BannerSet mItemDataAdapter = adapter.getBannerSet();
       // Without a banner set, the parent gets null rather than an empty list.
       if (mItemDataAdapter!=null){
           return mItemDataAdapter.getContent();
       }
        return null;
    }

    @Override
    protected View instantiateView() {
        // Inflated with no parent, so the layout_ attributes on the item layout's root are not
        // applied here.
        return LayoutInflater.from(getContext()).inflate(R.layout.go_kitchen_home_top_banner_item, null);
    }

    @Override
    protected void bindItem(View v, final Banner mobileHomePageBanner) {
        ImageView ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);
        // Loads the banner photo as a rounded image, using the displayImageOptionsConfig held by
        // the parent class.
        ImageLoaderAdapter.displayRoundImage(getContext(), getPhoto(mobileHomePageBanner), ivPhoto, displayImageOptionsConfig);


        // The listener captures this page's banner, so each page reports its own banner when
        // tapped.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(mobileHomePageBanner);
            }
        });
    }


    @Override
    public void onItemClick(Banner banner) {

        if (mOnImageClickListener != null) {
            mOnImageClickListener.onClick(banner);
        }
    }


    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    public interface OnBannerClickListener {

        void onClick(Banner banner);

    }
}
