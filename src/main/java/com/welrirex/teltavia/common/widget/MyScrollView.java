/*
 * Scroll view that reports scroll offsets and finger-up events to optional listeners and can be
 * told to ignore touches. Exceptions thrown by the framework's touch handling become an unhandled
 * event. onTouchEvent records each action it sees, so callers can read the latest one through
 * getTouchAction.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private boolean isTouchAble = true;
    private int touchAction;
    private OnScrollChangedListener mOnScrollChangedListener;
    private OnTouchUpListener mOnTouchUpListener;


    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Any exception from the framework's interception is caught and treated as not
            // intercepting.
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the raw getAction value, so a pointer-up from a finger that is not the last one
        // carries index bits and does not equal ACTION_UP.
        touchAction = event.getAction();
        if (mOnTouchUpListener != null) {
            if (touchAction == MotionEvent.ACTION_UP) {
                // Fires before the isTouchAble test, so the touch-up listener is notified even
                // while touching is disabled.
                mOnTouchUpListener.onTouchUp();
            }
        }
        if (!isTouchAble) {
            // Returning false leaves the event unconsumed and skips scrolling.
            return false;
        }
        try {
            // An exception from the framework is swallowed and reported as not consumed.
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener mOnScrollChangedListener) {
        this.mOnScrollChangedListener = mOnScrollChangedListener;
    }

    public void setOnTouchUpListener(OnTouchUpListener mOnTouchUpListener) {
        this.mOnTouchUpListener = mOnTouchUpListener;
    }

    public void setTouchAble(boolean touchAble) {
        isTouchAble = touchAble;
    }

    public int getTouchAction() {
        return touchAction;
    }

    public interface OnScrollChangedListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
    public interface OnTouchUpListener {
        void onTouchUp();
    }
}
