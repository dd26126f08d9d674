/*
 * Subclass of OrderAfterPayFragment that wires the after-payment screen: it reads order arguments
 * from the fragment's Bundle, supplies the layout, binds view fields and click handlers, and moves
 * three superclass calls onto the main thread or a background thread. The calls run in a fixed
 * order. onCreate makes this fragment's notifier current while init_ registers the listener and
 * injects arguments. onCreateView stores the root view. onViewCreated fires the notifier, so
 * onViewChanged looks views up through internalFindViewById and ends by calling init().
 * onDestroyView nulls every view field bound in onViewChanged, and FragmentBuilder_ writes the
 * same argument keys that injectFragmentArguments_ reads.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.order.model.RChargeSuccess;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderAfterPayFragment_ extends OrderAfterPayFragment implements HasViews, OnViewChangedListener {
    /**
     * Each key is written by the matching FragmentBuilder_ method and read by
     * injectFragmentArguments_, so both sides stay in step as long as they use these constants.
     */
    public final static String COME_TYPE_ARG = "comeType";
    public final static String ORDERID_ARG = "orderid";
    public final static String ORDER_NO_ARG = "orderNo";
    public final static String SHARE_ARG = "share";
    public final static String TYPE_ARG = "type";

    /**
     * Root view from onCreateView; internalFindViewById searches inside it and returns null while
     * it is unset or after onDestroyView clears it.
     */
    private View contentView_;
    /**
     * Owned by this instance; init_ registers this fragment on it and onViewCreated fires it once
     * per created view hierarchy.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the registerOnViewChangedListener call inside init_
        // attaches to it. init_ runs before super.onCreate, so myPref and the argument fields are
        // set before the superclass code runs; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so an
        // id paired with the wrong view type fails only at the caller's cast in onViewChanged.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes priority; only when it returns null is
        // order_afterpay_frag inflated through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.order_afterpay_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after super.onDestroyView keeps the old view hierarchy from
        // being held while the fragment instance itself lives on, for example on the back stack.
        contentView_ = null;
        tv_success = null;
        iv_integral = null;
        tv_sf = null;
        tv_reName = null;
        tv_reTel = null;
        tv_reAddress = null;
        tv_reMoney = null;
        iv_home = null;
        iv_correct = null;
        llLoading = null;
        middleline = null;
        ll_middle = null;
        lvProducts = null;
        ll_reName = null;
        ll_reTel = null;
        ll_reAddress = null;
        ll_sf = null;
        rlContent = null;
        webView = null;
        llButton = null;
        llButtonLeft = null;
        llButtonRight = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Built from getActivity() during onCreate, when the fragment is already attached to its
        // activity.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds views from contentView_ set just
        // before in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Example: builder().orderid(42).type(1).build() returns an OrderAfterPayFragment_ whose
     * Bundle holds those two keys only.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the inflated layout leaves its field null, and later code has to allow
        // for that.
        tv_success = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tv_success));
        iv_integral = ((MyThickableTextView) hasViews.internalFindViewById(R.id.iv_integral));
        tv_sf = ((TextView) hasViews.internalFindViewById(R.id.tv_sf));
        tv_reName = ((TextView) hasViews.internalFindViewById(R.id.tv_reName));
        tv_reTel = ((TextView) hasViews.internalFindViewById(R.id.tv_reTel));
        tv_reAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_reAddress));
        tv_reMoney = ((TextView) hasViews.internalFindViewById(R.id.tv_reMoney));
        iv_home = ((ImageView) hasViews.internalFindViewById(R.id.iv_home));
        iv_correct = ((ImageView) hasViews.internalFindViewById(R.id.iv_correct));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        middleline = hasViews.internalFindViewById(R.id.middleline);
        ll_middle = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_middle));
        lvProducts = ((ListView) hasViews.internalFindViewById(R.id.lvProducts));
        ll_reName = hasViews.internalFindViewById(R.id.ll_reName);
        ll_reTel = hasViews.internalFindViewById(R.id.ll_reTel);
        ll_reAddress = hasViews.internalFindViewById(R.id.ll_reAddress);
        ll_sf = hasViews.internalFindViewById(R.id.ll_sf);
        rlContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlContent));
        webView = ((HtmlTextView) hasViews.internalFindViewById(R.id.webView));
        llButton = hasViews.internalFindViewById(R.id.llButton);
        llButtonLeft = hasViews.internalFindViewById(R.id.llButtonLeft);
        llButtonRight = hasViews.internalFindViewById(R.id.llButtonRight);
        // These two views are not kept in fields; they only receive click handlers.
        View view_slGoOrderList = hasViews.internalFindViewById(R.id.slGoOrderList);
        View view_slGoHome = hasViews.internalFindViewById(R.id.slGoHome);
        // Each handler is attached only if its view exists. iv_home and slGoHome both lead to
        // backToHome.
        if (view_slGoOrderList != null) {
            view_slGoOrderList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toOrderList();
                }

            }
            );
        }
        if (iv_home != null) {
            iv_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backToHome();
                }

            }
            );
        }
        if (view_slGoHome != null) {
            view_slGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backToHome();
                }

            }
            );
        }
        if (llButtonLeft != null) {
            llButtonLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonLeftClick();
                }
            });
        }
        if (llButtonRight != null) {
            llButtonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonRightClick();
                }
            });
        }
        // Runs last, once every view field and click handler is in place.
        init();
    }

    /**
     * A null Bundle leaves all five fields unchanged, and so does any single missing key, so a
     * field keeps its declared default. share is read with getSerializable and cast to Share.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ORDER_NO_ARG)) {
                orderNo = args.getString(ORDER_NO_ARG);
            }
            if (args.containsKey(COME_TYPE_ARG)) {
                comeType = args.getInt(COME_TYPE_ARG);
            }
            if (args.containsKey(SHARE_ARG)) {
                share =((Share) args.getSerializable(SHARE_ARG));
            }
            if (args.containsKey(TYPE_ARG)) {
                type = args.getInt(TYPE_ARG);
            }
            if (args.containsKey(ORDERID_ARG)) {
                orderid = args.getInt(ORDERID_ARG);
            }
        }
    }

    @Override
    void onChargeSuccess(final RChargeSuccess payDeskModel) {
        // Posts the superclass handler to the main thread with no delay, so it can be called from
        // any thread; the call returns before the handler runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderAfterPayFragment_.super.onChargeSuccess(payDeskModel);
            }
        }
        , 0);
    }

    @Override
    void afterRequestExistShare(final Share share) {
        // Same main-thread hand-off as onChargeSuccess, for the share result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderAfterPayFragment_.super.afterRequestExistShare(share);
            }
        }
        , 0);
    }

    @Override
    void getLocalJsonData() {
        // Runs the superclass loader on a BackgroundExecutor thread and returns at once. A
        // Throwable is passed to the default uncaught-exception handler so it is not silently lost
        // on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderAfterPayFragment_.super.getLocalJsonData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderAfterPayFragment> {
        @Override
        public OrderAfterPayFragment build() {
            // Creates the concrete subclass and attaches the collected arguments before returning,
            // so injectFragmentArguments_ finds them in onCreate.
            OrderAfterPayFragment_ fragment_ = new OrderAfterPayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ orderNo(String orderNo) {
            // Each setter stores one key and returns the builder for chaining; setting the same
            // key twice keeps the last value, because a Bundle put overwrites.
            args.putString(ORDER_NO_ARG, orderNo);
            return this;
        }

        public FragmentBuilder_ comeType(int comeType) {
            args.putInt(COME_TYPE_ARG, comeType);
            return this;
        }

        public FragmentBuilder_ share(Share share) {
            args.putSerializable(SHARE_ARG, share);
            return this;
        }

        public FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

        public FragmentBuilder_ orderid(int orderid) {
            args.putInt(ORDERID_ARG, orderid);
            return this;
        }

    }

}
