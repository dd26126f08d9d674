/*
 * Shows an image that first fits and centres in the view, then supports pinch zoom, double-tap
 * zoom and dragging. The fitted placement lives in baseMatrix, recomputed on each new image or
 * size, and user zoom and pan live in suppMatrix. Every change recombines the two into the image
 * matrix. Touch events go to a scale detector and a gesture detector, and onTouchEvent decides
 * when a parent such as a pager may take the gesture.
 */
package com.welrirex.teltavia.common.imagezoom.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片视图：图片默认完整居中显示（随视图尺寸变化重新适配），双指缩放、双击放大/还原，
 * 放大后可拖动；单击回调 OnImageViewTouchSingleTapListener。
 * 放大后拖到图片边缘时把手势交还给父布局（如 ViewPager 翻页）。
 */
public class ImageViewTouchResizeable extends AppCompatImageView {

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    /**
     * Scales are relative to the fitted size, where 1 means the whole image fits. Pinch zoom is
     * held between 1 and MAX_SCALE, and a double tap zooms to DOUBLE_TAP_SCALE.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * baseMatrix fits the image into the view, suppMatrix holds the user's zoom and pan on top of
     * that, and displayMatrix is their combination.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * rect and values are reused on every call, so the RectF returned by getDisplayRect is
     * overwritten by the next call.
     */
    private final RectF rect = new RectF();
    private final float[] values = new float[9];

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnImageViewTouchSingleTapListener singleTapListener;
    private ValueAnimator zoomAnimator;

    public ImageViewTouchResizeable(Context context) {
        this(context, null);
    }

    public ImageViewTouchResizeable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchResizeable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX is required for setImageMatrix to have any effect. The overridden setScaleType
        // forces it in any case.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // The new scale is clamped, and the factor is recomputed from the clamped value.
                // At scale 3.5 with a pinch factor of 1.5, the target 5.25 becomes 4, and the
                // applied factor becomes 4 / 3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // After every scale, the translation is corrected so the image neither drifts
                // off-centre nor shows empty margins.
                fixTranslation();
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent report it as handled, so
                // the view keeps receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A set listener consumes the tap. Otherwise performClick lets an ordinary click
                // listener respond.
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold absorbs floating-point error. Any zoom above that returns to
                // 1, and otherwise the image zooms to 2.5 around the tapped point.
                float target = getCurrentScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted scale, or while a pinch is in progress, drags are not consumed, so the
                // image does not pan.
                if (getCurrentScale() <= 1.01f || scaleDetector.isInProgress()) {
                    return false;
                }
                // The scroll distances are old position minus new position, so they are negated to
                // move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                applyMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    /**
     * 显示图片并还原到适配视图的大小
     */
    public void setZoom(Bitmap bitmap) {
        // A null bitmap keeps the current image but still resets the zoom.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        resetZoom();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 缩放由矩阵控制，忽略其它缩放方式
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Any new drawable, including one set by the bitmap and resource setters, restarts at
        // fitted scale.
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    public void resetZoom() {
        if (suppMatrix == null) {
            // 父类构造过程中设置图片时，本类的字段还未初始化
            return;
        }
        if (zoomAnimator != null) {
            // A running double-tap animation is cancelled first, or its later frames would scale
            // the freshly reset matrix.
            zoomAnimator.cancel();
        }
        suppMatrix.reset();
        computeBaseMatrix();
        applyMatrix();
    }

    private void computeBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without an image or a laid-out content area, baseMatrix stays identity.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The image is scaled by the smaller ratio and centred within the padding. For a 1000×500
        // view and a 2000×2000 image, the scale is 0.25, giving 500×500, with x offset 250 and y
        // offset 0.
        float scale = Math.min(viewWidth / (float) dw, viewHeight / (float) dh);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate(getPaddingLeft() + (viewWidth - dw * scale) / 2f,
                getPaddingTop() + (viewHeight - dh * scale) / 2f);
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        // suppMatrix is applied after baseMatrix, so its pivots and translations are in view
        // pixels, matching touch coordinates.
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }

    private float getCurrentScale() {
        suppMatrix.getValues(values);
        // Only the X scale is read. Every change to suppMatrix scales both axes equally, so X
        // stands for both.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片当前显示的区域
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        displayMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 不让图片边缘离开视图：比视图小的方向居中，比视图大的方向不露出空白
     */
    private void fixTranslation() {
        RectF r = getDisplayRect();
        if (r == null) {
            return;
        }
        // Clamping uses the full view size, not the padded content area. For a view 1000 wide and
        // an image 800 wide at left 50, dx is 100 - 50 = 50, which centres the image at 100.
        float width = getWidth();
        float height = getHeight();
        float dx = 0;
        float dy = 0;
        if (r.width() <= width) {
            dx = (width - r.width()) / 2f - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < width) {
            dx = width - r.right;
        }
        if (r.height() <= height) {
            dy = (height - r.height()) / 2f - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < height) {
            dy = height - r.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void zoomTo(final float targetScale, final float focusX, final float focusY) {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        final float startScale = getCurrentScale();
        // The animation runs from the current scale to the target in 200 ms.
        zoomAnimator = ValueAnimator.ofFloat(startScale, targetScale);
        zoomAnimator.setDuration(200);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                // Each frame scales by the ratio of the animated value to the current scale, so
                // the accumulated scale follows the animation. Going from 1.3 to 1.6 applies 1.6 /
                // 1.3.
                float factor = scale / getCurrentScale();
                suppMatrix.postScale(factor, factor, focusX, focusY);
                fixTranslation();
                applyMatrix();
            }
        });
        zoomAnimator.start();
    }

    /**
     * 放大后图片在水平方向还能向 direction（负为左，正为右）移动时，不让父布局拦截手势
     */
    private boolean canPanHorizontally(int direction) {
        if (getCurrentScale() <= 1.01f) {
            return false;
        }
        RectF r = getDisplayRect();
        if (r == null) {
            return false;
        }
        // With a 0.5 px tolerance, moving left is possible while the right edge is past the view,
        // and moving right is possible while the left edge is before 0.
        if (direction < 0) {
            return r.right > getWidth() + 0.5f;
        }
        return r.left < -0.5f;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // direction 为负是问左侧还有没有内容，即图片能否向右移动
        return canPanHorizontally(-direction) || super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            // On a down event or a multi-finger touch, the parent is kept from intercepting while
            // zoomed or pinching. At fitted scale with one finger, the parent may take the
            // gesture.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1) {
                parent.requestDisallowInterceptTouchEvent(getCurrentScale() > 1.01f || event.getPointerCount() > 1);
            }
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // Both detectors see every event. The gesture detector is called before the || so it is
        // never skipped.
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_MOVE && getCurrentScale() > 1.01f
                && event.getPointerCount() == 1) {
            // 拖到左右边缘后让父布局翻页
            boolean atLeft = !canPanHorizontally(1);
            // If the image is flush with either side, interception is allowed again, so a further
            // drag can page the parent.
            boolean atRight = !canPanHorizontally(-1);
            if (atLeft || atRight) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Events neither detector used go to the standard ImageView handling.
        return handled || super.onTouchEvent(event);
    }
}
