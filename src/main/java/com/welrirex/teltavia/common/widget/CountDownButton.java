/*
 * Turns a button into a countdown. startCount runs a one-second CountDownTimer that disables the
 * button, shows the remaining seconds and puts the saved label back at the end. Each tick writes
 * the remaining seconds into a static list shared by all instances and indexed by timerSerial.
 * Detaching the view records the pause instant, so a button created or reattached later can pick
 * up the same countdown through resumeCount. A slot holding 0 means there is nothing to resume,
 * and both onFinish and stopCount write 0 there.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseLongArray;
import android.widget.Button;

import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 验证码按钮
 */
public class CountDownButton extends Button {
    /**
     * Static, so the remaining seconds outlive any single button; slots below the highest serial
     * written are padded with 0.
     */
    private static List<Integer> timerList = new ArrayList<>();
    private static SparseLongArray pauseTimes = new SparseLongArray();  // 离开窗口暂停计时的时刻，恢复时扣除离开的时长
    private int timerSerial = 0;  // 计时器的位置，使得在切换页面计时器失效，一旦恢复则计时器重新启动剩余时间
    private onCountDownListener mListener;
    private String oriStr = "";
    /**
     * True only while a countdown restored by resumeCount runs; a direct startCount leaves it as
     * it is, and finishing or stopping clears it.
     */
    private boolean isResume = false;
    private boolean isDetachedPause = false;  // 离开窗口时暂停了计时器，重新附着时恢复

    public boolean isResume() {
        return isResume;
    }

    private CountDownTimer mTimer = null;

    public int getTimerSerial() {
        return timerSerial;
    }

    public void setTimerSerial(int timerSerial) {
        this.timerSerial = timerSerial;
    }

    public CountDownButton(Context context) {
        super(context);
        // Field initializers have already run, so timerSerial is still 0 here and slot 0 is the
        // one checked; setTimerSerial only affects later resumes.
        resumeCount();
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        resumeCount();
    }

    private void resumeCount() {
        if (timerList.size() > timerSerial && timerList.get(timerSerial) > 0) {    // 置为零需要重新计算了
            long now = SystemClock.elapsedRealtime();
            isResume = true;
            // 离开期间的时长也算在内，已到时的由 startCount 直接走 onFinish
            startCount(timerList.get(timerSerial) - (int) ((now - pauseTimes.get(timerSerial, now)) / 1000)); //恢复计时器并显示时间
        }
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resumeCount();
    }

    public void startCount(int sec) {
        // The text at this moment becomes the label restored by onFinish, so starting while the
        // countdown text is shown would keep that text.
        oriStr = getText().toString();
        // Dropping the pause instant keeps a later resume from subtracting an absence already
        // accounted for.
        pauseTimes.delete(timerSerial);
        mTimer = new CountDownTimer(sec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
                CountDownButton.this.setClickable(false);
                // Integer division floors, e.g. 4,700 ms left shows 4.
                int sec = (int) (millisUntilFinished / 1000);
                String str = sec + "s后重试";
                LogUtil.loge("countdown" + str);
                if (timerList.size() > timerSerial) {
                    timerList.set(timerSerial, sec);
                } else {
                    while (timerList.size() < timerSerial) timerList.add(0);
                    timerList.add(timerSerial, sec);
                }
                CountDownButton.this.setText(str);
            }

            @Override
            public void onFinish() {
                CountDownButton.this.setClickable(true);
                CountDownButton.this.setText(oriStr);
                if (mListener != null) {
                    mListener.onTimeOut();
                }
                if (timerList.size() > timerSerial) {
                    timerList.set(timerSerial, 0);
                } else {
                    while (timerList.size() < timerSerial) timerList.add(0);
                    timerList.add(timerSerial, 0);
                }
                // mTimer is not cleared here, so a later detach still takes the pause branch even
                // though the slot now holds 0.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                isResume = false;
            }
        }.start();
    }

    public void stopCount() {
        // Clearing the listener first means a stopped countdown sends no onTimeOut; when no timer
        // exists nothing else changes.
        this.mListener = null;
        if (mTimer != null) {
            if (timerList.size() > timerSerial) {
                timerList.set(timerSerial, 0);
            } else {
                while (timerList.size() < timerSerial) timerList.add(0);
                timerList.add(timerSerial, 0);
            }
            mTimer.cancel();
            mTimer = null;
            isResume = false;
            // Resets to the fixed label rather than oriStr.
            this.setText("发送验证码");
            setClickable(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            isDetachedPause = true;
            // The slot keeps the seconds of the last tick, and this instant lets resumeCount
            // subtract the time spent detached.
            pauseTimes.put(timerSerial, SystemClock.elapsedRealtime());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The mTimer check skips the resume when startCount already ran while detached.
        if (isDetachedPause && mTimer == null) {
            isDetachedPause = false;
            // Restoring the label first makes startCount, reached through resumeCount, capture it
            // as oriStr instead of the countdown text.
            setText(oriStr);
            resumeCount();
        }
    }

    public void setOnCountDownListener(onCountDownListener listener) {
        this.mListener = listener;
    }

    /**
     * Same effect as setOnCountDownListener.
     */
    public void setmListener(onCountDownListener mListener) {
        this.mListener = mListener;
    }

    /**
     * onTick gets the milliseconds left on each tick; onTimeOut fires once when the countdown
     * ends.
     */
    public interface onCountDownListener {
        void onTick(long millisUntilFinished);

        void onTimeOut();
    }
}
