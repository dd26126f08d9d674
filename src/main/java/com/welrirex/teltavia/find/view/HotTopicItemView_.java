/*
 * Subclass that turns HotTopicItemView into a ready view. The first onFinishInflate inflates
 * hot_topic_item into this layout and then notifies onViewChanged, which looks up each child by id
 * and stores it in the parent's fields. Whether the view comes from a build method or from the
 * layout inflater, those fields stay null until onFinishInflate has run, so bind must come after
 * it.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotTopicItemView_ extends HotTopicItemView
    implements HasViews, OnViewChangedListener {

  /**
   * Set on the first onFinishInflate so the layout is added only once; any later call goes
   * straight to the superclass.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public HotTopicItemView_(Context context) {
    super(context);
    init_();
  }

  public HotTopicItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public HotTopicItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  /**
   * A view built in code is not finished by an inflater, so each build method calls
   * onFinishInflate itself before returning the view.
   */
  public static HotTopicItemView build(Context context) {
    HotTopicItemView_ instance = new HotTopicItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.hot_topic_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  /**
   * Makes this instance's notifier the current one so the registration lands on it, then restores
   * the previous notifier so other views under construction are unaffected.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static HotTopicItemView build(Context context, AttributeSet attrs) {
    HotTopicItemView_ instance = new HotTopicItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static HotTopicItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
    HotTopicItemView_ instance = new HotTopicItemView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tv_title = (TextView) hasViews.internalFindViewById(R.id.tv_title);
    tv_num = (TextView) hasViews.internalFindViewById(R.id.tv_num);
    tvReply = (TextView) hasViews.internalFindViewById(R.id.tvReply);
    iv_image = (ImageView) hasViews.internalFindViewById(R.id.iv_image);
    llRoot = hasViews.internalFindViewById(R.id.llRoot);
    llBestReply = hasViews.internalFindViewById(R.id.llBestReply);
    llImage = hasViews.internalFindViewById(R.id.llImage);
    tvUserName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvUserName);
    tvStates = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvStates);
    tvDot = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvDot);
    civUserface = (CircleImageView) hasViews.internalFindViewById(R.id.civUserface);
  }

}
