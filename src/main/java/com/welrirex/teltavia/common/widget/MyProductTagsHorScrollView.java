/*
 * A horizontal scroller for a row of tags. It only scrolls when the content is wider than the
 * view, and it never takes touches away from its children.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 内容宽度超出自身宽度时才可滑动的HorizontalScrollView
 */
public class MyProductTagsHorScrollView extends HorizontalScrollView {

    public MyProductTagsHorScrollView(Context context) {
        super(context);
    }

    public MyProductTagsHorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProductTagsHorScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view never intercepts, so it only scrolls from touches that its children do not consume.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the content fits, the touch is not consumed and goes to the parent.
        if (isCanScroll()) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Compares only the first child's width. For example, a 600 px child in a 400 px view is
     * scrollable. With no children the result is false.
     */
    public boolean isCanScroll() {
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            if (view.getWidth() > getWidth()) {
                return true;
            }
        }
        return false;
    }
}
