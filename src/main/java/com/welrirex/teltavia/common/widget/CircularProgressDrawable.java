package com.welrirex.teltavia.common.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆形进度 Drawable：外圈描边、进度环和可缩放的实心圆。
 * <ul>
 * <li>progress：确定模式下为 0~1 的进度；不确定模式下为旋转角度（度），进度环固定为 90°。</li>
 * <li>circleScale：中心实心圆相对最大半径的比例，0 为不显示。</li>
 * <li>ringColor：进度环颜色。</li>
 * </ul>
 * 这些属性都有 getter/setter，可直接用 ObjectAnimator 做动画。
 */
public class CircularProgressDrawable extends Drawable {

    private static final float INDETERMINATE_SWEEP = 90f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int size;
    private final int outlineColor;
    private final int centerColor;
    private int ringColor;
    private float progress;
    private float circleScale = 1f;
    private boolean indeterminate;
    private float ringWidth;
    private int drawableAlpha = 255;

    /**
     * @param size         尺寸（px）
     * @param outlineColor 外圈颜色
     * @param ringColor    进度环颜色
     * @param centerColor  中心圆颜色
     */
    public CircularProgressDrawable(int size, int outlineColor, int ringColor, int centerColor) {
        this.size = size;
        this.outlineColor = outlineColor;
        this.ringColor = ringColor;
        this.centerColor = centerColor;
        this.ringWidth = Math.max(2, size / 20f);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public float getCircleScale() {
        return circleScale;
    }

    public void setCircleScale(float circleScale) {
        this.circleScale = circleScale;
        invalidateSelf();
    }

    public int getRingColor() {
        return ringColor;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidateSelf();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidateSelf();
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float outerRadius = Math.min(bounds.width(), bounds.height()) / 2f - ringWidth / 2f;
        if (outerRadius <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();

        // 外圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth / 2f);
        setPaintColor(outlineColor);
        canvas.drawCircle(cx, cy, outerRadius, paint);

        // 进度环
        arcBounds.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setPaintColor(ringColor);
        if (indeterminate) {
            canvas.drawArc(arcBounds, progress - 90f, INDETERMINATE_SWEEP, false, paint);
        } else if (progress > 0) {
            canvas.drawArc(arcBounds, -90f, 360f * Math.min(progress, 1f), false, paint);
        }

        // 中心实心圆
        float innerRadius = (outerRadius - ringWidth * 1.5f) * circleScale;
        if (innerRadius > 0) {
            paint.setStyle(Paint.Style.FILL);
            setPaintColor(centerColor);
            canvas.drawCircle(cx, cy, innerRadius, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        drawableAlpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    private void setPaintColor(int color) {
        paint.setColor(color);
        paint.setAlpha((color >>> 24) * drawableAlpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
