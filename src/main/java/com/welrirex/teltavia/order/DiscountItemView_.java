/*
 * Inflates the promotion row layout into this view and fills tvTitle and tvHint. The constructor
 * registers this view as a listener on its own notifier. build then calls onFinishInflate, which
 * inflates cart_discount_item once and fires the notifier, so onViewChanged looks up both text
 * views. Rows should be made through build, because the constructor alone leaves those fields
 * null.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscountItemView_ extends DiscountItemView
  implements HasViews, OnViewChangedListener
{
  /**
   * Stops the layout from being inflated a second time if onFinishInflate runs again.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DiscountItemView_(Context context)
  {
    super(context);
    init_();
  }

  public static DiscountItemView build(Context context)
  {
    DiscountItemView_ view_ = new DiscountItemView_(context);
    // Starts the one-time inflation and view binding. Without this call tvTitle and tvHint stay
    // null.
    view_.onFinishInflate();
    return view_;
  }

  private void init_()
  {
    // Swaps in this view's notifier so the registration lands on it, then puts the previous one
    // back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.cart_discount_item, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    // The parent's onFinishInflate runs on every call, even after the first.
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews views)
  {
    this.tvTitle = ((TextView)views.internalFindViewById(R.id.tvTitle));
    this.tvHint = ((TextView)views.internalFindViewById(R.id.tvHint));
  }
}
