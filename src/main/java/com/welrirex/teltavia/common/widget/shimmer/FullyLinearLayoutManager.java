/*
 * Turns off the RecyclerView's own vertical scrolling in vertical orientation, so a surrounding
 * scroll container moves the list; horizontal orientation keeps normal scrolling, and auto-measure
 * stays on so wrap_content sizes to the laid-out items.
 */
package com.welrirex.teltavia.common.widget.shimmer;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 把所有条目完整排开的 LinearLayoutManager：RecyclerView 放在可滚动的父布局中、高度为
 * wrap_content 时，按全部条目的高度测量，自身不再纵向滚动。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return getOrientation() == RecyclerView.VERTICAL ? false : super.canScrollVertically();
    }
}
