/*
 * Subclass of HomeTimerView6 that inflates the home_timer_view6 layout into itself and binds the
 * hour, minute and second TextViews. Each constructor registers the instance with its own
 * notifier. onFinishInflate then inflates the layout and fires that notifier, which calls
 * onViewChanged to fill the fields. The build factories call onFinishInflate themselves, so a view
 * made in code has its children ready on return.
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

public final class HomeTimerView6_
	extends HomeTimerView6
	implements HasViews, OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public HomeTimerView6_(Context context) {
		super(context);
		init_();
	}

	public HomeTimerView6_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public HomeTimerView6_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static HomeTimerView6 build(Context context) {
		HomeTimerView6_ instance = new HomeTimerView6_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static HomeTimerView6 build(Context context, AttributeSet attrs) {
		HomeTimerView6_ instance = new HomeTimerView6_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static HomeTimerView6 build(Context context, AttributeSet attrs, int defStyle) {
		HomeTimerView6_ instance = new HomeTimerView6_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag makes inflation happen at most once, so a second onFinishInflate call does not
		// add the layout's children again.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.home_timer_view6, this);
			// Must follow inflate, because onViewChanged looks up children that exist only after
			// the layout is added.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The instance's notifier is swapped in just long enough to register this view, then the
		// previous one is restored so other views' registrations are left untouched.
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
		// Reached through notifyViewChanged; it fills the fields that HomeTimerView6 declares.
		tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
		tvMinutes = ((TextView) hasViews.internalFindViewById(R.id.tvMinutes));
		tvSeconds = ((TextView) hasViews.internalFindViewById(R.id.tvSeconds));
	}

}
