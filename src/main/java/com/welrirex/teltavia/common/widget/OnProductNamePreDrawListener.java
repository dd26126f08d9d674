/*
 * A one-shot pre-draw hook that picks a size for a text view. It uses 13sp with an end ellipsis
 * when the text wraps past two lines or is already 13sp, and 16sp otherwise. Drawing always
 * proceeds.
 */
package com.welrirex.teltavia.common.widget;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class OnProductNamePreDrawListener implements ViewTreeObserver.OnPreDrawListener{

    private TextView textView;
    private boolean hasMeasured = false;

    public OnProductNamePreDrawListener(TextView textView){
        this.textView = textView;
    }

    @Override
    public boolean onPreDraw() {
        if (!hasMeasured) {
            // getTextSize is in pixels, so 13sp is converted to pixels before the comparison.
            if (textView.getLineCount() > 2 || textView.getTextSize() == TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 13, textView.getResources().getDisplayMetrics())) {
                textView.setTextSize(13);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                textView.setTextSize(16);
            }
            hasMeasured = true;
        }

        return true;
    }
}
