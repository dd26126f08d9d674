package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.util.LogUtil;

/**
 * 捕获多指触摸时 ViewPager 抛出的 "pointerIndex out of range" 异常，避免崩溃。
 */
public class MyCatchViewPager extends ViewPager {

    private static final String TAG = "MyCatchViewPager";

    public MyCatchViewPager(Context context) {
        super(context);
    }

    public MyCatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.loge(TAG, "onInterceptTouchEvent :: " + e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.loge(TAG, "onTouchEvent :: " + e);
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.loge(TAG, "dispatchTouchEvent :: " + e);
            return false;
        }
    }
}
