/*
 * Adds layout inflation and child-view binding to CommentItemView. Each constructor runs init_,
 * which creates myPref and registers this view as a listener on the view's own notifier.
 * onFinishInflate inflates faxian_comment_item into the view and fires that notifier. The notifier
 * then calls onViewChanged, which fills the child-view fields by id and finally calls init(). The
 * build factories call onFinishInflate themselves, because a view made in code is not inflated
 * from XML.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentItemView_ extends CommentItemView implements HasViews, OnViewChangedListener {

	/**
	 * Guards against inflating twice, because onFinishInflate can run more than once for the same
	 * instance, for example from build and again from another caller.
	 */
	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CommentItemView_(Context context) {
		super(context);
		init_();
	}
	public CommentItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}
	public CommentItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}
	public static CommentItemView build(Context context) {
		CommentItemView_ view = new CommentItemView_(context);
		view.onFinishInflate();
		return view;
	}
	public static CommentItemView build(Context context, AttributeSet attrs) {
		CommentItemView_ view = new CommentItemView_(context, attrs);
		view.onFinishInflate();
		return view;
	}
	public static CommentItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
		CommentItemView_ view = new CommentItemView_(context, attrs, defStyleAttr);
		view.onFinishInflate();
		return view;
	}
	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// Inflates the layout with this view as the parent, so the item's children are
			// attached directly under it.
			inflate(getContext(), R.layout.faxian_comment_item, this);
			// Fires only after the layout exists, so onViewChanged can find every child before
			// super.onFinishInflate runs.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
	private void init_() {
		// Temporarily makes this view's notifier the current one, so the registration below
		// attaches to it. Restoring the previous notifier afterwards leaves any enclosing
		// component's registrations untouched.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		myPref = new MyPref_(getContext());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({
		"unchecked",
		"TypeParameterUnusedInFormals"
	})
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked, so a wrong target type only fails at the assignment in
		// onViewChanged.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
		tvIndex = (TextView) hasViews.internalFindViewById(R.id.tvIndex);
		tvDelete = (TextView) hasViews.internalFindViewById(R.id.tvDelete);
		tvName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvName);
		tvCommentContent = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvCommentContent);
		ciImage = (CircleImageView) hasViews.internalFindViewById(R.id.ciImage);
		my_cron = (ImageView) hasViews.internalFindViewById(R.id.my_cron);
		ivRank = (ImageView) hasViews.internalFindViewById(R.id.ivRank);
		// Runs last, so init always sees every field assigned. An id missing from the layout
		// leaves its field null.
		init();
	}

}
