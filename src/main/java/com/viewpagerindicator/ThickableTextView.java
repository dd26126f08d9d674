/*
 * Text view that can set or append text drawn in faux bold. It wraps the text in a span that turns
 * on the paint's fake-bold flag instead of switching to a bold typeface.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.binaryfork.spanny.Spanny;

public class ThickableTextView extends AppCompatTextView {
 
    private void init(Context context) {
    }
 
    /**
     * Applied to its character range at draw time. Fake bold thickens the strokes of the current
     * typeface, so it also works for fonts that have no bold face.
     */
    public static class FakeBoldSpan extends CharacterStyle {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
        }
    }

    public void setThickText(CharSequence thinText) {
        // setText replaces all existing content, while appendThickText keeps the earlier text and
        // its spans.
        setText(new Spanny().append(thinText, new FakeBoldSpan()));
    }

    public void appendThickText(CharSequence thinText) {
        append(new Spanny().append(thinText, new FakeBoldSpan()));
    }
 
    public ThickableTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }
 
    public ThickableTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }
 
    public ThickableTextView(Context context) {
        super(context);
        init(context);
    }
}
