/*
 * Extends ShakeHistoryItemView so a row inflates its own layout. Each constructor registers the
 * view for change callbacks on its private notifier. The first onFinishInflate inflates the row
 * layout into the view and fires that notifier, which assigns the four widget fields and runs
 * init(). The static build methods construct a row and call onFinishInflate at once, so rows
 * created in code are ready to bind.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShakeHistoryItemView_
    extends ShakeHistoryItemView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards against inflating twice, since build calls onFinishInflate itself and XML inflation
   * also calls it.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ShakeHistoryItemView_(Context context) {
    super(context);
    init_();
  }

  public ShakeHistoryItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public ShakeHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static ShakeHistoryItemView build(Context context) {
    ShakeHistoryItemView_ instance = new ShakeHistoryItemView_(context);
    // Construction alone leaves the widget fields null. This call performs the inflation and the
    // lookups.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.shake_history_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    // The superclass is called on every pass. Only the inflation and the notification are guarded.
    super.onFinishInflate();
  }

  private void init_() {
    // Temporarily makes this view's notifier current so that registerOnViewChangedListener
    // attaches to it, then restores the previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches the view's own children, which onFinishInflate inflated directly into it.
    return (T) findViewById(id);
  }

  public static ShakeHistoryItemView build(Context context, AttributeSet attrs) {
    ShakeHistoryItemView_ instance = new ShakeHistoryItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static ShakeHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
    ShakeHistoryItemView_ instance = new ShakeHistoryItemView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tvResult = (TextView) hasViews.internalFindViewById(R.id.tvResult);
    tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
    ivIcon = (ImageView) hasViews.internalFindViewById(R.id.ivIcon);
    ivCart = (ImageView) hasViews.internalFindViewById(R.id.ivCart);
    // init() runs only after all four fields are assigned.
    init();
  }

}
