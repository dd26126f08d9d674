/*
 * Wires ShipTimeListFragment to AndroidAnnotations. In onCreate it reads the from and title
 * arguments. When the base class returns no view it inflates order_pay_type_list_frag, and once
 * the view exists it looks up the annotated views and calls init. It also replaces
 * setDefaultPostion with a UI-thread task delayed by 500 ms. Instances come from builder(), which
 * puts the arguments in the bundle that injectFragmentArguments_ reads back.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.indicator.ShipTimeTabIndicator;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ShipTimeListFragment_
    extends ShipTimeListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String FROM_ARG = "from";
    public final static String TITLE_ARG = "title";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ registers its listener, then the
        // previous one is put back, so the registration stays tied to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView or after onDestroyView, when no root view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = this.wrapNav(inflater, R.layout.order_pay_type_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are cleared when the view goes away; this is why delayed code such as
        // setDefaultPostion checks svMenuLeft for null.
        contentView_ = null;
        llLoading = null;
        llTop = null;
        stickyListHeadersListView = null;
        svMenuLeft = null;
        tvDoAlert = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and calls init; this happens again each time
        // the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShipTimeListFragment_.FragmentBuilder_ builder() {
        return new ShipTimeListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = ((View) hasViews.internalFindViewById(R.id.llLoading));
        llTop = ((RelativeLayout) hasViews.internalFindViewById(R.id.llTop));
        stickyListHeadersListView = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.stickyListHeadersListView));
        svMenuLeft = ((ShipTimeTabIndicator) hasViews.internalFindViewById(R.id.svMenuLeft));
        tvDoAlert = ((TextView) hasViews.internalFindViewById(R.id.tvDoAlert));
        // init runs only after every view field has been assigned, since it uses all of them.
        init();
    }

    private void injectFragmentArguments_() {
        // Missing keys or a missing bundle leave from and title at null.
        Bundle args_ = this.getArguments();
        if (args_!= null) {
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getString(FROM_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
        }
    }

    @Override
    void setDefaultPostion(final String title) {
        // Calls the base implementation on the main thread after 500 ms, with the title captured
        // at the time of the call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ShipTimeListFragment_.super.setDefaultPostion(title);
            }
        }, 500);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShipTimeListFragment_.FragmentBuilder_, ShipTimeListFragment>
    {


        @Override
        public ShipTimeListFragment build() {
            // The bundle filled by from() and title() becomes the fragment's arguments.
            ShipTimeListFragment_ fragment_ = new ShipTimeListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShipTimeListFragment_.FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public ShipTimeListFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

    }

}
