/*
 * Subclass of HomeTimerView that inflates the home_timer_view layout into itself and binds the
 * title, hour, minute and second TextViews. The constructors register the view with a per-instance
 * notifier through init_. The first onFinishInflate then inflates the layout and notifies, which
 * runs onViewChanged. The static build methods construct the view and call onFinishInflate
 * directly, so the text fields are set before the caller gets the view.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeTimerView_
	extends HomeTimerView
	implements HasViews, OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public HomeTimerView_(Context context) {
		super(context);
		init_();
	}

	public HomeTimerView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public HomeTimerView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static HomeTimerView build(Context context) {
		HomeTimerView_ instance = new HomeTimerView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static HomeTimerView build(Context context, AttributeSet attrs) {
		HomeTimerView_ instance = new HomeTimerView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static HomeTimerView build(Context context, AttributeSet attrs, int defStyle) {
		HomeTimerView_ instance = new HomeTimerView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// Guards against inflating twice when onFinishInflate is called again, which would
		// duplicate the child views.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.home_timer_view, this);
			// Fires the listener registered in init_, which is this instance, so onViewChanged
			// runs right after the children exist.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The notifier returned here is restored afterwards, so the swap only scopes this
		// registration to this instance's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public<T extends View> T internalFindViewById(int id) {
		return ((T)(this.findViewById(id)));
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup returns null if the layout lacks that id, and the cast then leaves the field
		// null.
		tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
		tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
		tvMinutes = ((TextView) hasViews.internalFindViewById(R.id.tvMinutes));
		tvSeconds = ((TextView) hasViews.internalFindViewById(R.id.tvSeconds));
	}

}
