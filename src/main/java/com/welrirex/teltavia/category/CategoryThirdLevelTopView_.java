/*
 * Wraps the third-level top category view so that it inflates category_thirdlevel_top_item into
 * itself once and then fires its own change notifier. The static build method constructs the view
 * and calls onFinishInflate straight away. The alreadyInflated_ flag keeps a later framework call
 * from inflating the layout a second time.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryThirdLevelTopView_
  extends CategoryThirdLevelTopView
  implements HasViews
{
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public CategoryThirdLevelTopView_(Context context)
  {
    super(context);
    init_();
  }
  
  public static CategoryThirdLevelTopView build(Context context)
  {
    CategoryThirdLevelTopView_ view = new CategoryThirdLevelTopView_(context);
    view.onFinishInflate();
    return view;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      // The flag is set before inflating, so any re-entry into this method skips the inflate and
      // only reaches super.
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.category_thirdlevel_top_item, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // The instance notifier is swapped in and then straight back out with nothing registered in
    // between, so the notify call after inflation has no listeners to reach.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
}
