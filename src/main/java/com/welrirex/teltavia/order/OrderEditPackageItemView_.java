/*
 * Subclass that inflates the orderedit_package layout into the view itself, finds each child view
 * by id and assigns it to the fields of OrderEditPackageItemView, then runs the after-views init.
 * Inflation happens on the first onFinishInflate. That call comes either from the framework when
 * the view is built from XML, or from the build factories, which call it directly on a view made
 * in code. A per-instance OnViewChangedNotifier links inflation to onViewChanged, where the
 * lookups happen.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.FullHeightListView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderEditPackageItemView_ extends OrderEditPackageItemView
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards against inflating the layout twice when build has already called onFinishInflate and
   * the framework calls it again.
   */
  private boolean alreadyInflated_ = false;

  /**
   * Each instance owns its notifier, so only this view's listener is called when its layout is
   * inflated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public OrderEditPackageItemView_(Context context) {
    super(context);
    init_();
  }

  public OrderEditPackageItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public OrderEditPackageItemView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.orderedit_package, this);
      // Fires onViewChanged, which fills the view fields and then runs init.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  /**
   * Makes this instance's notifier current for a moment so the static registration attaches this
   * listener to it. It then restores the previous notifier, so whatever notifier the caller had
   * stays current.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Unchecked cast: the caller's expected type decides T, so an id of a mismatched view type fails
   * with ClassCastException at the assignment.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  /**
   * Calls onFinishInflate right away because a view made in code gets no inflate callback; the
   * child views are usable once this returns.
   */
  public static OrderEditPackageItemView build(Context context) {
    OrderEditPackageItemView_ instance = new OrderEditPackageItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  public static OrderEditPackageItemView build(Context context, AttributeSet attrs) {
    OrderEditPackageItemView_ instance = new OrderEditPackageItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static OrderEditPackageItemView build(Context context, AttributeSet attrs, int defStyle) {
    OrderEditPackageItemView_ instance = new OrderEditPackageItemView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * Each lookup returns null if the layout has no view with that id. init runs last because it
   * writes to tvShipTimeTag, which must already be assigned.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    tvShipPrice = (TextView) hasViews.internalFindViewById(R.id.tvShipPrice);
    tvOvertimeIndemnity = (TextView) hasViews.internalFindViewById(R.id.tvOvertimeIndemnity);
    tvPackageTag = (TextView) hasViews.internalFindViewById(R.id.tvPackageTag);
    tvPackageTag2 = (TextView) hasViews.internalFindViewById(R.id.tvPackageTag2);
    tvSpec = (TextView) hasViews.internalFindViewById(R.id.tvSpec);
    tvSendTypeMsg = (TextView) hasViews.internalFindViewById(R.id.tvSendTypeMsg);
    ivChooseShipTime = (ImageView) hasViews.internalFindViewById(R.id.ivChooseShipTime);
    llShipTime = (LinearLayout) hasViews.internalFindViewById(R.id.llShipTime);
    llProduct = (LinearLayout) hasViews.internalFindViewById(R.id.llProduct);
    llTakeByMyself = (LinearLayout) hasViews.internalFindViewById(R.id.llTakeByMyself);
    llTakeByMyselfAddress = (LinearLayout) hasViews.internalFindViewById(R.id.llTakeByMyselfAddress);
    lvProducts = (FullHeightListView) hasViews.internalFindViewById(R.id.lvProducts);
    tvMoreItem = (TextView) hasViews.internalFindViewById(R.id.tvMoreItem);
    ivArrowMore = (ImageView) hasViews.internalFindViewById(R.id.ivArrowMore);
    llMoreItem = hasViews.internalFindViewById(R.id.llMoreItem);
    divider_below_ListView = hasViews.internalFindViewById(R.id.divider_below_ListView);
    tvProductDiscount = (TextView) hasViews.internalFindViewById(R.id.tvProductDiscount);
    ptvProductDiscountPrice = (PriceTextView) hasViews.internalFindViewById(R.id.ptvProductDiscountPrice);
    llProductDiscount = (LinearLayout) hasViews.internalFindViewById(R.id.llProductDiscount);
    view4ProductDiscountPrice = hasViews.internalFindViewById(R.id.view4ProductDiscountPrice);
    ptvShipPrice = (PriceTextView) hasViews.internalFindViewById(R.id.ptvShipPrice);
    tvPdTotal = (TextView) hasViews.internalFindViewById(R.id.tvPdTotal);
    tvStoreName = (TextView) hasViews.internalFindViewById(R.id.tvStoreName);
    tvStoreAddress = (TextView) hasViews.internalFindViewById(R.id.tvStoreAddress);
    ptvGoodsPrice = (PriceTextView) hasViews.internalFindViewById(R.id.ptvGoodsPrice);
    flPackageTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.flPackageTitle);
    swTakeByMyself = (SwitchCompat) hasViews.internalFindViewById(R.id.swTakeByMyself);
    tvPackageTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvPackageTitle);
    tvShipTimeTag = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvShipTimeTag);
    tvShipTime = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvShipTime);

    init();
  }

}
