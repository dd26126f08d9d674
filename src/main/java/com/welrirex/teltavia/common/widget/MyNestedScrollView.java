/*
 * Wraps NestedScrollView to report scroll changes and finger lifts to listeners, and can ignore
 * touch scrolling when disabled. Exceptions thrown by the base touch handling count as not
 * handled.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 自定义的ScrollView,添加滑动抬起,移动监听器
 */
public class MyNestedScrollView extends NestedScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Action of the most recent event that reached onTouchEvent, read back through getTouchAction.
     */
    private int touchAction;
    private OnTouchUpListener mOnTouchUpListener;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any exception from the base class is treated as not intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchAction = ev.getAction();
        // The lift is reported before the touchable check, so the listener fires even when
        // scrolling is turned off.
        if (mOnTouchUpListener != null && touchAction == MotionEvent.ACTION_UP) {
            mOnTouchUpListener.onTouchUp();
        }
        // When disabled, the event is not consumed and the view does not scroll.
        if (!isTouchAble) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    public void setOnTouchUpListener(OnTouchUpListener onTouchUpListener) {
        mOnTouchUpListener = onTouchUpListener;
    }

    public interface OnScrollChangedListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface OnTouchUpListener {
        void onTouchUp();
    }

    /**
     * Defaults to true, so scrolling works until setTouchAble(false) is called.
     */
    private boolean isTouchAble = true; // 是否响应触摸滑动

    public void setTouchAble(boolean isTouchAble) {
        this.isTouchAble = isTouchAble;
    }

    public int getTouchAction() {
        return touchAction;
    }
}
