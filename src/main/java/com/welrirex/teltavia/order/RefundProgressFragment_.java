/*
 * Subclass of RefundProgressFragment that binds its views, preferences and "orderNo" argument, and
 * runs loadData on the UI thread. During onCreate a private notifier is made current, so init_
 * registers this fragment as its listener. onCreateView falls back to inflating refund_progress
 * through wrapNav, then onViewCreated fires the notifier so onViewChanged finds each view and
 * calls init. onDestroyView clears those view fields again. FragmentBuilder_ creates instances
 * with the order number stored in the arguments bundle.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.RefundProgressReturn;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefundProgressFragment_
    extends RefundProgressFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's orderNo setter and injectFragmentArguments_, so writer
     * and reader must agree on it.
     */
    public final static String ORDER_NO_ARG = "orderNo";

    /**
     * Root view set in onCreateView; it is null before that and after onDestroyView, and
     * internalFindViewById returns null in both cases.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only around init_, so the registerOnViewChangedListener call
        // inside it attaches to this instance; the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass gets the first chance to supply a view; only a null result leads to
        // inflating here, without attaching to container.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.refund_progress, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Super runs first while the views still exist; the references are then dropped so the
        // destroyed view tree is not held by the fragment object.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        llEmpty = null;
        llWholeLayout = null;
        rl_top = null;
        llLog = null;
        llRefundContent = null;
        llContainer = null;
        tv_detail = null;
        stv_state = null;
        iv_temp = null;
        iv_line = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Built from getActivity(), so onCreate needs the fragment attached to an activity.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so orderNo is already set when the
        // superclass's creation code runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated binds the view fields only once the content view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RefundProgressFragment_.FragmentBuilder_ builder() {
        return new RefundProgressFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on contentView_: an id absent from the
        // layout leaves the field null, and a view of another type makes the cast throw. init runs
        // last so it sees every field bound.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        rl_top = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_top));
        llLog = ((LinearLayout) hasViews.internalFindViewById(R.id.llLog));
        llRefundContent = ((LinearLayout) hasViews.internalFindViewById(R.id.llRefundContent));
        llContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.llContainer));
        tv_detail = ((TextView) hasViews.internalFindViewById(R.id.tv_detail));
        stv_state = ((TextView) hasViews.internalFindViewById(R.id.stv_state));
        iv_temp = ((ImageView) hasViews.internalFindViewById(R.id.iv_temp));
        iv_line = ((ImageView) hasViews.internalFindViewById(R.id.iv_line));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle or no key, orderNo keeps its prior value; a key stored with null sets it
        // to null.
        if (args_!= null) {
            if (args_.containsKey(ORDER_NO_ARG)) {
                orderNo = args_.getString(ORDER_NO_ARG);
            }
        }
    }

    @Override
    void loadData(final RefundProgressReturn data) {
        // Queues the superclass loadData on the main thread with no delay and an empty id, so
        // callers on background threads can pass results here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RefundProgressFragment_.super.loadData(data);
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RefundProgressFragment_.FragmentBuilder_, RefundProgressFragment>
    {


        @Override
        public RefundProgressFragment build() {
            // Returning the generated subclass is what makes the lifecycle wiring above apply;
            // arguments collected by orderNo are attached before it is returned.
            RefundProgressFragment_ fragment_ = new RefundProgressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RefundProgressFragment_.FragmentBuilder_ orderNo(String orderNo) {
            // Read back by injectFragmentArguments_ during the fragment's onCreate.
            args.putString(ORDER_NO_ARG, orderNo);
            return this;
        }

    }

}
