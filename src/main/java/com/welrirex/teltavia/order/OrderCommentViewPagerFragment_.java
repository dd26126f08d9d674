/*
 * Extends the order comment pager fragment by filling in its arguments, preference object and view
 * references around the Android fragment lifecycle. onCreate reads the arguments and registers
 * this instance as a listener on its own notifier. onCreateView keeps the root view, falling back
 * to an inflated layout. onViewCreated fires that notifier, whose onViewChanged looks up three
 * views by id and then calls init. The nested builder packs orderNo and orderId into the argument
 * bundle that the argument injection later reads back, and response4upload reposts its work to the
 * UI thread.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.OrderProductComment;
import com.welrirex.teltavia.util.MyPref_;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderCommentViewPagerFragment_
    extends OrderCommentViewPagerFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ORDER_NO_ARG = "orderNo";
    public final static String ORDER_ID_ARG = "orderId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so orderNo, orderId and myPref are already set when
        // the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // contentView_ is null before onCreateView and again after onDestroyView, so lookups
        // outside that window return null.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated through wrapNav only when the parent's onCreateView returns
            // no view.
            contentView_ = wrapNav(inflater, R.layout.order_comment_viewpager_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references releases the destroyed view tree; the next onCreateView and
        // onViewCreated bind fresh ones.
        contentView_ = null;
        llLoading = null;
        commentViewpager = null;
        circlePageIndicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, which finds views through contentView_, so it depends on
        // onCreateView having stored the root first.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderCommentViewPagerFragment_.FragmentBuilder_ builder() {
        return new OrderCommentViewPagerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        commentViewpager = ((ViewPager) hasViews.internalFindViewById(R.id.comment_viewpager));
        circlePageIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.circlePageIndicator));
        // init is called only after all three view fields are assigned; a field is null if its id
        // is absent from the inflated layout.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves the field with whatever value it already has.
        if (args!= null) {
            if (args.containsKey(ORDER_NO_ARG)) {
                orderNo = args.getString(ORDER_NO_ARG);
            }
            if (args.containsKey(ORDER_ID_ARG)) {
                orderId = args.getInt(ORDER_ID_ARG);
            }
        }
    }

    @Override
    void response4upload(final OrderProductComment comment) {
        // The parent's handling is posted to the UI thread with an empty id and zero delay, so
        // this method may be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCommentViewPagerFragment_.super.response4upload(comment);
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderCommentViewPagerFragment_.FragmentBuilder_, OrderCommentViewPagerFragment>
    {


        @Override
        public OrderCommentViewPagerFragment build() {
            OrderCommentViewPagerFragment_ fragment_ = new OrderCommentViewPagerFragment_();
            // args holds whatever orderNo and orderId put in, and injectFragmentArguments_ reads
            // those keys back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public OrderCommentViewPagerFragment_.FragmentBuilder_ orderNo(String orderNo) {
            args.putString(ORDER_NO_ARG, orderNo);
            return this;
        }

        public OrderCommentViewPagerFragment_.FragmentBuilder_ orderId(int orderId) {
            args.putInt(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
