/*
 * MyScrollView with gesture routing for a descendant tagged "stub" that hosts a ViewPager.
 * dispatchTouchEvent records, at ACTION_DOWN, the down point, which scroll edges are reached and
 * whether the touch fell inside the stub's visible part. onInterceptTouchEvent and onTouchEvent
 * read those fields. A vertical drag pushing past a reached edge is declined by returning false,
 * and a horizontal drag begun inside the stub is handed to the ViewPager. setCovereder shows the
 * stub only while a covering view is set.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class OverlayableScrollView extends MyScrollView {
    private static final String TAG = "OverlayableScrollView";
    private static final boolean ENABLE_LOG = false;
    //the two properties are using with dispatchTouchEvent, onInterceptTouchEvent and judge the touch event whether is move
    private float mDownX;
    private float mDownY;

    /**
     * Covereder is any view that to be used to cover current layout.
     */
    private View mCovereder;
    private float mTouchX = 0;
    private float mTouchY = 0;
    /**
     * Scroll edges reached at ACTION_DOWN.
     */
    private State mState = State.def;
    /**
     * Found in onFinishInflate. When it is null, stub hit testing and setCovereder's visibility
     * toggle are skipped.
     */
    private View mStub;
    private int minDistance;
    /**
     * When false, a down inside the stub is declined by onTouchEvent.
     */
    private boolean isViewStubVerticalScroll = false;
    /**
     * Cleared to none after UP or CANCEL has been dispatched.
     */
    private TouchStubState mTouchStubState = TouchStubState.none;
    private ViewPager imgViewPager;

    public OverlayableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OverlayableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverlayableScrollView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        minDistance = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mStub = findViewWithTag("stub");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                float lengthX = Math.abs(mDownX - ev.getX());
                float lengthY = Math.abs(mDownY - ev.getY());
                boolean isMove = (lengthX * lengthX + lengthY * lengthY) > (minDistance * minDistance);

                // Not intercepting an upward, mostly vertical drag at the bottom edge, or with
                // both edges reached, leaves it with the child.
                if (isMove) {
                    if ((lengthX / lengthY) <= .75) {
                        if (mDownY > ev.getY()) {
                            if (mState == State.both) {
                                return false;
                            }

                            if (mDownY > ev.getY()
                                    && mState == State.bottom) {
                                return false;
                            }
                        }
                    }
                }
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) {
                        imgViewPager.onTouchEvent(ev);
                    }
                    // Returning false for the down means, under Android's dispatch rules, that
                    // this view gets no more events of the gesture unless a child took the down.
                    if (!isViewStubVerticalScroll) {
                        return false;
                    }
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                float lengthX = Math.abs(mDownX - ev.getX());
                float lengthY = Math.abs(mDownY - ev.getY());
                boolean isMove = (lengthX * lengthX + lengthY * lengthY) > (minDistance * minDistance);

                // Example: state top, down at y 100 and a move to y 140 with x unchanged give a
                // ratio of 0. That is a vertical drag below its start, so it is declined. With
                // both edges reached, every vertical drag is declined.
                if (isMove) {
                    if ((lengthX / lengthY) <= .75) { //mostly vertical movement
                        if (mState == State.both) {
                            return false;
                        }

                        if (mDownY > ev.getY()
                                && mState == State.bottom) {
                            return false;
                        }

                        if (mDownY < ev.getY()
                                && mState == State.top) {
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
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                // UP and CANCEL are forwarded so the pager can end a drag it started.
                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) {
                        imgViewPager.onTouchEvent(ev);
                    }
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) {
                        imgViewPager.onTouchEvent(ev);
                    }
                }
                return super.onTouchEvent(ev);
            default:
                if (mTouchStubState == TouchStubState.inner) {
                    if (imgViewPager != null) {
                        imgViewPager.onTouchEvent(ev);
                    }
                }
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mTouchX = ev.getX();
                mDownY = mTouchY = ev.getY();

                // Both edges are reached when the content is no taller than this view.
                if (isPullFromEnd() && isPullFromStart()) {
                    mState = State.both;
                } else if (isPullFromEnd()) {
                    mState = State.bottom;
                } else if (isPullFromStart()) {
                    mState = State.top;
                } else {
                    mState = State.def;
                }

                if (mStub != null) {
                    float yPoint = ev.getY();

                    // Example: stub top 0, height 600 and scrollY 200 leave 400 visible, so a down
                    // at y 350 is inner and one at y 450 is outer.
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
                // super runs first so that onTouchEvent still sees the inner state for this event.
                boolean b = super.dispatchTouchEvent(ev);
                mTouchStubState = TouchStubState.none;
                return b;
            case MotionEvent.ACTION_CANCEL:
                b = super.dispatchTouchEvent(ev);
                mTouchStubState = TouchStubState.none;
                return b;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCovereder(View covereder) {
        this.mCovereder = covereder;
        // Without a stub, only the reference is stored.
        if (mStub == null) {
            return;
        }

        if (this.mCovereder != null) {
            mStub.setVisibility(VISIBLE);
        } else {
            mStub.setVisibility(GONE);
        }
    }

    public boolean isPullFromStart() {
        return getScrollY() <= 0;
    }

    public boolean isPullFromEnd() {
        View childAt = getChildAt(0);
        // Example: a child of 1500 in a view of 1000 is at the end from scrollY 500. A shorter
        // child makes this always true.
        return childAt != null && getScrollY() >= (childAt.getHeight() - getHeight());
    }

    public void setImgViewPager(ViewPager imgViewPager) {
        this.imgViewPager = imgViewPager;
    }

    public void setViewStubVerticalScroll(boolean viewStubVerticalScroll) {
        isViewStubVerticalScroll = viewStubVerticalScroll;
    }

    /**
     * Returns none outside a gesture.
     */
    public TouchStubState getTouchStubState() {
        return mTouchStubState;
    }

    public enum TouchStubState {
        none, inner, outer
    }

    enum State {
        def, top, bottom, both//top & bottom
    }

    /**
     * mTouchX and mTouchY change only at down and on moves handled in onTouchEvent, so this
     * reflects the last move seen there.
     */
    public boolean isMoveAction() {
        float lengthX = Math.abs(mTouchX - mDownX);
        float lengthY = Math.abs(mTouchY - mDownY);
        return !(lengthX * lengthX + lengthY * lengthY <= minDistance * minDistance);
    }
}
