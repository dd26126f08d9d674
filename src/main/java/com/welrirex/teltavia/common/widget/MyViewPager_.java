/*
 * Fills a MyViewPager with the children of R.layout.my_view_pager and binds them to the inherited
 * fields rlScrollImageViewer, viewPager and circlePageIndicator. Each constructor registers the
 * instance on its own notifier. The first onFinishInflate inflates the layout and then notifies,
 * which reaches onViewChanged to look the children up by id. The build methods call
 * onFinishInflate themselves, so views made in code get the same children.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyViewPager_ extends MyViewPager
  implements HasViews, OnViewChangedListener
{

  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public MyViewPager_(Context context) {
    super(context);
    init_();
  }

  public MyViewPager_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public MyViewPager_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static MyViewPager build(Context context) {
    MyViewPager_ instance = new MyViewPager_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a second call from inflating again and adding duplicate children. Inflation
    // must precede the notify so the lookups find the views.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.my_view_pager, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Registration lands on onViewChangedNotifier_ because it was made current just before.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public static MyViewPager build(Context context, AttributeSet attrs) {
    MyViewPager_ instance = new MyViewPager_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static MyViewPager build(Context context, AttributeSet attrs, int defStyle) {
    MyViewPager_ instance = new MyViewPager_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view with one of these ids but another type makes the cast throw ClassCastException.
    rlScrollImageViewer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlScrollImageViewer));
    viewPager = ((LoopImageViewPager) hasViews.internalFindViewById(R.id.viewPager));
    circlePageIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.circlePageIndicator));
  }

}
