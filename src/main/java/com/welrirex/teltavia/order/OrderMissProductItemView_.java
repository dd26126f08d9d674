/*
 * Builds OrderMissProductItemView and binds its views. The constructor registers this object as a
 * listener on its own OnViewChangedNotifier. onFinishInflate then inflates order_miss_product_item
 * once and notifies that notifier, which calls onViewChanged to look up tvName, ivIsSelected and
 * shadowLayout. build calls onFinishInflate right after construction, so a view made through build
 * is ready for bind.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderMissProductItemView_ extends OrderMissProductItemView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards the inflate, so a second onFinishInflate call adds no second copy of the layout and
   * does not notify again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public OrderMissProductItemView_(Context context) {
    super(context);
    init_();
  }

  public static OrderMissProductItemView build(Context context) {
    OrderMissProductItemView_ instance = new OrderMissProductItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.order_miss_product_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this view's notifier only while registering and then restores the previous one, so
    // the listener lands on this instance's notifier.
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
    ivIsSelected = (ImageView) hasViews.internalFindViewById(R.id.ivIsSelected);
    shadowLayout = (ShadowLayout) hasViews.internalFindViewById(R.id.shadowLayout);
  }

}
