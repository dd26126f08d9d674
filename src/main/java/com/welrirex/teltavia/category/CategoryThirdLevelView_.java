/*
 * Adds view binding to the third-level category item. Both constructors register the instance as a
 * listener on its own notifier. The build methods then inflate category_thirdlevel_item once and
 * fire that notifier, which calls onViewChanged to look up tvName and imageView. bind therefore
 * works only after build or onFinishInflate has run, since until then both fields are null.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryThirdLevelView_
  extends CategoryThirdLevelView
  implements HasViews, OnViewChangedListener
{
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public CategoryThirdLevelView_(Context context)
  {
    super(context);
    init_();
  }
  
  public CategoryThirdLevelView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  public static CategoryThirdLevelView build(Context context)
  {
    CategoryThirdLevelView_ view = new CategoryThirdLevelView_(context);
    view.onFinishInflate();
    return view;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.category_thirdlevel_item, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // The instance notifier has to be the current one while registering, so that this listener is
    // attached to it; the previous notifier is then put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  /**
   * Same as the single-argument build, except that it passes attrs on to the two-argument
   * constructor.
   */
  public static CategoryThirdLevelView build(Context context, AttributeSet attrs)
  {
    CategoryThirdLevelView_ view = new CategoryThirdLevelView_(context, attrs);
    view.onFinishInflate();
    return view;
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    // The casts assume the inflated layout holds a TextView with id tvName and an ImageView with
    // id imageView; if an id is missing, the field is left null.
    this.tvName = ((TextView)hasViews.internalFindViewById(R.id.tvName));
    this.imageView = ((ImageView)hasViews.internalFindViewById(R.id.imageView));
  }
}
