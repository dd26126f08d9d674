/*
 * Subclass of MessagePromotionItemView that inflates message_promotion_item into itself and
 * assigns the child fields that bind uses. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate inflates only the first time and then notifies, which
 * calls onViewChanged to look up all eight children. The build overloads construct an instance and
 * call onFinishInflate straight away. A view made in code is therefore fully populated when
 * returned, while one inflated from XML gets the same treatment when the framework calls
 * onFinishInflate.
 */
package com.welrirex.teltavia.messagecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessagePromotionItemView_ extends MessagePromotionItemView
					implements HasViews, OnViewChangedListener {
	
	/**
	 * Flipped on the first inflation so that repeated onFinishInflate calls do not duplicate the
	 * children.
	 */
	private boolean alreadyInflated_ = false;
	
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	public MessagePromotionItemView_(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public MessagePromotionItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public MessagePromotionItemView_(Context context) {
		super(context);
		init_();
	}
	
	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.message_promotion_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
	
	/**
	 * Temporarily makes this view's notifier the current one, registers this view on it, and
	 * restores the notifier that was current before the call.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	/**
	 * Unchecked cast whose type comes from the caller; wrong classes fail at the assignment, and
	 * unknown ids return null.
	 */
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
	
	/**
	 * Must run after inflation; any id not found leaves its field null, and bind would then fail
	 * when it touches that field.
	 */
	public void onViewChanged(HasViews hasViews) {
		big_title = (TextView) hasViews.internalFindViewById(R.id.big_title);
		context_text = (TextView) hasViews
				.internalFindViewById(R.id.context_text);
		center_image_over = (TextView) hasViews
				.internalFindViewById(R.id.center_image_over);
		tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
		center_image = (ImageView) hasViews
				.internalFindViewById(R.id.center_image);
		right_image = (ImageView) hasViews.internalFindViewById(R.id.right_image);
		rlImage = (RelativeLayout) hasViews.internalFindViewById(R.id.rlImage);
		rlbig = (RelativeLayout) hasViews.internalFindViewById(R.id.rlbig);
	}
	
	/**
	 * Calls onFinishInflate itself since no inflater is involved, so bind can be used on the
	 * returned view at once.
	 */
	public static MessagePromotionItemView build(Context context) {
		MessagePromotionItemView_ instance = new MessagePromotionItemView_(
				context);
		instance.onFinishInflate();
		return instance;
	}

	public static MessagePromotionItemView build(Context context,
			AttributeSet attrs) {
		MessagePromotionItemView_ instance = new MessagePromotionItemView_(
				context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static MessagePromotionItemView build(Context context,
			AttributeSet attrs, int defStyle) {
		MessagePromotionItemView_ instance = new MessagePromotionItemView_(
				context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}
}
