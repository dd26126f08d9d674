/*
 * Shows a titled hours, minutes and seconds countdown. Callers pass a Vector whose first three
 * entries are hours, minutes and seconds; each is shown with a leading "0" when below 10, and the
 * digits are hidden when fewer than three entries are given. When a HomeBaseTimer is set, binding
 * with a title holds the timer's lock while writing digits. The view cancels the timer on detach
 * and resumes or cancels it as its visibility changes.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;

import java.util.Vector;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页倒计时,带标题的
 */
@EViewGroup(R.layout.home_timer_view)
public class HomeTimerView extends LinearLayout implements ITimerView {

    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvHours;
    @ViewById
    TextView tvMinutes;
    @ViewById
    TextView tvSeconds;

    /**
     * Optional timer, also used as the lock for digit updates; setting it does not start it.
     */
    private HomeBaseTimer mTimer;

    public HomeTimerView(Context context) {
        super(context);
    }

    public HomeTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    //距离开始时间bind
    public void setBeforeStart(Vector<Long> time) {
        bind("距开始", time);
    }

    //距离结束时间bind
    public void setBeforeEnd(Vector<Long> time) {
        bind("距结束", time);
    }

    /**
     * 绑定数据之前先加锁，绑定后解锁
     * @param title 标题
     * @param time 时间
     */
    public void bind(String title, Vector<Long> time) {
        // The title is written outside the lock; only the digit updates are synchronized.
        tvTitle.setText(title);
        if (mTimer != null) {
            // Holds mTimer's monitor while the digits are written, so other code that synchronizes
            // on the same timer cannot run between these updates.
            synchronized (mTimer) {
                bind(time);
            }
        } else {
            bind(time);
        }
    }



    public void bind(Vector<Long> time) {
        // At least three entries are needed and any extra ones are ignored. For example, [5, 12,
        // 7] shows "05", "12", "07".
        if (time != null && time.size() > 2) {
            if (time.get(0) < 10) {
                tvHours.setText("0"+String.valueOf(time.get(0)));
            } else {
                tvHours.setText(""+String.valueOf(time.get(0)));
            }
            if (time.get(1) < 10) {
                tvMinutes.setText("0"+String.valueOf(time.get(1)));
            } else {
                tvMinutes.setText(""+String.valueOf(time.get(1)));
            }
            if (time.get(2) < 10) {
                tvSeconds.setText("0"+String.valueOf(time.get(2)));
            } else {
                tvSeconds.setText(""+String.valueOf(time.get(2)));
            }

            tvHours.setVisibility(VISIBLE);
            tvMinutes.setVisibility(VISIBLE);
            tvSeconds.setVisibility(VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the digits' space, so the title does not shift.
            tvHours.setVisibility(INVISIBLE);
            tvMinutes.setVisibility(INVISIBLE);
            tvSeconds.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setEnd() {
        // Shows the ended title with "00" digits; the timer itself is not touched here.
        tvTitle.setText("已结束");
        tvHours.setText("00");
        tvMinutes.setText("00");
        tvSeconds.setText("00");

        tvMinutes.setVisibility(VISIBLE);
        tvSeconds.setVisibility(VISIBLE);
    }

    @Override
    public void setEnable(boolean enable) {

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mTimer != null) {
            // Stops the timer once the view leaves the window.
            mTimer.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (mTimer != null) {
            // changedView may be an ancestor of this view; VISIBLE resumes the timer, while
            // INVISIBLE and GONE both cancel it.
            if (visibility == VISIBLE) {
                mTimer.resume();
            } else {
                mTimer.cancel();
            }
        }
    }

    public void setTimer(HomeBaseTimer timer) {
        this.mTimer = timer;
    }

    public HomeBaseTimer getTimer() {
        return mTimer;
    }
}
