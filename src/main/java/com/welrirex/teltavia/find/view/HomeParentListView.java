/*
 * List view that logs every touch event in its dispatch, intercept and touch handlers and
 * otherwise defers to MyBaseListView, except while the shouldUp flag is set. A caller sets the
 * flag with setShouldUp(). From then on, move events are not intercepted, so child views keep
 * receiving them. They are also not passed to the base onTouchEvent, so the list does not scroll
 * on them. An up or cancel event seen by onInterceptTouchEvent or onTouchEvent clears the flag, so
 * it lasts at most until the current gesture ends; a down event does not clear it.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welrirex.teltavia.common.widget.MyBaseListView;
import com.welrirex.teltavia.util.LogUtil;

public class HomeParentListView extends MyBaseListView {
    private final String TAG = "HomeParentListView";

    /**
     * True while move events should be left alone; written by setShouldUp() and reset to false on
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean shouldUp = false;


    public HomeParentListView(Context context) {
        super(context);
    }

    public HomeParentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeParentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean r = false;
        // getAction() keeps the pointer index bits, so multi-touch pointer down and up events
        // match no case here and go to the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logd("Touch", "HomeParentListView :: onInterceptTouchEvent :: ACTION_DOWN 1 ");
                // mDownX and mDownY are inherited fields; they record where the gesture began
                // before the base class decides whether to intercept the down.
                mDownX = event.getX();
                mDownY = event.getY();
                r = super.onInterceptTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: onInterceptTouchEvent :: ACTION_DOWN : result = " + r);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", "HomeParentListView :: onInterceptTouchEvent :: ACTION_MOVE 1 shouldUp:" + shouldUp);

                // Returning false keeps the move flowing to the touched child instead of letting
                // the list take over the gesture.
                if (shouldUp) {
                    return false;
                }
                r = super.onInterceptTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: onInterceptTouchEvent :: ACTION_MOVE : result = " + r);

                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", "HomeParentListView :: onInterceptTouchEvent :: ACTION_CANCEL 1");
                // The flag is cleared here as well as in onTouchEvent because, while a child holds
                // the gesture, this method usually sees the up or cancel and onTouchEvent does
                // not.
                shouldUp = false;
                r = super.onInterceptTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: onInterceptTouchEvent :: ACTION_CANCEL : result = " + r);
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", "HomeParentListView :: onInterceptTouchEvent :: ACTION_UP 1");
                shouldUp = false;
                r = super.onInterceptTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: onInterceptTouchEvent :: ACTION_UP : result = " + r);
                break;
            default:

                r = super.onInterceptTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: onInterceptTouchEvent :: default : ev.getAction() = " + event.getAction() + ", r = " + r);

        }
        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean r = false;
        // Same action switch as onInterceptTouchEvent; only the move branch behaves differently
        // from the base class.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logd("Touch", "HomeParentListView :: onTouchEvent :: ACTION_DOWN 1 ");
                r = super.onTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: onTouchEvent :: ACTION_DOWN : result = " + r);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", "HomeParentListView :: onTouchEvent :: ACTION_MOVE 1 shouldUp:" + shouldUp);

                LogUtil.logd(TAG, " :: onTouchEvent :: ACTION_MOVE shouldUp:" + shouldUp);
                // Reporting the move as handled without calling the base class keeps the gesture
                // with this view but stops the list from scrolling by it.
                if (shouldUp) {
                    return true;
                }

                r = super.onTouchEvent(event);
                LogUtil.loge("Touch", "HomeParentListView :: onTouchEvent :: ACTION_MOVE : result = " + r);

                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", "HomeParentListView :: onTouchEvent :: ACTION_CANCEL 1");

                shouldUp = false;
                r = super.onTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: onTouchEvent :: ACTION_CANCEL : result = " + r);

                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", "HomeParentListView :: onTouchEvent :: ACTION_UP 1");

                shouldUp = false;
                r = super.onTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: onTouchEvent :: ACTION_UP : result = " + r);

                break;
            default:

                r = super.onTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: onTouchEvent :: default : event.getAction() = " + event.getAction() + ", r = " + r);

        }
        return r;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only logs around the base dispatch; the value returned is always the base class's
        // result.
        boolean r = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logd("Touch", "HomeParentListView :: dispatchTouchEvent :: ACTION_DOWN : 1");
                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: dispatchTouchEvent :: ACTION_DOWN : result = " + r);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", "HomeParentListView :: dispatchTouchEvent :: ACTION_MOVE : 1");
                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: dispatchTouchEvent :: ACTION_MOVE : result = " + r);
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", "HomeParentListView :: dispatchTouchEvent :: ACTION_CANCEL : 1");
                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: dispatchTouchEvent :: ACTION_CANCEL : result = " + r);
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", "HomeParentListView :: dispatchTouchEvent :: ACTION_UP : 1");
                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: dispatchTouchEvent :: ACTION_UP : result = " + r);
                break;
            default:
                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", "HomeParentListView :: dispatchTouchEvent :: default : event.getAction() = " + event.getAction() + ", r = " + r);
        }
        return r;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Takes effect from the next move event; the flag stays set until an up or cancel reaches this
     * view.
     */
    public void setShouldUp(boolean shouldUp) {
        LogUtil.logd(TAG, "setShouldUp :: shouldUp:" + shouldUp);
        this.shouldUp = shouldUp;
    }
}
