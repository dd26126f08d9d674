package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRecyclerView;
import com.welrirex.teltavia.common.widget.layoutmanager.MyScaleLinearLayoutManager;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.common.widget.snaphelper.MyPagerSnapHelper;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_top_rotation_zoomable_view)
public abstract class TopRotationZoomableView<M, I> extends RelativeLayout implements ItemView<M> {
    protected final String TAG = TopRotationZoomableView.class.getSimpleName();
    /**
     * Created in the constructors, before afterViews attaches it to the RecyclerView; bind
     * compares against its current list and replaces it.
     */
    protected MySimpleRecyclerAdapter<I> mMyRecyclerAdapter;
    /**
     * Item width in pixels, set by initItemSize before the adapter is built and applied only when
     * the adapter holds two or more items.
     */
    protected int imgWidth;
    protected int imgHeight;
    protected int margin;

    @ViewById(R.id.recyclerView)
    protected MyRecyclerView mRecyclerView;
    /**
     * Assigned only in afterViews, yet bind (through restoreOffset) and onDetachedFromWindow
     * dereference it, so both need afterViews to have run first.
     */
    private MyScaleLinearLayoutManager mLayoutManager;
    protected MySuperSwipeRefreshLayout2 swipeRefreshLayout;
    /**
     * Last model passed to bind, stored even when its list matches the current one.
     */
    protected M m;


    public void bind(M m) {
        this.m = m;
        // Rebinding an equal list is skipped, so the adapter is not reset and the scroll position
        // does not jump when the same model is bound again.
        if (!isEqual(getList(m), mMyRecyclerAdapter.getAllList())) {
            LogUtil.logd(TAG, "bind :: updateList");
            mMyRecyclerAdapter.updateList(getList(m));
            restoreOffset(m);
        }
    }

    void restoreOffset(M m) {
        // A null state means nothing was saved; otherwise the layout manager restores its own
        // saved position.
        Parcelable parcelable = getParcelable(m);
        if (parcelable == null) {
            // start far into the looping list so it can be scrolled both ways
            mRecyclerView.scrollToPosition(mMyRecyclerAdapter.getItemCountReal() * 10000);
        } else {

            mLayoutManager.onRestoreInstanceState(parcelable);
        }
    }

    /**
     * The default returns null, so restoreOffset always takes the far-in start unless a subclass
     * overrides this together with saveParcelable.
     */
    public Parcelable getParcelable(M m) {
        return null;
    }

    /**
     * Receives the layout manager state on every detach; the default discards it.
     */
    public void saveParcelable(Parcelable parcelable) {
    }


    @Override
    protected void onDetachedFromWindow() {
        saveParcelable(mLayoutManager.onSaveInstanceState());
        super.onDetachedFromWindow();
    }

    /**
     * Returns true only when both lists have the same size and pairwise equal items in the same
     * order, using each old item's equals; a null old list counts as different, and newDatas must
     * not be null once oldDatas is non-null.
     */
    private boolean isEqual(List<I> newDatas, List<I> oldDatas) {
        if (oldDatas == null) {
            return false;
        }
        int s = oldDatas.size();
        if (s != newDatas.size()) {
            return false;
        }

        for (int i = 0; i < s; i++) {
            if (!(oldDatas.get(i)).equals(newDatas.get(i))) {
                return false;
            }
        }
        return true;
    }

    public TopRotationZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopRotationZoomableView(Context context) {
        super(context);
        init(context);
    }

    /**
     * initItemSize must run before the adapter is created because getView reads imgWidth,
     * imgHeight and margin.
     */
    private void init(Context context) {

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white));
        initItemSize(context);
        mMyRecyclerAdapter = new MySimpleRecyclerAdapter<I>(getContext()) {
            @Override
            protected View getView(int position) {
                View view = instantiateView();
                RecyclerView.LayoutParams lp;
                // With fewer than two items the view fills the width at its natural height; from
                // two items up each view gets the fixed imgWidth by imgHeight size.
                if (getItemCount() < 2) {
                    lp = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                } else {
                    lp = new RecyclerView.LayoutParams(imgWidth, imgHeight);
                }
                lp.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(lp);
                return view;
            }

            @Override
            protected void bind(I data, View view, int position) {
                bindItem(view, data);
            }
        };
        mMyRecyclerAdapter.setRotation(true);
    }

    protected void initItemSize(Context context) {

        // Width is 345/375 of the screen and height keeps the 345:200 ratio, with integer division
        // truncating; on a 1080 px screen that gives 993 by 575 px.
        imgWidth = HardWare.getScreenWidth(getContext()) * 345 / 375;
        imgHeight = imgWidth * 200 / 345;
        margin = Tool.dip2px(getContext(), 5);
    }

    public void setSwipeRefreshLayout(MySuperSwipeRefreshLayout2 swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @AfterViews
    protected void afterViews() {


        int padding = Tool.dip2px(getContext(), 5);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        // Turning off clipping lets item views draw into the 5 dp padding instead of being cut at
        // its edge.
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setClipToPadding(false);


        // The layout manager takes the snap helper in its constructor, so the helper is created
        // and attached first.
        MyPagerSnapHelper snapHelper = new MyPagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);


        mLayoutManager = new MyScaleLinearLayoutManager(getContext(), snapHelper);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecyclerView.setAdapter(mMyRecyclerAdapter);


    }

    /**
     * Image options that bindItem passes to the loader; subclasses can assign a different config.
     */
    protected DisplayImageOptionsConfig displayImageOptionsConfig = DisplayImageOptionsConfig.homeTopBanner;

    protected View instantiateView() {

        ImageView imgItem = new ImageView(getContext());
        imgItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        return imgItem;
    }

    /**
     * A new click listener is set on every bind so a recycled view reports the item it now shows;
     * only ImageView views get a photo loaded, so a subclass whose instantiateView returns another
     * type must fill it itself.
     */
    protected void bindItem(View view, final I banner) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(banner);
            }
        });
        if (view instanceof ImageView) {
            ImageLoaderAdapter.displayImage(getContext(), getPhoto(banner), (ImageView) view, displayImageOptionsConfig);
        }
    }

    public abstract List<I> getList(M m);

    public abstract String getPhoto(I item);

    public abstract void onItemClick(I item);
}
