/*
 * Shows banners as a finite horizontal RecyclerView strip of fixed-size images, using the same
 * layout as HomeRotationImagesViewV2. Rotation is off, so getItemCount returns the real banner
 * count and a first bind starts at position 0 with offset 0. HomeRotationImagesViewV3_ finds the
 * RecyclerView after inflation. bind reads the banners from the item data adapter, which also
 * carries the LayoutManager state saved on detach and restored on the next bind. Clicking an image
 * reports its Banner to the OnBannerClickListener, if one is set.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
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
 * 首页上的横向图片列表
 */
@EViewGroup(R.layout.home_rotation_images_view_v2)
public class HomeRotationImagesViewV3 extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter>{
private static final String TAG = "HomeRotationImagesViewV2";
    /**
     * Filled by HomeRotationImagesViewV3_.onViewChanged. bind calls methods on it, so inflation
     * has to happen first.
     */
    @ViewById
    RecyclerView recyclerView;

    private ImagesAdapter mAdapter;
    private List<Banner> bannerList;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Both the source of bannerList and the holder of the saved scroll state for this row.
     */
    private HomeListCommonItemView.ItemDataAdapter mItemDataAdapter;

    //其他的参数
    private int leftOrRightMargin;
    private int imageWidth;
    private int imageHeight;
    //recyclerView初始显示的元素的offset
    private int firstScrollOffset = -1;
    //初始化的位置
    private int firstScrollPos = 10000;
    //是否可以旋转显示
    private boolean rotationAble = false;


    public HomeRotationImagesViewV3(Context context) {
        super(context);
        init();
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter model) {
        bind(model, -1);
    }

    /**
     * Runs from the constructor before inflation, so it sizes the items and creates the adapter
     * and layout manager without using recyclerView.
     */
    private void init(){
        mAdapter = new ImagesAdapter();
        linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        leftOrRightMargin = Tool.dip2px(getContext(), 2.5f);
        int screenWidth = HardWare.getScreenWidth(getContext());

        imageWidth = Tool.dip2px(getContext(), 128);
        imageHeight = Tool.dip2px(getContext(), 160);

        // rotationAble is false from its declaration, so the first item sits flush at the start
        // edge (position 0, offset 0) and the centering step below is not taken.
        if(!rotationAble) {//不允许旋转显示
            firstScrollOffset = 0;
            firstScrollPos = 0;
        } else{//允许旋转显示
            firstScrollOffset = -1;
            firstScrollPos = 10000;
        }
        if(firstScrollOffset == -1) {//默认的情况  以最中间一个为中心位置
            // Taken only when rotation is on. It centers the slot of imageWidth plus two margins
            // within the screen width.
            firstScrollOffset = ((screenWidth - imageWidth) - leftOrRightMargin*2)/2;
        }
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter mItemDataAdapter, int position) {
        LogUtil.logi(TAG, "bind :: this = " + this);
        this.mItemDataAdapter = mItemDataAdapter;
        bannerList = mItemDataAdapter.getBannerList();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // Scrolls to the start only when no state has been saved; otherwise restoreOffset brings
        // back the earlier position.
        if(shouldScroll()) {
            linearLayoutManager.scrollToPositionWithOffset(firstScrollPos, firstScrollOffset);
        }
        // Runs through the subclass override, which defers the call to the main thread.
        restoreOffset();
    }

    private boolean shouldScroll() {
        return mItemDataAdapter != null && mItemDataAdapter.getParcelable() == null;
    }

    @UiThread
    void restoreOffset() {
        if(mItemDataAdapter!=null) {
            Parcelable savedState = mItemDataAdapter.getParcelable();
            if (savedState != null) {
                // The LinearLayoutManager applies this saved position on its next layout pass.
                linearLayoutManager.onRestoreInstanceState(savedState);
            }
        }
    }

    /**
     * A null banner shows defaultImage and clears any click listener.
     */
    private void bindImage(ImageView imageView, final Banner banner, int defaultImage) {
        if(banner!=null) {
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
            // The listener field is read at click time, not at bind time, so a listener set later
            // still takes effect.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnImageClickListener!=null) {
                        mOnImageClickListener.onClick(banner);
                    }
                }
            });
        }else {
            imageView.setImageResource(defaultImage);
            imageView.setOnClickListener(null);
        }
        imageView.setVisibility(VISIBLE);
    }

    private OnBannerClickListener mOnImageClickListener;

    public void setOnBannerClickListener(OnBannerClickListener mOnImageClickListener) {
        this.mOnImageClickListener = mOnImageClickListener;
    }

    public interface OnBannerClickListener{
        void onClick(Banner banner);
    }

    class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView;
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getContext());
            MyViewHolder viewHolder = new MyViewHolder(imageView);
            // Width, height and margins all come from init, so every item has the same size.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(imageWidth, imageHeight);
            layoutParams.leftMargin = leftOrRightMargin;
            layoutParams.rightMargin = leftOrRightMargin;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            int realNumber = bannerList.size();
            // With rotation off, the count equals the list size, so positions stay below
            // realNumber and no wrap happens here.
            if(realNumber > 0 && position >= realNumber) {
                 position = position%realNumber;
            }
            Banner banner = bannerList.get(position);
            bindImage(holder.imageView, banner, R.drawable.no_pic_6);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until data is bound, so onBindViewHolder never sees a null list.
            if(bannerList == null) return 0;
            int realNumber = bannerList.size();
            // Because rotationAble is false, this returns the real size even for two or more
            // banners.
            if(realNumber > 1&&rotationAble)
                return Integer.MAX_VALUE;//表示可以无线循环，类似slidingView
            else
                return realNumber;
        }
    }

    /**
     * A plain LinearLayoutManager. init sets it horizontal because this constructor gives the
     * vertical default.
     */
    class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.logi(TAG, "onDetachedFromWindow :: ");
        // Saving into the data object rather than the view lets whichever view binds that data
        // next restore the scroll position.
        if(mItemDataAdapter!=null) {
            mItemDataAdapter.setParcelable(linearLayoutManager.onSaveInstanceState());
        }
        super.onDetachedFromWindow();
    }
}
