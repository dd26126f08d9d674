/*
 * Swipe layout that decides on each move which gestures to take from its children, holds its open
 * state across layout passes, can swallow all touches and can report single taps.
 * dispatchTouchEvent stores the down position, and onInterceptTouchEvent compares each move
 * against it to tell horizontal drags from vertical ones. A mostly horizontal drag is never
 * intercepted, and a downward drag is left to a child with id webView while that web view is
 * scrolled away from its top. onTouchEvent feeds a gesture detector whose single-tap callback
 * reaches the registered listener, and every path logs under the tag Touch.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.daimajia.swipe.SwipeLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;

public class MySwipeLayout extends SwipeLayout {
    private final String TAG = "MySwipeLayout";
    /**
     * Set in dispatchTouchEvent on ACTION_DOWN, which runs before onInterceptTouchEvent sees the
     * moves of the same gesture, so the move checks have a starting point.
     */
    private float mDownX;
    private float mDownY;
    /**
     * View that onLayout lays out again at its own bounds while the layout is open; if it is null,
     * nothing is laid out in that state.
     */
    private View mBottomView;
    private boolean isAllowSwipe = true;
    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * view's context here.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new SwipeDetector());
    /**
     * While non-null, touch events are also fed to gestureDetector and single taps reach this
     * listener; null turns that feeding off.
     */
    SingleClickListener mSingleClickListener;
    public MySwipeLayout(Context context) {
        super(context);
    }

    public MySwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmSingleClickListener(SingleClickListener singleClickListener) {
        mSingleClickListener = singleClickListener;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While open, SwipeLayout's own layout is skipped so the open position is not reset; only
        // the bottom view is laid out again at its current bounds, and the other children keep
        // whatever bounds they had.
        if (getOpenStatus() == Status.Open) {
            if (mBottomView != null) {
                mBottomView.layout(mBottomView.getLeft(), mBottomView.getTop(), mBottomView.getRight(), mBottomView.getBottom());
            }
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void setBottomView(View bottomView) {
        mBottomView = bottomView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_DOWN 1 ");
                result = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_DOWN : result = " + result);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_MOVE 1 ");
                //判断是否是左右滑动
                float xMove = Math.abs(mDownX - ev.getX());
                float yMove = Math.abs(mDownY - ev.getY());
                // Both ratios use distances from the down point: with xMove 40 and yMove 20 the
                // ratio is 0.5, a horizontal drag that is left to the children. When both
                // distances are zero the divisions give NaN, both tests fail and the event goes to
                // the superclass.
                if (yMove / xMove <= 0.75) {
                    LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_MOVE : 左右滑动 return false");
                    return false;
                } else if (xMove / yMove <= 0.75 && !(mDownY - ev.getY() > 0)) {//上拉、下拉事件
                    WebView webView = (WebView) this.findViewById(R.id.webView);
                    // A webView child that is scrolled down keeps the drag so it can scroll
                    // itself; at scroll position 0, or when there is no such child, interception
                    // falls through to the superclass.
                    if (webView != null && webView.getScrollY() != 0) {
                        LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_MOVE : webView getScrollY != 0 return false");
                        return false;
                    }
                }
                // Upward steep drags and drags between the two ratio thresholds also land here.
                result = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_MOVE : result = " + result);
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_UP 1");
                result = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_UP : result = " + result);
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_CANCEL 1");
                result = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "ACTION_CANCEL : result = " + result);
                break;
            default:
                result = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: " + "default : ev.getAction() = " + ev.getAction() + ", r = " + result);
                break;
        }
        return result;
    }

    public void setAllowSwipe(boolean isAllowSwipe) {
        this.isAllowSwipe = isAllowSwipe;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSingleClickListener != null) {
            // Runs before the isAllowSwipe test, so single taps are still detected while swiping
            // is off.
            gestureDetector.onTouchEvent(ev);
        }
        // When swiping is allowed every action goes to SwipeLayout; the branches differ only in
        // their logging.
        if (isAllowSwipe) {
            boolean result = false;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.logd("Touch", TAG + " :: onTouchEvent :: " + "ACTION_DOWN 1 ");
                    result = super.onTouchEvent(ev);
                    LogUtil.logd("Touch", TAG + " :: onTouchEvent :: " + "ACTION_DOWN : result = " + result);
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.logd("Touch", TAG + " :: onTouchEvent :: " + "ACTION_MOVE 1 ");

                    result = super.onTouchEvent(ev);
                    LogUtil.loge("Touch", TAG + " :: onTouchEvent :: " + "ACTION_MOVE : result = " + result);
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.logd("Touch", TAG + " :: onTouchEvent :: " + "ACTION_UP 1");
                    result = super.onTouchEvent(ev);
                    LogUtil.logd("Touch", TAG + " :: onTouchEvent :: " + "ACTION_UP : result = " + result);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.logd("Touch", TAG + " :: onTouchEvent :: " + "ACTION_CANCEL 1");
                    result = super.onTouchEvent(ev);
                    LogUtil.logd("Touch", TAG + " :: onTouchEvent :: " + "ACTION_CANCEL : result = " + result);
                    break;
                default:
                    result = super.onTouchEvent(ev);
                    LogUtil.logd("Touch", TAG + " :: onTouchEvent :: " + "default : event.getAction() = " + ev.getAction() + ", r = " + result);
                    break;
            }
            return result;
        } else {
            // The superclass is not called, so no swipe happens even though the event counts as
            // consumed.
            return true;//吃掉所有的touch事件
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: " + "ACTION_DOWN : 1");
                // Stored before delegating, because onInterceptTouchEvent is called from inside
                // super.dispatchTouchEvent and measures later moves from this point.
                mDownX = ev.getX();
                mDownY = ev.getY();
                result = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: " + "ACTION_DOWN : result = " + result);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: " + "ACTION_MOVE : 1");
                result = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: " + "ACTION_MOVE : result = " + result);
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: " + "ACTION_UP : 1");
                result = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: " + "ACTION_UP : result = " + result);
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: " + "ACTION_CANCEL : 1");
                result = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: " + "ACTION_CANCEL : result = " + result);
                break;
            default:
                result = super.dispatchTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: " + "default : event.getAction() = " + ev.getAction() + ", r = " + result);
                break;
        }
        return result;
    }

    public interface SingleClickListener {
        void onSingleClick(MotionEvent motionEvent);
    }
    class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returns true only when a listener took the tap; onTouchEvent ignores the detector's
            // return value.
            if (mSingleClickListener != null) {
                mSingleClickListener.onSingleClick(e);
                return true;
            }
            return false;
        }
    }
}
