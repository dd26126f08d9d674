/*
 * Adds a header view that follows the list. On layout the list finds sibling views tagged "target"
 * and "stub" in its parent, and each scroll shifts the target by two thirds of the scroll
 * distance. At each touch down, dispatchTouchEvent records the down point, whether the list is at
 * its top or bottom, and whether the press is on the visible part of the stub.
 * onInterceptTouchEvent and onTouchEvent then read that state. While the press is on the stub,
 * touch events are also passed to an attached ViewPager. On release or cancel, a stretched target
 * animates back to its normal scale and height.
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

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 在 RecyclerView 的基础上添加移动控件功能
 */
public class MyMoveTargetRecyclerView extends MyBaseRecyclerView {

    /**
     * Sibling view tagged "target". It is looked up once, and init keeps retrying on each layout
     * until one is found.
     */
    private View mTargetView;
    private View mStub;
    /**
     * Height of the target at the time it was found. The zoom and rebound maths treat this as the
     * unscaled bottom.
     */
    private int mTargetHeight;
    /**
     * Total drag applied to the zoom. A positive value means the target is stretched and recovery
     * has work to do.
     */
    private float mTotalDy;
    private float mTouchX = 0, mTouchY = 0, mDownX, mDownY;
    /**
     * Replaced by 80% of the target height once the target is found, for example 400 becomes 320.
     */
    private int MAX_ZOOM_HEIGHT = 500;
    private float mLastScale;
    private ValueAnimator mValueAnimator;
    private int mLastTop = 0;
    private int mLastTopOdd = 0;
    private State mState = State.def;
    private boolean mIsAnimating;
    private int initTop;
    private float mLastTouchX = 0;
    /**
     * Stays null until the first touch event, so the no-argument zoomTargetView applies 0 on the
     * first move.
     */
    private Float mLastTouchY;
    private int mLastBottom;
    private int minDistance;

    private TouchStubState mTouchStubState = TouchStubState.none;

    public MyMoveTargetRecyclerView(Context context) {
        super(context);
    }

    public MyMoveTargetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMoveTargetRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Layout runs init first so the target exists, then clears lastY so the next call to
     * setTargetScrollY applies the full parallax offset for the current scroll.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        init();
        reset();
        setTargetScrollY(getMyScrollY());
    }

    /**
     * Does nothing once the target is known. minDistance is the touch slop, and initTop is the
     * list's top before any zoom moves it.
     */
    private void init() {
        if (mTargetView == null) {
            Context context = getContext();
            ViewParent parent = getParent();
            if (parent instanceof View) {
                View parentView = (View) parent;
                mTargetView = parentView.findViewWithTag("target");
                if (this.mTargetView != null) {
                    mTargetHeight = this.mTargetView.getHeight();
                    MAX_ZOOM_HEIGHT = (int) (mTargetHeight * 0.8);
                }
                mStub = parentView.findViewWithTag("stub");
            }

            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minDistance = configuration.getScaledTouchSlop();
            initTop = getTop();
        }
    }

    private void reset() {
        mLastTopOdd = mLastTop = 0;
        mTotalDy = 0;
        lastY = 0;
    }

    /**
     * Moves the target to match the scroll before listeners are told, so a listener sees the
     * header already in place.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // 随RecyclerView移动
        setTargetScrollY(mScrollY);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScroll(dx, dy);
        }
    }

    /**
     * Offset already applied to the target, so each call shifts it only by the change.
     */
    private int lastY = 0;

    /**
     * Shifts the target up by two thirds of the scroll. For scrollY 30, offsetY is -20 and it
     * moves -20 from 0. For scrollY 60 it moves a further -20. Integer division truncates, so
     * scrollY 1 gives 0.
     */
    private void setTargetScrollY(int scrollY) {
        if (mTargetView != null) {
            int offsetY = -scrollY * 2 / 3;
            ViewCompat.offsetTopAndBottom(mTargetView, offsetY - lastY);
            lastY = offsetY;
        }
    }

    /**
     * Also passes events to the ViewPager while the press that began the gesture is inside the
     * stub.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        mTouchX = e.getX();
        mTouchY = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mTouchX;
                mDownY = mTouchY;
                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) {
                        imgViewPager.onTouchEvent(e);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveXLength = Math.abs(mDownX - mTouchX);
                float moveYLength = Math.abs(mDownY - mTouchY);
                float totalMove = moveXLength * moveXLength + moveYLength * moveYLength;
                // Compares the squared drag length with minDistance itself.
                if (totalMove > minDistance) {
                    float xy = moveXLength / moveYLength;
                    // A ratio of 0.75 or less counts as vertical. For dx 30 and dy 50, x/y is 0.6.
                    // If dy is 0, the float division gives infinity and the else branch runs.
                    if (xy <= 0.75) {
                        // 垂直移动
                        if (mDownY > e.getY()) { // 向上移动
                            // An upward drag that began with the list at its bottom is not handled
                            // here, and the list does not scroll.
                            if (mState == State.bottom) {
                                return false;
                            }
                        }
                    } else {
                        float yx = moveYLength / moveXLength;
                        // For dx 50 and dy 30, y/x is 0.6, so the drag is horizontal. For dx 40
                        // and dy 45, neither ratio is 0.75 or less, so the list handles the move.
                        if (yx <= 0.75) {
                            // 水平移动
                            if (mTouchStubState == TouchStubState.inner) {
                                if (imgViewPager != null) {
                                    imgViewPager.onTouchEvent(e);
                                    // Returns before super, so the list does not scroll during a
                                    // horizontal drag on the stub.
                                    return false;
                                }
                            }
                        }
                    }
                }
                isTop();
                break;
            case MotionEvent.ACTION_UP:
                // Springs the target back whenever the finger lifts or the gesture is cancelled.
                recovery(mTargetView, true);

                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) {
                        imgViewPager.onTouchEvent(e);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recovery(mTargetView, true);

                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) {
                        imgViewPager.onTouchEvent(e);
                    }
                }
                break;
            default:
                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) {
                        imgViewPager.onTouchEvent(e);
                    }
                }
                break;
        }
        boolean res = super.onTouchEvent(e);
        // Stored after handling so the next move can compute its step from this point.
        mLastTouchX = e.getX();
        mLastTouchY = e.getY();

        return res;
    }

    /**
     * Compares squared values, so this is true when the straight-line distance exceeds the slop.
     * With slop 8, a move of (6,6) gives 72 > 64.
     */
    public boolean isMoveAction() {
        float moveXLength = Math.abs(mTouchX - mDownX);
        float moveYLength = Math.abs(mTouchY - mDownY);
        float totalMove = moveXLength * moveXLength + moveYLength * moveYLength;

        return totalMove > minDistance * minDistance;
    }

    /**
     * Set on each touch down when a stub exists. It is reset to none after the up or cancel event
     * has been delivered.
     */
    public enum TouchStubState {
        none, inner, outer
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean dispatch;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = e.getX();
                mDownX = mTouchX;
                mTouchY = e.getY();
                mDownY = mTouchY;
                mTotalDy = 0;
                // If the list cannot scroll in either direction, both limits hold at once. Only
                // bottom is checked later to block upward drags.
                if (isPullFromEnd() && isTop()) {
                    mState = State.both;
                } else if (isPullFromEnd()) {
                    mState = State.bottom;
                } else if (isTop()) {
                    mState = State.top;
                } else {
                    mState = State.def;
                }

                if (mStub != null) {
                    float y = e.getY();
                    int ty = getMyScrollY();
                    // If the list has scrolled past the stub's top, its visible height shrinks.
                    // For stub height 300 at top 0 and scroll 100, 200 remain visible: a press at
                    // y 150 is inner, a press at 250 is outer.
                    int sub = ty - mStub.getTop();
                    int subHeight = mStub.getHeight();
                    if (sub > 0) {
                        subHeight -= sub;
                    }
                    // 按下位置是否在stub的可见区域内
                    if (y <= subHeight) {
                        mTouchStubState = TouchStubState.inner;
                    } else {
                        mTouchStubState = TouchStubState.outer;
                    }
                }
                // The stub state is set before super, so onTouchEvent sees it when the down event
                // arrives.
                dispatch = super.dispatchTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatch = super.dispatchTouchEvent(e);
                break;
            case MotionEvent.ACTION_UP:
                dispatch = super.dispatchTouchEvent(e);
                // Cleared after super, so onTouchEvent can still pass this final event to the
                // pager.
                mTouchStubState = TouchStubState.none;
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatch = super.dispatchTouchEvent(e);
                mTouchStubState = TouchStubState.none;
                break;
            default:
                dispatch = super.dispatchTouchEvent(e);
                break;
        }
        return dispatch;
    }

    /**
     * Applies the same vertical-upward-from-bottom test as onTouchEvent, here against the squared
     * slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveXLength = Math.abs(mDownX - e.getX());
                float moveYLength = Math.abs(mDownY - e.getY());
                float totalMove = moveXLength * moveXLength + moveYLength * moveYLength;
                if (totalMove > minDistance * minDistance) {
                    float x_y = moveXLength / moveYLength;
                    if (x_y <= 0.75) {
                        // 垂直移动
                        if (mDownY > e.getY()) { // 向上移动
                            if (mState == State.bottom) {
                                // Does not intercept, so child views keep receiving the drag.
                                return false;
                            }
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * 拉伸targetView
     */
    private void zoomTargetView(View view, float dy) {
        // 当前移动的y值总和
        mTotalDy += dy;
        // The scale grows by half the drag divided by the height and never drops below 1. For
        // height 400 and a total of 200, the scale is 1.25.
        mLastScale = Math.max(1.0f, mTotalDy / mTargetHeight * 0.5f + 1.0f);
        // Pinning the pivot at the top makes the target grow downward only.
        mTargetView.setPivotY(0);
        mTargetView.setScaleX(mLastScale);
        mTargetView.setScaleY(mLastScale);
        // The extra height from scaling. At scale 1.25 and height 400 it is 100, which gives
        // bottom 500.
        int offset = (int) ((mTargetHeight / 1) * (mLastScale - 1.0f));
        mLastBottom = mTargetHeight + offset;
        view.setBottom(mLastBottom);
        // Moves the list down by the same amount so it stays below the enlarged header.
        setTop(initTop + offset);
    }

    /**
     * 回弹targetView
     */
    private void recovery(final View target, boolean rebound) {
        // Runs only if the target has been stretched. The total is cleared first, so a second call
        // does nothing.
        if (mTotalDy > 0) {
            mTotalDy = 0;
            if (rebound) {
                mValueAnimator = ValueAnimator.ofFloat(mLastScale, 1.0f).setDuration(220);
                mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float cVal = (float) animation.getAnimatedValue();
                        mTargetView.setScaleX(cVal);
                        mTargetView.setScaleY(cVal);
                        // Moves the bottom linearly from mLastBottom back to the base height. With
                        // 500 and 400 at fraction 0.5, the bottom is 450 and the list top is
                        // initTop plus 50.
                        int bottom = (int) (mLastBottom - ((mLastBottom - mTargetHeight) * animation.getAnimatedFraction()));
                        target.setBottom(bottom);
                        bottom -= mTargetHeight;
                        // The final update at fraction 1 puts the list back at initTop.
                        setTop(bottom + initTop);
                    }
                });
                mValueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mIsAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Sets the exact resting values in case the last frame was rounded.
                        mTargetView.setScaleX(1.0f);
                        mTargetView.setScaleY(1.0f);
                        target.setBottom(mTargetHeight);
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
                // Without rebound, only the scale and bottom snap back. The list top is not
                // changed here.
                mTargetView.setScaleX(1.0f);
                mTargetView.setScaleY(1.0f);
                target.setBottom(mTargetHeight);
            }
        }
    }

    /**
     * 根据触摸移动的距离拉伸targetView
     */
    private void zoomTargetView() {
        if (mTargetView == null) {
            return;
        }
        // The step is the distance since the last recorded touch, or 0 before any touch.
        zoomTargetView(mTargetView, mLastTouchY == null ? 0 : mTouchY - mLastTouchY);
    }

    /**
     * 代表在顶部的情况
     */
    @Override
    public boolean isTop() {
        // A RecyclerView scrolls its children, so its own scroll offset stays 0.
        return !canScrollVertically(-1);
    }

    /**
     * 滑到最底部了
     */
    public boolean isPullFromEnd() {
        // A list with no children does not count as being at the end.
        final View lastChild = getChildAt(0);
        // Counts as the end only when children exist and the list cannot scroll further down.
        if (lastChild != null) {
            return !canScrollVertically(1);
        }
        return false;
    }

    /**
     * Chosen once per touch down from the scroll limits.
     */
    enum State {
        /**
         * 正常
         */
        def,
        /**
         * 顶部
         */
        top,
        /**
         * 底部
         */
        bottom,
        /**
         * 顶部和底部
         */
        both
    }

    /**
     * Receives the scroll deltas after the target has been repositioned.
     */
    public interface OnScrollChangedListener {
        void onScroll(int dx, int dy);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    private ViewPager imgViewPager;

    /**
     * This pager receives events for gestures that start inside the stub.
     */
    public void setImgViewPager(ViewPager imgViewPager) {
        this.imgViewPager = imgViewPager;
    }
}
