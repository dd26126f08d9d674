/*
 * A pager that decides on each touch whether to take a gesture or leave it to a RecyclerView with
 * id recyclerView or an OverlayableScrollView with id scrollView in its view tree.
 * onInterceptTouchEvent and onTouchEvent both ask checkRecyclerViewScroll first; when the list
 * owns the gesture, the pager neither intercepts nor handles it. Otherwise move events are checked
 * against the scroll view's touch stub state and against the down point in mDownX and mDownY,
 * which both paths share, using minDistance and a slope limit.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

/**
 * Description:解决因布局冲突导致无法滑动的问题<br>
 */

public class MyViewPager2 extends MyCatchViewPager {

    private static final boolean ENABLE_LOG = false;

    private static final String TAG = "MyViewPager2";
    /**
     * Each instance sets its own threshold when it is constructed.
     * The one-argument constructor uses the double-tap slop, and the XML constructor uses the
     * touch slop.
     */
    private int minDistance;
    /**
     * When false, onInterceptTouchEvent and onTouchEvent both return false at once.
     */
    private boolean isScrollAble = true;
    /**
     * Down point in view coordinates, written on ACTION_DOWN in onInterceptTouchEvent and read by
     * later moves here and in checkRecyclerViewScroll.
     */
    private float mDownX;
    private float mDownY;

    public MyViewPager2(Context context) {
        super(context);
        minDistance = ViewConfiguration.get(context).getScaledDoubleTapSlop();
    }

    public MyViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        minDistance = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScrollAble) {
            // 当 ViewPager 不可以滚动时，把所有滑动都交给子类消费，不要让自身滑动
            return false;
        }


        if (checkRecyclerViewScroll(ev)) {
            // 滑动商品列表时，ViewPager 不拦截，让 mRecyclerView 滑动
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
            }
            return false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    return super.onInterceptTouchEvent(ev);
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    return super.onInterceptTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    // A view with this id that is not a ScrollView makes the cast throw
                    // ClassCastException.
                    ScrollView viewById = (ScrollView) findViewById(R.id.scrollView);
                    if (viewById instanceof OverlayableScrollView) {
                        OverlayableScrollView scrollView = (OverlayableScrollView) viewById;

                        if (scrollView.getTouchStubState() == OverlayableScrollView.TouchStubState.inner) {   //不截走事件，给下面的ScrollView
                            return false;
                        } else if (scrollView.getTouchStubState() == OverlayableScrollView.TouchStubState.outer) {
                            // In the outer state the pager takes the move once it is farther than
                            // minDistance from the down point and within about 37 degrees of
                            // horizontal; dX 40 and dY 20 give slope 0.5 and qualify once 2000
                            // exceeds minDistance squared.
                            float dX = Math.abs(mDownX - ev.getX());
                            float dY = Math.abs(mDownY - ev.getY());
                            boolean inRange = dX * dX + dY * dY > minDistance * minDistance;
                            boolean mostlyHorizontal = (dY / dX <= 0.75);
                            if (inRange && mostlyHorizontal) {
                                return true;
                            }
                        }
                    }

                    // Any other state, or no OverlayableScrollView at that id, falls back to the
                    // pager's own intercept logic.
                    return super.onInterceptTouchEvent(ev);
                case MotionEvent.ACTION_CANCEL:
                    return super.onInterceptTouchEvent(ev);
            }

        }


        return super.onInterceptTouchEvent(ev);
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollAble) {
            return false;
        }

        if (checkRecyclerViewScroll(ev)) {
            // 当首页滑动商品列表时，ViewPager 的 onInterceptTouchEvent 方法不拦截事件，onTouchEvent 也不用处理
            return false;
        }

        // Every action reaches the superclass unchanged; only the two checks above can stop the
        // pager from handling a touch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_UP:
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_MOVE: {
                return super.onTouchEvent(ev);
            }

            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(ev);

            default:
                return super.onTouchEvent(ev);

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_MOVE: {
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_CANCEL:
                return super.dispatchTouchEvent(ev);

            default:
                return super.dispatchTouchEvent(ev);

        }
    }



    /**
     * True means the gesture belongs to the list. The result is false when the list is absent, the
     * touch lies outside its visible area, or it is not a MyBaseRecyclerView, and true when the
     * list is at neither end.
     */
    private boolean checkRecyclerViewScroll(MotionEvent event) {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        if (mRecyclerView == null || !isInView(mRecyclerView, event)) {
            return false;
        }

        //判断滚动到边界时是否需要拦截事件
        if (mRecyclerView instanceof MyBaseRecyclerView) {
            MyBaseRecyclerView recyclerView = (MyBaseRecyclerView) mRecyclerView;

            if (recyclerView.isBottom() || recyclerView.isTop()) {

                float dX = Math.abs(mDownX - event.getX());
                float dY = Math.abs(mDownY - event.getY());

                // Uses the same distance and slope test as the outer-state move in
                // onInterceptTouchEvent.
                boolean condition = (dX * dX + dY * dY > minDistance * minDistance) && (dY / dX <= 0.75);
                if (condition) {
                    // A rightward move returns true at the bottom and false at the top, and when
                    // both hold the bottom check wins. A leftward move returns true only at the
                    // top: down at (100, 50) and now at (60, 55) with the list at the top gives
                    // true.
                    if (mDownX - event.getX() < 0) {
                        if (recyclerView.isBottom()) {
                            return true;
                        } else if (recyclerView.isTop()) {
                            return false;
                        }
                    } else if (mDownX - event.getX() > 0) {
                        if (recyclerView.isTop()) {
                            return true;
                        }
                    }
                }

                return false;
            } else {
                return true; //当不在底部和顶部时，可以滚动
            }
        }

        return false;
    }


    private boolean isInView(View view, MotionEvent ev) {
        Rect rect = new Rect();
        // Raw screen coordinates are compared with the global visible rectangle, edges excluded; a
        // view with no visible part counts as outside.
        if (view.getGlobalVisibleRect(rect) &&
                ev.getRawY() > rect.top && ev.getRawY() < rect.bottom &&
                ev.getRawX() > rect.left && ev.getRawX() < rect.right) {
            return true;
        }
        return false;
    }

    /**
     * Read at the start of each intercept and touch call, so it takes effect from the next event.
     */
    public void setScrollAble(boolean isCanScroll) {
        this.isScrollAble = isCanScroll;
    }
}
