/*
 * Extends OrderRecyclePackageTopItemView so that the order_recycle_frag_package_top_item layout is
 * inflated into the view once and its children are copied into the fields marked @ViewById. Each
 * constructor runs init_, which registers this instance on its own notifier. The first
 * onFinishInflate inflates the layout and fires that notifier, and onViewChanged then does the
 * lookups, so bind works only after that call. The static build factories create the view in code
 * and call onFinishInflate before returning it.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderRecyclePackageTopItemView_
		extends OrderRecyclePackageTopItemView
		implements HasViews, OnViewChangedListener
{

	/**
	 * Keeps a repeated onFinishInflate call from inflating the layout and rebinding the fields a
	 * second time.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public OrderRecyclePackageTopItemView_(Context context) {
		super(context);
		init_();
	}

	public OrderRecyclePackageTopItemView_(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public OrderRecyclePackageTopItemView_(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	/**
	 * Views made in code get no onFinishInflate from an inflater, so build calls it.
	 */
	public static OrderRecyclePackageTopItemView build(Context context) {
		OrderRecyclePackageTopItemView_ instance = new OrderRecyclePackageTopItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.order_recycle_frag_package_top_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The registration below goes onto this instance's notifier, and the previous notifier is
		// put back afterwards so that other views are not affected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked, so a layout view of a different type fails at the assignment in
		// onViewChanged.
		return (T) findViewById(id);
	}

	public static OrderRecyclePackageTopItemView build(Context context, android.util.AttributeSet attrs) {
		OrderRecyclePackageTopItemView_ instance = new OrderRecyclePackageTopItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static OrderRecyclePackageTopItemView build(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
		OrderRecyclePackageTopItemView_ instance = new OrderRecyclePackageTopItemView_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// An id that is absent from the layout leaves its field null, and bind would then fail
		// when it uses that field.
		tv_totalWeight = ((TextView) hasViews.internalFindViewById(R.id.tv_totalWeight));
		sf_tvShopName = ((TextView) hasViews.internalFindViewById(R.id.sf_tvShopName));
		sf_tvShopDetail = ((TextView) hasViews.internalFindViewById(R.id.sf_tvShopDetail));
		sf_rlAddress = hasViews.internalFindViewById(R.id.sf_rlAddress);
		llTime = hasViews.internalFindViewById(R.id.llTime);
		ivChangeTime = ((ImageView) hasViews.internalFindViewById(R.id.ivChangeTime));
		tv_package = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tv_package));
		tvTimeText = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTimeText));
		tvTime = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTime));
		tv_deliveryType = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tv_deliveryType));
	}

}
