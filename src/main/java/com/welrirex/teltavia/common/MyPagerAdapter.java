/*
 * A ViewPager adapter that shows one image or video view per list item, or a single image page
 * after addImg. instantiateItem asks the subclass for each item's video and image addresses
 * through fetchVideo and fetchSrc. A page with a video gets the one shared PlayerView, moved
 * between pagers as needed, and every other page gets an image loaded through ImageLoaderAdapter.
 * Load results and clicks reach subclasses through empty hook methods. getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged rebuilds all live pages.
 */
package com.welrirex.teltavia.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的图片/视频适配器,
 * 子类重写fetchSrc()/fetchVideo()提供每项的图片/视频地址
 *
 * @param <T>
 */
public class MyPagerAdapter<T> extends PagerAdapter {

    protected List<T> mList = new ArrayList<>();
    /**
     * Address shown while isSingleImg is true; addImg sets it.
     */
    protected String mSingleImg = "";
    /**
     * When true, the pager shows only mSingleImg and ignores mList; addAll and appendAll switch it
     * back off.
     */
    protected boolean isSingleImg = false;
    private Context mContext;
    private String videoUrl;
    /**
     * Created on the first video page and reused for every later one; the adapter sets no player
     * on it, and callers reach it through getPlayerView.
     */
    private PlayerView playerView;

    public MyPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Single-image mode always reports exactly one page, whatever mList holds.
        if (isSingleImg){
            return 1;
        } else {
            return mList != null ? mList.size() : 0;
        }
    }

    public void addAll(List<T> list) {
        isSingleImg = false;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendAll(List<T> list) {
        isSingleImg = false;
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加单张图片
     */
    public void addImg(String url){
        isSingleImg = true;
        mSingleImg = url;
        notifyDataSetChanged();
    }

    /**
     * The single-image flag is left as it is, so in single-image mode the count stays 1 after a
     * clear.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        LogUtil.logi("Carl", "[MyPagerAdapter]  destroyItem  position:" + position+", object:"+object);
        // The object is the View that instantiateItem added and returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        LogUtil.logi("Carl", "[MyPagerAdapter]  getItemPosition  object:" + object);
        // Every page is reported as changed, so notifyDataSetChanged rebuilds pages that already
        // exist.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        LogUtil.logi("Carl", "[MyPagerAdapter]  setPrimaryItem  position:" + position+", object:"+object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        ViewPager viewPager = (ViewPager) container;

        if (isSingleImg){

            // The single page is always an image, and its load result and clicks go to the
            // String-based hooks.
            final ResizableImageView iv = new ResizableImageView(mContext);

            ImageLoaderAdapter.displayImage(mContext, mSingleImg, iv, DisplayImageOptionsConfig.none, new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    imgLoadingFailed(mSingleImg);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imgLoadingFinish(mSingleImg);
                    return false;
                }
            });

            viewPager.addView(iv, 0);

            view = iv;

            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imgItemClick(mSingleImg);
                }
            });

        } else {

            // List mode uses the position directly as an index into mList.
            final T item = mList.get(position);

            String videoUrl = fetchVideo(item);

            LogUtil.logi("Carl", "[MyPagerAdapter]  instantiateItem  position:" + position+", videoUrl:"+videoUrl);

            // The shared player goes to one page of this pager at a time; another video page
            // alive at the same time (such as a looping pager's copy) shows its picture.
            if (Tool.isEffective(videoUrl) && (playerView == null || playerView.getParent() != container)){
                View childAt = viewPager.getChildAt(position);
                LogUtil.logi("Carl", "[MyPagerAdapter]  instantiateItem  childAt:"+childAt);
                // 视频共用同一个PlayerView, 先从原父容器中移除
                if (playerView == null) {
                    playerView = new PlayerView(mContext);
                    playerView.setUseController(false);
                } else {
                    // A view that already has a parent cannot be added to another one, so it is
                    // detached first from a pager it was left in.
                    if (playerView.getParent() != null){
                        ((ViewGroup)playerView.getParent()).removeView(playerView);
                    }
                }

                // The shared player is reused when it exists, after being detached from any other
                // parent.
                viewPager.addView(playerView, 0);
                view = playerView;

            } else {
                ImageView iv = getImageView(position, item);
                viewPager.addView(iv, 0);
                view = iv;
            }

            // The same click hook covers both the player and the image, with the position, the
            // item and the clicked view.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imgItemClick(mList,position,item,v);
                }
            });
        }

        return view;
    }

    /**
     * Loads fetchSrc(item) into a new ResizableImageView. Both callbacks return false, so Glide
     * still handles the result itself, setting the drawable or the error image.
     */
    private ImageView getImageView(final int position, final T item) {
        final ResizableImageView iv = new ResizableImageView(mContext);
        ImageLoaderAdapter.displayImage(mContext, fetchSrc(item), iv, DisplayImageOptionsConfig.none, new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imgLoadingFailed(mList,position, item);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imgLoadingFinish(mList,position, item);
                // This second hook also gets the drawable's intrinsic width and height plus the
                // view, so a subclass can size the view to the loaded picture.
                imgLoadingFinish(mList,position, item, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(),iv);
                return false;
            }
        });
        return iv;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * The base versions return an empty string; subclasses override them to give each item's
     * addresses.
     */
    protected String fetchSrc(T item) {
        return "";
    }

    protected String fetchVideo(T item) {
        return "";
    }

    /**
     * The hooks below do nothing by default; subclasses override the ones they need.
     */
    protected void imgItemClick(String url) {
    }

    protected void imgLoadingFailed(String url) {
    }
    protected void imgLoadingFinish(String url) {
    }

    protected void imgLoadingFailed(List<T> list, int position, T item) {
    }

    protected void imgItemClick(List<T> list, int position, T item, View v) {
    }

    protected void imgLoadingFinish(List<T> list, int position, T item) {
    }

    protected void imgLoadingFinish(List<T> list, int position, T item,int imgWidth,int imgHeight,View imgView) {
    }
}
