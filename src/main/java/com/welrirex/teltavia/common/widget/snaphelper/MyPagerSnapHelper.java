/*
 * Snaps a RecyclerView one item at a time like PagerSnapHelper, but shifts the final horizontal
 * scroll distance by an offset. The offset comes from the attached RecyclerView's width and left
 * padding and from the target's width and left margin. attachToRecyclerView stores the
 * RecyclerView that this calculation reads, so the correction applies only after that call.
 */
package com.welrirex.teltavia.common.widget.snaphelper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.util.LogUtil;

public class MyPagerSnapHelper extends PagerSnapHelper {
    private final String TAG = "MyPagerSnapHelper";

    private RecyclerView mRecyclerView;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View
            targetView) {
        // The base distance comes from PagerSnapHelper, which centers the target; only the x
        // component is adjusted below, and y is returned unchanged.
        int[] out = super.calculateDistanceToFinalSnap(layoutManager, targetView);

        LogUtil.logi(TAG, "calculateDistanceToFinalSnap v:" + out[0] + "," +out[1]);

        int mOffset = 0;
        if (mRecyclerView != null && targetView != null) {
            // Example: a 1080 px list, a 900 px item, 30 px left padding and a 10 px left margin
            // give (1080 - 900) / 2 - 30 - 10 = 50, which is added to the x distance.
            mOffset = (mRecyclerView.getWidth() - targetView.getWidth()) / 2 - mRecyclerView.getPaddingLeft();
            android.view.ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            if (lp instanceof  ViewGroup.MarginLayoutParams){
                mOffset -=  ((ViewGroup.MarginLayoutParams) lp).leftMargin;
            }
        }

        return new int[]{out[0] + mOffset, out[1]};
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return super.findSnapView(layoutManager);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Stored before the base call so the distance calculation can read the list's size;
        // passing null clears it, and the offset then stays 0.
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }
}
