/*
 * Shows a horizontal list of Banner items for a home-page row. init builds a MyRecyclerAdapter
 * with setRotation(true), whose item views pass clicks to one outer listener, plus a horizontal
 * layout manager, the item size and the first scroll offset. bind attaches both to recyclerView,
 * loads the row's banners, makes a one-time jump to firstScrollPos, then restores any saved scroll
 * state. Scroll state is kept in the row's ItemDataAdapter: it is saved on detach and restored on
 * the next bind. recyclerView is only set after inflation, so bind must come after it.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 首页商品轮播图列表
 */
@EViewGroup(R.layout.home_rotation_products_view)
public class HomeRotationProductsView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    /**
     * Row data for the current bind; the place where the layout manager's state is saved and read
     * back.
     */
    private HomeListCommonItemView.ItemDataAdapter mItemDataAdapter;
    @ViewById
    RecyclerView recyclerView;


    private MyRecyclerAdapter<Banner, HomeRotationProductItemView> mRecyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    private List<Banner> bannerList;
    private int imageWidth;
    private int imageHeight;

    /**
     * -1 means not yet computed; once bind has made the first jump it is set to 0, which stops any
     * further jumps.
     */
    private int firstScrollOffset = -1;      //滚动距离
    /**
     * Adapter position that the first bind scrolls to.
     */
    private int firstScrollPos = 10000;           //滚动位置

    /**
     * Single outer listener; item views read it at click time, so setting it after items exist
     * still takes effect.
     */
    private OnBannerClickListener mOnBannerClickListener;


    public HomeRotationProductsView(Context context) {
        super(context);
        init();
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind(itemDataAdapter, -1);
    }

    private void init() {
        mRecyclerAdapter = new MyRecyclerAdapter<Banner, HomeRotationProductItemView>(getContext()) {
            @Override
            public HomeRotationProductItemView getView(int i) {
                HomeRotationProductItemView rotationProductItemView = HomeRotationProductItemView_.build(HomeRotationProductsView.this.getContext());
                rotationProductItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Every created item sends its click here, and the click is dropped while no outer
                // listener is set.
                rotationProductItemView.setOnBannerClickListener(new HomeRotationProductItemView.OnBannerClickListener() {
                    @Override
                    public void onClick(Banner banner) {
                        if (mOnBannerClickListener != null) {
                            mOnBannerClickListener.onClick(banner);
                        }
                    }
                });

                return rotationProductItemView;
            }
        };

        mRecyclerAdapter.setRotation(true);

        linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Example: a 1080 px screen at 3x density gives dip2px(12) = 36, so the width is (1080 -
        // 36) / 1.8 = 580, and the height is 580 / 1.8 = 322.2, truncated to 322.
        imageWidth = (int) ((HardWare.getScreenWidth(getContext()) - Tool.dip2px(getContext(), 12)) / 1.8);
        imageHeight = (int) (imageWidth / 1.8);


        // init runs from the constructor, where the field is still -1. With the numbers above, the
        // offset is -(290 + 9) = -299, so the first item starts about half its width left of the
        // list edge.
        if( firstScrollOffset == -1 ){

            // -Tool.dip2px(getContext(), 3) 微调左边位置
            firstScrollOffset = -(imageWidth / 2 + Tool.dip2px(getContext(), 3));
        }

    }


    /**
     * Adds only a constructor, so it lays out exactly as LinearLayoutManager.
     */
    class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }
    }


    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {

        LogUtil.logi("HomeRotationProductsView", "bind :: this = " + this);

        this.mItemDataAdapter = itemDataAdapter;

        bannerList = itemDataAdapter.getBannerList();

        // The manager and adapter are attached on every bind, before the list is updated, so the
        // jump below works on the new data.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mRecyclerAdapter);

        mRecyclerAdapter.updateList(bannerList);


        // First bind only; later binds rely on restoreOffset to keep the row's position.
        if (firstScrollOffset != 0) {
            linearLayoutManager.scrollToPositionWithOffset(firstScrollPos, firstScrollOffset);
            firstScrollOffset = 0;
        }

        // HomeRotationProductsView_ posts this call to the UI thread, so it runs after bind
        // returns, and any saved state replaces the first jump.
        restoreOffset();

    }

    @UiThread
    void restoreOffset() {
        if (mItemDataAdapter != null) {
            Parcelable parcelable = mItemDataAdapter.getParcelable();
            // A null state means nothing was saved yet, so the current position is kept.
            if (parcelable != null) {
                linearLayoutManager.onRestoreInstanceState(parcelable);
            }
        }
    }


    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.mOnBannerClickListener = onBannerClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }


    @Override
    protected void onDetachedFromWindow() {
        if (mItemDataAdapter != null) {
            // Saving on detach lets a row that leaves the screen come back at the same scroll
            // position on its next bind.
            mItemDataAdapter.setParcelable(linearLayoutManager.onSaveInstanceState());
        }

        super.onDetachedFromWindow();
    }
}
