/*
 * A WebView that mirrors ScrollViewPageOne at the top edge. On a downward drag while the page is
 * at the top, it reports 1 to the animation listener and lets its grandparent intercept. On
 * release it hides the uppush view and blocks interception again.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class ScrollViewWebView extends WebView {
    public ScrollViewWebView(Context context) {
        super(context);
    }

    public ScrollViewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    private RelativeLayout llUppush;


    public void setUppushView(RelativeLayout uppushView) {
        this.llUppush = uppushView;
    }
    public float oldY;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时不允许外层拦截触摸事件
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 上拉是负
                float newY = ev.getY();
                // 滚动距离dy
                float dy = newY - oldY;
                // There is no null check here, so setUppushView and setOnAnimationCallbackListener
                // must be called before the first move event.
                llUppush.setVisibility(View.VISIBLE);
                // dy counts from the press. Once the drag goes down by any amount at scrollY 0,
                // the listener fires on every further move.
                if (dy > 0 && scrollY == 0) {
                    mOnAnimationCallbackListener.OnAnimationBackListener(1);
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                llUppush.setVisibility(View.INVISIBLE);

                invalidate();
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Vertical scroll offset from the last onScrollChanged; 0 means the page top.
     */
    private int scrollY;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private SlidingMenu.OnAnimationCallbackListener mOnAnimationCallbackListener;

    public void setOnAnimationCallbackListener(
            SlidingMenu.OnAnimationCallbackListener listener) {
        this.mOnAnimationCallbackListener = listener;
    }

    private int statusHeight;
    private int actionbarHeight;
    private int navHeight;

    public void setActionBarHeight(int actionBarHeight, int statusHeight, int bottomNaviHeight) {
        this.actionbarHeight = actionBarHeight;
        this.statusHeight = statusHeight;
        this.navHeight = bottomNaviHeight;
    }
}
