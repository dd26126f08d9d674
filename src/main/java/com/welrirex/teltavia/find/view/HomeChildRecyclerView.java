/*
 * Lets this RecyclerView tell an enclosing HomeParentRecyclerView, through setShouldUp, which of
 * the two lists should take a vertical drag. dispatchTouchEvent sets the flag at touch-down from
 * the parent's isBottom and this list's isTop. onInterceptTouchEvent records the down position and
 * then, like onTouchEvent, sets the flag again on each move from the direction of the drag. Each
 * of the three touch overrides returns exactly what its superclass call returns, so the flag on
 * the parent is their only added effect, and nothing is set until setParentListView supplies a
 * parent.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.util.LogUtil;

/**
 * mDownX, mDownY, minDistance and isTop come from MyBaseRecyclerView; this class writes the first
 * three and reads isTop.
 */
public class HomeChildRecyclerView extends MyBaseRecyclerView{
    private final String TAG = "HomeChildRecyclerView";
    /**
     * Stays null until setParentListView is called. dispatchTouchEvent and the move handlers
     * guard against null.
     */
    private HomeParentRecyclerView parentListView;

    public HomeChildRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public HomeChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeChildRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors so each gets the same setup: the device-scaled double-tap
     * slop goes into the inherited minDistance field, and both scroll bars are turned off.
     */
    private void init(Context context){
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minDistance = configuration.getScaledDoubleTapSlop();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        LogUtil.logi(TAG, "init " + " minDistance:" + minDistance);
    }

    /**
     * The down position saved here is also the origin that onTouchEvent measures moves from, so
     * both methods judge a drag against the same point.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean result = false;
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN :
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_DOWN 1 ");
                // Every later move in this gesture is measured from this point.
                mDownX = event.getX();
                mDownY = event.getY();
                result = super.onInterceptTouchEvent(event);

                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_DOWN : result = " + result);
                break;
            case MotionEvent.ACTION_MOVE :
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_MOVE 1 ");
                // absX is unsigned, but absY keeps its sign despite the name: screen y grows
                // downward, so a positive value means the finger has moved up since the down
                // event.
                float absX = Math.abs(mDownX - event.getX());
                float absY = mDownY - event.getY();
                float y = Math.abs(absY);
                LogUtil.logi(TAG, "onTouchEvent " + " onInterceptTouchEvent " + "absY:" + y);
                // Tiny movements are ignored because the squared distance must exceed 2.0: a drift
                // of 1 px each way (1 + 1 = 2) is skipped, while 1 px by 2 px (1 + 4 = 5) is
                // judged.
                if (absX * absX + y * y > 2.0F) {
                    // k is horizontal over vertical travel, and the drag counts as vertical when k
                    // ≤ 0.75; absX 3 and y 6 give 0.5. A purely sideways move has y 0, so the
                    // float division gives Infinity and the flag is left alone, which is also why
                    // the downward branch only ever sees absY < 0.
                    double k = absX / y;
                    if (k <= 0.75) {
                        // Upward drag: true when the parent reports isBottom, otherwise false.
                        if (absY > 0 ) {
                            if (parentListView != null && parentListView.isBottom()) {
                            parentListView.setShouldUp(true);
                            LogUtil.logi(TAG, "onInterceptTouchEvent " + " ACTION_MOVE 1:");
                            }else if (parentListView != null) {
                                parentListView.setShouldUp(false);
                                LogUtil.logi(TAG, "onInterceptTouchEvent " + " ACTION_MOVE 2:");
                            }
                        } else if (parentListView != null) {
                            // Downward drag: false when this list reports isTop, otherwise true.
                            // With no parent set, nothing happens.
                            if (isTop()) {
                                parentListView.setShouldUp(false);
                                LogUtil.logi(TAG, "onInterceptTouchEvent " + " ACTION_MOVE 3:");
                            }else {
                                parentListView.setShouldUp(true);
                                LogUtil.logi(TAG, "onInterceptTouchEvent " + " ACTION_MOVE 4:");
                            }

                        }
                    }
                }else {
                    LogUtil.loge(TAG, "onTouchEvent " + " ACTION_MOVE else");
                }

                // Whether to intercept is left entirely to the superclass; the flag is only a side
                // effect.
                result = super.onInterceptTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_MOVE : result = " + result);
                break;
            case MotionEvent.ACTION_UP :
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_UP 1");
                result = super.onInterceptTouchEvent(event);

                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_UP : result = " + result);
                break;
            case MotionEvent.ACTION_CANCEL :
                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_CANCEL 1");
                result = super.onInterceptTouchEvent(event);

                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: ACTION_CANCEL : result = " + result);
                break;
            default :
                result = super.onInterceptTouchEvent(event);

                LogUtil.logd("Touch", TAG + " :: onInterceptTouchEvent :: default : ev.getAction() = " + event.getAction() + ", r = " + result);
                break;
        }

        return result;
    }

    /**
     * Repeats the move rule of onInterceptTouchEvent for events this view handles itself, using
     * the down point that method stored. A change to the rule in one method needs the same change
     * in the other, or the flag will depend on which handler saw the move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN :
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_DOWN 1 ");
                result = super.onTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_DOWN : result = " + result);
                break;
            case MotionEvent.ACTION_MOVE :
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_MOVE 1 ");
                float absX = Math.abs(mDownX - event.getX());
                float absY = mDownY - event.getY();
                float y = Math.abs(absY);

                LogUtil.logi(TAG, "onTouchEvent " + " onInterceptTouchEvent " + "absY:" + y);
                if (absX * absX + y * y > 2.0F) {
                    double k = absX / y;
                    if (k <= 0.75) {
                        if (absY > 0 ) {
                            if (parentListView != null && parentListView.isBottom()) {
                                parentListView.setShouldUp(true);
                                LogUtil.logi(TAG, "onInterceptTouchEvent " + " ACTION_MOVE 1:");
                            }else if (parentListView != null) {
                                parentListView.setShouldUp(false);
                                LogUtil.logi(TAG, "onInterceptTouchEvent " + " ACTION_MOVE 2:");
                            }
                        }else if (parentListView != null) {
                            if (isTop()) {
                                parentListView.setShouldUp(false);
                                LogUtil.logi(TAG, "onInterceptTouchEvent " + " ACTION_MOVE 3:");
                            }else {
                                parentListView.setShouldUp(true);
                                LogUtil.logi(TAG, "onInterceptTouchEvent " + " ACTION_MOVE 4:");
                            }

                        }
                    }
                }else {
                    LogUtil.loge(TAG, "onTouchEvent " + " ACTION_MOVE else");
                }

                // The result comes straight from the superclass, so this list scrolls itself as
                // before.
                result = super.onTouchEvent(event);
                LogUtil.loge("Touch", TAG + " :: onTouchEvent :: ACTION_MOVE : result = " + result);
                break;
            case MotionEvent.ACTION_UP :
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_UP 1");
                result = super.onTouchEvent(event);

                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_UP : result = " + result);
                break;
            case MotionEvent.ACTION_CANCEL :
                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_CANCEL 1");
                result = super.onTouchEvent(event);

                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: ACTION_CANCEL : result = " + result);
                break;
            // Other actions, such as a second pointer going down or up, only pass through to the
            // superclass.
            default :
                result = super.onTouchEvent(event);

                LogUtil.logd("Touch", TAG + " :: onTouchEvent :: default : event.getAction() = " + event.getAction() + ", r = " + result);
                break;
        }

        return result;
    }

    /**
     * Only ACTION_DOWN gets extra work here; every other action goes straight to the superclass
     * and its result is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN :
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_DOWN : 1");
                // Touch-down rule: if the parent is not at its bottom, false; if it is and this
                // list is not at its top, true; if both hold, the flag keeps whatever the previous
                // gesture left.
                if(parentListView != null){
                    if (parentListView.isBottom()) {
                        if (isTop()) {
                            LogUtil.logd(TAG , " :: dispatchTouchEvent :: ACTION_DOWN : 1");
                        }else{
                            parentListView.setShouldUp(true);
                            LogUtil.logd(TAG , " :: dispatchTouchEvent :: ACTION_DOWN : 2");
                        }

                    }else{
                        parentListView.setShouldUp(false);
                        LogUtil.logd(TAG , " :: dispatchTouchEvent :: ACTION_DOWN : 3");
                    }

                }
                // The flag is updated before the superclass call, so the intercept and touch
                // handlers that this call reaches see the new value.
                result = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_DOWN : result = " + result);
                break;
            case MotionEvent.ACTION_MOVE :
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_MOVE : 1");
                result = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_MOVE : result = " + result);
                break;
            case MotionEvent.ACTION_UP :
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_UP : 1");
                result = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_UP : result = " + result);
                break;
            case MotionEvent.ACTION_CANCEL :
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_CANCEL : 1");
                result = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: ACTION_CANCEL : result = " + result);
                break;
            default :
                result = super.dispatchTouchEvent(event);
                LogUtil.logd("Touch", TAG + " :: dispatchTouchEvent :: default : event.getAction() = " + event.getAction() + ", r = " + result);
                break;
        }
        return result;
    }
    /**
     * Until a non-null parent is set here, no flag updates happen; passing null stops them again.
     */
    public void setParentListView(HomeParentRecyclerView parentListView) {
        this.parentListView = parentListView;
    }

    /**
     * Logs the request and forwards it unchanged, so a child's request to stop this view
     * intercepting still takes effect.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        LogUtil.loge(TAG, "requestDisallowInterceptTouchEvent " + " disallowIntercept:" + disallowIntercept);
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
