/*
 * Creates a ThemeGridItemView in code, inflates find_home_grid_item into it once, and assigns its
 * four view fields by id.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeGridItemView_ extends ThemeGridItemView
    implements HasViews, OnViewChangedListener {

  /**
   * Keeps onFinishInflate from adding the layout a second time.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ThemeGridItemView_(Context context) {
    super(context);
    init_();
  }

  /**
   * The only factory: it calls onFinishInflate itself, because a view built in code is not
   * finished by an inflater; the constructor alone leaves the fields null.
   */
  public static ThemeGridItemView build(Context context) {
    ThemeGridItemView_ instance = new ThemeGridItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.find_home_grid_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  /**
   * Registration goes to this view's own notifier, and the previously current notifier is restored
   * afterwards.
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

  @Override
  public void onViewChanged(HasViews hasViews) {
    tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
    imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
    llMore = hasViews.internalFindViewById(R.id.llMore);
    vStub = hasViews.internalFindViewById(R.id.vStub);
  }

}
