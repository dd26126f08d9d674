/*
 * Draws an image view clipped to the circle inscribed in its bounds, then optionally strokes a
 * border around that circle. The picture is drawn into an offscreen layer, a DST_OUT paint erases
 * everything outside the circle, and the layer is composited back before the border is drawn on
 * top.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片：按视图内切圆裁剪图片（默认 centerCrop），可在外圈画边框。
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private int borderWidth;
    private int borderColor = Color.WHITE;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the default FIT_CENTER is replaced by CENTER_CROP, so the image fills the square
        // the circle is cut from; any other scale type from XML is kept.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 边框宽度（px），0 为无边框
     */
    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) {
            return;
        }
        // Negative widths are stored as 0, which onDraw treats as no border.
        this.borderWidth = Math.max(0, borderWidth);
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) / 2f;

        // The layer confines the DST_OUT erase to the image just drawn, so content under the view
        // is not cleared.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        // 只保留内切圆以内的部分
        maskPath.reset();
        maskPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The inverse fill covers everything outside the circle, so only the corners are erased.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(layer);

        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the border inside the view; e.g. a 100x80 view with width 4 strokes radius 38,
            // covering 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
