/*
 * Stand-in for Spanny (com.binaryfork:spanny), which no registry here serves.
 * A SpannableStringBuilder whose append calls take the spans to set over the appended text.
 */
package com.binaryfork.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class Spanny extends SpannableStringBuilder {

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text == null ? "" : text);
    }

    /** The text with each of the spans set over all of it. */
    public Spanny(CharSequence text, Object... spans) {
        this(text);
        for (Object span : spans) {
            setSpan(span, 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Appends the text (keeping any spans it carries) and sets each of the spans over it. */
    public Spanny append(CharSequence text, Object... spans) {
        int start = length();
        super.append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Appends the text and sets the span over its characters start..end (offsets into the
     * appended text) with the given flags.
     */
    public Spanny append(CharSequence text, Object span, int start, int end, int flags) {
        int offset = length();
        super.append(text);
        setSpan(span, offset + start, offset + end, flags);
        return this;
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }
}
