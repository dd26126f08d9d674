/*
 * Shows a countdown as one composed string in tvHours, with the minute and second fields hidden,
 * under a title supplied through setTvTitle. When the title is a MyThickableTextView, its
 * setThickText is used instead of setText. setEnd shows "00" in each field and makes minutes and
 * seconds visible again.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import java.util.Vector;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_timer_view5)
public class HomeTimerView5 extends LinearLayout implements ITimerView
{
	@ViewById
	TextView tvHours, tvMinutes, tvSeconds;
	private TextView tvTitle;

	public HomeTimerView5(Context context)
	{
		super(context);
	}

	public HomeTimerView5(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HomeTimerView5(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	public void bind(String beforeTip, Vector<Long> times) {
		if (tvTitle != null) {
			if (tvTitle instanceof MyThickableTextView)
				((MyThickableTextView)tvTitle).setThickText(beforeTip);
			else
				tvTitle.setText(beforeTip);
		}
		// Locks the vector itself while reading it. A null vector updates only the title and
		// leaves the digits as they were.
		if (times != null) {
			synchronized (times) {
				bind(times);
			}
		}
	}

	public void bind(Vector<Long> times) {
		if (times != null && times.size() > 2) {
			long hours = times.get(0);
			StringBuilder dt = new StringBuilder();
			int days;
			// Whole days are split off. For 50 hours, 5 minutes and 9 seconds, days is 2 and hours
			// is 2, giving "2 days 02 h 05 min".
			if (hours >= 24) {	// 超过一天时拆分为天和小时
				int totalHours = (int)hours;
				days = totalHours / 24;
				hours = totalHours % 24;
				dt.append(days + "天");
			} else {
				tvHours.setText("");
				days = 0;
			}
			if (hours < 10)	// 小时
				dt.append("0" + hours + "时");
			else
				dt.append(hours + "时");

			if (times.get(1) < 10)	// 分钟
				dt.append("0" + String.valueOf(times.get(1)) + "分");
			else
				dt.append(String.valueOf(times.get(1)) + "分");
			// Seconds are appended only when days is zero, so 5 h 30 min 7 s gives "05 h 30 min 07
			// s".
			if (days == 0) {
				if (times.get(2) < 10)	// 秒
					dt.append("0" + String.valueOf(times.get(2)) + "秒");
				else
					dt.append(String.valueOf(times.get(2)) + "秒");
			}
			tvHours.setText(dt);
			tvHours.setVisibility(VISIBLE);
			// The whole text sits in tvHours, so the other two fields are removed from layout with
			// GONE.
			tvMinutes.setVisibility(GONE);
			tvSeconds.setVisibility(GONE);
		} else {
			// A null vector or one with fewer than three entries hides all three fields with
			// INVISIBLE.
			tvHours.setVisibility(INVISIBLE);
			tvMinutes.setVisibility(INVISIBLE);
			tvSeconds.setVisibility(INVISIBLE);
		}
	}

	public void setEnd(String beforeTip) {
		if (tvTitle != null)
		{
			if (tvTitle instanceof MyThickableTextView)
				((MyThickableTextView)tvTitle).setThickText(beforeTip);
			else
				tvTitle.setText(beforeTip);
		}
		setEnd();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	public void setEnd() {
		tvHours.setText("00");
		tvMinutes.setText("00");
		tvSeconds.setText("00");
		tvMinutes.setVisibility(VISIBLE);
		tvSeconds.setVisibility(VISIBLE);
	}

	@Override
	public void setEnable(boolean enable) {
	}
}
