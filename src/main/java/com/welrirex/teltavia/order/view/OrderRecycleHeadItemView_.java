/*
 * Extends OrderRecycleHeadItemView so that the order_recycle_frag_head_item layout is inflated
 * into the view once, its child views are copied into the inherited fields, and click handlers are
 * attached. Each constructor runs init_, which registers this instance as the listener of its own
 * notifier and reads four colours from resources. The first onFinishInflate inflates the layout
 * and fires that notifier, which calls onViewChanged to look up the views by id. The static build
 * factories create the view in code and call onFinishInflate right away, and setBeforeStart routes
 * the superclass call through the UI thread executor.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.CircleProgressBar;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import java.util.Vector;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderRecycleHeadItemView_
		extends OrderRecycleHeadItemView
		implements HasViews, OnViewChangedListener
{

	/**
	 * Set by the first onFinishInflate so the layout is inflated and the views are bound at most
	 * once, even if the method runs again.
	 */
	private boolean alreadyInflated_ = false;

	/**
	 * Holds this instance's listener, which is registered in init_ and fired once, just after
	 * inflation.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Each constructor calls init_ after super, so the colours and the listener are in place
	 * before any inflation happens.
	 */
	public OrderRecycleHeadItemView_(Context context) {
		super(context);
		init_();
	}

	public OrderRecycleHeadItemView_(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public OrderRecycleHeadItemView_(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	/**
	 * No inflater will call onFinishInflate on a view made in code, so build calls it itself; the
	 * returned view already has its children and its fields set.
	 */
	public static OrderRecycleHeadItemView build(Context context) {
		OrderRecycleHeadItemView_ instance = new OrderRecycleHeadItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// Passing this as the root attaches the inflated children directly to this view.
			inflate(getContext(), R.layout.order_recycle_frag_head_item, this);
			// Calls onViewChanged(this), which fills the view fields from the new children.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		// Runs after the fields are set, so superclass code in onFinishInflate can use them.
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The colours are resolved once, at construction, into inherited fields, so they follow
		// the theme of the context passed in.
		gray_text2 = ContextCompat.getColor(getContext(), R.color.gray_text2);
		gray_text4 = ContextCompat.getColor(getContext(), R.color.gray_text4);
		main_orange3 = ContextCompat.getColor(getContext(), R.color.main_orange3);
		background_gray = ContextCompat.getColor(getContext(), R.color.background_gray);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked; if a layout view does not match the field type, the
		// ClassCastException is thrown at the assignment in onViewChanged.
		return (T) findViewById(id);
	}

	/**
	 * Same as build(Context), with XML attributes.
	 */
	public static OrderRecycleHeadItemView build(Context context, android.util.AttributeSet attrs) {
		OrderRecycleHeadItemView_ instance = new OrderRecycleHeadItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static OrderRecycleHeadItemView build(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
		OrderRecycleHeadItemView_ instance = new OrderRecycleHeadItemView_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A view that is absent from the layout leaves its field null.
		rlPayTimeTip = ((ViewGroup) hasViews.internalFindViewById(R.id.rlPayTimeTip));
		tvPayTimeTip = ((TextView) hasViews.internalFindViewById(R.id.tvPayTimeTip));
		cpbTimer = ((CircleProgressBar) hasViews.internalFindViewById(R.id.cpbTimer));
		tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
		tvMinutes = ((TextView) hasViews.internalFindViewById(R.id.tvMinutes));
		tvSeconds = ((TextView) hasViews.internalFindViewById(R.id.tvSeconds));
		tvTimer = ((TextView) hasViews.internalFindViewById(R.id.tvTimer));
		rlAddrInfo = ((ViewGroup) hasViews.internalFindViewById(R.id.rlAddrInfo));
		tvUserAddr = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvUserAddr));
		tvNote = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvNote));
		tvNote2 = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvNote2));
		ivArrowChangeAddr = ((ImageView) hasViews.internalFindViewById(R.id.ivArrowChangeAddr));
		ivSelfPickCode = ((ImageView) hasViews.internalFindViewById(R.id.ivSelfPickCode));
		slStatus2 = hasViews.internalFindViewById(R.id.slStatus2);
		slStatus = hasViews.internalFindViewById(R.id.slStatus);
		llLogiticsInfo = hasViews.internalFindViewById(R.id.llLogiticsInfo);
		sf_rl = hasViews.internalFindViewById(R.id.sf_rl);
		tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
		stv_copy = ((TextView) hasViews.internalFindViewById(R.id.stv_copy));
		tvEmpType = ((TextView) hasViews.internalFindViewById(R.id.tvEmpType));
		ivLogiticsName = ((TextView) hasViews.internalFindViewById(R.id.ivLogiticsName));
		userName = ((TextView) hasViews.internalFindViewById(R.id.userName));
		sf_tvCode = ((TextView) hasViews.internalFindViewById(R.id.sf_tvCode));
		tvTime2 = ((TextView) hasViews.internalFindViewById(R.id.tvTime2));
		ivPhone = ((ImageView) hasViews.internalFindViewById(R.id.ivPhone));
		ivNext = ((ImageView) hasViews.internalFindViewById(R.id.ivNext));
		ivHome = ((ImageView) hasViews.internalFindViewById(R.id.ivHome));
		ivLogitics = ((ImageView) hasViews.internalFindViewById(R.id.ivLogitics));
		ivStatus = ((ImageView) hasViews.internalFindViewById(R.id.ivStatus));
		sf_ivdownLoad = ((ImageView) hasViews.internalFindViewById(R.id.sf_ivdownLoad));
		userTel = ((PhoneNumTextView) hasViews.internalFindViewById(R.id.userTel));
		tvOrderStatus = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOrderStatus));
		tvOrderStatus2 = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOrderStatus2));
		tvOrderNo = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOrderNo));
		// tv_overTime is only needed to attach its click handler, so it is kept in a local
		// variable.
		View view_overTime = hasViews.internalFindViewById(R.id.tv_overTime);
		// Each handler is attached only if the layout holds that view, so a missing id does not
		// cause a crash here.
		if (rlAddrInfo != null) {
			rlAddrInfo.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					OrderRecycleHeadItemView_.this.changeAddress();
				}


			});
		}
		if (view_overTime != null) {
			view_overTime.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					OrderRecycleHeadItemView_.this.overTimeImage();
				}


			});
		}
		if (slStatus != null) {
			slStatus.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					OrderRecycleHeadItemView_.this.logisticsHome();
				}


			});
		}
	}

	@Override
	void setBeforeStart(final Vector<Long> leftTime, final int timerId) {
		// The superclass call is handed to UiThreadExecutor with an empty id and no delay, so it
		// runs on the UI thread even when the caller is on another thread; leftTime and timerId
		// are passed on unchanged.
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				OrderRecycleHeadItemView_.super.setBeforeStart(leftTime, timerId);
			}


		}, 0L);
	}

}
