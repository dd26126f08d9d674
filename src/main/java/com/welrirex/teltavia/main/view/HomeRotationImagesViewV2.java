/*
 * Shows a horizontal strip of banner images in a RecyclerView. When rotation is on and there are
 * at least two banners, the strip seems endless: it reports Integer.MAX_VALUE items and maps each
 * position back onto the list with a modulo. Instances are built through
 * HomeRotationImagesViewV2_, whose onFinishInflate fills recyclerView before bind may be called.
 * bind reads the banners from the item data adapter and, if that object holds no saved state,
 * scrolls to a far start position with a centering offset. On detach the LayoutManager state is
 * saved into that same object, so the next bind of it restores the scroll position.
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
 * 首页上可循环滚动的横向图片列表
 */
@EViewGroup(R.layout.home_rotation_images_view_v2)
public class HomeRotationImagesViewV2 extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter>{
private static final String TAG = "HomeRotationImagesViewV2";
    /**
     * Assigned by HomeRotationImagesViewV2_.onViewChanged after inflation and null before that, so
     * bind must not run earlier.
     */
    @ViewById
    RecyclerView recyclerView;

    private ImagesAdapter mAdapter;
    /**
     * Read by ImagesAdapter both for the item count and for each bound position; it is set again
     * on every bind.
     */
    private List<Banner> bannerList;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Supplies the banners and also carries the scroll state between a detach and the next bind,
     * through getParcelable and setParcelable.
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
    private boolean rotationAble = true;


    /**
     * init runs here, before inflation, so it only computes sizes and creates the adapter and
     * layout manager; it never touches recyclerView.
     */
    public HomeRotationImagesViewV2( Context context) {
        super(context);
        init();
    }

    /**
     * The -1 is passed on unused, because bind ignores its position argument.
     */
    public void bind(HomeListCommonItemView.ItemDataAdapter model) {
        bind(model, -1);
    }

    private void init(){
        mAdapter = new ImagesAdapter();
        linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        leftOrRightMargin = Tool.dip2px(getContext(), 5);
        int screenWidth = HardWare.getScreenWidth(getContext());

        imageWidth = Tool.dip2px(getContext(), 258);
        imageHeight = Tool.dip2px(getContext(), 110);

        // rotationAble is only set at its declaration, to true, so this picks position 10000 and
        // the -1 marker that asks for centering below.
        if(!rotationAble) {//不允许旋转显示
            firstScrollOffset = 0;
            firstScrollPos = 0;
        } else{//允许旋转显示
            firstScrollOffset = -1;
            firstScrollPos = 10000;
        }
        if(firstScrollOffset == -1) {//默认的情况  以最中间一个为中心位置
            // Centers the item slot, meaning the image plus both margins, in a screen-wide strip.
            // For example, with a screen of 1080, an image width of 774 and margins of 15 from
            // Tool.dip2px, the offset is (1080 - 774 - 30) / 2 = 138.
            firstScrollOffset = ((screenWidth - imageWidth) - leftOrRightMargin*2)/2;
        }
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter mItemDataAdapter, int position) {
        this.mItemDataAdapter = mItemDataAdapter;
        bannerList = mItemDataAdapter.getBannerList();
        // Set on every bind so the RecyclerView lays out again using the bannerList just read.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // Skipped when a saved state exists, which leaves restoreOffset to put the row back where
        // it was.
        if(shouldScroll()) {
            linearLayoutManager.scrollToPositionWithOffset(firstScrollPos, firstScrollOffset);
        }
        // Goes through the subclass override, which runs the restore later on the main thread
        // rather than inline.
        restoreOffset();
    }

    private boolean shouldScroll() {
        return mItemDataAdapter != null && mItemDataAdapter.getParcelable() == null;
    }

    /**
     * Passing the saved state to the LinearLayoutManager makes it apply that scroll position on
     * its next layout.
     */
    @UiThread
    void restoreOffset() {
        if(mItemDataAdapter!=null) {
            Parcelable savedState = mItemDataAdapter.getParcelable();
            if (savedState != null) {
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
            // mOnImageClickListener is read when the click happens, so a listener set after bind
            // still receives clicks.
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

    /**
     * Each item is a bare ImageView of the fixed size from init, and positions are folded onto
     * bannerList.
     */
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
            // Both margins add leftOrRightMargin*2 between neighbouring images, and the centering
            // offset in init subtracts the same amount.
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
            // Wraps positions past the end of the list: with 3 banners, start position 10000 binds
            // 10000 % 3 = 1, the second banner. An empty list gives a count of 0, so this is never
            // reached with realNumber 0.
            if(realNumber > 0 && position >= realNumber) {
                 position = position%realNumber;
            }
            Banner banner = bannerList.get(position);
            bindImage(holder.imageView, banner, R.drawable.no_pic_6);
        }

        @Override
        public int getItemCount() {
            if(bannerList == null) return 0;
            int realNumber = bannerList.size();
            // Two or more banners give Integer.MAX_VALUE items so scrolling never reaches an end.
            // A single banner is shown once and does not loop.
            if(realNumber > 1&&rotationAble)
                return Integer.MAX_VALUE;//表示可以无线循环，类似slidingView
            else
                return realNumber;
        }
    }

    /**
     * Adds nothing to LinearLayoutManager. This constructor gives the vertical default, which init
     * switches to horizontal.
     */
    class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.logi(TAG, "onDetachedFromWindow :: ");
        // The state is stored in the data object rather than in the view, so whichever view binds
        // that data next restores the same scroll position.
        if(mItemDataAdapter!=null) {
            mItemDataAdapter.setParcelable(linearLayoutManager.onSaveInstanceState());
        }
        super.onDetachedFromWindow();
    }
}
