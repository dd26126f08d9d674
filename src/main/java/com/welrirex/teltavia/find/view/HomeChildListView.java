/*
 * Inner list nested in a HomeParentRecyclerView that tells the parent through setShouldUp whether
 * the parent should take the gesture, while all actual touch handling is left to MyBaseListView.
 * On ACTION_DOWN, dispatchTouchEvent sets the flag from whether the parent is at its bottom and
 * this list is at its top. On a mostly vertical ACTION_MOVE, onInterceptTouchEvent decides again
 * from the drag direction. Without a parent set through setParentListView, these decisions are
 * skipped. onTouchEvent and requestDisallowInterceptTouchEvent only log around the superclass
 * calls.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrirex.teltavia.common.widget.MyBaseListView;
import com.welrirex.teltavia.util.LogUtil;

public class HomeChildListView extends MyBaseListView {

    private final String TAG = "HomeChildListView";

    /**
     * Stays null until setParentListView is called; every use of it is null-checked.
     */
    private HomeParentRecyclerView parentListView;

    /**
     * Recorded on ACTION_DOWN only when a parent is set; isDownInTop changes only while the parent
     * is at its bottom.
     */
    private boolean isDownInTop = false;
    private boolean isDownInParentBottom = false;

    public HomeChildListView(Context context) {
        super(context);
        init(context);
    }

    public HomeChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeChildListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // minDistance is inherited from MyBaseListView and gets the platform's double-tap slop, a
        // pixel distance scaled to the screen density.
        minDistance = ViewConfiguration.get(context).getScaledDoubleTapSlop();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        LogUtil.logi(TAG, "init  minDistance:" + minDistance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean r;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_DOWN 1 ");
                // The down point is stored in inherited fields so that each ACTION_MOVE measures
                // the drag from it.
                mDownX = ev.getX();
                mDownY = ev.getY();
                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_DOWN : result = " + r);
                return r;
            }
            case MotionEvent.ACTION_MOVE: {
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_MOVE 1 ");
                // Before abs, a positive value means the finger moved up or left from the down
                // point.
                float disX = mDownX - ev.getX();
                float disY = mDownY - ev.getY();
                disX = Math.abs(disX);
                disY = Math.abs(disY);
                LogUtil.logi(TAG, "onTouchEvent  onInterceptTouchEvent absY:" + disY);
                // The squared distance is compared with 2, so a move of about 1.41 px or more
                // counts. For example, 1 px by 1 px gives 2 and is skipped, while 2 px straight
                // down gives 4 and is handled.
                if (disX * disX + disY * disY > 2) {

                    // Mostly vertical drag: decide whether the parent list should scroll
                    if (disX / disY <= 0.75) {
                        // On an upward drag, the flag becomes true only when the parent reports it
                        // is at its bottom, and false otherwise.
                        if (mDownY - ev.getY() > 0) {
                            if (parentListView != null && parentListView.isBottom()) {
                                parentListView.setShouldUp(true);
                                LogUtil.logi(TAG, "onInterceptTouchEvent  ACTION_MOVE 1:");
                            } else if (parentListView != null) {
                                parentListView.setShouldUp(false);
                                LogUtil.logi(TAG, "onInterceptTouchEvent  ACTION_MOVE 2:");
                            }
                        } else if (parentListView != null) {
                            // On a downward drag, the flag is false when this list is at its top
                            // and true while it can still scroll back.
                            if (isTop()) {
                                parentListView.setShouldUp(false);
                                LogUtil.logi(TAG, "onInterceptTouchEvent  ACTION_MOVE 3:");
                            } else {
                                parentListView.setShouldUp(true);
                                LogUtil.logi(TAG, "onInterceptTouchEvent  ACTION_MOVE 4:");
                            }
                        }
                    }


                } else {
                    LogUtil.loge(TAG, "onTouchEvent  ACTION_MOVE else");
                }

                // Whether to intercept is always decided by the superclass; the branch above only
                // updates the parent's flag.
                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_MOVE : result = " + r);
                return r;
            }
            case MotionEvent.ACTION_UP: {
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_UP 1");
                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_UP : result = " + r);
                return r;
            }
            case MotionEvent.ACTION_CANCEL: {
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_CANCEL 1");
                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_CANCEL : result = " + r);
                return r;
            }
            // getAction is compared unmasked, so secondary-pointer events, whose value carries a
            // pointer index, also land here.
            default:
                r = super.onInterceptTouchEvent(ev);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: default : ev.getAction() = " + ev.getAction() + ", r = " + r);
                break;

        }

        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean r;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_DOWN 1 ");
                r = super.onTouchEvent(e);
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_DOWN : result = " + r);
                return r;
            }

            case MotionEvent.ACTION_MOVE: {
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_MOVE 1 ");
                r = super.onTouchEvent(e);
                LogUtil.loge("Touch", TAG + " :: onTouchEvent :: ACTION_MOVE : result = " + r);
                return r;
            }
            case MotionEvent.ACTION_UP: {
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_UP 1");
                r = super.onTouchEvent(e);
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_UP : result = " + r);
                return r;
            }
            case MotionEvent.ACTION_CANCEL: {
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_CANCEL 1");
                r = super.onTouchEvent(e);
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_CANCEL : result = " + r);
                return r;
            }
            default:
                r = super.onTouchEvent(e);
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: default : event.getAction() = " + e.getAction() + ", r = " + r);
                break;

        }

        return r;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean r;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_DOWN : 1");
                if (parentListView != null) {
                    // If the parent is at its bottom and this list is at its top, the flag is not
                    // changed here and keeps its earlier value until a move decides it. If the
                    // parent is at its bottom and this list is scrolled, the flag becomes true. If
                    // the parent is not at its bottom, the flag becomes false.
                    if (parentListView.isBottom()) {
                        isDownInParentBottom = true;
                        if (isTop()) {
                            isDownInTop = true;
                            LogUtil.logd(TAG, " :: dispatchTouchEvent :: ACTION_DOWN : 1");
                        } else {
                            isDownInTop = false;
                            parentListView.setShouldUp(true);
                            LogUtil.logd(TAG, " :: dispatchTouchEvent :: ACTION_DOWN : 2");
                        }
                    } else {
                        isDownInParentBottom = false;
                        parentListView.setShouldUp(false);
                        LogUtil.logd(TAG, " :: dispatchTouchEvent :: ACTION_DOWN : 3");
                    }
                }

                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_DOWN : result = " + r);
                return r;
            case MotionEvent.ACTION_MOVE:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_MOVE : 1");
                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_MOVE : result = " + r);
                return r;
            case MotionEvent.ACTION_UP:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_UP : 1");
                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_UP : result = " + r);
                return r;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_CANCEL : 1");
                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_CANCEL : result = " + r);
                return r;
            default:
                r = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: default : event.getAction() = " + event.getAction() + ", r = " + r);
                break;

        }
        return r;
    }

    /**
     * Passing null turns off all the coordination with the parent.
     */
    public void setParentListView(HomeParentRecyclerView parentListView) {
        this.parentListView = parentListView;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        LogUtil.loge(TAG, "requestDisallowInterceptTouchEvent  disallowIntercept:" + disallowIntercept);
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
