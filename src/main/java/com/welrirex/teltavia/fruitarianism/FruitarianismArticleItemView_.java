/*
 * Builds a ready-to-use article list item: each constructor registers the instance as a listener
 * on its own OnViewChangedNotifier, and onFinishInflate then inflates
 * R.layout.fruitarianism_article_item_new into the view and fires that notifier. The notifier
 * calls onViewChanged, which assigns the child-view fields declared in the superclass. The static
 * build methods run both steps in that order, so callers get a view whose fields are already set.
 * Registration has to come before inflation; otherwise the notification reaches no listener and
 * the fields stay null.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FruitarianismArticleItemView_ extends FruitarianismArticleItemView implements HasViews, OnViewChangedListener{

	/**
	 * Guards against inflating twice when onFinishInflate runs both from build and from the
	 * framework after XML inflation; a second call only reaches the superclass.
	 */
	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public FruitarianismArticleItemView_(Context context) {
		super(context);
		init_();
	}

	public FruitarianismArticleItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public FruitarianismArticleItemView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static FruitarianismArticleItemView build(Context context) {
		FruitarianismArticleItemView_ instance = new FruitarianismArticleItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.fruitarianism_article_item_new, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Temporarily makes this instance's notifier the current one so the static register call
		// attaches this view to it, then restores the previous notifier so any construction in
		// progress elsewhere keeps its own.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({  
			"unchecked", "TypeParameterUnusedInFormals"  
			})  
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast: the caller's target type decides T, so assigning a view of another class
		// fails with ClassCastException at the assignment.
		return (T) findViewById(id);
	}

	public static FruitarianismArticleItemView build(Context context, AttributeSet attrs) {
		FruitarianismArticleItemView_ instance = new FruitarianismArticleItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static FruitarianismArticleItemView build(Context context, AttributeSet attrs, int defStyle) {
		FruitarianismArticleItemView_ instance = new FruitarianismArticleItemView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each field is looked up by id in the inflated layout; an id missing from it leaves that
		// field null, since findViewById returns null when nothing matches.
		tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
		tvDescription = hasViews.internalFindViewById(R.id.tvDescription);
		tvName = hasViews.internalFindViewById(R.id.tvName);
		tvTime = hasViews.internalFindViewById(R.id.tvTime);
		tvTitle_1 = hasViews.internalFindViewById(R.id.tvTitle_1);
		tvFavourite = hasViews.internalFindViewById(R.id.tvFavourite);
		tvComment = hasViews.internalFindViewById(R.id.tvComment);
		tvDelete = hasViews.internalFindViewById(R.id.tvDelete);
		tvReply = hasViews.internalFindViewById(R.id.tvReply);
		tvTag2 = hasViews.internalFindViewById(R.id.tvTag2);
		tvTag3 = hasViews.internalFindViewById(R.id.tvTag3);
		tvTag1_1 = hasViews.internalFindViewById(R.id.tvTag1_1);
		tvTag2_1 = hasViews.internalFindViewById(R.id.tvTag2_1);
		tvTag3_1 = hasViews.internalFindViewById(R.id.tvTag3_1);
		llTopName = hasViews.internalFindViewById(R.id.llTopName);
		llTitle_1 = hasViews.internalFindViewById(R.id.llTitle_1);
		rlRightContent = hasViews.internalFindViewById(R.id.rlRightContent);
		ivUserPhoto = hasViews.internalFindViewById(R.id.ivUserPhoto);
		llBottom = hasViews.internalFindViewById(R.id.llBottom);
		gridView = hasViews.internalFindViewById(R.id.gridView);
	}

}
