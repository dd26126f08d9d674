/*
 * Wraps one content view between a header strip placed above its top edge and a footer strip
 * placed below its bottom edge, and reveals them with translationY instead of relayout. Touch
 * events pass through onInterceptTouchEvent and onTouchEvent to startDragIfNeeded, which picks
 * pull or push, then through setPullOffset or setPushOffset into applyOffsets. On release,
 * releasePull or releasePush either holds the strip open at full height and fires the listener, or
 * animates it back to zero. Finger drags and the two ValueAnimators share pullOffset and
 * pushOffset, and the refreshing and loadingMore flags block new gestures until the caller clears
 * them.
 */
package com.welrirex.teltavia.common.widget.opensource;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 支持下拉刷新和上拉加载更多的布局，内容为布局中唯一的子 View。
 * <ul>
 * <li>内容已滚到顶部时下拉，露出头部；超过头部高度松手进入刷新状态并回调 OnPullRefreshListener.onRefresh，
 * 刷新结束由调用方 setRefreshing(false) 收起。没有设置下拉监听时不能下拉。</li>
 * <li>内容已滚到底部时上拉，露出底部；超过底部高度松手进入加载状态并回调 OnPushLoadMoreListener.onLoadMore，
 * 加载结束由调用方 setLoadMore(false) 收起。没有设置上拉监听时不能上拉。</li>
 * <li>setEnabled(false) 时两种手势都不响应。</li>
 * </ul>
 * 头部、底部可以用 setHeaderView / setFooterView 换成自定义的 View。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * Only drag frames reach onPullDistance and onPullEnable, not animation frames; onRefresh
     * comes only from a finger release, never from setRefreshing(true).
     */
    public interface OnPullRefreshListener {
        /**
         * 松手后开始刷新
         */
        void onRefresh();

        /**
         * 下拉过程中头部露出的距离（px）
         */
        void onPullDistance(int distance);

        /**
         * 下拉距离越过刷新位置时为 true（松手即刷新），退回时为 false
         */
        void onPullEnable(boolean enable);
    }

    /**
     * Only drag frames reach onPushDistance and onPushEnable; onLoadMore comes only from a finger
     * release, never from setLoadMore(true).
     */
    public interface OnPushLoadMoreListener {
        /**
         * 松手后开始加载更多
         */
        void onLoadMore();

        /**
         * 上拉过程中底部露出的距离（px）
         */
        void onPushDistance(int distance);

        /**
         * 上拉距离越过加载位置时为 true（松手即加载），退回时为 false
         */
        void onPushEnable(boolean enable);
    }

    /**
     * Finger travel is halved into offset: moving 200px past initialMotionY yields an offset of
     * 100px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Default duration in ms for animatePull, and the only one animatePush uses.
     */
    private static final long ANIM_DURATION = 300L;
    private static final int INVALID_POINTER = -1;
    /**
     * Which strip the current gesture drives; stays DRAG_NONE until startDragIfNeeded sees enough
     * vertical movement.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    protected final float density;
    /**
     * Minimum vertical finger travel in px before a drag starts; it is also moved into
     * initialMotionY so the offset begins at zero.
     */
    private final int touchSlop;

    /**
     * Both containers are direct children of this layout alongside the content, so the drawing
     * order and the target lookup must skip them.
     */
    protected final FrameLayout headerContainer;
    protected final FrameLayout footerContainer;
    private TextView defaultHeaderText;
    private ProgressBar defaultHeaderProgress;
    private TextView defaultFooterText;
    private ProgressBar defaultFooterProgress;
    /**
     * Once a custom view is set, the default text and progress views are no longer updated; the
     * fields still point at them, but they are detached.
     */
    private boolean customHeader;
    private boolean customFooter;

    /**
     * Cached content view; ensureTarget refills it when it is null or no longer a child of this
     * layout.
     */
    private View target;

    /**
     * These heights are also the thresholds: releasing at or beyond them starts refresh or load,
     * and they are the resting offsets while refreshing or loading.
     */
    protected int headerHeight;
    protected int footerHeight;
    /**
     * Reveal distances in px, clamped at zero by the setters; pullOffset moves header and content
     * down, pushOffset moves footer and content up.
     */
    private int pullOffset;
    private int pushOffset;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean targetScrollWithLayout = true;
    /**
     * Last value sent to onPullEnable or onPushEnable, so those fire only when the threshold is
     * crossed; reset to false when an animation brings the offset back to zero.
     */
    private boolean lastPullEnable;
    private boolean lastPushEnable;

    private int activePointerId = INVALID_POINTER;
    private float initialDownX;
    private float initialDownY;
    /**
     * The Y that maps to offset zero for the active pointer; it sits touchSlop away from the down
     * point and shifts on pointer switches so the offset stays continuous.
     */
    private float initialMotionY;
    private int dragMode = DRAG_NONE;

    /**
     * At most one animator runs per strip: each new animation cancels the previous one and starts
     * from the current offset.
     */
    private ValueAnimator pullAnimator;
    private ValueAnimator pushAnimator;

    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Default strip heights; at density 2.0 the header is 128px and the footer 100px.
        headerHeight = (int) (64 * density);
        footerHeight = (int) (50 * density);

        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        // The header view is pinned to the bottom of its container, because the container can be
        // measured taller than the header and only its bottom part slides into view.
        headerContainer.addView(createDefaultHeader(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
        footerContainer.addView(createDefaultFooter(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, footerHeight, Gravity.TOP));
        addView(headerContainer);
        addView(footerContainer);
        // 头部和底部画在内容之上（内容不随拉动移动时它们盖在内容上）
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Content children are drawn first in their own order, then the header, then the footer
        // last. With children [header, footer, list] and childCount 3, position 0 skips indices 0
        // and 1 and returns 2, position 1 returns 0, and position 2 returns 1.
        int headerIndex = indexOfChild(headerContainer);
        int footerIndex = indexOfChild(footerContainer);
        // If either container has been removed, the default order is used.
        if (headerIndex < 0 || footerIndex < 0) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 2) {
            return headerIndex;
        }
        if (drawingPosition == childCount - 1) {
            return footerIndex;
        }
        // 其余位置按原顺序排列内容子 View，跳过头部和底部
        int index = -1;
        for (int i = 0; i < childCount; i++) {
            if (i == headerIndex || i == footerIndex) {
                continue;
            }
            index++;
            if (index == drawingPosition) {
                return i;
            }
        }
        return drawingPosition;
    }

    /**
     * Builds a centered row: a 20dp spinner hidden until refreshing, an 8dp gap, then a grey 13sp
     * label. Both views are kept in fields for updateHeaderState.
     */
    private View createDefaultHeader(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        defaultHeaderProgress = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(size, size);
        pbParams.rightMargin = (int) (8 * density);
        defaultHeaderProgress.setVisibility(View.GONE);
        layout.addView(defaultHeaderProgress, pbParams);
        defaultHeaderText = new TextView(context);
        defaultHeaderText.setTextColor(0xFF999999);
        defaultHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        layout.addView(defaultHeaderText);
        return layout;
    }

    /**
     * Same row as the header, driven by updateFooterState.
     */
    private View createDefaultFooter(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        defaultFooterProgress = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(size, size);
        pbParams.rightMargin = (int) (8 * density);
        defaultFooterProgress.setVisibility(View.GONE);
        layout.addView(defaultFooterProgress, pbParams);
        defaultFooterText = new TextView(context);
        defaultFooterText.setTextColor(0xFF999999);
        defaultFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        layout.addView(defaultFooterText);
        return layout;
    }

    // ---------------------------------------------------------------- 对外接口

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
        // Removing the push listener while loading, or while the footer is showing, collapses the
        // footer, because starting or releasing a push both need a listener.
        if (listener == null && (loadingMore || pushOffset > 0)) {
            setLoadMore(false);
        }
    }

    /**
     * 下拉/上拉时内容是否跟着移动（默认 true）；false 时头部和底部盖在内容上
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        // Translations are reapplied at once, so a strip that is already showing switches straight
        // away between moving the content and covering it.
        applyOffsets();
    }

    /**
     * 用自定义 View 替换默认头部，头部高度为 View 的布局高度（未指定时为 64dp）
     */
    public void setHeaderView(View view) {
        if (view == null) {
            return;
        }
        headerContainer.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a positive explicit height is taken; MATCH_PARENT and WRAP_CONTENT are negative, so
        // the current headerHeight stays. A view with lp.height 200 makes 200px the refresh
        // threshold and raises getMaxPullDistance with it.
        int height = lp != null && lp.height > 0 ? lp.height : headerHeight;
        headerHeight = height;
        headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        // From here on the default spinner and text are not updated, so the custom view must
        // follow state through the listener or subclass hooks.
        customHeader = true;
    }

    /**
     * 用自定义 View 替换默认底部，底部高度为 View 的布局高度（未指定时为 50dp）
     */
    public void setFooterView(View view) {
        if (view == null) {
            return;
        }
        footerContainer.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp != null && lp.height > 0 ? lp.height : footerHeight;
        footerHeight = height;
        footerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        customFooter = true;
        // Remeasures so the footer container takes the new footerHeight.
        requestLayout();
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerContainer.setBackgroundColor(color);
    }

    /**
     * 头部背景色（颜色资源）
     */
    public void setHeadViewBg(int colorRes) {
        headerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    /**
     * true：显示刷新中的头部（不回调 onRefresh）；false：结束刷新并收起头部
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Already refreshing: returns without restarting the animation.
            if (this.refreshing) {
                return;
            }
            this.refreshing = true;
            updateHeaderState();
            animatePull(headerHeight, null);
        } else {
            // Skipped only when already idle and fully hidden; a header left open without
            // refreshing is still collapsed.
            if (!this.refreshing && pullOffset == 0) {
                return;
            }
            this.refreshing = false;
            // The end callback refreshes the default text once the animation stops; cancel also
            // reports an end, so the text is refreshed either way.
            animatePull(0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateHeaderState();
                }
            });
        }
    }

    /**
     * true：显示加载中的底部（不回调 onLoadMore）；false：结束加载并收起底部
     */
    public void setLoadMore(boolean loadMore) {
        if (loadMore) {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            updateFooterState();
            animatePush(footerHeight);
        } else {
            // There is no early return here, so each call resets the footer text and starts an
            // animation toward zero even if the footer is already hidden.
            loadingMore = false;
            updateFooterState();
            animatePush(0);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            // The mode is saved and cleared before releasing; canceled=true makes the strip
            // animate back without starting a refresh or load.
            int mode = dragMode;
            dragMode = DRAG_NONE;
            activePointerId = INVALID_POINTER;
            if (mode == DRAG_PULL) {
                releasePull(true);
            } else if (mode == DRAG_PUSH) {
                releasePush(true);
            }
        }
    }

    // ---------------------------------------------------------------- 子类扩展点

    protected int getPullOffset() {
        return pullOffset;
    }

    protected View getTarget() {
        ensureTarget();
        return target;
    }

    /**
     * 下拉的最大距离
     */
    protected int getMaxPullDistance() {
        // The larger of 2.5 header heights and header height plus 20dp; for a 128px header at
        // density 2.0 this is max(320, 168) = 320px.
        return Math.max(headerHeight * 5 / 2, headerHeight + (int) (20 * density));
    }

    /**
     * 下拉距离变化（用户拖动时 fromUser 为 true）
     */
    protected void onPullOffsetChanged(int offset, boolean fromUser) {
    }

    /**
     * 下拉松手，子类返回 true 表示已自行处理
     */
    protected boolean onPullReleased(int offset) {
        return false;
    }

    /**
     * 是否接受新的下拉/上拉手势
     */
    protected boolean canStartDrag() {
        return true;
    }

    /**
     * 头部默认文字
     */
    protected CharSequence getHeaderText(int offset, boolean refreshing) {
        if (refreshing) {
            return "正在刷新...";
        }
        // Uses the same threshold as releasePull, so the label invites release exactly when
        // letting go would refresh.
        return offset >= headerHeight ? "松开刷新" : "下拉刷新";
    }

    protected void setDefaultHeaderText(CharSequence text) {
        // Writes only to the default label, and is ignored after setHeaderView.
        if (!customHeader && defaultHeaderText != null) {
            defaultHeaderText.setText(text);
        }
    }

    protected OnPullRefreshListener getPullRefreshListener() {
        return pullRefreshListener;
    }

    /**
     * Reads pullOffset and refreshing, so call it after changing either.
     */
    protected void updateHeaderState() {
        if (customHeader) {
            return;
        }
        defaultHeaderProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        setDefaultHeaderText(getHeaderText(pullOffset, refreshing));
    }

    /**
     * While loading the label is fixed; otherwise it flips at footerHeight, the same threshold
     * releasePush uses.
     */
    private void updateFooterState() {
        if (customFooter) {
            return;
        }
        defaultFooterProgress.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
        if (loadingMore) {
            defaultFooterText.setText("正在加载...");
        } else {
            defaultFooterText.setText(pushOffset >= footerHeight ? "松开加载更多" : "上拉加载更多");
        }
    }

    /**
     * 把下拉距离动画到 target，结束后回调 listener
     */
    protected void animatePull(int targetOffset, final Animator.AnimatorListener listener) {
        animatePull(targetOffset, ANIM_DURATION, listener);
    }

    /**
     * Starts from the current pullOffset, so an interrupted drag or animation continues from where
     * it is.
     */
    protected void animatePull(int targetOffset, long duration, final Animator.AnimatorListener listener) {
        if (pullAnimator != null) {
            pullAnimator.cancel();
        }
        pullAnimator = ValueAnimator.ofInt(pullOffset, targetOffset);
        pullAnimator.setDuration(duration);
        pullAnimator.setInterpolator(new DecelerateInterpolator());
        pullAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // fromUser is false, so animation frames never reach onPullDistance or
                // onPullEnable.
                setPullOffset((Integer) animation.getAnimatedValue(), false);
            }
        });
        if (listener != null) {
            pullAnimator.addListener(listener);
        }
        pullAnimator.start();
    }

    /**
     * 给正在进行的下拉动画再加一个进度监听
     */
    protected void addPullUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        // Affects only the animator stored now; the next animatePull creates a new animator
        // without this listener.
        if (pullAnimator != null && listener != null) {
            pullAnimator.addUpdateListener(listener);
        }
    }

    private void animatePush(int targetOffset) {
        if (pushAnimator != null) {
            pushAnimator.cancel();
        }
        // Push animations take no end listener and always use the default duration.
        pushAnimator = ValueAnimator.ofInt(pushOffset, targetOffset);
        pushAnimator.setDuration(ANIM_DURATION);
        pushAnimator.setInterpolator(new DecelerateInterpolator());
        pushAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPushOffset((Integer) animation.getAnimatedValue(), false);
            }
        });
        pushAnimator.start();
    }

    protected void setPullOffset(int offset, boolean fromUser) {
        // Negative values clamp to zero. Translations are applied before any callback, so
        // listeners see the strip already moved.
        pullOffset = Math.max(0, offset);
        applyOffsets();
        if (fromUser && pullRefreshListener != null) {
            pullRefreshListener.onPullDistance(pullOffset);
            // With headerHeight 128, dragging from 120 to 130 sends onPullEnable(true) once; later
            // moves above 128 send nothing more.
            boolean enable = pullOffset >= headerHeight;
            if (enable != lastPullEnable) {
                lastPullEnable = enable;
                pullRefreshListener.onPullEnable(enable);
            }
        }
        // When an animation brings the header fully back, the next drag past the threshold reports
        // true again.
        if (!fromUser && pullOffset == 0) {
            lastPullEnable = false;
        }
        // While refreshing, animation frames leave the refreshing label alone; a finger drag still
        // updates it.
        if (!refreshing || fromUser) {
            updateHeaderState();
        }
        onPullOffsetChanged(pullOffset, fromUser);
        invalidate();
    }

    private void setPushOffset(int offset, boolean fromUser) {
        // Mirrors setPullOffset, but without the subclass hook; the footer label is left alone
        // while loading.
        pushOffset = Math.max(0, offset);
        applyOffsets();
        if (fromUser && pushLoadMoreListener != null) {
            pushLoadMoreListener.onPushDistance(pushOffset);
            boolean enable = pushOffset >= footerHeight;
            if (enable != lastPushEnable) {
                lastPushEnable = enable;
                pushLoadMoreListener.onPushEnable(enable);
            }
        }
        if (!fromUser && pushOffset == 0) {
            lastPushEnable = false;
        }
        if (!loadingMore) {
            updateFooterState();
        }
    }

    /**
     * The header moves down by pullOffset and the footer up by pushOffset. With
     * targetScrollWithLayout the content moves by their difference, e.g. pullOffset 100 and
     * pushOffset 0 shift it down 100px.
     */
    private void applyOffsets() {
        headerContainer.setTranslationY(pullOffset);
        footerContainer.setTranslationY(-pushOffset);
        ensureTarget();
        if (target != null) {
            target.setTranslationY(targetScrollWithLayout ? pullOffset - pushOffset : 0);
        }
    }

    // ---------------------------------------------------------------- 布局

    private void ensureTarget() {
        // Fast path when the cached view is still a child.
        if (target != null && target.getParent() == this) {
            return;
        }
        target = null;
        // Picks the first child that is not a container; any further content children are neither
        // measured nor laid out by this layout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer && child != footerContainer) {
                target = child;
                break;
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Drops the cache so ensureTarget picks the next content child.
        if (child == target) {
            target = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, so wrap_content fills the space offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        ensureTarget();
        if (target != null) {
            // The content gets the exact size inside the padding.
            target.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        // The header container is at least as tall as this layout, so at any pull distance its
        // background covers the whole revealed area above the content.
        headerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(height, headerHeight), MeasureSpec.EXACTLY));
        footerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        ensureTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        // 头部的底边在布局顶部，通过 translationY 拉下来
        int headerH = headerContainer.getMeasuredHeight();
        // The header container sits entirely above the top edge and the footer entirely below the
        // bottom edge, ignoring padding; applyOffsets then slides them in.
        headerContainer.layout(0, -headerH, width, 0);
        // 底部的顶边在布局底部，通过 translationY 推上来
        footerContainer.layout(0, height, width, height + footerContainer.getMeasuredHeight());
        // Layout resets positions, so translations are reapplied to keep the strips where the
        // offsets put them.
        applyOffsets();
    }

    // ---------------------------------------------------------------- 触摸

    /**
     * 内容（或手指下的可滚动子 View）能否继续向 direction 方向滚动：-1 向上，1 向下
     */
    protected boolean canChildScroll(int direction, float x, float y) {
        ensureTarget();
        if (target == null) {
            return false;
        }
        // Converts the point into the target's coordinates, including its current translation,
        // before searching for a scrollable view.
        return canScroll(target, direction, x - target.getLeft() - target.getTranslationX(),
                y - target.getTop() - target.getTranslationY());
    }

    private boolean canScroll(View view, int direction, float x, float y) {
        // direction -1 asks whether the view can scroll toward its top, 1 toward its bottom.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks children from last to first, the topmost under the point, and descends into
            // the first visible child containing the point. That child's answer is final, so
            // siblings behind it are not checked.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                // Adds the parent's scroll and subtracts the child's position and translation to
                // map the point into the child's coordinates.
                float localX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float localY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (localX >= 0 && localY >= 0 && localX < child.getWidth() && localY < child.getHeight()) {
                    return canScroll(child, direction, localX, localY);
                }
            }
        }
        return false;
    }

    private boolean acceptsGesture() {
        // A running pull animation blocks a new gesture, but a running push animation does not.
        return isEnabled() && !refreshing && !loadingMore && canStartDrag()
                && (pullAnimator == null || !pullAnimator.isRunning());
    }

    private float getMotionY(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        // Returns -1 when the active pointer is not in this event; callers treat any negative
        // value as missing.
        return index < 0 ? -1 : ev.getY(index);
    }

    private float getMotionX(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        return index < 0 ? -1 : ev.getX(index);
    }

    /**
     * 根据移动方向决定是否开始下拉或上拉
     */
    private void startDragIfNeeded(MotionEvent ev) {
        float y = getMotionY(ev);
        float x = getMotionX(ev);
        if (y < 0) {
            return;
        }
        float dy = y - initialDownY;
        float dx = x - initialDownX;
        // Mostly horizontal movement is left to the children; the check repeats on every move
        // while no drag has started.
        if (Math.abs(dx) > Math.abs(dy)) {
            return;
        }
        // Scrollability is tested at the down point, so the view the finger landed on decides.
        // With touchSlop 16, down at y=300 and now at 320, dy 20 > 16 starts a pull with
        // initialMotionY 316, so this move gives offset (320-316)*0.5 = 2.
        if (dy > touchSlop && pullRefreshListener != null && !canChildScroll(-1, initialDownX, initialDownY)) {
            dragMode = DRAG_PULL;
            initialMotionY = initialDownY + touchSlop;
        } else if (dy < -touchSlop && pushLoadMoreListener != null && !canChildScroll(1, initialDownX, initialDownY)) {
            dragMode = DRAG_PUSH;
            initialMotionY = initialDownY - touchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!acceptsGesture()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the gesture start even if no drag follows, and clears dragMode for the
                // new gesture.
                activePointerId = ev.getPointerId(0);
                initialDownX = ev.getX();
                initialDownY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }
                if (dragMode == DRAG_NONE) {
                    startDragIfNeeded(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                activePointerId = INVALID_POINTER;
                break;
            default:
                break;
        }
        // Once a drag mode is chosen, returning true takes the rest of the gesture away from the
        // children.
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag already under way continues even if acceptsGesture would now refuse, but
        // disabling always stops it.
        if (!isEnabled() || (dragMode == DRAG_NONE && !acceptsGesture())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialDownX = ev.getX();
                initialDownY = ev.getY();
                dragMode = DRAG_NONE;
                // Claiming the down event makes later events of this gesture arrive here when no
                // child took them.
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }
                if (dragMode == DRAG_NONE) {
                    startDragIfNeeded(ev);
                    if (dragMode == DRAG_NONE) {
                        return true;
                    }
                }
                float y = getMotionY(ev);
                if (y < 0) {
                    return false;
                }
                // Positive for a pull and negative for a push; the push case negates it before
                // clamping.
                float distance = (y - initialMotionY) * DRAG_RATE;
                if (dragMode == DRAG_PULL) {
                    // Clamped to 0..getMaxPullDistance(); e.g. distance 400 with a 320 maximum
                    // gives 320.
                    int offset = (int) Math.max(0, Math.min(distance, getMaxPullDistance()));
                    setPullOffset(offset, true);
                } else {
                    // A push may travel up to twice the footer height, e.g. 200px for a 100px
                    // footer.
                    int maxPush = footerHeight * 2;
                    int offset = (int) Math.max(0, Math.min(-distance, maxPush));
                    setPushOffset(offset, true);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // 新手指接管，从当前位置继续
                int index = ev.getActionIndex();
                float currentY = getMotionY(ev);
                activePointerId = ev.getPointerId(index);
                if (currentY >= 0) {
                    // Keeps the offset unchanged: with the old finger at 500 and the new at 300,
                    // initialMotionY 316 becomes 116, and (300-116)*0.5 = 92 equals (500-316)*0.5.
                    initialMotionY += ev.getY(index) - currentY;
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int mode = dragMode;
                dragMode = DRAG_NONE;
                activePointerId = INVALID_POINTER;
                // ACTION_CANCEL collapses the strip without triggering a refresh or load.
                boolean canceled = ev.getActionMasked() == MotionEvent.ACTION_CANCEL;
                if (mode == DRAG_PULL) {
                    releasePull(canceled);
                } else if (mode == DRAG_PUSH) {
                    releasePush(canceled);
                }
                // Reports the event as handled only if a drag was running.
                return mode != DRAG_NONE;
            }
            default:
                return true;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);
        // Only the active finger lifting matters. The replacement is the other of the first two
        // pointers, and initialMotionY shifts by their Y difference, as in ACTION_POINTER_DOWN.
        if (pointerId == activePointerId) {
            int newIndex = pointerIndex == 0 ? 1 : 0;
            float oldY = ev.getY(pointerIndex);
            activePointerId = ev.getPointerId(newIndex);
            initialMotionY += ev.getY(newIndex) - oldY;
        }
    }

    private void releasePull(boolean canceled) {
        int offset = pullOffset;
        // The subclass gets the first say, except on cancel.
        if (!canceled && onPullReleased(offset)) {
            return;
        }
        if (!canceled && offset >= headerHeight && pullRefreshListener != null) {
            refreshing = true;
            updateHeaderState();
            // The header settles at full height before onRefresh runs. refreshing is already true,
            // so acceptsGesture refuses new drags until setRefreshing(false).
            animatePull(headerHeight, null);
            pullRefreshListener.onRefresh();
        } else {
            animatePull(0, null);
        }
    }

    private void releasePush(boolean canceled) {
        // The footer stays open at footerHeight, and new gestures are refused until
        // setLoadMore(false).
        if (!canceled && pushOffset >= footerHeight && pushLoadMoreListener != null) {
            loadingMore = true;
            updateFooterState();
            animatePush(footerHeight);
            pushLoadMoreListener.onLoadMore();
        } else {
            animatePush(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops both animators so they no longer write offsets to a detached view.
        if (pullAnimator != null) {
            pullAnimator.cancel();
        }
        if (pushAnimator != null) {
            pushAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
