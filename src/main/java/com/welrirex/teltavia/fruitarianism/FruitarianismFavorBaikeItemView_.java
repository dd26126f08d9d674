/*
 * Inflates the favourite-item layout into this view once and binds its four text views and two
 * image views to the superclass fields. Each constructor registers the view with its own
 * OnViewChangedNotifier. The first onFinishInflate call inflates the layout and fires that
 * notifier, which runs onViewChanged to look up the children through internalFindViewById. The
 * static build methods call onFinishInflate right after construction, so a view made in code has
 * its fields set before it is returned.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FruitarianismFavorBaikeItemView_
  extends FruitarianismFavorBaikeItemView
  implements HasViews, OnViewChangedListener
{
  /**
   * Stops a second onFinishInflate call from inflating the layout again and adding a duplicate set
   * of children.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public FruitarianismFavorBaikeItemView_(Context context)
  {
    super(context);
    init_();
  }

  public FruitarianismFavorBaikeItemView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }

  public FruitarianismFavorBaikeItemView_(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public static FruitarianismFavorBaikeItemView build(Context context)
  {
    FruitarianismFavorBaikeItemView_ view = new FruitarianismFavorBaikeItemView_(context);
    // A view built in code gets no inflation callback from the framework, so this call is what
    // inflates the layout and fills the fields.
    view.onFinishInflate();
    return view;
  }

  public void onFinishInflate()
  {
    if (!this.alreadyInflated_) {
      this.alreadyInflated_ = true;
      // Passing this as the root attaches the inflated children directly to this view.
      inflate(getContext(), R.layout.fruitarianism_favor_baike_item, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // registerOnViewChangedListener adds to whichever notifier is current, so this view's own
    // notifier is swapped in for the call and the previous one is restored afterwards. Without the
    // restore, later registrations elsewhere would land in this view's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  public static FruitarianismFavorBaikeItemView build(Context context, AttributeSet attrs) {
    FruitarianismFavorBaikeItemView_ view = new FruitarianismFavorBaikeItemView_(context, attrs);
    view.onFinishInflate();
    return view;
  }

  public static FruitarianismFavorBaikeItemView build(Context context, AttributeSet attrs, int defStyleAttr)
  {
    FruitarianismFavorBaikeItemView_ view = new FruitarianismFavorBaikeItemView_(context, attrs, defStyleAttr);
    view.onFinishInflate();
    return view;
  }

  /**
   * If the layout lacks one of these ids, that field stays null; a view of another type throws
   * ClassCastException here.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.tvSection = ((TextView)hasViews.internalFindViewById(R.id.tvSection));
    this.tvTime = ((TextView)hasViews.internalFindViewById(R.id.tvTime));
    this.tvTitle = ((TextView)hasViews.internalFindViewById(R.id.tvTitle));
    this.tvDescription = ((TextView)hasViews.internalFindViewById(R.id.tvDescription));
    this.imgSection = ((ImageView)hasViews.internalFindViewById(R.id.imgSection));
    this.imageView = ((ImageView)hasViews.internalFindViewById(R.id.imageView));
  }
}
