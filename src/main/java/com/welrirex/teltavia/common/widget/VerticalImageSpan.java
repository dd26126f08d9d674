/*
 * Draws an image span whose vertical center sits on the text's center line instead of on the
 * baseline. getSize widens the line's font metrics around that center line so a tall image fits.
 * draw then moves the drawable so its middle lands on the same line. Both methods read the
 * drawable's current bounds.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * 与文字垂直居中对齐的图片 Span（默认的 ImageSpan 按基线或底部对齐）。
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        // Bounds are used as they are: the span's width comes from rect.right, so a drawable with
        // unset bounds gives a zero-size span.
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // 行高取文字和图片中较高者，并以文字中线为中心
            int centerY = fontMetrics.ascent + fontHeight / 2;
            int half = Math.max(fontHeight, drawableHeight) / 2;
            fm.ascent = centerY - half;
            fm.top = fm.ascent;
            fm.descent = centerY + half;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With y 100, ascent -30 and descent 10 the text center is 90; a 60px drawable is moved
        // down to 60, so its middle lands on 90.
        int textCenter = y + (fm.descent + fm.ascent) / 2;
        int transY = textCenter - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
