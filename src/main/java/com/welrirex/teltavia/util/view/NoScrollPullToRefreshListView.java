/*
 * PullToRefreshListView that measures itself at full content height so it can sit inside a
 * ScrollView without scrolling on its own.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 不能滑动的ListView
 */
public class NoScrollPullToRefreshListView extends PullToRefreshListView {


    public NoScrollPullToRefreshListView(Context context) {
        super(context);
    }



    public NoScrollPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public NoScrollPullToRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    public NoScrollPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按内容全部展开
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
                MeasureSpec.AT_MOST);
        // The height spec is replaced with AT_MOST and Integer.MAX_VALUE >> 2, the largest size
        // the 30-bit size field of a MeasureSpec holds. This lets the view report the height of
        // all its content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
