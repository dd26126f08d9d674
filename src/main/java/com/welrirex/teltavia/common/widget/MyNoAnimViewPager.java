/*
 * A ViewPager that ignores swipes and changes pages only in response to calls. The single-argument
 * setCurrentItem always jumps straight to the page without the slide animation.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrirex.teltavia.util.LogUtil;

/**
 * 没有动画的ViewPager
 */
public class MyNoAnimViewPager extends MyCatchViewPager {
    private final String TAG = "MyNoAnimViewPager";

    public MyNoAnimViewPager(Context context) {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minDistance = configuration.getScaledDoubleTapSlop();
    }

    private int minDistance;

    public MyNoAnimViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minDistance = configuration.getScaledTouchSlop();
        LogUtil.logd(TAG, "MyNoAnimViewPager :: minDistance:" + minDistance);
    }

    /**
     * Passes false for smooth scroll, so the page switches without animation.
     */
    @Override
    public void setCurrentItem(int item) {
        // 设置当前条目,不带切换动画
        super.setCurrentItem(item, false);
    }

    /**
     * Never intercepts, so child pages keep all touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Not consuming any events means a swipe never turns the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
