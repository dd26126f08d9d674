/*
 * Image span that makes its line exactly as tall as the drawable and paints the drawable centered
 * vertically in that line box.
 */
package com.welrirex.teltavia.common.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MyImageSpan(Drawable b) {
        super(b);
    }

    /**
     * Ascent and descent are set so the line is the image height, raised a quarter font height
     * above the baseline: image 40, font 32 gives ascent -28, descent 12. The returned width is
     * bounds.right.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int ih = rect.bottom - rect.top;
            int topBottomOffset = ih/2 - fontHeight/4;
            fm.ascent = -(ih/2+fontHeight/4);
            fm.descent = topBottomOffset;
            fm.top = fm.ascent;
            fm.bottom = topBottomOffset;
        }

        return rect.right;
    }

    /**
     * Centers the image in the line: a line box 50 tall with image bottom 40 gives a 5 px top
     * margin. save and restore keep the translation from reaching later drawing.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int imgTopMargin = ((bottom - top) - drawable.getBounds().bottom)/2;
        canvas.translate(x, top+imgTopMargin);
        drawable.draw(canvas);
        canvas.restore();
    }

}
