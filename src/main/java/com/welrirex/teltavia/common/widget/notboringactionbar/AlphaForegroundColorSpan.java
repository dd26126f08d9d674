/*
 * Draws text in the span's foreground color with its alpha replaced by a settable fraction. mAlpha
 * starts at 0, so text is fully transparent until setAlpha is called. The fraction travels through
 * a Parcel after the parent's fields.
 */
package com.welrirex.teltavia.common.widget.notboringactionbar;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {
    private float mAlpha;

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    public AlphaForegroundColorSpan(Parcel src) {
        super(src);
        // Read in the same order that writeToParcel writes it.
        mAlpha = src.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(mAlpha);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getAlphaColor());
    }

    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Takes a fraction from 0 to 1, which getAlphaColor scales to 0-255.
     */
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    private int getAlphaColor() {
        int foregroundColor = getForegroundColor();
        // 0.5 becomes 127 after truncation, and the source color's own alpha is discarded.
        return Color.argb((int) (mAlpha * 255), Color.red(foregroundColor), Color.green(foregroundColor), Color.blue(foregroundColor));
    }

}
