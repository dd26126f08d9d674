/*
 * ScrollView that reports when a scroll starts and ends. The first scroll change after idle calls
 * onScrollStart and starts a polling task, which calls onScrollEnd once no change has come for
 * more than 100 ms. A listener must be set before any scrolling, since both callbacks use it
 * without a null check.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    ScrollStateChangeListener scrollStateChangeListener;
    private long delayMillis = 200;
    /**
     * -1 means idle; otherwise it holds the wall-clock time of the latest scroll change.
     */
    private long lastScrollUpdate = -1;
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // Example: last change at 1,000 ms and check at 1,200 ms gives 200 > 100, so the
            // scroll ends; resetting to -1 makes the next change count as a new start.
            if (System.currentTimeMillis() - lastScrollUpdate > 100L) {
                lastScrollUpdate = -1;
                scrollStateChangeListener.onScrollEnd();
            } else {
                // Check again after delayMillis
                postDelayed(this, delayMillis);
            }

        }
    };


    public CustomScrollView(Context context) {
        this(context,null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }


    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the first change after idle notifies and schedules the check, so one scroll gets
        // one start event.
        if(lastScrollUpdate == -1){
            scrollStateChangeListener.onScrollStart();
            postDelayed(scrollerTask,delayMillis);
        }
        lastScrollUpdate = System.currentTimeMillis();
    }

    private void onScrollStart(){
    }

    private void onScrollEnd(){
    }

    public void setOnScrollStateChangeListener(ScrollStateChangeListener listener){
        this.scrollStateChangeListener = listener;
    }

    public interface ScrollStateChangeListener{
        void onScrollEnd();
        void onScrollStart();
    }
}
