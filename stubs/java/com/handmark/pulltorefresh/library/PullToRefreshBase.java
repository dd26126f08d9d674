/*
 * Stand-in for PullToRefreshBase of Android-PullToRefresh (com.handmark.pulltorefresh.library),
 * which no registry here serves. A frame around a scrolling platform view (the "refreshable
 * view") with a loading row hidden above it and another below it. When the refreshable view is
 * at its top and the user drags down (mode PULL_FROM_START or BOTH), or at its bottom and the
 * user drags up (PULL_FROM_END or BOTH), the whole frame follows the finger at half speed and the
 * row comes into sight; let go once the row is fully shown and the refresh starts: the row stays,
 * shows a spinner, and the listener is called (OnRefreshListener.onRefresh, or
 * OnRefreshListener2.onPullDownToRefresh / onPullUpToRefresh by direction). onRefreshComplete()
 * hides the row again. Let go earlier and the frame slides back without a refresh.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Look of the loading rows; this stand-in draws one look, a spinner beside a label. */
    public enum AnimationStyle {
        ROTATE
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** The frame moves one pixel for every FRICTION pixels the finger moves. */
    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;
    private static final int LOADING_ROW_HEIGHT_DP = 60;

    private Mode mMode = Mode.PULL_FROM_START;
    /** PULL_FROM_START or PULL_FROM_END: the direction of the pull under way or refreshing. */
    private Mode mCurrentPull = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    private T mRefreshableView;
    private LoadingRow mHeaderRow;
    private LoadingRow mFooterRow;
    private int mRowHeight;

    private int mTouchSlop;
    private float mInitialY;
    private float mLastY;
    private float mLastX;
    private boolean mIsBeingDragged;
    private ValueAnimator mScrollAnimator;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    /** Creates the scrolling view this frame wraps; attrs are the frame's own XML attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first content, so a downward drag is a pull. */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view shows its last content, so an upward drag is a pull. */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                LOADING_ROW_HEIGHT_DP, getResources().getDisplayMetrics());

        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderRow = new LoadingRow(context, true);
        mFooterRow = new LoadingRow(context, false);
        addView(mHeaderRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
        addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mFooterRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        if (mode == null) {
            mode = Mode.DISABLED;
        }
        mMode = mode;
        if (mState != State.REFRESHING && mState != State.RESET && !permitsCurrentPull()) {
            mIsBeingDragged = false;
            reset();
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Whether a refresh is running: the loading row shows and the listener was called. */
    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /** Ends a refresh: the loading row slides out of sight. Does nothing when none is running. */
    public final void onRefreshComplete() {
        if (mState == State.REFRESHING) {
            reset();
        }
    }

    // ---- layout: the refreshable view fills the frame, the rows sit just outside it ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mRefreshableView.measure(widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mRefreshableView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(mRefreshableView.getMeasuredHeight(), heightMeasureSpec);
        if (width != mRefreshableView.getMeasuredWidth() || height != mRefreshableView.getMeasuredHeight()) {
            mRefreshableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int rowWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int rowHeightSpec = MeasureSpec.makeMeasureSpec(mRowHeight, MeasureSpec.EXACTLY);
        mHeaderRow.measure(rowWidthSpec, rowHeightSpec);
        mFooterRow.measure(rowWidthSpec, rowHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mHeaderRow.layout(0, -mRowHeight, width, 0);
        mRefreshableView.layout(0, 0, width, height);
        mFooterRow.layout(0, height, width, height + mRowHeight);
    }

    // ---- touch ----

    private boolean isReadyForPull() {
        return (mMode.permitsPullFromStart() && isReadyForPullStart())
                || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    private boolean permitsCurrentPull() {
        return mCurrentPull == Mode.PULL_FROM_START ? mMode.permitsPullFromStart() : mMode.permitsPullFromEnd();
    }

    /** Starts a pull when the finger has moved far enough, mostly vertically, in a pullable direction. */
    private boolean checkStartOfPull(MotionEvent event) {
        float y = event.getY();
        float dy = y - mLastY;
        float dx = event.getX() - mLastX;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                mCurrentPull = Mode.PULL_FROM_START;
            } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                mCurrentPull = Mode.PULL_FROM_END;
            } else {
                return false;
            }
            mLastY = y;
            mIsBeingDragged = true;
            if (mScrollAnimator != null) {
                mScrollAnimator.cancel();
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mLastX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    checkStartOfPull(event);
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when nothing inside took the touch (say the list is hidden
                // behind its empty view): the frame itself can still be pulled.
                mInitialY = mLastY = event.getY();
                mLastX = event.getX();
                mIsBeingDragged = false;
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && !checkStartOfPull(event)) {
                    return true;
                }
                mLastY = event.getY();
                pullEvent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                if (mState == State.RELEASE_TO_REFRESH
                        && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                    startRefreshing();
                } else {
                    reset();
                }
                return true;
            default:
                return false;
        }
    }

    /** Moves the frame with the finger and tells the row whether letting go now would refresh. */
    private void pullEvent() {
        int scroll;
        if (mCurrentPull == Mode.PULL_FROM_START) {
            scroll = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
        } else {
            scroll = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
        }
        scrollTo(0, scroll);
        if (scroll != 0) {
            setState(Math.abs(scroll) >= mRowHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void startRefreshing() {
        setState(State.REFRESHING);
        smoothScrollTo(mCurrentPull == Mode.PULL_FROM_START ? -mRowHeight : mRowHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentPull == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void reset() {
        setState(State.RESET);
        smoothScrollTo(0);
    }

    private void setState(State state) {
        if (mState == state) {
            return;
        }
        mState = state;
        LoadingRow row = mCurrentPull == Mode.PULL_FROM_START ? mHeaderRow : mFooterRow;
        if (state == State.RESET) {
            mHeaderRow.show(State.PULL_TO_REFRESH);
            mFooterRow.show(State.PULL_TO_REFRESH);
        } else {
            row.show(state);
        }
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** A spinner beside a label, telling what a pull does. */
    private static final class LoadingRow extends LinearLayout {

        private final boolean isHeader;
        private final ProgressBar progressBar;
        private final TextView label;

        LoadingRow(Context context, boolean isHeader) {
            super(context);
            this.isHeader = isHeader;
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);

            int spinnerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.GONE);
            LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(spinnerSize, spinnerSize);
            spinnerParams.rightMargin = spinnerSize / 2;
            addView(progressBar, spinnerParams);

            label = new TextView(context);
            label.setTextColor(Color.GRAY);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            show(State.PULL_TO_REFRESH);
        }

        void show(State state) {
            progressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
            switch (state) {
                case RELEASE_TO_REFRESH:
                    label.setText(isHeader ? "松开刷新" : "松开加载更多");
                    break;
                case REFRESHING:
                    label.setText(isHeader ? "正在刷新..." : "正在加载...");
                    break;
                default:
                    label.setText(isHeader ? "下拉刷新" : "上拉加载更多");
                    break;
            }
        }
    }
}
