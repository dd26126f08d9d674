/*
 * Adds two guards to RecyclerView: on API 21+ detach handling is skipped once the view is no
 * longer attached, and an adapter can only be set after a layout manager.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // on API 21+ only detach while still attached to the window
        if (Build.VERSION.SDK_INT >= 21) {
            if (isAttachedToWindow()) {
                super.onDetachedFromWindow();
            }
        } else {
            super.onDetachedFromWindow();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Callers must call setLayoutManager first; otherwise this throws and the adapter is never
        // set.
        if (getLayoutManager() == null) {
            throw new IllegalStateException("set LayoutManager before setAdapter!!");
        }
        super.setAdapter(adapter);
    }
}
