/*
 * Auto-advancing, looping image pager built on LoopViewPager. startAutoScroll queues a delayed
 * message on a private Handler. Each message turns one page through scrollOnce and queues the
 * next, so the loop runs until stopAutoScroll removes the pending message. Touch events,
 * visibility changes and detaching from the window stop or restart that loop. A reflected
 * CustomDurationScroller slows automatic page turns by a factor of 8 and restores normal speed
 * once the user touches the pager. Single taps go to an OnTapListener with the current item.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.CustomDurationScroller;

import com.imbryk.viewPager.LoopViewPager;
import com.welrirex.teltavia.common.widget.MyZoomMoveTargetScrollView;
import com.welrirex.teltavia.util.LogUtil;

import java.lang.reflect.Field;

/**
 * # viewPager的自动轮播：startAutoScroll (stopAutoScroll),
 * # 设置滑动间隔时间：setInterval, 使用前请调用
 * # 设置滑动是否循环：setCycle,
 * # 设置滑动的方向：setDirection
 * # 设置触摸ViewPager时，停止滑动，离开时开始滑动：setStopScrollWhenTouch
 * # 设置滑动的模式：setSlideBorderMode:详情查阅常量字段SLIDE_BORDER_MODE_*
 */
public class LoopImageViewPager  extends LoopViewPager {
    /**
     * Optional enclosing scroll view. When it is a MyZoomMoveTargetScrollView, taps are only
     * reported while it is not in a move action.
     */
    private ScrollView mOverlayableScrollView;
    /** 滑动方向：左 */
    public static final int LEFT = 0;
    /** 滑动方向：右 */
    public static final int RIGHT = 1;
    /**
     * 边界模式：无
     */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    /**
     * 边界模式：循环
     */
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    /**
     * 边界模式：交给父控件
     */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    /**
     * 默认的时间间隔
     */
    public static final int DEFAULT_INTERVAL = 4000;

    /**
     * handler what
     */
    public static final int SCROLL_WHAT = 0;


    /**
     * Delay in milliseconds between automatic page turns. The running loop reads it again before
     * queuing each message, so a change takes effect from the next turn.
     */
    private long interval = DEFAULT_INTERVAL;
    private int direction = RIGHT;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean isCycle = true;
    /**
     * 在滑动的时候，手指触摸时就停止滑动，离开则开始滑动
     */
    private boolean stopScrollWhenTouch = true;
    private boolean isBorderAnimation = true;


    /**
     * 注意是自动滑动，不是自动轮播
     */
    private boolean isAutoScroll = false;
    /**
     * Set by a touch that stopped auto-scrolling. ACTION_UP only restarts scrolling when this is
     * set, and nothing shown clears it again.
     */
    private boolean isStopByTouch = false;
    private boolean isEnableSwipe = true;
    /**
     * Master switch: when false, both startAutoScroll overloads return early and the handler
     * ignores any message still queued.
     */
    private boolean isAutoScrollAble = true;
    private GestureDetector mGestureDetector;
    private OnTapListener mOnTapListener;

    /**
     * Stays null if swapping ViewPager's scroller fails. setScrollDurationFactor then does nothing.
     */
    private CustomDurationScroller scroller = null;

    /**
     * Runs the auto-scroll loop. It is created in init, so every constructor sets it up before any
     * start or stop call.
     */
    private Handler handler;

    public LoopImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoopImageViewPager(Context context) {
        super(context);
        init(context);
    }

    public PagerAdapter getAdapter() {
        return super.getAdapter();
    }

    /**
     * Installs the custom scroller before any page turn can happen, then builds the tap detector
     * that onTouchEvent feeds.
     */
    private void init(Context context) {
        handler = new MyHandler();
        setViewPagerScroller();

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtil.logi("LoopImageViewPager", "onSingleTapUp  mOverlayableScrollView:"+mOverlayableScrollView);

                // Any other scroll view, or none, reports every single tap.
                if(mOverlayableScrollView instanceof MyZoomMoveTargetScrollView){
                    if(false == ((MyZoomMoveTargetScrollView)mOverlayableScrollView).isMoveAction()){
                        if(null != mOnTapListener){
                            mOnTapListener.onTap(getCurrentItem(), e);
                        }
                    }
                }else{
                    if(null != mOnTapListener){
                        mOnTapListener.onTap(getCurrentItem(), e);
                    }
                }

                return super.onSingleTapUp(e);
            }
        });

    }

    /**
     * 开始自动滑动
     */
    public void startAutoScroll() {
        if(!isAutoScrollAble){
            return;
        }
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    /**
     * 开始滑动，经过delayTimeInMills毫秒后开始滑动
     */
    public void startAutoScroll(int delayTimeInMills) {
        if(!isAutoScrollAble){
            return;
        }
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    /**
     * 停止自动滑动
     */
    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    /**
     * 发送滑动消息
     *
     * @param delayTimeInMills
     */
    private void sendScrollMessage(long delayTimeInMills) {
        // A disabled view queues nothing. Because only handleMessage re-queues, this also ends a
        // running loop.
        if(!isEnabled()){
            return;
        }
        /** remove messages before, keeps one message is running at most **/
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /** 强制移动一页 **/

    public void scrollOnce() {
        if(!isEnabled()){
            return;
        }
        // Automatic turns animate with duration factor 8; onTouchEvent resets it to 1 for manual
        // drags.
        setScrollDurationFactor(8);
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int totalCount;
        // With no adapter, or one page or fewer, there is nothing to turn to.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        // Any direction value other than LEFT moves forward.
        int nextItem = (direction == LEFT) ? --currentItem : ++currentItem;
        // Moving back from item 0 jumps to the last item (totalCount - 1) only when cycling.
        // Otherwise nothing happens.
        if (nextItem < 0) {
            if (isCycle) {
                setCurrentItem(totalCount - 1, isBorderAnimation);
            }
        } else if (nextItem == totalCount) {
            // Moving forward from the last item, e.g. item 4 of 5, passes index 5 (== totalCount)
            // to setCurrentItem. This only happens when cycling.
            if (isCycle) {
                setCurrentItem(nextItem, isBorderAnimation);
            }
        } else {
            // Inner pages always animate; isBorderAnimation only governs the two border jumps
            // above.
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event before the swipe check, so taps are still reported
        // when swiping is disabled.
        mGestureDetector.onTouchEvent(ev);
        if (!isEnableSwipe) {
            return false;
        }
        setScrollDurationFactor(1);
        LogUtil.logi("========", "onTouchEvent" + "  getAction:" + ev.getAction());
        /** 停止滑动相关代码 **/
        if (stopScrollWhenTouch) {
            // ACTION_DOWN stops scrolling only if it was running. Any ACTION_MOVE stops it and
            // sets isStopByTouch.
            if ((ev.getAction() == MotionEvent.ACTION_DOWN) && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && isStopByTouch) {
                // ACTION_CANCEL below restarts without checking isStopByTouch. Both restarts still
                // return early if isAutoScrollAble is false.
                startAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL){
                startAutoScroll();
            }else if (ev.getAction() != MotionEvent.ACTION_MASK) {
                ev.getAction();
            }
        }
        /** 停止滑动相关代码 **/
        try {
            // An exception thrown by the parent's touch handling is swallowed and the event is
            // reported as not consumed.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the pager never steals touches from its children.
        if (isEnableSwipe) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * 获取当前正在显示的View
     */
    @Nullable
    public View getActiveView() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
            return null;
        }
        // The target position is the current item plus one. For example, with current item 2, this
        // returns the non-decor child whose LayoutParams position is 3.
        int activeIndex = getCurrentItem() + 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewPager.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            if (!layoutParams.isDecor) {
                Field position;
                try {
                    // position is a non-public field of ViewPager.LayoutParams, so it is read by
                    // reflection. If it is missing or unreadable, the method returns null.
                    position = LayoutParams.class.getDeclaredField("position");
                    position.setAccessible(true);
                    if(position.getInt(layoutParams) == activeIndex){
                        return child;
                    }
                } catch (NoSuchFieldException e) {
                    return null;
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getDirection() {
        // Values other than LEFT are reported as RIGHT, which matches how scrollOnce treats them.
        return (direction == LEFT) ? LEFT : RIGHT;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public boolean isBorderAnimation() {
        return isBorderAnimation;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }

    /**
     * set viewpager scroller to change animation duration when sliding
     * automatically
     */
    private void setViewPagerScroller() {
        try {
            // mScroller and sInterpolator are private ViewPager fields. The new scroller reuses
            // the static interpolator, so only the duration changes.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new CustomDurationScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            // ViewPager now drives its page animations through this scroller, which is what makes
            // setScrollDurationFactor effective.
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the factor by which the duration of sliding animation will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) {
            scroller.setScrollDurationFactor(scrollFactor);
        }
    }

    /**
     * 开启/关闭ViewPager滑动
     */
    public void setEnableSwipe(boolean enableSwipe) {
        isEnableSwipe = enableSwipe;
    }


    /**
     * 开启/关闭ViewPager自动滑动功能
     */
    public void setAutoScrollAble(boolean autoScrollAble){
        isAutoScrollAble = autoScrollAble;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        mOnTapListener = onTapListener;
    }

    public interface OnTapListener{
        void onTap(int currentItem, MotionEvent e);
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        LogUtil.logi("LoopImageViewPager", "onVisibilityChanged  visibility:" + visibility+", changedView:"+changedView);
        super.onVisibilityChanged(changedView, visibility);

        // Becoming visible restarts scrolling after a full interval. Any other visibility stops
        // it, so hidden pagers queue no messages.
        if (visibility == View.VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.logi("LoopImageViewPager", "onDetachedFromWindow  ");
        super.onDetachedFromWindow();
        // Removes the pending message so the loop stops once the view leaves the window.
        stopAutoScroll();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message is handled without checking isAutoScroll. stopping relies on
            // stopAutoScroll having removed the queued message.
            if (msg.what == SCROLL_WHAT && isAutoScrollAble) {
                scrollOnce();
                // Re-queuing after each turn is what keeps the loop going; sendScrollMessage drops
                // any duplicate first.
                sendScrollMessage(interval);
            }
        }

    }

    public void setOverlayableScrollView(ScrollView overlayableScrollView) {
        this.mOverlayableScrollView = overlayableScrollView;
    }
}
