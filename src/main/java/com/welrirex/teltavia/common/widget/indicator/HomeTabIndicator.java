/*
 * Customizes a tab strip for the home page with fixed indicator artwork, a light or deep color
 * scheme, and optional per-tab background images. updateTabView starts one image load per tab.
 * getBitmap fetches the bitmap with Glide on a background thread and hands it to the main thread.
 * updateTabSelected takes that bitmap off the newly selected tab and puts it back once another tab
 * is selected. The fields lastPos and lastBitmapDrawable are shared by updateTabSelected and by
 * the main-thread callback in getBitmap.
 */
package com.welrirex.teltavia.common.widget.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.PagerSlidingTabStrip;

import org.androidannotations.api.BackgroundExecutor;

public class HomeTabIndicator extends PagerSlidingTabStrip {
    private boolean isDeepColorStyle = false;

    public HomeTabIndicator(Context context) {
        super(context);
        init();
    }

    public HomeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        underlineColor = ContextCompat.getColor(getContext(), R.color.divider_eeeeee);
        // Zeroes the underline height and tab padding inherited from the strip; the green
        // indicator set here matches the light scheme of setDeepColorStyle.
        underlineHeight = 0;
        tabPadding = 0;
        setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_indicator_green));
        setTypeface(null, 0);
        setIndicatorWidthPlus(Tool.dip2px(getContext(),4));
    }

    /**
     * Text colors change only through this method; init sets just the indicator bitmap.
     */
    public void setDeepColorStyle(boolean deepColorStyle) {
        this.isDeepColorStyle = deepColorStyle;
        if (isDeepColorStyle) {
            tabTextColor = ContextCompat.getColor(getContext(), R.color.background_white_60percent);
            tabSelectTextColor = ContextCompat.getColor(getContext(), R.color.white);
            setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_indicator_white));
        } else {
            tabTextColor =ContextCompat.getColor(getContext(), R.color.black13);
            tabSelectTextColor  = ContextCompat.getColor(getContext(), R.color.main_green6);
            setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_indicator_green));
        }
    }

    public void startAnimIn(){
        // Jumps the strip to a far right offset, then after 1000 ms scrolls it smoothly back to
        // the start, giving a slide-in effect.
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                scrollTo(2000,0);
            }
        });
        new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, 0);
            }
        },1000);
    }

    public void updateTabViewImage(final ImageView imageView, final String image) {
        LogUtil.logi("Milo", "HomeTabIndicator updateTabViewImage  imageView:" + imageView + ", image:" + image);
        if (imageView == null) return;
        // Both listener methods return false, so Glide still completes its normal handling; they
        // only show the view on success and hide it on failure.
        Glide.with(getContext())
                .load(image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setVisibility(GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setVisibility(VISIBLE);
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void updateTabView(TabView tabView, int position, String image) {
        // The image tag marks that a load has started, so a tab loads its image at most once. A
        // failed load resets the tag and allows a retry on a later call. A missing image clears
        // the background instead.
        if (Tool.isEffective(image)) {
            String lastFLag = (String) tabView.getTag(R.id.home_tag_image);
            if (lastFLag == null) {
                getBitmap(tabView, position, image);
            }
        } else {
            tabView.getLlStub().setBackgroundResource(0);
        }
    }

    int lastPos = -1;
    BitmapDrawable lastBitmapDrawable;

    @Override
    public void updateTabSelected(int pos) {
        LogUtil.logi("Milo", "[HomeTabIndicator]  updateTabSelected pos:" + pos + ", lastPos:" + lastPos);
        // The bounds check skips restoring when no tab was selected before (lastPos -1) or when
        // the tab list has shrunk since.
        if (lastPos >= 0 && lastPos < getTabsContainer().getChildCount()) {
            TabView lastTab = (TabView) getTabsContainer().getChildAt(lastPos);
            if (lastBitmapDrawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    lastTab.getLlStub().setBackground(lastBitmapDrawable);
                } else {
                    lastTab.getLlStub().setBackgroundDrawable(lastBitmapDrawable);
                }
                LogUtil.logi("Milo", "[HomeTabIndicator]  updateTabSelected 2222 lastPos:" + lastPos);
            }
        }
        // The drawable is cleared before the new tab is checked, so a selected tab without an
        // image never brings back an older tab's bitmap.
        lastBitmapDrawable = null;

        TabView tabView = (TabView) getTabsContainer().getChildAt(pos);
        Drawable backDraw = tabView.getLlStub().getBackground();
        // Only bitmap backgrounds are taken off and saved; a color or empty background stays on
        // the selected tab.
        if (backDraw instanceof BitmapDrawable) {
            tabView.getLlStub().setBackgroundResource(0);
            LogUtil.logi("Milo", "[HomeTabIndicator]  updateTabSelected 1111 pos:" + pos);
            lastBitmapDrawable = (BitmapDrawable) backDraw;
        }
        lastPos = pos;
    }

    private void updateTabViewText(TabView tabView, int pos){
        // Only even positions 0, 2, 4 and 6 get a background color; every other position keeps its
        // current background.
        switch (pos) {
            case 0:
                tabView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.coupon_green));
                break;

            case 2:
                tabView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cmbkb_blue));
                break;
            case 4:
                tabView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            case 6:
                tabView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cmbkb_blue));
                break;
        }
    }

    void getBitmap(final TabView tabView, final int pos, final String image) {
        LogUtil.logi("Milo", "[HomeTabIndicator] getBitmap  image:" + image);
        LogUtil.logi("Milo", "[HomeTabIndicator] getBitmap  pos:" + pos);
        // The tag is set before the work is queued, so repeated updateTabView calls during the
        // load do not start a second one.
        tabView.setTag(R.id.home_tag_image, image);
        // The task is scheduled through BackgroundExecutor with a 1000 ms delay, and the Glide
        // get() call blocks that background thread until the bitmap is ready.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000,"") {
            @Override
            public void execute() {
                LogUtil.loge("Milo", "[HomeTabIndicator] getBitmap  execute");
                try {
                    try {
                        // The bitmap is requested at the tab's size at that moment.
                        final Bitmap bitmap = Glide.with(getContext()).asBitmap().load(image).into(tabView.getWidth(), tabView.getHeight()).get();
                        LogUtil.logi("Milo", "[HomeTabIndicator] getBitmap  execute bitmap:" + bitmap);
                        // If the tab is selected, the bitmap is kept for later rather than shown,
                        // which keeps the selected tab free of images.
                        // The check runs on the main thread, where the selection state is changed.
                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (lastPos == pos) {
                                    lastBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                                } else {
                                    updateImageView(tabView, bitmap);
                                }
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.loge("Milo", "[HomeTabIndicator] getBitmap  execute 1 e:" + e);
                        // Clearing the tag lets a later updateTabView call retry the load.
                        tabView.setTag(R.id.home_tag_image, null);
                    }
                }catch (Throwable e){
                    LogUtil.loge("Milo", "[HomeTabIndicator] getBitmap  execute 2 e:" + e);
                    // Any other Throwable goes to the default uncaught-exception handler, and the
                    // tag is reset afterwards.
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), e);
                    tabView.setTag(R.id.home_tag_image, null);
                }

            }
        });
    }

    void updateImageView(final TabView tabView,final Bitmap bitmap){
        // This posts to the main looper even when the caller is already on it, so the background
        // is applied on a later pass. A null bitmap leaves a transparent background.
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tabView.getLlStub().setBackground(bitmapDrawable);
                    } else {
                        tabView.getLlStub().setBackgroundDrawable(bitmapDrawable);
                    }
                } else {
                    tabView.getLlStub().setBackgroundColor(0);
                }
            }
        });
    }

    public String getTabTitle() {
        ViewGroup tabsContainer = getTabsContainer();
        ViewPager pager = getPager();
        if (tabsContainer != null && pager != null) {
            // Returns the title of the tab at the pager's current page. It returns null when the
            // container or pager is missing, or when that child is absent or not a TabView.
            View tabView = tabsContainer.getChildAt(pager.getCurrentItem());
            if (tabView instanceof TabView) {
                return ((TabView) tabView).getTvText().getText().toString();
            }
        }
        return null;
    }
}
