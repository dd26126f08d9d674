/*
 * Shows a countdown as two-digit hours, minutes and seconds under a title naming the morning or
 * night market phase of the injected timer. The caller supplies the title view through setTvTitle,
 * and HomeTimerView3_ fills the digit fields after inflation. Each tick passes a Vector of hours,
 * minutes and seconds to setBeforeStart, setBeforeEnd or bind. The first two need setTimer called
 * beforehand, since they read the timer's state directly. The same timer's monitor guards digit
 * writes, and visibility changes cancel or resume it.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.main.Model.HomeMorningNightMarketTimer;

import java.util.Vector;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 早晚市计时器viewGroup
 */
@EViewGroup(R.layout.home_timer_view3)
public class HomeTimerView3 extends LinearLayout
{
	/**
	 * The layout does not inject this field, so it stays null until setTvTitle is called, and
	 * until then title text is skipped.
	 */
	private TextView tvTitle;
	@ViewById
	TextView tvHours, tvMinutes, tvSeconds;
	private HomeMorningNightMarketTimer mTimer;	// 维护一个timer的引用，这样在visibility changed的时候可以和timer通信

	public HomeTimerView3(Context context)
	{
		super(context);
	}

	public HomeTimerView3(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HomeTimerView3(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	/**
	 * 根据不同的timer的状态给定不同的开头
	 */
	public void setBeforeStart(Vector<Long> time)
	{
		// States 0 to 3 pick the label for the current phase; for example, state 1 gives "until
		// morning market ends". Any other state binds nothing, so the title and digits keep their
		// old values.
		switch (mTimer.getState())
		{
			case 0:
				bind("距早市开始", time);
				break;
			case 1:
				bind("距早市结束", time);
				break;
			case 2:
				bind("距晚市开始", time);
				break;
			case 3:
				bind("距晚市结束", time);
				break;
			default:
				break;
		}
	}

	/**
	 * 根据不同的timer的状态给定不同的开头
	 */
	public void setBeforeEnd(Vector<Long> time)
	{
		// Each label is one phase ahead of setBeforeStart. State 1 gives "until night market
		// starts", and state 3 wraps back to the morning start.
		switch (mTimer.getState())
		{
			case 0:
				bind("距早市结束", time);
				break;
			case 1:
				bind("距晚市开始", time);
				break;
			case 2:
				bind("距晚市结束", time);
				break;
			case 3:
				bind("距早市开始", time);
				break;
			default:
				break;
		}
	}

	public void bind(String beforeTip, Vector<Long> times) {
		if (tvTitle != null)
			tvTitle.setText(beforeTip);
		if (mTimer != null) {
			// Holding the timer's monitor keeps these writes from interleaving with other code
			// that synchronizes on the same timer object.
			synchronized (mTimer) {
				bind(times);
			}
		}
		else
			bind(times);
	}

	public void bind(Vector<Long> times) {
		// Needs at least three entries. A null or shorter vector hides the digits with INVISIBLE,
		// so the row keeps its space. Values below 10 get a leading zero: 7 becomes "07", while 12
		// stays "12".
		if (times != null && times.size() > 2) {
			if (times.get(0) < 10)	// 小时
				tvHours.setText("0" + String.valueOf(times.get(0)));
			else
				tvHours.setText("" + String.valueOf(times.get(0)));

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
	 * 设置结束时的文字
	 * @param text
	 */
	public void setEnd(String text) {
		if (tvTitle != null)
			tvTitle.setText(text);
		tvHours.setText("00");
		tvMinutes.setText("00");
		tvSeconds.setText("00");
		tvMinutes.setVisibility(VISIBLE);
		tvSeconds.setVisibility(VISIBLE);
	}

	/**
	 * 设置结束时的文字
	 */
	public void setEnd() {
		tvHours.setText("00");
		tvMinutes.setText("00");
		tvSeconds.setText("00");
		tvMinutes.setVisibility(VISIBLE);
		tvSeconds.setVisibility(VISIBLE);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (mTimer != null)
			mTimer.cancel();
	}

    @Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		if (mTimer != null) {
			// Runs for changes to this view or an ancestor. Only VISIBLE resumes the timer;
			// INVISIBLE and GONE both cancel it.
			if (visibility == View.VISIBLE)
				mTimer.resume();
			else
				mTimer.cancel();
		}
	}

	/**
	 * 注入当前使用的timer
	 * @param timer
	 */
	public void setTimer(HomeMorningNightMarketTimer timer) {
		this.mTimer = timer;
	}

	/**
	 * 返回使用的timer
	 * @return
	 */
	public HomeMorningNightMarketTimer getTimer() {
		return this.mTimer;
	}

	/**
	 * 根据本身的位置（父布局），重新设置layout
	 */
	public void setStyleInOrder() {
		// The digit fields are null before inflation, so a call made then does nothing.
		if (tvHours == null) return;
		tvHours.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		tvMinutes.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		tvSeconds.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		// Background color 0 is fully transparent.
		tvHours.setBackgroundColor(0);
		tvMinutes.setBackgroundColor(0);
		tvSeconds.setBackgroundColor(0);
		tvHours.setPadding(0,0,0,0);
		tvMinutes.setPadding(0,0,0,0);
		tvSeconds.setPadding(0,0,0,0);
	}
}
