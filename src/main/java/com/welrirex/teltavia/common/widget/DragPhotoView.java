package com.welrirex.teltavia.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 大图浏览用的图片视图：
 * <ul>
 * <li>向下拖动时图片跟随手指移动并缩小（不小于 minScale），松手时拖动距离足够就通知 OnExitListener，
 * 否则弹回原位；</li>
 * <li>performEnterAnimation 从调用方设置好的位置/缩放（缩略图处）放大到全屏；</li>
 * <li>performExitAnimation / finishWithAnimation 从当前状态缩回到指定区域，然后无转场地结束 Activity。</li>
 * </ul>
 */
public class DragPhotoView extends AppCompatImageView {

    public interface OnExitListener {
        /**
         * 拖动距离超过阈值后松手
         *
         * @param view       当前视图
         * @param translateX 松手时的横向位移
         * @param translateY 松手时的纵向位移
         * @param w          视图宽度
         * @param h          视图高度
         * @param duration   建议的退出动画时长（毫秒）
         */
        void onExit(DragPhotoView view, float translateX, float translateY, float w, float h, long duration);
    }

    private static final long ANIM_DURATION = 300L;

    private final int touchSlop;
    private float minScale = 0.5f;
    private OnExitListener onExitListener;

    private float downX;
    private float downY;
    private boolean dragging;
    private boolean animating;
    private ValueAnimator animator;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnExitListener(OnExitListener listener) {
        this.onExitListener = listener;
    }

    /**
     * 拖动时的最小缩放比例
     */
    public void setMinScale(float minScale) {
        this.minScale = Math.max(0.01f, Math.min(1f, minScale));
    }

    public float getMinScale() {
        return minScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && event.getPointerCount() == 1 && dy > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // 取消点击和长按
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    onDrag(dx, dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease(event.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
            default:
                if (dragging) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onDrag(float dx, float dy) {
        setTranslationX(dx);
        setTranslationY(dy);
        float height = getHeight() > 0 ? getHeight() : 1;
        float scale = dy > 0 ? 1f - dy / height : 1f;
        scale = Math.max(minScale, Math.min(1f, scale));
        setScaleX(scale);
        setScaleY(scale);
    }

    private void onRelease(boolean up) {
        float threshold = getHeight() / 6f;
        if (up && getTranslationY() > threshold && onExitListener != null) {
            onExitListener.onExit(this, getTranslationX(), getTranslationY(), getWidth(), getHeight(), ANIM_DURATION);
        } else {
            animateTo(0, 0, 1f, 1f, null);
        }
    }

    /**
     * 从当前的位移和缩放（调用方已设为缩略图所在处）放大回全屏
     *
     * @param scaleX 起始横向缩放
     * @param scaleY 起始纵向缩放
     */
    public void performEnterAnimation(float scaleX, float scaleY) {
        setScaleX(scaleX);
        setScaleY(scaleY);
        animateTo(0, 0, 1f, 1f, null);
    }

    public void performExitAnimation(Activity activity, int left, int top, int width, int height) {
        performExitAnimation(activity, left, top, width, height, true);
    }

    /**
     * 从当前状态缩回到屏幕上的区域 (left, top, width, height)，然后结束 activity
     *
     * @param fitTarget true 时宽高分别缩放到区域大小；false 时按较小比例等比缩放并移到区域中心
     */
    public void performExitAnimation(final Activity activity, int left, int top, int width, int height, boolean fitTarget) {
        exitTo(activity, left, top, width, height, fitTarget);
    }

    public void finishWithAnimation(Activity activity, int left, int top, int width, int height) {
        finishWithAnimation(activity, left, top, width, height, true);
    }

    /**
     * 与 performExitAnimation 相同，用于点击或返回键退出（不经过拖动）
     */
    public void finishWithAnimation(Activity activity, int left, int top, int width, int height, boolean fitTarget) {
        exitTo(activity, left, top, width, height, fitTarget);
    }

    private void exitTo(final Activity activity, int left, int top, int width, int height, boolean fitTarget) {
        float vWidth = getWidth();
        float vHeight = getHeight();
        if (vWidth <= 0 || vHeight <= 0) {
            finishActivity(activity);
            return;
        }
        float scaleX = width / vWidth;
        float scaleY = height / vHeight;
        if (!fitTarget) {
            float scale = Math.min(scaleX, scaleY);
            scaleX = scale;
            scaleY = scale;
        } else if (scaleX == 1f) {
            scaleY = 1f;
        }
        // 视图未平移时中心在屏幕上的位置
        int[] parentLocation = new int[2];
        View parent = getParent() instanceof View ? (View) getParent() : null;
        if (parent != null) {
            parent.getLocationOnScreen(parentLocation);
        }
        float centerX = parentLocation[0] + getLeft() + vWidth / 2f;
        float centerY = parentLocation[1] + getTop() + vHeight / 2f;
        float toX = left + width / 2f - centerX;
        float toY = top + height / 2f - centerY;
        animateTo(toX, toY, scaleX, scaleY, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishActivity(activity);
            }
        });
    }

    private void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private void animateTo(final float toX, final float toY, final float toScaleX, final float toScaleY,
                           final Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        final float fromX = getTranslationX();
        final float fromY = getTranslationY();
        final float fromScaleX = getScaleX();
        final float fromScaleY = getScaleY();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                setTranslationX(fromX + (toX - fromX) * f);
                setTranslationY(fromY + (toY - fromY) * f);
                setScaleX(fromScaleX + (toScaleX - fromScaleX) * f);
                setScaleY(fromScaleY + (toScaleY - fromScaleY) * f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
