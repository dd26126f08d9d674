/*
 * Subclass of HomeTopRotationBannerView that inflates the home_top_rotation_banner_view layout
 * into itself. It binds the pager, page indicator and root group, then hands over to afterViews.
 * Constructors register this instance with its own notifier, and onFinishInflate inflates once and
 * notifies, which triggers onViewChanged. The build factories call onFinishInflate themselves so a
 * view created in code is fully set up on return.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeTopRotationBannerView_
	extends HomeTopRotationBannerView
	implements HasViews, OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public HomeTopRotationBannerView_(Context context) {
		super(context);
		init_();
	}

	public HomeTopRotationBannerView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static HomeTopRotationBannerView build(Context context) {
		HomeTopRotationBannerView_ instance = new HomeTopRotationBannerView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static HomeTopRotationBannerView build(Context context, AttributeSet attrs) {
		HomeTopRotationBannerView_ instance = new HomeTopRotationBannerView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps repeated onFinishInflate calls from inflating the layout more than once.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.home_top_rotation_banner_view, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registers this view on its own notifier and then puts the previous global notifier back.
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
		// These assignments must come before afterViews, which works with the pager, indicator and
		// root fields.
		viewPager = ((LoopImageViewPager) hasViews.internalFindViewById(R.id.viewPager));
		circlePageIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.circlePageIndicator));
		llRoot = ((ViewGroup) hasViews.internalFindViewById(R.id.llRoot));

		// Called only after all three fields are set from the inflated layout.
		afterViews();
	}

}
