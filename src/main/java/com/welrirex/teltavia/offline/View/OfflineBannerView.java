/*
 * A banner carousel. bind fills a looping pager with each banner's photo, shows swiping and the
 * page-number indicator only for two or more banners, and starts auto-scroll. Taps on a page reach
 * the listener set with setOnItemClickListener. viewPager and numberPageIndicator are looked up by
 * OfflineBannerView_ after inflation, so bind needs that to have run. Auto-scroll stops when the
 * view leaves the window.
 */
package com.welrirex.teltavia.offline.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyPagerAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.indicator.NumberPageIndicator;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.view.LoopImageViewPager;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.offline_banner) public class OfflineBannerView extends RelativeLayout
    implements ItemView<List<Banner>> {

    static String TAG = "OfflineBannerView";

    public OfflineBannerView(Context context) {
        super(context);
    }

    public OfflineBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfflineBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @ViewById LoopImageViewPager viewPager;

    @ViewById NumberPageIndicator numberPageIndicator;

    private MyPagerAdapter<Banner> bannerPageAdapter;

    /**
     * The position is passed as -1; bind never reads it.
     */
    public void bind(List<Banner> item) {
        bind(item, -1);
    }

    @Override public void bind(List<Banner> item, int position) {
        LogUtil.logi(TAG, "bind :: bannerList = " + item);
        viewPager.setOffscreenPageLimit(8);
        if (item != null && !item.isEmpty()) {
            // A new adapter is built on every bind. Its click handler reads mOnItemClickListener
            // at tap time, so a listener set after bind still gets the taps.
            bannerPageAdapter = new MyPagerAdapter<Banner>(getContext()) {
                @Override protected void imgItemClick(List<Banner> myData, int pos, Banner data,
                    View v) {
                    LogUtil.logi(TAG, "imgItemClick :: position = " + pos);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(data);
                    }
                }

                @Override protected String fetchSrc(Banner data) {
                    return data.getPhoto();
                }
            };
            bannerPageAdapter.addAll(item);
            // The count is read after addAll. One banner turns swiping off and hides the
            // indicator; two or more turn both on. An empty or null list skips this step, so the
            // swipe and indicator state from the previous bind stays.
            if (bannerPageAdapter.getCount() <= 1) {
                viewPager.setEnableSwipe(false);
                numberPageIndicator.setVisibility(GONE);
            } else {
                viewPager.setEnableSwipe(true);
                numberPageIndicator.setVisibility(VISIBLE);
            }
        } else {
            // A null adapter makes the pager drop the banners of an earlier bind.
            bannerPageAdapter = null;
        }
        // Runs for every list, empty or not: the adapter, possibly null, is set first, then the
        // indicator is attached to the pager and auto-scroll is started.
        viewPager.setAdapter(bannerPageAdapter);
        numberPageIndicator.setViewPager(viewPager);
        viewPager.startAutoScroll();
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Banner data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * viewPager is null if the layout's views were never looked up, hence the check before
     * stopping auto-scroll.
     */
    @Override protected void onDetachedFromWindow() {
        LogUtil.logi(TAG, "onDetachedFromWindow :: ");
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
        super.onDetachedFromWindow();
    }
}
