/*
 * A ScrollView that, once given an uppush view, shows that view while a finger moves and decides
 * on each move whether its grandparent may intercept the touch. The gesture is released to the
 * grandparent, and 0 reported to the animation listener, when the user drags up and the content
 * below the scroll position fits in the screen minus the status and action bar heights. Otherwise
 * the gesture is kept, and onScrollChanged keeps scrollY current for this test.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class ScrollViewPageOne extends ScrollView {

    private RelativeLayout llUppush;
    /**
     * Full display height in pixels, read once in the constructor.
     */
    private int mScreenHeight;
    public float oldY;
    private SlidingMenu.OnAnimationCallbackListener mOnAnimationCallbackListener;
    private int scrollY;
    int actionbarHeight;
    int statusHeight;
    int navHeight;

    public ScrollViewPageOne(Context context) {
        this(context, null);
    }

    public ScrollViewPageOne(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewPageOne(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
    }

    public void setUppushView(RelativeLayout uppushView) {
        this.llUppush = uppushView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Without an uppush view, touches behave as in a plain ScrollView.
        if (llUppush == null) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时不允许外层拦截触摸事件
                getParent()
                        .getParent()
                        .requestDisallowInterceptTouchEvent(true);
                // oldY is set only on down, so dy on each move is the total drag since the press.
                oldY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                llUppush.setVisibility(View.VISIBLE);
                float newY = ev.getY();
                // 滚动距离dy
                float dy = newY - oldY;
                int sh = getChildAt(0).getMeasuredHeight();
                // Height of the content from the current scroll position to its end. For example,
                // content of 3000 scrolled by 1500 leaves 1500, which is at most 1920 − 60 − 140 =
                // 1720, so the hand-off happens.
                int fh = sh - scrollY;
                // 上拉且已滚动到底部时，交给外层处理
                if (dy < 0 && fh <= (mScreenHeight - statusHeight - actionbarHeight)) {

                    // The listener must be set before such a move. It is called on every
                    // qualifying move event, not once.
                    mOnAnimationCallbackListener.OnAnimationBackListener(0);
                    getParent()
                            .getParent()
                            .requestDisallowInterceptTouchEvent(false);


                } else {
                    getParent()
                            .getParent()
                            .requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                llUppush.setVisibility(View.INVISIBLE);
                invalidate();
                // Release blocks interception again, so the next gesture starts with the
                // grandparent held off.
                getParent()
                        .getParent()
                        .requestDisallowInterceptTouchEvent(true);
                break;
        }
        // The event is always passed on to ScrollView, so scrolling continues even while the
        // grandparent may intercept.
        return super.onTouchEvent(ev);
    }

    public void setOnAnimationCallbackListener(SlidingMenu.OnAnimationCallbackListener listener) {
        this.mOnAnimationCallbackListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * The heights are 0 until this is called, which makes the threshold the full screen height.
     */
    public void setActionBarHeight(int actionBarHeight, int statusHeight, int bottomNaviHeight) {
        this.actionbarHeight = actionBarHeight;
        this.statusHeight = statusHeight;
        this.navHeight = bottomNaviHeight;
    }
}
