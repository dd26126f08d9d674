/*
 * Shows banner images in a horizontal RecyclerView that looks endless by reporting a huge item
 * count and mapping each position back into the list with a modulo. init builds the adapter and a
 * slowed layout manager and sizes every image from the screen width. The first bind scrolls far
 * into the list and offsets by half an image so one is centred. After that, bind restores the
 * scroll state that onDetachedFromWindow saved into the item's data adapter. Taps are passed to
 * the registered listener with the tapped banner.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ReboundAnimation;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_horizontal_images_item_view)
public class HomeRotationImagesView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    @ViewById
    RecyclerView recyclerView;

    private List<Banner> bannerList;

    private ImagesAdapter mAdapter;    //列表的适配器
    private LinearLayoutManager linearLayoutManager;//Recycler的布局管理器
    /**
     * Set once in init and cleared to 0 by the first bind, so the centring scroll happens only
     * once per view.
     */
    private int firstScrollOffset = -1;
    /**
     * Starting deep in the list lets the user scroll left as well; position 10000 shows banner
     * 10000 % size, for example banner 0 when there are 4.
     */
    private int firstScrollPos = 10000;

    private int imageWidth;  //item宽度
    private int imageHeight;  //item高度

    private OnBannerClickListener mOnImageClickListener;

    private HomeListCommonItemView.ItemDataAdapter mItemDataAdapter;

    public HomeRotationImagesView(Context context) {
        super(context);
        init();
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter item) {
        bind(item, -1);
        init();
    }

    private void init() {
        mAdapter = new ImagesAdapter();
        linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // On a 1080 px wide screen where 12 dp is 36 px, the width is (1080 - 36) / 1.8 = 580 and
        // the height 580 / 1.8 = 322.
        imageWidth = (int) ((HardWare.getScreenWidth(getContext()) - Tool.dip2px(getContext(), 12.0f)) / 1.8);
        imageHeight = (int) (imageWidth / 1.8);
        if (firstScrollOffset == -1) {
            // Half an image plus one 3 dp margin; with the 580 px example at 3 px per dp this is
            // -(290 + 9) = -299.
            firstScrollOffset = -(imageWidth / 2 + Tool.dip2px(getContext(), 3.0f));
        }
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter item, int position) {
        mItemDataAdapter = item;
        bannerList = item.getBannerList();

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        //居中显示第一个图片
        if (firstScrollOffset != 0) {
            linearLayoutManager.scrollToPositionWithOffset(firstScrollPos, firstScrollOffset);
            firstScrollOffset = 0;
        }
        // A saved scroll state is applied after the first-bind scroll, so returning to an item
        // resumes where it was left instead of re-centring.
        restoreOffset();
    }

    @UiThread
    void restoreOffset(){
        if(mItemDataAdapter == null){
            return;
        }
        // This state is the one onDetachedFromWindow stores, so a recycled view picks up the
        // position of the item it is now showing.
        final Parcelable parcelable = mItemDataAdapter.getParcelable();
        if(parcelable != null){
            linearLayoutManager.onRestoreInstanceState(parcelable);
        }
    }


    class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView)view;
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView mImageView = new ImageView(getContext());
            final MyViewHolder holder = new MyViewHolder(mImageView);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(imageWidth, imageHeight);
            params.leftMargin = Tool.dip2px(getContext(), 3.0f);
            params.rightMargin = Tool.dip2px(getContext(), 3.0f);
            mImageView.setLayoutParams(params);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Banner banner = null;
            if (!bannerList.isEmpty()) {
                // An empty list still counts 2 items, so both show the placeholder; with one
                // banner, positions 0 and 1 both map to it.
                int realPosition = position % bannerList.size();
                banner = bannerList.get(realPosition);
            }
            bindImage(holder.imageView, banner, R.drawable.no_pic_6);
        }

        @Override
        public int getItemCount() {
            if(bannerList == null) return 0;
            //不超过两张时固定显示两项
            if (bannerList.size() <= 2) return 2;
            //用于无限轮播
            return Integer.MAX_VALUE;
        }
    }

    class MyLinearLayoutManager extends LinearLayoutManager {

        private double speedRatio = 0.5;

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        //按比例减慢横向滚动并限制单次距离，完全消耗时按原距离上报
        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Halves every delta and caps rightward ones at 50 px; dx = 40 scrolls 20 and dx = 200
            // scrolls 50, while leftward deltas are only halved.
            int deltaX = (int) ((double) dx * speedRatio);
            deltaX = deltaX > 50 ? 50 : deltaX;
            int consumedX = super.scrollHorizontallyBy(deltaX, recycler, state);
            // When the slowed scroll is fully used, the original dx is reported as consumed so
            // RecyclerView does not pass the remainder on; a shortfall at an edge reports the real
            // amount.
            return consumedX == deltaX ? dx : consumedX;
        }

    }


    private void bindImage(ImageView imageview, final Banner banner, int defaultResId) {
        if (banner != null) {
            ImageLoaderAdapter.displayImage(
                    getContext(),
                    banner.getPhoto(),
                    imageview,
                    DisplayImageOptionsConfig.colorBgHome,
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Plays the bounce-in only once the image has loaded; returning false
                            // lets the loader still place the drawable.
                            new ReboundAnimation(getContext(), 1, new int[]{60, 6}, imageview)
                                    .startReboundAnimation(R.anim.image_in, new int[]{1, 100});
                            return false;
                        }
                    }
            );
            imageview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onClick(banner);
                    }
                }
            });
        } else {
            // Without a banner the placeholder is shown and the old listener removed, so a
            // recycled view cannot report a banner from its earlier position.
            imageview.setImageResource(defaultResId);
            imageview.setOnClickListener(null);
        }
        imageview.setVisibility(VISIBLE);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnImageClickListener = listener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mItemDataAdapter!=null){
            // Saves the scroll position in the item's data adapter before detaching, which
            // restoreOffset reads on the next bind.
            mItemDataAdapter.setParcelable(linearLayoutManager.onSaveInstanceState());
        }
        super.onDetachedFromWindow();
    }
}
