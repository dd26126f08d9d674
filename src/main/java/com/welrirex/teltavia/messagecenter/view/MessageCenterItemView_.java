/*
 * Subclass of MessageCenterItemView that fills in its child views by inflating the
 * message_cebter_itemview layout into itself and assigning iconImae, title_text, content_text,
 * gettime_text and redImage from it. Each constructor registers the instance on its own
 * OnViewChangedNotifier. onFinishInflate then inflates once and fires that notifier, which calls
 * back into onViewChanged to look the children up. The build factories call onFinishInflate
 * themselves, so views created in code get their fields set before they are returned; until that
 * call the fields are null.
 */
package com.welrirex.teltavia.messagecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageCenterItemView_ extends MessageCenterItemView
					implements HasViews, OnViewChangedListener {
	
	/**
	 * Keeps onFinishInflate from inflating twice, which would append a second copy of the layout's
	 * children to this view.
	 */
	private boolean alreadyInflated_ = false;
	
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	public MessageCenterItemView_(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public MessageCenterItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public MessageCenterItemView_(Context context) {
		super(context);
		init_();
	}
	
	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.message_cebter_itemview, this);
			// Runs only after inflation, because the lookups in onViewChanged need the children to
			// exist already.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
	
	/**
	 * Makes this view's notifier the current one just long enough for
	 * registerOnViewChangedListener to attach to it, then puts back whichever notifier was current
	 * before, so views being built at the same time keep their own registrations.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	/**
	 * The cast is unchecked, so T comes from the caller's target type. A view of the wrong class
	 * fails with ClassCastException at the assignment, and an id missing from the layout yields
	 * null.
	 */
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
	
	public void onViewChanged(HasViews hasViews) {
		iconImae = (ImageView) hasViews.internalFindViewById(R.id.iconImae);
		title_text = (TextView) hasViews.internalFindViewById(R.id.title_text);
		content_text = (TextView) hasViews
				.internalFindViewById(R.id.content_text);
		gettime_text = (TextView) hasViews
				.internalFindViewById(R.id.gettime_text);
		redImage = (TextView) hasViews.internalFindViewById(R.id.redImage);
	}
	
	/**
	 * Calls onFinishInflate directly because no layout inflater will call it for a view created in
	 * code.
	 */
	public static MessageCenterItemView build(Context context) {
		MessageCenterItemView_ instance = new MessageCenterItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static MessageCenterItemView build(Context context, AttributeSet attrs) {
		MessageCenterItemView_ instance = new MessageCenterItemView_(context,
				attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static MessageCenterItemView build(Context context,
			AttributeSet attrs, int defStyle) {
		MessageCenterItemView_ instance = new MessageCenterItemView_(context,
				attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}
}
