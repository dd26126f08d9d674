/*
 * Base for clickable text: subclasses supply onClick. Text is drawn without underline, and without
 * base link styling, since super is not called.
 */
package com.welrirex.teltavia.common.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class NoUnderLineClickSpan extends ClickableSpan {
    @Override
    public abstract void onClick(View widget) ;

    @Override
    public void updateDrawState(TextPaint ds) {
        // 去掉下划线
        ds.setUnderlineText(false);
    }

}
