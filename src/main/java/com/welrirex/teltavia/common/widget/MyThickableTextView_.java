/*
 * Gives MyThickableTextView static build methods and a one-time inflation hook. Each build
 * constructs the view and calls onFinishInflate itself, so views made in code get the same bolding
 * of text and hint as inflated ones.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyThickableTextView_ extends MyThickableTextView
  implements HasViews
{

  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public MyThickableTextView_(Context context) {
    super(context);
    init_();
  }

  public MyThickableTextView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public MyThickableTextView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static MyThickableTextView build(Context context) {
    MyThickableTextView_ instance = new MyThickableTextView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The notifier fires on the first call only, while the superclass call below still runs every
    // time.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this instance's notifier current and then restores the previous one; no listener is
    // registered in between.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public static MyThickableTextView build(Context context, AttributeSet attrs) {
    MyThickableTextView_ instance = new MyThickableTextView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static MyThickableTextView build(Context context, AttributeSet attrs, int defStyle) {
    MyThickableTextView_ instance = new MyThickableTextView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

}
