/*
 * RecyclerView built on MyBaseRecyclerView that, like the list variant, logs each touch event and
 * mostly defers to its base class. Two things change how move events are handled. First, a
 * shouldUp flag set through setShouldUp() makes this view skip intercepting moves and consume them
 * in onTouchEvent without scrolling. Second, a check in onInterceptTouchEvent leaves mainly upward
 * drags to child views when isBottom() is true. The flag is cleared by any up or cancel passing
 * through either handler, so each setting lasts at most until the current gesture ends.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.util.LogUtil;

public class HomeParentRecyclerView extends MyBaseRecyclerView {
    protected int minDistance;

    private final String TAG = "HomeParentRecyclerView";

    private boolean shouldUp = false;

    public HomeParentRecyclerView(Context context) {
        super(context);

        init(context);
    }


    public HomeParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public HomeParentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * Called by all three constructors; stores the device's double-tap slop, scaled to pixels for
     * the display, in minDistance.
     */
    private void init(Context context) {
        minDistance = ViewConfiguration.get(context).getScaledDoubleTapSlop();
        LogUtil.logi("HomeParentRecyclerView", "init  minDistance:" + minDistance);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean r = false;
        // getAction() keeps the pointer index bits, so multi-touch pointer events match no case
        // and fall to the default branch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onInterceptTouchEvent :: ACTION_DOWN 1 ");
                // Start point of the gesture, kept in inherited fields; each later move of the
                // same gesture measures from it how far, and which way, the finger has gone.
                mDownX = ev.getX();
                mDownY = ev.getY();
                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onInterceptTouchEvent :: ACTION_DOWN : result = " + r);

                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onInterceptTouchEvent :: ACTION_MOVE 1 shouldUp:" + shouldUp);

                // A set flag wins over the bottom check: no move is intercepted while it holds.
                if (shouldUp) {
                    return false;
                }

                if (isBottom()) {
                    // Y grows downward, so distanceY is positive when the finger has moved up from
                    // where it went down. X is taken as an absolute value because left or right
                    // does not matter.
                    float distanceX = Math.abs(mDownX - ev.getX());
                    float distanceY = mDownY - ev.getY();
                    float absDistanceY = Math.abs(distanceY);
                    // Squared length of the move, compared with 2 below, so a move longer than
                    // about 1.4 pixels counts. Example: down at (100, 500), now at (120, 440)
                    // gives distanceX 20, distanceY 60, distance 4000 > 2, ratio 20/60 ≈ 0.33 ≤
                    // 0.75 and distanceY > 0, so the move is left to the child.
                    float distance = distanceX * distanceX + absDistanceY * absDistanceY;
                    //已滑到底部且主要是向上滑动时不拦截，交给子 view 处理
                    if (distance > 2 && (distanceX / absDistanceY) <= 0.75 && distanceY > 0) {
                        // The base class still receives the move, but its answer is dropped and
                        // false is returned, so the child keeps the gesture.
                        super.onInterceptTouchEvent(ev);
                        return false;
                    }
                }

                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onInterceptTouchEvent :: ACTION_MOVE : result = " + r);

                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onInterceptTouchEvent :: ACTION_CANCEL 1");
                // Up and cancel end the gesture, so the flag set for it is cleared here and again
                // in onTouchEvent, whichever handler sees the event.
                shouldUp = false;
                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onInterceptTouchEvent :: ACTION_CANCEL : result = " + r);

                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onInterceptTouchEvent :: ACTION_UP 1");
                shouldUp = false;
                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onInterceptTouchEvent :: ACTION_UP : result = " + r);
                break;
            default:

                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onInterceptTouchEvent :: default : ev.getAction() = " + ev.getAction() + ", r = " + r);

        }
        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean r = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onTouchEvent :: ACTION_DOWN 1 ");
                r = super.onTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onTouchEvent :: ACTION_DOWN : result = " + r);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onTouchEvent :: ACTION_MOVE 1 shouldUp:" + shouldUp);

                LogUtil.logd(TAG, " :: onTouchEvent :: ACTION_MOVE shouldUp:" + shouldUp);
                // Consuming the move without the base class keeps the gesture with this view but
                // stops the RecyclerView from scrolling by it.
                if (shouldUp) {
                    return true;
                }

                r = super.onTouchEvent(event);
                LogUtil.loge("Touch", "HomeParentRecyclerView :: onTouchEvent :: ACTION_MOVE : result = " + r);

                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onTouchEvent :: ACTION_CANCEL 1");

                shouldUp = false;
                r = super.onTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onTouchEvent :: ACTION_CANCEL : result = " + r);

                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onTouchEvent :: ACTION_UP 1");

                shouldUp = false;
                r = super.onTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onTouchEvent :: ACTION_UP : result = " + r);

                break;
            default:

                r = super.onTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: onTouchEvent :: default : event.getAction() = " + event.getAction() + ", r = " + r);

        }
        return r;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only logs around the base dispatch; the value returned is always the base class's
        // result.
        boolean r = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: dispatchTouchEvent :: ACTION_DOWN : 1");
                r = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: dispatchTouchEvent :: ACTION_DOWN : result = " + r);

                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: dispatchTouchEvent :: ACTION_MOVE : 1");
                r = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: dispatchTouchEvent :: ACTION_MOVE : result = " + r);

                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: dispatchTouchEvent :: ACTION_CANCEL : 1");
                r = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: dispatchTouchEvent :: ACTION_CANCEL : result = " + r);

                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", "HomeParentRecyclerView :: dispatchTouchEvent :: ACTION_UP : 1");
                r = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: dispatchTouchEvent :: ACTION_UP : result = " + r);
                break;
            default:
                r = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", "HomeParentRecyclerView :: dispatchTouchEvent :: default : event.getAction() = " + ev.getAction() + ", r = " + r);
        }
        return r;
    }

    /**
     * Takes effect from the next move event and holds until an up or cancel reaches
     * onInterceptTouchEvent or onTouchEvent.
     */
    public void setShouldUp(boolean shouldUp) {
        LogUtil.logd(TAG, "setShouldUp :: shouldUp:" + shouldUp);
        this.shouldUp = shouldUp;
    }
}
