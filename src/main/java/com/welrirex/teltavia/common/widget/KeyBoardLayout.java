/*
 * Reports to a listener when this layout's top edge has moved up on screen by more than 100 px
 * from where it was first seen, and when it comes back, the shift a soft keyboard causes when it
 * resizes the window. Every onLayout reschedules one delayed check. The first check only records
 * the baseline screen Y, and each later check compares the current Y against it, updating
 * mHasKeybord and calling show or hide.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrirex.teltavia.util.LogUtil;

/**
 * 键盘显示LISTENER
 */
public class KeyBoardLayout extends LinearLayout {
    /**
     * Baseline screen Y of the top edge, stored by the first check and compared against by every
     * later one.
     */
    private int mHeight;
    /**
     * False until the first delayed check has stored the baseline; that first check never
     * notifies.
     */
    private boolean mHasInit = false;
    /**
     * Hide is sent only while this is true, so it fires once per shift; show fires again on every
     * check that finds the layout shifted.
     */
    private boolean mHasKeybord = false;
    private onKybdsChangeListener mListener;
    private static final String TAG = "KeyBoardLayout";

    public KeyBoardLayout(Context context) {
        super(context);

    }


    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            int[] location = new int[2];
            getLocationOnScreen(location);
            LogUtil.logi(TAG, "onLayout :: run getLocationOnScreen :: Location = " + location[0] + ", " + location[1] + ", mHeight = " + mHeight);

            if (!mHasInit) {
                mHasInit = true;
                mHeight = location[1];
                return;
            }

            // Example: baseline 300 and top now at 120 give 180 > 100, so show; back at 300 the
            // difference is 0, so hide if a show came before.
            if (mHeight - location[1] > 100) {
                if (null != mListener) {
                    mListener.show();
                }
                mHasKeybord = true;
            } else {
                if (mHasKeybord) {
                    if (null != mListener) {
                        mListener.hide();
                    }
                    mHasKeybord = false;
                }
            }
        }
    };

    public interface onKybdsChangeListener {
        public void show();

        public void hide();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Cancelling the pending check before posting means a burst of layouts yields a single
        // check 500 ms after the last one.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500);

    }

    @Override
    public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }

    // 同一个Handler，才能移除之前尚未执行的检测
    Handler handler = new Handler();

    /**
     * 设置键盘监听事件
     */
    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        // A null listener is allowed; checks still track the shift but notify no one.
        mListener = listener;
    }
}
