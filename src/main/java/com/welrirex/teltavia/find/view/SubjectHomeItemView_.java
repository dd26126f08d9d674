/*
 * Inflates subject_home_item_view into a SubjectHomeItemView once, assigns its four view fields by
 * id, and then calls afterViews. Construction registers this view with its own notifier, and
 * onFinishInflate does the inflation and triggers the field lookup.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectHomeItemView_ extends SubjectHomeItemView
    implements HasViews, OnViewChangedListener {

  /**
   * Set on the first onFinishInflate so the layout is added only once, even if the method runs
   * again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SubjectHomeItemView_(Context context) {
    super(context);
    init_();
  }

  public SubjectHomeItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public SubjectHomeItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  /**
   * Views built in code are not finished by an inflater, so build calls onFinishInflate before
   * returning.
   */
  public static SubjectHomeItemView build(Context context) {
    SubjectHomeItemView_ instance = new SubjectHomeItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.subject_home_item_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  /**
   * Registers this view on its own notifier and then restores the previously current one, so
   * registrations from other views are not mixed in.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Unchecked cast; the real type is enforced by the cast at each call in onViewChanged.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static SubjectHomeItemView build(Context context, AttributeSet attrs) {
    SubjectHomeItemView_ instance = new SubjectHomeItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static SubjectHomeItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
    SubjectHomeItemView_ instance = new SubjectHomeItemView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    ivImage = (ImageView) hasViews.internalFindViewById(R.id.ivImage);
    tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
    tvChosen = (TextView) hasViews.internalFindViewById(R.id.tvChosen);
    tvFocus = (TextView) hasViews.internalFindViewById(R.id.tvFocus);
    afterViews();
  }

}
