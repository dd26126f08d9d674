/*
 * Inflates the grid-cell layout into this view once and binds its single ResizableImageView to the
 * superclass field. Each of the four constructors registers the view with its own
 * OnViewChangedNotifier. The first onFinishInflate call inflates the layout, then fires that
 * notifier so onViewChanged can find the image view. The static build methods construct the view
 * and call onFinishInflate at once, so rivImage is set before bind is used.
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

public final class FruitarianismGridItemView_
  extends FruitarianismGridItemView
  implements HasViews, OnViewChangedListener
{
  /**
   * Keeps a repeated onFinishInflate call from inflating a second copy of the layout into this
   * view.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public FruitarianismGridItemView_(Context context)
  {
    super(context);
    init_();
  }

  public FruitarianismGridItemView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }

  public FruitarianismGridItemView_(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init_();
  }

  /**
   * Matches the superclass constructor that is marked for API 21, so it applies only on that level
   * or later.
   */
  public FruitarianismGridItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    init_();
  }

  public static FruitarianismGridItemView build(Context context) {
    FruitarianismGridItemView_ view = new FruitarianismGridItemView_(context);
    // Without this call, a cell made in code would have a null rivImage and bind would fail.
    view.onFinishInflate();
    return view;
  }

  public void onFinishInflate()
  {
    if (!this.alreadyInflated_) {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.fruitarianism_grid_item_view, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The current static notifier is replaced only for the registration and then put back, so the
    // listener joins this view's notifier alone.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    // Searches only this view's subtree, which is where the layout was inflated.
    return findViewById(id);
  }

  public static FruitarianismGridItemView build(Context context, AttributeSet attrs) {
    FruitarianismGridItemView_ view = new FruitarianismGridItemView_(context, attrs);
    view.onFinishInflate();
    return view;
  }

  public static FruitarianismGridItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    FruitarianismGridItemView_ view = new FruitarianismGridItemView_(context, attrs, defStyleAttr, defStyleRes);
    view.onFinishInflate();
    return view;
  }

  public static FruitarianismGridItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
    FruitarianismGridItemView_ view = new FruitarianismGridItemView_(context, attrs, defStyleAttr);
    view.onFinishInflate();
    return view;
  }

  /**
   * rivImage stays null if the layout has no view with this id.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.rivImage = ((ResizableImageView)hasViews.internalFindViewById(R.id.rivImage));
  }
}
