/*
 * Subclass of MessageCommentItemView that supplies its child views by inflating
 * message_comment_item into itself. It then assigns tv_time, tv_title, tv_content, iv_icon and
 * rl_big, which bind reads. Each constructor registers the instance on its own
 * OnViewChangedNotifier. onFinishInflate inflates once and fires that notifier, and the notifier
 * calls onViewChanged to look up the children. The build factories call onFinishInflate at once,
 * so the fields are set before bind can be called on a view made in code.
 */
package com.welrirex.teltavia.messagecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageCommentItemView_ extends MessageCommentItemView
					implements HasViews, OnViewChangedListener {
	
	/**
	 * Set on the first onFinishInflate so that a later call, whether from the framework or from
	 * build, does not add the layout's children a second time.
	 */
	private boolean alreadyInflated_ = false;
	
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	public MessageCommentItemView_(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public MessageCommentItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public MessageCommentItemView_(Context context) {
		super(context);
		init_();
	}
	
	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.message_comment_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
	
	/**
	 * Swaps this instance's notifier in as the current one, registers this view on it, and
	 * restores the former notifier. The listener thus ends up only on this view's notifier.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	/**
	 * The cast is unchecked: the result's type is inferred from where it is assigned, so a
	 * mismatch surfaces as ClassCastException there, and an absent id gives null.
	 */
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
	
	public void onViewChanged(HasViews hasViews) {
		tv_time = (TextView) hasViews.internalFindViewById(R.id.tv_time);
		tv_title = (MyThickableTextView) hasViews
				.internalFindViewById(R.id.tv_title);
		tv_content = (MyThickableTextView) hasViews
				.internalFindViewById(R.id.tv_content);
		iv_icon = (ImageView) hasViews.internalFindViewById(R.id.iv_icon);
		// No cast is needed here because rl_big is declared as a plain View, so T is inferred as
		// View.
		rl_big = hasViews.internalFindViewById(R.id.rl_big);
	}
	
	/**
	 * Calls onFinishInflate because no inflater will, which fills the fields before the caller can
	 * bind.
	 */
	public static MessageCommentItemView build(Context context) {
		MessageCommentItemView_ instance = new MessageCommentItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static MessageCommentItemView build(Context context, AttributeSet attrs) {
		MessageCommentItemView_ instance = new MessageCommentItemView_(context,
				attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static MessageCommentItemView build(Context context,
			AttributeSet attrs, int defStyle) {
		MessageCommentItemView_ instance = new MessageCommentItemView_(context,
				attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}
}
