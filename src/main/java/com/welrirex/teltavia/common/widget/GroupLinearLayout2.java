/*
 * Puts the children declared in XML inside a container without a title bar. After inflation it
 * detaches them, inflates widget_group_linear_layout2 into itself and re-adds them into
 * llContainer through the overridden addView.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;

public class GroupLinearLayout2 extends LinearLayout {

    public GroupLinearLayout2(Context context) {
        super(context);
        init(context, null);
    }

    public GroupLinearLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GroupLinearLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Obtains and recycles the GroupLinearLayout attributes without reading any of them.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GroupLinearLayout);
            a.recycle();
        }
    }

    private LinearLayout llContainer;

    @Override
    protected void onFinishInflate() {
        // Detaching first keeps the inflated wrapper from mixing with the XML children, and
        // llContainer is still null while it attaches.
        final View[] views = detachChildren();
        View inflate = LayoutInflater
                .from(getContext())
                .inflate(R.layout.widget_group_linear_layout2, this,
                        true);

        llContainer = (LinearLayout) inflate.findViewById(R.id.llContainer);

        for (int i = 0; i < views.length; i++) {
            addView(views[i]);
        }
        super.onFinishInflate();
    }

    private View[] detachChildren() {
        int childCount = getChildCount();
        View[] views = new View[childCount];
        while (--childCount >= 0) {
            views[childCount] = getChildAt(childCount);
        }
        detachAllViewsFromParent();
        return views;
    }

    @Override
    public void addView(View child) {
        if (llContainer == null) {
            super.addView(child);
            return;
        }
        llContainer.addView(child);
    }

}
