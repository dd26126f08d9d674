/*
 * Concrete FruitarianismMyCommentItemView that inflates R.layout.fruitarianism_mycomment_item into
 * itself and assigns the eight view fields that bind depends on. The constructors register the
 * instance with its own OnViewChangedNotifier. onFinishInflate inflates once and notifies, and
 * onViewChanged then finds each child by id. Use build rather than the constructors when creating
 * the view in code, because only build triggers inflation; without it, bind would reach null
 * fields.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FruitarianismMyCommentItemView_ extends FruitarianismMyCommentItemView
    implements HasViews, OnViewChangedListener {

  /**
   * Set on the first onFinishInflate, so a second call, from build or from the framework after XML
   * inflation, does not inflate the layout again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public FruitarianismMyCommentItemView_(Context context) {
    super(context);
    init_();
  }

  public FruitarianismMyCommentItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public FruitarianismMyCommentItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public static FruitarianismMyCommentItemView build(Context context) {
    FruitarianismMyCommentItemView_ instance = new FruitarianismMyCommentItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.fruitarianism_mycomment_item, this);
      // Runs onViewChanged at once through the registered listener, so the fields are assigned
      // before super.onFinishInflate and before any caller binds data.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this view's notifier current only for the registration, then restores whichever
    // notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a type mismatch only shows up as ClassCastException at the
    // assignment in onViewChanged.
    return (T) findViewById(id);
  }

  public static FruitarianismMyCommentItemView build(Context context, AttributeSet attrs) {
    FruitarianismMyCommentItemView_ instance = new FruitarianismMyCommentItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static FruitarianismMyCommentItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
    FruitarianismMyCommentItemView_ instance = new FruitarianismMyCommentItemView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tvMyComment = (TextView) hasViews.internalFindViewById(R.id.tvMyComment);
    tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
    tvArticleAuthorName = (TextView) hasViews.internalFindViewById(R.id.tvArticleAuthorName);
    tvArticleDescription = (TextView) hasViews.internalFindViewById(R.id.tvArticleDescription);
    imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
    circleImageView = (CircleImageView) hasViews.internalFindViewById(R.id.circleImageView);
    llArticleAuthor = (ViewGroup) hasViews.internalFindViewById(R.id.llArticleAuthor);
    llPhoto = (ViewGroup) hasViews.internalFindViewById(R.id.llPhoto);
  }

}
