/*
 * Shows a countdown as two-digit hours, minutes and seconds in three fields, with an optional
 * title view from setTvTitle. bind takes a Vector of hours, minutes and seconds, and setEnd shows
 * zeros.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import java.util.Vector;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_timer_view6)
public class HomeTimerView6 extends LinearLayout implements ITimerView
{
	@ViewById
	TextView tvHours, tvMinutes, tvSeconds;
	private TextView tvTitle;


	public HomeTimerView6(Context context)
	{
		super(context);
	}

	public HomeTimerView6(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HomeTimerView6(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	public void bind(String beforeTip, Vector<Long> times) {
		if (tvTitle != null)
			tvTitle.setText(beforeTip);
		// The vector's own monitor is held while it is read. A null vector updates only the title.
		if (times != null) {
			synchronized (times) {
				bind(times);
			}
		}
	}

	public void bind(Vector<Long> times) {
		// Needs at least three entries; otherwise the three fields go INVISIBLE and keep their
		// space.
		if (times != null && times.size() > 2) {
			long hours = times.get(0);
			// Hours are neither capped nor split into days: 125 gives "125", and 7 gives "07".
			if (hours < 10)	// 小时
				tvHours.setText("0" + hours);
			else
				tvHours.setText("" + hours);

			if (times.get(1) < 10)	// 分钟
				tvMinutes.setText("0" + String.valueOf(times.get(1)));
			else
				tvMinutes.setText("" + String.valueOf(times.get(1)));

			if (times.get(2) < 10)	// 秒
				tvSeconds.setText("0" + String.valueOf(times.get(2)));
			else
				tvSeconds.setText("" + String.valueOf(times.get(2)));

			tvHours.setVisibility(VISIBLE);
			tvMinutes.setVisibility(VISIBLE);
			tvSeconds.setVisibility(VISIBLE);
		} else {
			tvHours.setVisibility(INVISIBLE);
			tvMinutes.setVisibility(INVISIBLE);
			tvSeconds.setVisibility(INVISIBLE);
		}
	}

	/**
	 * The title is set only when a title view exists, but the digits are reset to zero either way.
	 */
	public void setEnd(String beforeTip) {
		if (tvTitle != null)
			tvTitle.setText(beforeTip);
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
		// Minutes and seconds are made VISIBLE, which undoes the INVISIBLE that bind sets for a
		// null vector or one with fewer than three entries.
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
