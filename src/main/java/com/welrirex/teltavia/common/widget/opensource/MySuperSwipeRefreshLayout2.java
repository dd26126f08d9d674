/*
 * A pull-to-refresh layout with a second stage beyond refresh. With turning enabled, pulling past
 * the turn distance and releasing animates the header to the full layout height and marks the
 * layout turned until reset collapses it. It plugs into the base class hooks for drag gating,
 * header text by offset, offset reports that feed onTurnPre, and release handling. The turn, reset
 * and hint animations all go through animatePull, and the flags turning, turned and initAnimating
 * block new drags while they apply. A static bitmap is painted behind the header, bottom-aligned
 * to it.
 */
package com.welrirex.teltavia.common.widget.opensource;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * 首页用的下拉刷新布局，在 SuperSwipeRefreshLayout 的基础上增加 "二楼"：
 * <ul>
 * <li>setTurnEnable(true) 后可以继续下拉越过刷新位置；超过二楼位置（布局高度的 1/3，至少为刷新距离的
 * 2 倍）松手，头部展开到整个布局（翻到二楼），期间回调 OnPullTurnListener。翻开后 isTurned() 为 true，
 * 直到 reset() 收起。</li>
 * <li>各阶段头部文字可以通过 setStr* 设置，为空时用默认文字。</li>
 * <li>二楼的背景图 setBitmapBG 全局共享，下拉时从头部底部向上露出；startInitAnim 稍微下拉一下再收回，
 * 提示用户有二楼。</li>
 * </ul>
 */
public class MySuperSwipeRefreshLayout2 extends SuperSwipeRefreshLayout {

    public interface OnPullRefreshListener extends SuperSwipeRefreshLayout.OnPullRefreshListener {
    }

    public interface OnPushLoadMoreListener extends SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    }

    public interface OnPullTurnListener {
        /**
         * 松手后开始翻到二楼
         */
        void onTurnStart();

        /**
         * 翻到二楼的动画结束
         */
        void onTurnEnd();

        /**
         * 翻二楼动画过程中，distance 为头部露出的距离，percent 为占布局高度的比例（0~1）
         */
        void onTurnDistance(int distance, float percent);

        /**
         * reset() 收起二楼后
         */
        void onReset();

        /**
         * 下拉越过刷新位置后，distance 为下拉距离，percent 为到二楼位置的进度（0~1）
         */
        void onTurnPre(int distance, float percent);
    }

    private static final long TURN_DURATION = 400L;
    private static final long INIT_ANIM_DURATION = 500L;
    private static final long INIT_ANIM_HOLD = 800L;

    /**
     * Static, so one bitmap and display height serve every instance; both are set through
     * setBitmapBG.
     */
    private static Bitmap sBitmapBG;
    private static int sBitmapDisplayHeight;

    /**
     * Installed as the header background in the constructor; it paints the color and the bitmap.
     */
    private final SecondFloorDrawable secondFloorDrawable = new SecondFloorDrawable();
    private boolean turnEnable;
    private boolean turned;
    private boolean turning;
    private boolean initAnimating;
    private OnPullTurnListener onPullTurnListener;

    private String strPullToRefresh = "下拉刷新";
    private String strLeaveHandRefresh = "松开刷新";
    private String strRefreshing = "正在刷新...";
    private String strKeepDownSurprise = "继续下拉有惊喜";
    private String strLeaveHandSurprise = "松手得惊喜";
    private String strHasAnim = "即将进入...";

    public MySuperSwipeRefreshLayout2(Context context) {
        this(context, null);
    }

    public MySuperSwipeRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 头部背后画二楼背景图（没有图或未开启二楼时不画）
        headerContainer.setBackground(secondFloorDrawable);
    }

    @Override
    public void setHeaderViewBackgroundColor(int color) {
        // The color goes into secondFloorDrawable and is drawn under the bitmap; super is not
        // called.
        secondFloorDrawable.setBackgroundColor(color);
    }

    @Override
    public void setHeadViewBg(int colorRes) {
        secondFloorDrawable.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * 二楼背景图，未加载时为 null
     */
    public static Bitmap getBitmapBG() {
        return sBitmapBG;
    }

    /**
     * 设置二楼背景图，displayHeight 为图片显示的高度（px），0 表示按宽度等比缩放
     */
    public static void setBitmapBG(Bitmap bitmap, int displayHeight) {
        sBitmapBG = bitmap;
        sBitmapDisplayHeight = displayHeight;
    }

    public void setOnPullTurnListener(OnPullTurnListener listener) {
        this.onPullTurnListener = listener;
    }

    public void setTurnEnable(boolean turnEnable) {
        this.turnEnable = turnEnable;
        // Redraws the header so the bitmap appears or disappears with the flag.
        headerContainer.invalidate();
    }

    public boolean isTurnEnable() {
        return turnEnable;
    }

    /**
     * 是否已翻到二楼（直到 reset()）
     */
    public boolean isTurned() {
        return turned;
    }

    public void setStrPullToRefresh(String str) {
        // Null or empty text is ignored and the current text is kept; the same rule holds for
        // every setStr method.
        if (!TextUtils.isEmpty(str)) {
            strPullToRefresh = str;
            updateHeaderState();
        }
    }

    public void setStrLeaveHandRefresh(String str) {
        if (!TextUtils.isEmpty(str)) {
            strLeaveHandRefresh = str;
            updateHeaderState();
        }
    }

    public void setStrRefreshing(String str) {
        if (!TextUtils.isEmpty(str)) {
            strRefreshing = str;
            updateHeaderState();
        }
    }

    public void setStrKeepDownSurprise(String str) {
        if (!TextUtils.isEmpty(str)) {
            strKeepDownSurprise = str;
            updateHeaderState();
        }
    }

    public void setStrLeaveHandSurprise(String str) {
        if (!TextUtils.isEmpty(str)) {
            strLeaveHandSurprise = str;
            updateHeaderState();
        }
    }

    public void setStrHasAnim(String str) {
        if (!TextUtils.isEmpty(str)) {
            strHasAnim = str;
            updateHeaderState();
        }
    }

    /**
     * 二楼位置：超过它松手就翻到二楼
     */
    private int getTurnDistance() {
        // Example: a layout 1200 tall with headerHeight 100 gives max(400, 200) = 400.
        return Math.max(getHeight() / 3, headerHeight * 2);
    }

    @Override
    protected int getMaxPullDistance() {
        if (turnEnable && getHeight() > 0) {
            // Same example: max(800, 400 + 100) = 800, so the drag can go well past the turn
            // point.
            return Math.max(getHeight() * 2 / 3, getTurnDistance() + headerHeight);
        }
        return super.getMaxPullDistance();
    }

    @Override
    protected boolean canStartDrag() {
        // No drag starts while turned, while the turn animation runs or while the hint animation
        // runs.
        return !turned && !turning && !initAnimating;
    }

    @Override
    protected CharSequence getHeaderText(int offset, boolean refreshing) {
        // Turn state takes priority over refreshing, which takes priority over the offset checks.
        if (turning || turned) {
            return strHasAnim;
        }
        if (refreshing) {
            return strRefreshing;
        }
        if (offset < headerHeight) {
            return strPullToRefresh;
        }
        if (!turnEnable) {
            return strLeaveHandRefresh;
        }
        // With turning on, offsets from headerHeight up to the turn distance show the keep-pulling
        // text, and offsets at or past it show the release text.
        return offset >= getTurnDistance() ? strLeaveHandSurprise : strKeepDownSurprise;
    }

    @Override
    protected void onPullOffsetChanged(int offset, boolean fromUser) {
        // Only offsets that come from the user's drag are reported, and only past headerHeight.
        if (fromUser && turnEnable && offset >= headerHeight && onPullTurnListener != null) {
            // The range is at least 1, so nothing divides by zero when the turn distance equals
            // headerHeight. Example: offset 250, headerHeight 100 and turn distance 400 give
            // 150/300 = 0.5; past the turn point percent stays at 1.
            int range = Math.max(1, getTurnDistance() - headerHeight);
            float percent = Math.min(1f, (offset - headerHeight) / (float) range);
            onPullTurnListener.onTurnPre(offset, percent);
        }
    }

    @Override
    protected boolean onPullReleased(int offset) {
        // Returns false without changing any state when turning is off or the release comes before
        // the turn distance.
        if (!turnEnable || offset < getTurnDistance()) {
            return false;
        }
        turning = true;
        // Both flags are set before the animation, so the header text and the drag gate switch at
        // once; turned stays true until reset's collapse ends.
        turned = true;
        updateHeaderState();
        if (onPullTurnListener != null) {
            onPullTurnListener.onTurnStart();
        }
        // The target is the full layout height, at least 1 so the percent division below is safe.
        final int height = Math.max(getHeight(), 1);
        ValueAnimator.AnimatorUpdateListener progress = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int distance = (Integer) animation.getAnimatedValue();
                if (onPullTurnListener != null) {
                    onPullTurnListener.onTurnDistance(distance, Math.min(1f, distance / (float) height));
                }
            }
        };
        animatePull(height, TURN_DURATION, new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator calls onAnimationEnd after onAnimationCancel, so turning clears in
                // both cases but onTurnEnd fires only when the animation finishes on its own.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                turning = false;
                if (!canceled && onPullTurnListener != null) {
                    onPullTurnListener.onTurnEnd();
                }
            }
        });
        addPullUpdateListener(progress);
        return true;
    }

    /**
     * 收起头部（二楼或刷新），恢复初始状态，结束后回调 onReset
     */
    public void reset() {
        // turning clears at once but turned clears only when the collapse ends, so drags stay
        // blocked until then.
        turning = false;
        animatePull(0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                turned = false;
                // Also ends a refresh that is still running, so reset closes either state.
                if (isRefreshing()) {
                    setRefreshing(false);
                }
                updateHeaderState();
                if (onPullTurnListener != null) {
                    onPullTurnListener.onReset();
                }
            }
        });
    }

    /**
     * 有二楼背景图时，头部下拉一段再收回，提示可以继续下拉
     */
    public void startInitAnim() {
        // The hint runs only when a bitmap exists and the layout is idle at offset 0.
        if (sBitmapBG == null || isRefreshing() || turned || turning || initAnimating || getPullOffset() != 0) {
            return;
        }
        initAnimating = true;
        // Example: headerHeight 100 in a 1500-tall layout gives max(200, 300) = 300px.
        final int peek = Math.max(headerHeight * 2, getHeight() / 5);
        animatePull(peek, INIT_ANIM_DURATION, new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled peek skips the hold and the collapse and clears the flag so drags
                // can start again.
                if (canceled) {
                    initAnimating = false;
                    return;
                }
                // Holds 800ms at the peek, then animates back to 0 over 500ms; the flag clears
                // when that ends.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatePull(0, INIT_ANIM_DURATION, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                initAnimating = false;
                            }
                        });
                    }
                }, INIT_ANIM_HOLD);
            }
        });
    }

    /**
     * 头部背后的二楼背景图：宽度铺满，底边对齐头部底边（即下拉露出的位置）
     */
    private class SecondFloorDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Rect src = new Rect();
        private final RectF dst = new RectF();
        private int backgroundColor;

        void setBackgroundColor(int color) {
            backgroundColor = color;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // A color of 0 skips the fill.
            if (backgroundColor != 0) {
                canvas.drawColor(backgroundColor);
            }
            Bitmap bitmap = sBitmapBG;
            // The color is still drawn when turning is off; only the bitmap is skipped, as it is
            // when missing or recycled.
            if (!turnEnable || bitmap == null || bitmap.isRecycled()) {
                return;
            }
            Rect bounds = getBounds();
            if (bounds.width() <= 0 || bounds.height() <= 0) {
                return;
            }
            // Scale fits the width, and a display height can only enlarge it: bounds 1080 wide
            // with a 540x800 bitmap give scale 2 (1080x1600); a display height of 2000 raises it
            // to 2.5 (1350x2000) with left at -135, centered horizontally.
            float scale = bounds.width() / (float) bitmap.getWidth();
            if (sBitmapDisplayHeight > 0) {
                scale = Math.max(scale, sBitmapDisplayHeight / (float) bitmap.getHeight());
            }
            float drawWidth = bitmap.getWidth() * scale;
            float drawHeight = bitmap.getHeight() * scale;
            float left = bounds.left + (bounds.width() - drawWidth) / 2f;
            float bottom = bounds.bottom;
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The bitmap's bottom edge is pinned to the header's bottom, so while the header is
            // shorter than drawHeight only the image's lower part falls inside it.
            dst.set(left, bottom - drawHeight, left + drawWidth, bottom);
            canvas.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, since the color may be 0 and the bitmap may not cover the bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
