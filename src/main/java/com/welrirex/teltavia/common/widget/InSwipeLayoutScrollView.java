/*
 * Scroll view that declines touch moves which are mostly horizontal, and vertical moves that push
 * past an edge its content already rests on, instead of scrolling. On each ACTION_DOWN,
 * onInterceptTouchEvent records the touch origin and both it and onTouchEvent classify the scroll
 * position as top, bottom, both or neither through updateState. Later MOVE events compare the
 * current point with that origin to choose between returning false and handing the event to the
 * superclass. Every other action, and all of dispatchTouchEvent, goes straight to the superclass
 * with logging only.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrirex.teltavia.util.LogUtil;

/**
 * InSwipeLayout  嵌套ScrollView 限制上下划动
 */
public class InSwipeLayoutScrollView extends MyScrollView {

    String TAG = "InSwipeLayoutScrollView";
    private Context mContext;

    public InSwipeLayoutScrollView(Context context) {
        this(context, null);
    }

    public InSwipeLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Set once per gesture on ACTION_DOWN in onInterceptTouchEvent and onTouchEvent; MOVE handling reads it and does not
     * recompute it while scrolling.
     */
    enum State {
        def,    //既不在顶部也不在底部
        top,    //在顶部
        bottom, //在底部
        both;    //同时在顶部和底部
    }

    /**
     * Touch origin from the last ACTION_DOWN seen by onInterceptTouchEvent; onTouchEvent measures
     * its drag distances from here too and never sets these itself.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Edge classification of the scroll position at the start of the gesture; def until the first
     * DOWN arrives.
     */
    private State mState = State.def;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean value = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Computed before the superclass sees DOWN, so later MOVE checks judge the edges
                // by where the gesture started.
                updateState();
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_DOWN : 1");
                value = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_DOWN : result = " + value);
                return value;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_MOVE : 1");
                float differX = Math.abs(mDownX - ev.getX());
                float differY = Math.abs(mDownY - ev.getY());
                // Vertical over horizontal drag: dx 40 and dy 20 give 0.5, so the move is not
                // intercepted and stays with the child; dx 20 and dy 40 give 2, so the superclass
                // decides. With float division, dx 0 gives Infinity, which also reaches the
                // superclass.
                double k = differY / differX;
                if (k <= 0.75) {
                    //以横向滑动为主，不拦截
                    return false;
                }
                value = super.onInterceptTouchEvent(ev);
                LogUtil.loge("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_MOVE : result = " + value);

                return value;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_UP : 1");
                value = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_UP : result = " + value);
                return value;
            default:
                value = super.onInterceptTouchEvent(ev);
                LogUtil.loge("Touch", TAG + " :: onInterceptTouchEvent :: default : event.getAction() = " + ev.getAction() + ", r = " + value);
                return value;
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean value = false;
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_DOWN 1 : mState = " + mState);
                // Refreshes mState at this view's own DOWN; the touch origin is not updated here
                // and comes from the intercept pass.
                updateState();

                value = super.onTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_DOWN : result = " + value);
                return value;
            case MotionEvent.ACTION_MOVE:

                float differX = Math.abs(mDownX - event.getX());
                float differY = Math.abs(mDownY - event.getY());
                // Inverse of the intercept ratio, horizontal over vertical: dx 30 and dy 60 give
                // 0.5, so the move counts as mostly vertical.
                double k = differX / differY;
                //纵向多于横向
                if (k <= 0.75) {
                    LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_MOVE : mState = " + mState + ", event.getY() = " + event.getY() + ", mDownY = " + mDownY);
                    // Content touching both edges (for example an 800 px child in a 1000 px view)
                    // has nowhere to scroll, so every mostly vertical move is declined.
                    if (mState == State.both) {
                        return false;
                    }
                    // A finger moving up (current y smaller than the DOWN y) pushes toward the
                    // bottom. At the bottom edge that move is declined without reaching the
                    // superclass, and so is a downward move at the top edge; moves toward the open
                    // side scroll normally.
                    if (mDownY > event.getY() && mState == State.bottom) {
                        // 手指向上滑动，且已到底部，将事件交给外层，即返回false
                        return false;
                    } else if (mDownY < event.getY() && mState == State.top) {
                        //手指向下滑动，且在顶部，返回false
                        return false;
                    }
                } else {
                    // Ratios between the two bands, such as dx 50 and dy 50 (both ratios 1), reach
                    // the superclass. With dy 0 the first ratio is Infinity and this one is 0, so
                    // a purely horizontal move is declined.
                    k = differY / differX;
                    //横向多于纵向
                    if (k <= 0.75) {
                        return false;
                    }
                }

                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_MOVE 1");
                value = super.onTouchEvent(event);
                LogUtil.loge("Touch", TAG + " :: onTouchEvent :: ACTION_MOVE : result = " + value);
                return value;

            case MotionEvent.ACTION_UP:
                boolean upResult = false;
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_UP 1");
                upResult = super.onTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_UP : result = " + upResult);
                return upResult;
            case MotionEvent.ACTION_CANCEL:
                boolean cancelResult = false;
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_CANCEL 1");
                cancelResult = super.onTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_CANCEL : result = " + cancelResult);
                return cancelResult;
            default:
                boolean result = super.onTouchEvent(event);
                LogUtil.loge("Touch", TAG + " :: onTouchEvent :: default : event.getAction() = " + event.getAction() + ", r = " + result);
                return result;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each case only logs around the superclass dispatch and returns its result unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean value = false;
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_DOWN : 1");
                value = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_DOWN : result = " + value);
                return value;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_MOVE : 1");
                value = super.dispatchTouchEvent(event);
                LogUtil.loge("Touch", TAG + " :: dispatchTouchEvent :: ACTION_MOVE : result = " + value);
                return value;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_UP : 1");
                value = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_UP : result = " + value);
                return value;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_CANCEL : 1");
                value = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_CANCEL : result = " + value);
                return value;
            default:
                boolean result = super.dispatchTouchEvent(event);
                LogUtil.loge("Touch", TAG + " :: dispatchTouchEvent :: default : event.getAction() = " + event.getAction() + ", r = " + result);
                return result;
        }
    }

    private void updateState() {
        // The combined check must come first; otherwise a position at both edges would be reported
        // as bottom by the next branch.
        if (isPullFromEnd() && isPullFromStart()) {
            mState = State.both;
        } else if (isPullFromEnd()) {
            mState = State.bottom;
        } else if (isPullFromStart()) {
            mState = State.top;
        } else {
            mState = State.def;
        }
    }

    private boolean isPullFromStart() {
        // A scroll offset of zero or below counts as the top.
        return getScrollY() <= 0;
    }

    // 是滑动的底部
    private boolean isPullFromEnd() {
        View child = getChildAt(0);
        if (child != null) {
            // Child height minus own height is the largest scroll offset. A child shorter than the
            // view makes it negative, so any offset counts as the bottom: child 800 and view 1000
            // give -200, and offset 0 qualifies.
            return getScrollY() >= (child.getHeight() - getHeight());
        }
        // Without a child the bottom is never reported, so the state can only be top or def.
        return false;
    }
}
