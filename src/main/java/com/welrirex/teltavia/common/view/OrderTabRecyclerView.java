/*
 * A RecyclerView that switches whether a linked OrderTabViewPage may scroll, based on where a
 * touch starts. Otherwise it handles touches as usual.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 控制对应的viewpager的滑动
 */
public class OrderTabRecyclerView extends RecyclerView {
    //RecyclerView 对应的
    private OrderTabViewPage viewPager;

    public OrderTabRecyclerView(Context context) {
        super(context);
    }

    public OrderTabRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置ViewPager
     * @param viewPager
     */
    public void setViewPager(OrderTabViewPage viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 设置viewpager是否滑动
     * @param e
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (viewPager == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            // Lifting or cancelling always frees the pager again, so a block lasts only one
            // gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewPager.setCanScroll(true);
                break;
            case MotionEvent.ACTION_DOWN:
                // A press on an item blocks the pager's swiping and intercepting, so the gesture
                // stays with the list. A press on empty space leaves the pager free.
                View view = findChildViewUnder(e.getX(), e.getY());
                if (view == null) { // all or blank region
                    viewPager.setCanScroll(true);
                } else { // item region
                    viewPager.setCanScroll(false);
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
