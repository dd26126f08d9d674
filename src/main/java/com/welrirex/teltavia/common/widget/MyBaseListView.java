/*
 * ListView that reports whether it is scrolled fully to the top or to the bottom, judged from
 * child positions. It also reads the platform's double-tap slop into minDistance when constructed.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.welrirex.teltavia.util.LogUtil;

/**
 * 提供基本功能的 ListView
 * <ul>
 * <li>判断是否当前滑动到顶部</li>
 * <li>判断是否当前滑动到底部</li>
 * </ul>
 */
public class MyBaseListView extends ListView{

    protected float mDownX;
    protected float mDownY;
    /** 取自 ViewConfiguration 的双击判定距离 */
    protected int minDistance;
    private final String TAG = "MyBaseListView";
    
	public MyBaseListView(Context context) {
		super(context);
		init(context);
	}

	public MyBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyBaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init(context);
	}

    private void init(Context context) {
    	// Scaled to the device density by ViewConfiguration.
    	minDistance = ViewConfiguration.get(context).getScaledDoubleTapSlop();
    	LogUtil.logi(TAG, "init  minDistance:" + minDistance);
    }

	/**
	 * 判断当前是否滑动到ListView顶部
	 * 
	 * @return
	 */
	public boolean isTop() {
		// Top means adapter position 0 is visible and its view starts exactly at y=0; an empty
		// list gives false.
		if (getFirstVisiblePosition() == 0) {// 防止contentView 为空
			View contentView = getChildAt(0);
			if (contentView != null && contentView.getTop() == 0)
				return true;
		}
		return false;
	}

	/**
	 * 判断当前是否滑动到ListView底部
	 * 
	 * @return
	 */
	public boolean isBottom() {
		int lastIndex = getLastVisiblePosition();
		int count = getCount();
		// The last adapter item must be visible; with no items, lastIndex and count-1 can both be
		// -1, but the child lookup then returns null.
		if (lastIndex == count - 1) {
			// 子 view 下标相对于第一个可见项
			View contentView = getChildAt(lastIndex - getFirstVisiblePosition());
			if (contentView != null) {
				int contentHeight = contentView.getBottom();
				// Bottom means the last child's bottom edge equals the list height exactly.
				if (contentHeight == this.getHeight())
					return true;
			}
		}
		return false;
	}

}
