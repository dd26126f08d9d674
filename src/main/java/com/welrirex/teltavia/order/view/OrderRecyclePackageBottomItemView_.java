/*
 * Extends OrderRecyclePackageBottomItemView so that its layout is inflated into the view once,
 * either on the first onFinishInflate or through a static build factory that calls it right away.
 * The class has no view fields or click handlers, so init_ registers no listener and firing the
 * notifier after inflation reaches no one.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderRecyclePackageBottomItemView_
		extends OrderRecyclePackageBottomItemView
		implements HasViews
{

	/**
	 * Keeps a repeated onFinishInflate call from inflating the layout a second time.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public OrderRecyclePackageBottomItemView_(Context context) {
		super(context);
		init_();
	}

	public OrderRecyclePackageBottomItemView_(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public OrderRecyclePackageBottomItemView_(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	/**
	 * Views made in code get no onFinishInflate from an inflater, so each build factory calls it
	 * before returning.
	 */
	public static OrderRecyclePackageBottomItemView build(Context context) {
		OrderRecyclePackageBottomItemView_ instance = new OrderRecyclePackageBottomItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static OrderRecyclePackageBottomItemView build(Context context, android.util.AttributeSet attrs) {
		OrderRecyclePackageBottomItemView_ instance = new OrderRecyclePackageBottomItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static OrderRecyclePackageBottomItemView build(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
		OrderRecyclePackageBottomItemView_ instance = new OrderRecyclePackageBottomItemView_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// Passing this as the root attaches the layout's children directly to this view.
			inflate(getContext(), R.layout.order_recycle_frag_package_bottom_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swaps the static notifier and restores it straight away; nothing is registered in
		// between.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked; callers get a ClassCastException when they assign the result to a
		// type that does not match.
		return (T) findViewById(id);
	}

}
