/*
 * Lays out a RecyclerView horizontally and, after each layout and horizontal scroll, shrinks every
 * visible child according to how far it sits from the snap position computed by the SnapHelper.
 * The scale is anchored at the child's left edge and vertical center. Only the constructor that
 * takes a SnapHelper sets it, so with the other constructors no child is scaled.
 */
package com.welrirex.teltavia.common.widget.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.welrirex.teltavia.util.Tool;

public class MyScaleLinearLayoutManager extends LinearLayoutManager {
    private RecyclerView mRecyclerView;
    private SnapHelper mSnapHelper;
    private int scaleMinOffset;

    public MyScaleLinearLayoutManager(Context context, SnapHelper helper) {
        super(context);
        setOrientation(HORIZONTAL);
        mSnapHelper = helper;
        // Children within 5dp of their snap position stay at full size.
        scaleMinOffset = Tool.dip2px(context, 5.0F);
    }

    public MyScaleLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Orientation is forced to HORIZONTAL whatever argument is passed, as in the other
        // constructors.
        setOrientation(HORIZONTAL);
    }

    public MyScaleLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Rescales after a full layout so that newly placed children start at the right size.
        setChildsProperty();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling uses child positions from after this scroll is applied.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        setChildsProperty();
        return scrolled;
    }


    private void setChildsProperty() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (mSnapHelper != null) {
                // distances[0] is the horizontal distance this child still needs to move to snap.
                int[] distances = mSnapHelper.calculateDistanceToFinalSnap(this, child);
                setItemViewProperty(child, distances[0]);
            }
        }
    }


    protected void setItemViewProperty(View view, float targetOffset) {
        float startDecline = scaleMinOffset;  // view起始衰减位置偏移量
        float offset = Math.abs(targetOffset) - startDecline;
        if (offset < 0) {
            offset = 0f;
        }
        // Example at a 5px threshold: a 200px-wide child 105px from its snap point gives offset
        // 100, ratio 0.5 and scale 0.95.
        float ratio = offset / ((float) view.getWidth()); // 偏移系数
        float scaleFraction = 1 - ratio * 0.1f; // 缩放系数

        // A pivot at the left edge keeps each child's left side in place while it shrinks.
        view.setPivotX(0);
        view.setPivotY(view.getHeight() / 2); // 默认是左右中心缩放，这里改为居左缩放
        view.setScaleX(scaleFraction); // x轴缩放
        view.setScaleY(scaleFraction); // y轴缩放
    }
}
