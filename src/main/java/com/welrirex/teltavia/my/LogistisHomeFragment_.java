/*
 * Wires LogistisHomeFragment into the AndroidAnnotations runtime. onCreate registers it with a
 * view notifier and copies orderNo and pemId from the arguments. onCreateView builds the content
 * view, and onViewCreated triggers onViewChanged, which looks up every view field by id, attaches
 * the three click handlers and then calls init. inintView is posted to the main thread.
 * onDestroyView clears the content view and all view references, so lookups and later callbacks
 * see null.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.OrderDeliveryDetailsResponse;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.ObservableScrollView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogistisHomeFragment_
  extends LogistisHomeFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Argument keys; they match the literals read in injectFragmentArguments_ and written by
   * FragmentBuilder_.
   */
  public final static String ORDER_NO_ARG = "orderNo";
  public final static String PEM_ID_ARG = "pemId";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is swapped in only while init_ registers the listener, then the
    // previous one is restored, so the registration lands on onViewChangedNotifier_ alone.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, when contentView_ is null.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class's view is used when it returns one; otherwise wrapNav builds it from the
    // fragment layout without attaching to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = wrapNav(inflater, R.layout.logistis_home_frag, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // inintView's null check on ll_opintions depends on these fields being cleared here.
    contentView_ = null;
    tv_my_opintion = null;
    tv_logisticsType = null;
    tv_logisticsName = null;
    tv_workNo = null;
    tv_places = null;
    tv_day = null;
    tv_num = null;
    tv_miles = null;
    iv_phone = null;
    llBack = null;
    ll_info = null;
    ll_opintions = null;
    rl_actionbarNew = null;
    my_scroll = null;
    viewAcitonBarLine = null;
    llLoading = null;
    rb = null;
    civUserface = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying after super.onViewCreated means the content view exists, so every lookup in
    // onViewChanged can find its view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LogistisHomeFragment_.FragmentBuilder_ builder() {
    return new LogistisHomeFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All fields are assigned before the click wiring and init, because init reads my_scroll,
    // ll_info and other views.
    tv_my_opintion = hasViews.internalFindViewById(R.id.tv_my_opintion);
    tv_logisticsType = hasViews.internalFindViewById(R.id.tv_logisticsType);
    tv_logisticsName = hasViews.internalFindViewById(R.id.tv_logisticsName);
    tv_workNo = hasViews.internalFindViewById(R.id.tv_workNo);
    tv_places = hasViews.internalFindViewById(R.id.tv_places);
    tv_day = hasViews.internalFindViewById(R.id.tv_day);
    tv_num = hasViews.internalFindViewById(R.id.tv_num);
    tv_miles = hasViews.internalFindViewById(R.id.tv_miles);
    iv_phone = hasViews.internalFindViewById(R.id.iv_phone);
    llBack = hasViews.internalFindViewById(R.id.llBack);
    ll_info = hasViews.internalFindViewById(R.id.ll_info);
    ll_opintions = hasViews.internalFindViewById(R.id.ll_opintions);
    rl_actionbarNew = hasViews.internalFindViewById(R.id.rl_actionbarNew);
    my_scroll = hasViews.internalFindViewById(R.id.my_scroll);
    viewAcitonBarLine = hasViews.internalFindViewById(R.id.viewAcitonBarLine);
    llLoading = hasViews.internalFindViewById(R.id.llLoading);
    rb = hasViews.internalFindViewById(R.id.rb);
    civUserface = hasViews.internalFindViewById(R.id.civUserface);
    {
      View view = hasViews.internalFindViewById(R.id.tv_my_opintion);
      // An id absent from the layout yields null and gets no click handler.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            LogistisHomeFragment_.this.showDialog();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.llBack);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            LogistisHomeFragment_.this.toBack();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.iv_phone);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            LogistisHomeFragment_.this.toCall();
          }

        }
        );
      }
    }
    // init runs last so the request and scroll listener see every bound view.
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // Arguments that are missing or lack a key leave the field unchanged.
    if (args_ != null) {
      if (args_.containsKey("orderNo")) {
        orderNo = args_.getString("orderNo");
      }
      if (args_.containsKey("pemId")) {
        pemId = args_.getString("pemId");
      }
    }
  }

  @Override
  void inintView(final OrderDeliveryDetailsResponse response) {
    // Request callbacks may arrive on any thread, so the call is posted to the main thread before
    // the view code runs.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LogistisHomeFragment_.super.inintView(response);
      }

    }, 0L);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<LogistisHomeFragment_.FragmentBuilder_, LogistisHomeFragment> {


    @Override
    public LogistisHomeFragment build() {
      // Each build makes a new fragment carrying the builder's argument Bundle.
      LogistisHomeFragment_ fragment_ = new LogistisHomeFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Stores the order number under the key that injectFragmentArguments_ reads back in onCreate.
     */
    public LogistisHomeFragment_.FragmentBuilder_ orderNo(String orderNo) {
      args.putString("orderNo", orderNo);
      return this;
    }

    public LogistisHomeFragment_.FragmentBuilder_ pemId(String pemId) {
      args.putString("pemId", pemId);
      return this;
    }

  }

}
