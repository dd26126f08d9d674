/*
 * A ViewPager whose swiping can be switched off from outside. While it is off, the pager neither
 * handles touches nor takes them from its children.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 订单统计我的订单头部viewPage
 */
public class OrderTabViewPage extends ViewPager {

    /**是否滑动**/
    private boolean isCanScroll = true;

    public OrderTabViewPage(Context context) {
        super(context);
    }

    public OrderTabViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写touch 事件,让viewpager不响应事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanScroll) {
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                // An exception from the pager's own handling is swallowed, and the event is
                // reported as consumed.
                return true;
            }
        }

        return false;
    }

    /**
     * 设置是否滑动
     * @param can
     */
    public void setCanScroll(boolean can) {
        // Takes effect from the next event; the default is true.
        isCanScroll = can;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                // Here a failure is reported as not intercepting, which leaves the event to the
                // children.
                return false;
            }
        }

        return false;
    }
}
