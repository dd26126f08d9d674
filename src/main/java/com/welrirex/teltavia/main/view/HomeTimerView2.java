/*
 * Shows an untitled hours, minutes and seconds countdown. Either bind overload ignores the title,
 * holds the HomeBaseTimer's lock when one is set, and writes zero-padded digits; fewer than three
 * entries switch the view to its ended state. The enabled and disabled looks come from swapping
 * the digit backgrounds and the tag text colours. Detach and visibility changes do not touch the
 * timer, so its owner must start and stop it.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;

import java.util.Vector;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页倒计时,不带标题的
 * 需要自己开启、停止线程
 */
@EViewGroup(R.layout.home_timer_view2)
public class HomeTimerView2 extends LinearLayout implements ITimerView {

    @ViewById
    TextView tvHours;
    @ViewById
    TextView tvMinutes;
    @ViewById
    TextView tvSeconds;
    @ViewById
    TextView tag1;
    @ViewById
    TextView tag2;

    /**
     * Optional timer, used here only as the lock for digit updates.
     */
    private HomeBaseTimer mTimer;

    public HomeTimerView2(Context context) {
        super(context);
    }

    public HomeTimerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTimerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * 绑定数据之前先加锁，绑定后解锁
     * @param title 标题
     * @param time 时间
     */
    public void bind(String title, Vector<Long> time) {
        // The title is dropped; the view has no title field.
        bind(time);
    }

    public void bind(Vector<Long> time) {
        if (mTimer != null) {
            synchronized (mTimer) {
                // Holds mTimer's monitor during the digit writes, so code that synchronizes on the
                // same timer cannot run between them.
                bind2(time);
            }
        } else {
            bind2(time);
        }
    }



    public void bind2(Vector<Long> time) {
        // Needs at least three entries: hours, minutes and seconds. For example, [0, 4, 30] shows
        // "00", "04", "30".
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

            // Each successful bind restores the enabled look, so a view that earlier showed the
            // ended state is styled as running again.
            setEnable(true);

        } else {
            // Missing or short data is treated as ended.
            setEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setTimer(HomeBaseTimer timer) {
        this.mTimer = timer;
    }

    public HomeBaseTimer getTimer() {
        return mTimer;
    }

    @Override
    public void setEnd() {
        // Writes a single "0", not the padded "00" that bind would show for zero.
        tvHours.setText("0");
        tvMinutes.setText("0");
        tvSeconds.setText("0");

        setEnable(false);
    }

    public void setEnd(String text) {
        // The text argument is ignored; this behaves exactly like setEnd().
        setEnd();
    }

    @Override
    public void setEnable(boolean enable) {
        int back, tagResId;

        // false selects the grey background and colour; true selects the green ones.
        if (enable == false) {
            back = R.drawable.shape_round_home_timer_unable;
            tagResId = R.color.gray_unable_dcdcdc;
        } else {
            back = R.drawable.shape_round_home_timer;
            tagResId = R.color.main_green6;
        }

        tvHours.setBackgroundResource(back);
        tvMinutes.setBackgroundResource(back);
        tvSeconds.setBackgroundResource(back);

        // The colour resource is resolved through the view's context before it is applied to both
        // tags.
        tag1.setTextColor(ContextCompat.getColor( getContext(), tagResId));
        tag2.setTextColor(ContextCompat.getColor( getContext(), tagResId));
    }
}
