/*
 * Supplies a concrete FruitarianismListItemView that inflates R.layout.fruitarianism_list_item
 * into itself and fills the superclass's view fields. Each constructor registers the instance on
 * its own OnViewChangedNotifier. onFinishInflate then inflates the layout once and notifies, which
 * calls onViewChanged to look up each child by id. The static build methods construct the view and
 * call onFinishInflate at once, so views created in code are usable straight away; views inflated
 * from XML reach the same path through the framework's own onFinishInflate call.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FruitarianismListItemView_ extends FruitarianismListItemView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards against inflating twice. build calls onFinishInflate directly and the framework calls
   * it after XML inflation, so without this flag the layout's children could be added a second
   * time.
   */
  private boolean alreadyInflated_ = false;

  /**
   * Each instance has its own notifier, so the lookups triggered by this view's inflation reach
   * only the listener registered in init_.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public FruitarianismListItemView_(Context context) {
    super(context);
    init_();
  }

  public FruitarianismListItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public FruitarianismListItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public static FruitarianismListItemView build(Context context) {
    FruitarianismListItemView_ instance = new FruitarianismListItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Inflation must come before notifying, or the id lookups in onViewChanged would find no
      // children and leave the fields null.
      inflate(getContext(), R.layout.fruitarianism_list_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // This notifier is made current just long enough to register this view, then the previous one
    // is restored so a view still being set up around this one keeps its own registration target.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static FruitarianismListItemView build(Context context, AttributeSet attrs) {
    FruitarianismListItemView_ instance = new FruitarianismListItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static FruitarianismListItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
    FruitarianismListItemView_ instance = new FruitarianismListItemView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup is cast to the field's declared type. An id missing from the layout leaves its
    // field null, and a view of another type fails with ClassCastException.
    rl4Office = (RelativeLayout) hasViews.internalFindViewById(R.id.rl4Office);
    rivTag4Office = (ResizableImageView) hasViews.internalFindViewById(R.id.rivTag4Office);
    civUserIcon4Office = (CircleImageView) hasViews.internalFindViewById(R.id.civUserIcon4Office);
    tvName4Office = (TextView) hasViews.internalFindViewById(R.id.tvName4Office);
    tvTime4Office = (TextView) hasViews.internalFindViewById(R.id.tvTime4Office);
    ivImage = (ImageView) hasViews.internalFindViewById(R.id.ivImage);
    tvImageCount = (TextView) hasViews.internalFindViewById(R.id.tvImageCount);
    rl4User = (RelativeLayout) hasViews.internalFindViewById(R.id.rl4User);
    civUserIcon4User = (CircleImageView) hasViews.internalFindViewById(R.id.civUserIcon4User);
    tvName4User = (TextView) hasViews.internalFindViewById(R.id.tvName4User);
    tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
    tvContent = (TextView) hasViews.internalFindViewById(R.id.tvContent);
    tvDescription = (TextView) hasViews.internalFindViewById(R.id.tvDescription);
    tvOfficeDescription = (TextView) hasViews.internalFindViewById(R.id.tvOfficeDescription);
    gridView = (NoScrollGridView) hasViews.internalFindViewById(R.id.gridView);
  }

}
