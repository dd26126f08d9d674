/*
 * Shows hours, minutes and seconds in three text fields and ties a HomeBaseTimer's running to the
 * view's state. bind writes the values, padding each to at least two digits. The text fields are
 * filled in by the ProductDetailTimerView_ subclass after inflation, so bind needs an instance
 * created through that subclass. The timer is resumed when the view becomes visible and cancelled
 * when it is hidden or detached.
 */
package com.welrirex.teltavia.common.view;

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
 * 商品详情定时view
 */
@EViewGroup(R.layout.product_detail_timer_view)
public class ProductDetailTimerView extends LinearLayout {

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

    private HomeBaseTimer mTimer;

    public ProductDetailTimerView(Context context) {
        super(context);
    }

    public ProductDetailTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductDetailTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Vector<Long> hms) {
        // Locks on the timer object, so setTimer must come first, because synchronizing on null
        // throws NullPointerException. A list of fewer than three values leaves the text
        // unchanged.
        synchronized (mTimer) {
            if (hms != null && hms.size() > 2) {
                // For example, [5, 12, 0] shows 05, 12 and 00, while 125 shows as 125.
                if (hms.get(0) < 10) {
                    tvHours.setText("0" + String.valueOf((long) hms.get(0)));
                } else {
                    tvHours.setText("" + String.valueOf((long) hms.get(0)));
                }

                if (hms.get(1) < 10) {
                    tvMinutes.setText("0" + String.valueOf((long) hms.get(1)));
                } else {
                    tvMinutes.setText("" + String.valueOf((long) hms.get(1)));
                }

                if (hms.get(2) < 10) {
                    tvSeconds.setText("0" + String.valueOf((long) hms.get(2)));
                } else {
                    tvSeconds.setText("" + String.valueOf((long) hms.get(2)));
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mTimer != null) {
            // visibility is the new state of changedView, which may be an ancestor rather than
            // this view.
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
