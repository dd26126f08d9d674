/*
 * Draws a corner ribbon, a band at 45° across the top-left corner with text rotated along it. All
 * geometry comes from the smaller side of the view. The band and text colours can be changed, and
 * text too long for the band is shrunk for one draw, with the configured size restored afterwards.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 左上角的斜角标：一条 45° 的彩带斜跨视图左上角，彩带上显示文字（如 "第3期"）。
 * 视图一般为正方形，叠放在卡片的左上角。
 */
public class SuperscriptView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text = "";

    public SuperscriptView(Context context) {
        this(context, null);
    }

    public SuperscriptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperscriptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bandPaint.setColor(0xFFFF8A00);
        bandPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setText(CharSequence text) {
        // Null is stored as an empty string, which onDraw treats as no text and draws the band
        // alone.
        this.text = text == null ? "" : text.toString();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setBandColor(int color) {
        bandPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is a 48dp square when the parent gives no exact size; under an AT_MOST
        // limit, the smaller of the two is used.
        int defaultSize = (int) (48 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // 彩带宽度为边长的 30%，外边从边长的 40% 处开始
        float outer = size * 0.4f;
        // For a 100px view the band lies between the lines x+y=40 and x+y=70.
        float inner = outer + size * 0.3f;
        path.reset();
        path.moveTo(0, outer);
        path.lineTo(outer, 0);
        path.lineTo(inner, 0);
        path.lineTo(0, inner);
        path.close();
        canvas.drawPath(path, bandPaint);

        if (TextUtils.isEmpty(text)) {
            return;
        }
        float mid = (outer + inner) / 2f;
        // mid is where the band's centre line meets each edge, so that line is mid times √2 long;
        // at 100px, mid is 55 and the length about 77.8. Wider text is scaled to 90% of it.
        float bandLength = (float) (mid * Math.sqrt(2));
        float textSize = textPaint.getTextSize();
        float width = textPaint.measureText(text);
        if (width > bandLength * 0.9f && width > 0) {
            textPaint.setTextSize(textSize * bandLength * 0.9f / width);
        }
        canvas.save();
        // Moves the origin to the midpoint of the band's centre line, then rotates so the text
        // runs up and to the right along the band.
        canvas.translate(mid / 2f, mid / 2f);
        canvas.rotate(-45);
        // Offsetting the baseline by minus half of ascent plus descent centres the glyphs
        // vertically on the band's centre line.
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, 0, baseline, textPaint);
        canvas.restore();
        // Restoring the size stops the shrinking from compounding over later draws.
        textPaint.setTextSize(textSize);
    }
}
