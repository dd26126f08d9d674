/*
 * Shows a countdown with a title, two-digit hours, minutes and seconds, and two tag views. Once
 * hours reach 72 it switches to a single "more than 3 days" text. HomeTimerView4_ fills the fields
 * after inflation. The timer from setTimer is used only as a lock while binding, and invalid time
 * data falls back to the finished state.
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

@EViewGroup(R.layout.home_timer_view4)
public class HomeTimerView4 extends LinearLayout implements ITimerView
{
	@ViewById
	TextView tvHours, tvMinutes, tvSeconds;
	@ViewById
	TextView tvTitleTimer;
	@ViewById
	TextView tag1, tag2;
	private HomeBaseTimer mTimer;	// 维护一个timer的引用，绑定时间时用于同步

	public HomeTimerView4(Context context)
	{
		super(context);
	}

	public HomeTimerView4(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HomeTimerView4(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * The title is written without a null check, so the view must be inflated first.
	 */
	public void bind(String state, Vector<Long> times) {
		tvTitleTimer.setText(state);
		if (mTimer != null) {
			synchronized (mTimer) {
				bind(times);
			}
		}
		else
			bind(times);
	}

	public void bind(Vector<Long> times) {
		// Needs hours, minutes and seconds at indexes 0 to 2. A null or shorter vector shows the
		// finished state through setEnd rather than hiding the digits.
		if (times != null && times.size() > 2) {
			// With 80 hours, tvHours shows "more than 3 days", and minutes, seconds and both tags
			// are removed with GONE before they are formatted. With 71 hours it shows "71".
			if (times.get(0) >= 72) {	// 时间大于等于3天
				tvHours.setText("大于3天");
				tvMinutes.setVisibility(GONE);
				tvSeconds.setVisibility(GONE);
				tag1.setVisibility(GONE);
				tag2.setVisibility(GONE);
				return;
			} else if (times.get(0) < 10)
				tvHours.setText("0" + String.valueOf(times.get(0))); // 小时
			else
				tvHours.setText("" + String.valueOf(times.get(0))); // 小时

			if (times.get(1) < 10)	// 分钟
				tvMinutes.setText("0" + String.valueOf(times.get(1)));
			else
				tvMinutes.setText("" + String.valueOf(times.get(1)));

			if (times.get(2) < 10)	// 秒
				tvSeconds.setText("0" + String.valueOf(times.get(2)));
			else
				tvSeconds.setText("" + String.valueOf(times.get(2)));

			// Brings back the views the over-3-days branch removed, since the same view may be
			// rebound with a smaller value.
			tvMinutes.setVisibility(VISIBLE);
			tvSeconds.setVisibility(VISIBLE);
			tag1.setVisibility(VISIBLE);
			tag2.setVisibility(VISIBLE);
		} else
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

	/**
	 * 注入当前使用的timer
	 * @param timer
	 */
	public void setTimer(HomeBaseTimer timer) {
		this.mTimer = timer;
	}

	/**
	 * 返回使用的timer
	 * @return
	 */
	public HomeBaseTimer getTimer() {
		return this.mTimer;
	}

	@Override
	public void setEnd() {
		// The title becomes "ended", the digits read "00", and every view the over-3-days branch
		// hid is made visible again.
		tvTitleTimer.setText("已结束");
		tvHours.setText("00");
		tvMinutes.setText("00");
		tvSeconds.setText("00");
		tvMinutes.setVisibility(VISIBLE);
		tvSeconds.setVisibility(VISIBLE);
		tag1.setVisibility(VISIBLE);
		tag2.setVisibility(VISIBLE);
	}

	/**
	 * Same as setEnd() but with a title chosen by the caller.
	 */
	public void setEnd(String title) {
		tvTitleTimer.setText(title);
		tvHours.setText("00");
		tvMinutes.setText("00");
		tvSeconds.setText("00");
		tvMinutes.setVisibility(VISIBLE);
		tvSeconds.setVisibility(VISIBLE);
		tag1.setVisibility(VISIBLE);
		tag2.setVisibility(VISIBLE);
	}

	@Override
	public void setEnable(boolean enable) {
	}
}
