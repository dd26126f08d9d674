/*
 * Concrete TopicDetailItemView that inflates R.layout.topic_item_view into itself and assigns
 * rivImage from it. Each of the four constructors registers the instance with a private
 * OnViewChangedNotifier. onFinishInflate inflates once and notifies, which triggers onViewChanged
 * before the superclass hook runs. The build factories mirror the constructors and call
 * onFinishInflate at once, which views created in code need because nothing else would inflate
 * them.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ResizableImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicDetailItemView_ extends TopicDetailItemView
    implements HasViews, OnViewChangedListener {

  /**
   * Prevents a second inflation when onFinishInflate is reached both from build and from the
   * framework.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public TopicDetailItemView_(Context context) {
    super(context);
    init_();
  }

  public TopicDetailItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public TopicDetailItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public TopicDetailItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init_();
  }

  public static TopicDetailItemView build(Context context) {
    TopicDetailItemView_ instance = new TopicDetailItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.topic_item_view, this);
      // Inflating first matters because onViewChanged looks rivImage up among the children just
      // added.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registration happens against this instance's notifier, and the notifier that was current
    // before is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static TopicDetailItemView build(Context context, AttributeSet attrs) {
    TopicDetailItemView_ instance = new TopicDetailItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static TopicDetailItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TopicDetailItemView_ instance = new TopicDetailItemView_(context, attrs, defStyleAttr, defStyleRes);
    instance.onFinishInflate();
    return instance;
  }

  public static TopicDetailItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
    TopicDetailItemView_ instance = new TopicDetailItemView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // If the layout lacks this id, the field stays null and TopicDetailItemView.bind throws
    // NullPointerException when it uses it.
    rivImage = (ResizableImageView) hasViews.internalFindViewById(R.id.rivImage);
  }

}
