/*
 * A LinearLayoutManager that catches IndexOutOfBoundsException thrown while laying out children,
 * logs it and gives up that layout pass instead of crashing. It also turns off predictive item
 * animations.
 */
package com.welrirex.teltavia.common.widget.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.util.LogUtil;

/**
 * 数据在布局过程中被修改时 RecyclerView 会抛出 "Inconsistency detected" 的
 * IndexOutOfBoundsException，这里捕获后放弃本次布局，等下一次刷新。
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "MyLinearLayoutManager";

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught here; any other exception still propagates.
            LogUtil.loge(TAG, "onLayoutChildren :: " + e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView not to run its pre-layout pass for predictive
        // animations.
        return false;
    }
}
