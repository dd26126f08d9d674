/*
 * Extends OrderRecycleFragment with argument injection, view binding, click wiring and UI-thread
 * scheduling. onCreate registers this fragment on its own OnViewChangedNotifier and copies the
 * arguments into fields before the parent's onCreate runs. onCreateView keeps the root view,
 * falling back to order_recycle_frag through wrapNav. onViewCreated then notifies, which runs
 * onViewChanged to look up the views, attach click handlers and finally call init. Several parent
 * methods are overridden so their bodies are posted to the UI thread, some after a delay.
 * FragmentBuilder_ writes the arguments under the same key constants that injectFragmentArguments_
 * reads back.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.service.models.ECinfo;
import com.welrirex.teltavia.service.models.Share;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderRecycleFragment_ extends OrderRecycleFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_, which
   * reads them. Renaming one side alone breaks the other.
   */
  public static final String CAN_REPLACE_ARG = "canReplace";
  public static final String COME_TYPE_ARG = "comeType";
  public static final String IS_ORDER_PAY_OPEN_ARG = "isOrderPayOpen";
  public static final String M_ACTION_ARG = "mAction";
  public static final String ORDER_NAME_ARG = "orderName";
  public static final String ORDER_NO_ARG = "orderNo";

  /**
   * Root view from onCreateView. It is null before that and after onDestroyView, and then
   * internalFindViewById returns null.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap wraps both init_ and the parent onCreate, so listeners registered during
    // either go to this fragment's notifier. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Arguments are injected before super.onCreate, so the parent's onCreate already sees
    // orderName, orderNo and the other fields.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (contentView_ == null ? null : (T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A non-null view from the parent takes priority. Only when it returns null is
    // order_recycle_frag inflated through wrapNav, without attaching it to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = wrapNav(inflater, R.layout.order_recycle_frag, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Clears the cached root and every bound view after the parent's teardown, so no views are
    // held between onDestroyView and the next onCreateView.
    super.onDestroyView();
    contentView_ = null;
    myRecyclerView = null;
    llLoading = null;
    llBottomBar = null;
    ivShadow = null;
    iv_redEnvelopes = null;
    myImage = null;
    stvNext = null;
    llWholeLayout = null;
    refreshLayout = null;
    btnBuyAgainNew = null;
    btnCancel = null;
    btnPay = null;
    btnReceiver = null;
    btnComment = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying after super.onViewCreated runs onViewChanged, which binds the views and then calls
    // init, so init sees the parent's view setup.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static OrderRecycleFragment_.FragmentBuilder_ builder() {
    return new OrderRecycleFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    myRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.myRecyclerView);
    llLoading = hasViews.internalFindViewById(R.id.llLoading);
    llBottomBar = hasViews.internalFindViewById(R.id.llBottomBar);
    ivShadow = hasViews.internalFindViewById(R.id.ivShadow);
    iv_redEnvelopes = (ImageView) hasViews.internalFindViewById(R.id.iv_redEnvelopes);
    myImage = (ImageView) hasViews.internalFindViewById(R.id.myImage);
    stvNext = (ImageView) hasViews.internalFindViewById(R.id.stvNext);
    llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
    refreshLayout = (MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.refreshLayout);
    btnBuyAgainNew = hasViews.internalFindViewById(R.id.btnBuyAgainNew);
    btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
    btnPay = hasViews.internalFindViewById(R.id.btnPay);
    btnReceiver = hasViews.internalFindViewById(R.id.btnReceiver);
    btnComment = hasViews.internalFindViewById(R.id.btnComment);
    // Used only to attach the cart click handler; it is not kept in a field.
    View view_ivCart = hasViews.internalFindViewById(R.id.ivCart);
    // Each handler is attached only when its view exists, so a layout without one of these ids
    // skips that handler instead of failing.
    if (iv_redEnvelopes != null) {
      iv_redEnvelopes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OrderRecycleFragment_.this.toShare();
        }
      });
    }
    if (btnPay != null) {
      btnPay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OrderRecycleFragment_.this.pay();
        }
      });
    }
    if (btnBuyAgainNew != null) {
      btnBuyAgainNew.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OrderRecycleFragment_.this.buyagain();
        }
      });
    }
    if (btnCancel != null) {
      btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OrderRecycleFragment_.this.cancel();
        }
      });
    }
    if (btnComment != null) {
      btnComment.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OrderRecycleFragment_.this.orderProductList();
        }
      });
    }
    if (view_ivCart != null) {
      view_ivCart.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OrderRecycleFragment_.this.enterCart();
        }
      });
    }
    // init runs last, after every view field and click handler is set.
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // With no arguments, or without a given key, the matching field keeps its current value.
    if (args != null) {
      if (args.containsKey(ORDER_NAME_ARG)) {
        orderName = args.getString(ORDER_NAME_ARG);
      }
      if (args.containsKey(COME_TYPE_ARG)) {
        comeType = args.getInt(COME_TYPE_ARG);
      }
      if (args.containsKey(ORDER_NO_ARG)) {
        orderNo = args.getString(ORDER_NO_ARG);
      }
      if (args.containsKey(CAN_REPLACE_ARG)) {
        canReplace = args.getString(CAN_REPLACE_ARG);
      }
      if (args.containsKey(M_ACTION_ARG)) {
        // The builder stores this value with putSerializable, so the cast holds only if an
        // OrderAction was put.
        mAction = (OrderAction) args.getSerializable(M_ACTION_ARG);
      }
      if (args.containsKey(IS_ORDER_PAY_OPEN_ARG)) {
        isOrderPayOpen = args.getBoolean(IS_ORDER_PAY_OPEN_ARG);
      }
    }
  }

  @Override
  void hideRefreshLayout() {
    // Runs the parent's hideRefreshLayout on the UI thread 500 ms after the call, from whatever
    // thread the call comes from.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OrderRecycleFragment_.super.hideRefreshLayout();
      }
    }, 500);
  }

  @Override
  void downloadInvoice(final boolean finish) {
    // Posts the parent's downloadInvoice to the UI thread with no delay. The flag is final so the
    // runnable can capture it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OrderRecycleFragment_.super.downloadInvoice(finish);
      }
    }, 0);
  }

  @Override
  void respDownloadService(final ECinfo eCinfo) {
    // Same zero-delay posting as downloadInvoice, carrying the ECinfo into the parent call.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OrderRecycleFragment_.super.respDownloadService(eCinfo);
      }
    }, 0);
  }

  @Override
  void delayNotiMissProduct(final ArrayList<String> position) {
    // The parent's delayNotiMissProduct runs on the UI thread 300 ms after the call, with the same
    // list passed in.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OrderRecycleFragment_.super.delayNotiMissProduct(position);
      }
    }, 300);
  }

  @Override
  void onPayFailed() {
    // Posts the parent's onPayFailed to the UI thread with no delay.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OrderRecycleFragment_.super.onPayFailed();
      }
    }, 0);
  }

  @Override
  void afterRequestExistShare(final Share share) {
    // Posts the parent's afterRequestExistShare to the UI thread with no delay, passing the same
    // Share.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OrderRecycleFragment_.super.afterRequestExistShare(share);
      }
    }, 0);
  }

  @Override
  void setTime(final String limitTime) {
    // Waits 500 ms before the parent's setTime runs on the UI thread with the given limit time.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        OrderRecycleFragment_.super.setTime(limitTime);
      }
    }, 500);
  }

  /**
   * Collects arguments in the base builder's args Bundle, and each setter returns the builder for
   * chaining. build creates an OrderRecycleFragment_, so the injection and view binding above
   * apply to the fragment it returns.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderRecycleFragment> {

    @Override
    public OrderRecycleFragment build() {
      OrderRecycleFragment_ fragment_ = new OrderRecycleFragment_();
      // The arguments are set at creation, so injectFragmentArguments_ finds them when onCreate
      // runs.
      fragment_.setArguments(args);
      return fragment_;
    }

    public OrderRecycleFragment_.FragmentBuilder_ orderName(String orderName) {
      args.putString(ORDER_NAME_ARG, orderName);
      return this;
    }

    public OrderRecycleFragment_.FragmentBuilder_ comeType(int comeType) {
      args.putInt(COME_TYPE_ARG, comeType);
      return this;
    }

    public OrderRecycleFragment_.FragmentBuilder_ orderNo(String orderNo) {
      args.putString(ORDER_NO_ARG, orderNo);
      return this;
    }

    public OrderRecycleFragment_.FragmentBuilder_ canReplace(String canReplace) {
      args.putString(CAN_REPLACE_ARG, canReplace);
      return this;
    }

    public OrderRecycleFragment_.FragmentBuilder_ mAction(OrderAction mAction) {
      args.putSerializable(M_ACTION_ARG, mAction);
      return this;
    }

    public OrderRecycleFragment_.FragmentBuilder_ isOrderPayOpen(boolean isOrderPayOpen) {
      args.putBoolean(IS_ORDER_PAY_OPEN_ARG, isOrderPayOpen);
      return this;
    }
  }
}
