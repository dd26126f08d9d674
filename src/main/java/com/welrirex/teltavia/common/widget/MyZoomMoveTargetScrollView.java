/*
 * A vertical ScrollView that looks in its parent for a view tagged "target" and a view tagged
 * "stub". It shifts the target up at half the scroll speed. While scrolled to the top, a downward
 * drag stretches the target, and on release the target animates back to its normal height.
 * onLayout and onScrollChanged both pass the scroll offset to setTargetScrollY. dispatchTouchEvent
 * records the down point, which scroll edges are reached and whether the touch fell inside the
 * stub. onInterceptTouchEvent and onTouchEvent read those fields to decline a drag or forward it
 * to the ViewPager.
 */
package com.welrirex.teltavia.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class MyZoomMoveTargetScrollView extends ScrollView {

    //enable zoom debug logging
    private static final boolean ENABLE_LOG = false;
    /**
     * Latest touch coordinates. They are written at ACTION_DOWN in dispatchTouchEvent and on every
     * event in onTouchEvent, and read by zoomTargetView() and isMoveAction.
     */
    private float mTouchX = 0;
    private float mTouchY = 0;
    private float mLastTouchX = 0;

    //the two properties are using with dispatchTouchEvent, onInterceptTouchEvent and judge the touch event whether is move
    private float mDownX;
    private float mDownY;


    /**
     * Boxed so it can be null between gestures. Null makes the first zoom step after a release use
     * a delta of 0.
     */
    private Float mLastTouchY;
    /**
     * Unscaled height of the target, cached on first init. The scale and the bottom edge are
     * computed relative to it, and 0 turns zooming off.
     */
    private int mTargetHeight;
    private int MAX_ZOOM_HEIGHT = 500;
    /**
     * Scroll offset already applied to the target, plus the pixel left over from halving an odd
     * delta.
     */
    private int mLastTop = 0;
    private int mLastTopOdd = 0;
    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Vertical drag summed since ACTION_DOWN. It drives the zoom scale and is cleared on down and
     * in recovery.
     */
    private float mTotalDy;
    private float mLastScale;
    /**
     * Target bottom after the last zoom step. recovery animates from this value back to
     * mTargetHeight.
     */
    private int mLastBottom;
    private ValueAnimator mValueAnimator;
    private View mTargetView;
    /**
     * Scroll edges reached at ACTION_DOWN.
     */
    private State mState = State.def;
    private int minDistance;
    /**
     * Whether the current gesture began inside the visible part of the stub. It is reset to none
     * once UP or CANCEL has been dispatched.
     */
    private TouchStubState mTouchStubState = TouchStubState.none;
    private View mStub;
    private ViewPager imgViewPager;
    private boolean mIsAnimating;
    /**
     * This view's top at the first init. Zooming pushes this view down to initTop plus the
     * target's growth.
     */
    private int initTop;
    private boolean isEnableZoom = true;

    public MyZoomMoveTargetScrollView(Context context) {
        super(context);
    }

    public MyZoomMoveTargetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyZoomMoveTargetScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * init runs after super.onLayout so that getTop is final before it is cached. Clearing
     * mLastTop in reset makes the whole current scroll offset count as new, so setTargetScrollY
     * shifts the target by half of it again.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        init();
        if (isTop()) {
            zoomTargetView();
        } else {
            reset();
        }
        setTargetScrollY(getScrollY());
    }

    /**
     * Guarded by the null check, so the tag lookups, touch slop and initTop are read again on
     * every layout until a "target" view is found. After that they stay fixed.
     */
    private void init() {
        if (mTargetView == null) {
            Context context = getContext();
            ViewParent parent = getParent();
            if (parent instanceof View) {
                View view = (View) parent;
                mTargetView = view.findViewWithTag("target");
                if (mTargetView != null) {
                    // A centred X pivot makes horizontal scaling grow evenly on both sides.
                    mTargetView.setPivotX(mTargetView.getWidth() / 2);
                    mTargetHeight = mTargetView.getHeight();
                    MAX_ZOOM_HEIGHT = (int) (mTargetHeight * 0.8);
                }
                mStub = view.findViewWithTag("stub");
            }

            minDistance = ViewConfiguration.get(context).getScaledTouchSlop();
            initTop = getTop();
        }
    }

    private void reset() {
        mLastTopOdd = 0;
        mLastTop = 0;
        mTotalDy = 0;
    }

    /**
     * The listener is told first, then the target follows the new offset.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScroll(l, t, oldl, oldt);
        }

        setTargetScrollY(t);
    }

    /**
     * Moves the target view opposite to the scroll direction at half the scroll distance.
     *
     * @param t current vertical scroll position
     */
    private void setTargetScrollY(int t) {
        if (mTargetView != null) {
            // Example: mLastTop 0 and t 5 give dy 5, top -2 (integer division truncates) and odd
            // -1. The target moves up 2 and mLastTop becomes 4, so the unapplied pixel is added to
            // the next dy.
            int dy = t - mLastTop;
            int top = -(dy) / 2;
            mLastTopOdd = -(dy) % 2;
            ViewCompat.offsetTopAndBottom(mTargetView, top);
            mLastTop = t + mLastTopOdd;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stored before the switch so that zoomTargetView() sees this event's Y.
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mTouchX;
                mDownY = mTouchY;
                // A down inside the stub is forwarded so the ViewPager sees the start of the
                // gesture.
                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) imgViewPager.onTouchEvent(ev);
                }
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float lengthX = Math.abs(mDownX - mTouchX);
                float lengthY = Math.abs(mDownY - mTouchY);
                // Squared distance is compared with squared touch slop, which avoids a square
                // root. Example: slop 8 with dx 5 and dy 6 gives 61, which is not above 64, so
                // this is not yet a move.
                boolean isMove = (lengthX * lengthX + lengthY * lengthY) > (minDistance * minDistance);

                if (isMove) {
                    // A ratio up to 0.75 counts as vertical, and the inverse ratio up to 0.75
                    // counts as horizontal. Example: dx 3 with dy 10 is vertical, and dx 10 with
                    // dy 3 is horizontal. Ratios between those fall into neither branch.
                    if ((lengthX / lengthY) <= .75) { //mostly vertical movement
                        // The finger is above its start, meaning an upward drag, in a gesture that
                        // began at the bottom edge.
                        if (mDownY > ev.getY()
                                && mState == State.bottom) {
                            return false;
                        }
                    } else if (lengthY / lengthX <= .75) { //mostly horizontal movement, handled by the ViewPager
                        if (mTouchStubState == TouchStubState.inner) {
                            if (imgViewPager != null) {
                                imgViewPager.onTouchEvent(ev);
                                return false;
                            }
                        }
                    }
                }

                // Once the stretched bottom exceeds the normal height, returning false without
                // calling super stops the ScrollView from also scrolling. The position is saved
                // first so the next delta is measured from here.
                if (isTop()) {
                    zoomTargetView();
                    if (mLastBottom > mTargetHeight) {
                        mLastTouchX = ev.getX();
                        mLastTouchY = ev.getY();
                        return false;
                    }
                }
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing mLastTouchY makes the first zoom step of the next gesture start from a
                // delta of 0.
                recovery(mTargetView, true);
                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) imgViewPager.onTouchEvent(ev);
                }
                mLastTouchY = null;
                break;
            default:
                // Other action values, such as extra pointers, still reach the pager when the
                // gesture started inside the stub.
                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) imgViewPager.onTouchEvent(ev);
                }
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded here because dispatch runs before interception, so it
                // is set even when a child takes the down. mTotalDy restarts the zoom from zero.
                mDownX = mTouchX = ev.getX();
                mDownY = mTouchY = ev.getY();
                mTotalDy = 0;
                if (isPullFromEnd() && isTop()) {
                    // Both edges are reached at once when the content is no taller than this view.
                    mState = State.both;
                } else if (isPullFromEnd()) {
                    mState = State.bottom;
                } else if (isTop()) {
                    mState = State.top;
                } else {
                    mState = State.def;
                }

                if (mStub != null) {
                    float yPoint = ev.getY();

                    // translationY is how far the stub's top has scrolled above the viewport, and
                    // the visible height shrinks by that amount. Example: stub top 0, height 600
                    // and scrollY 200 leave 400 visible, so a down at y 350 is inner and one at y
                    // 450 is outer.
                    int translationY = getScrollY() - mStub.getTop();
                    int height = mStub.getHeight();
                    if (translationY > 0) {
                        height -= translationY;
                    }

                    if (yPoint <= height) {
                        mTouchStubState = TouchStubState.inner;
                    } else {
                        mTouchStubState = TouchStubState.outer;
                    }
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // super runs first so that onTouchEvent still sees the inner state while handling
                // UP or CANCEL.
                boolean b = super.dispatchTouchEvent(ev);
                mTouchStubState = TouchStubState.none;
                return b;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // The same vertical test as in onTouchEvent. Not intercepting an upward drag that
                // began at the bottom edge leaves it with the child.
                float lengthX = Math.abs(mDownX - ev.getX());
                float lengthY = Math.abs(mDownY - ev.getY());
                boolean isMove = (lengthX * lengthX + lengthY * lengthY) > (minDistance * minDistance);

                if (isMove) {
                    if ((lengthX / lengthY) <= .75) {
                        if (mDownY > ev.getY()
                                && mState == State.bottom) {
                            return false;
                        }
                    }
                }
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void zoomTargetView(View view, float dy) {
        if (view == null) return;

        // The drag is added before the height check, so deltas still accumulate while the target
        // has no height.
        mTotalDy += dy;

        if (mTargetHeight == 0) {
            return;
        }

        // Example: height 400 and total 200 give a scale of 1.25, a dyScale of 100, a bottom of
        // 500 and this view's top at initTop+100. A negative total clamps the scale to 1, so the
        // target never shrinks.
        mLastScale = Math.max(1, 0.5f * mTotalDy / mTargetHeight + 1);
        // A Y pivot of 0 makes the target grow downward from its top edge.
        view.setPivotY(0);
        view.setScaleX(mLastScale);
        view.setScaleY(mLastScale);
        int dyScale = (int) (mTargetHeight / 1 * (mLastScale - 1));

        mLastBottom = mTargetHeight + dyScale;
        view.setBottom(mLastBottom);

        //move this view down by the height the target grew
        setTop(initTop + dyScale);
    }

    /**
     * @param view     target view
     * @param animated whether run in animator
     */
    private void recovery(final View view, boolean animated) {
        // Only a net downward drag has stretched anything, so other totals skip recovery.
        if (mTotalDy > 0) {
            mTotalDy = 0;
            if (animated) {
                mValueAnimator = ValueAnimator.ofFloat(mLastScale, 1).setDuration(220);
                mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float cVal = (Float) animation.getAnimatedValue();
                        view.setScaleX(cVal);
                        view.setScaleY(cVal);
                        // The bottom falls linearly from mLastBottom to mTargetHeight. Example:
                        // 500 and 400 at fraction 0.5 give a bottom of 450 and this view's top at
                        // initTop+50.
                        int value = (int) (mLastBottom - (float) (mLastBottom - mTargetHeight) * animation.getAnimatedFraction());
                        view.setBottom(value);
                        value -= mTargetHeight;
                        setTop(initTop + value);
                    }
                });

                mValueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mIsAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The exact rest values are written at the end, replacing the truncated
                        // ints from the last update.
                        view.setScaleX(1);
                        view.setScaleY(1);
                        view.setBottom(mTargetHeight);
                        mIsAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mValueAnimator.start();
            } else {
                view.setScaleX(1);
                view.setScaleY(1);
                view.setBottom(mTargetHeight);
            }
        }
    }

    private void zoomTargetView() {
        if (!isEnableZoom) return;
        if (mTargetView != null) {
            // The delta since the last recorded Y, or 0 right after a release.
            float dy = mLastTouchY == null ? 0f : mTouchY - mLastTouchY;
            zoomTargetView(mTargetView, dy);
        }
    }

    public boolean isTop() {
        return getScrollY() <= 0;
    }

    public boolean isPullFromEnd() {
        View childAt = getChildAt(0);
        // The child's height minus this view's height is the largest scroll offset. Example: a
        // child of 1500 in a view of 1000 is at the end from scrollY 500. A shorter child gives a
        // negative limit, so this is always true, and with no child it is always false.
        return childAt != null && getScrollY() >= (childAt.getHeight() - getHeight());
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.mOnScrollChangedListener = onScrollChangedListener;
    }

    /**
     * True once the finger has moved beyond the touch slop from the down point. Callers can use it
     * to tell a tap from a drag.
     */
    public boolean isMoveAction() {
        float lengthX = Math.abs(mTouchX - mDownX);
        float lengthY = Math.abs(mTouchY - mDownY);
        return !(lengthX * lengthX + lengthY * lengthY <= minDistance * minDistance);
    }

    enum State {
        def, top, bottom, both//top & bottom
    }


    public enum TouchStubState {
        none, inner, outer
    }

    public static interface OnScrollChangedListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * This pager receives the events forwarded from gestures that begin inside the stub.
     */
    public void setImgViewPager(ViewPager imgViewPager) {
        this.imgViewPager = imgViewPager;
    }
}
