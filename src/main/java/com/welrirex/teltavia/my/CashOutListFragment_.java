/*
 * Subclass that wires CashOutListFragment into the view-binding lifecycle. onCreate installs its
 * own notifier and registers itself as a listener, and onCreateView inflates the layout inside the
 * navigation wrapper. onViewCreated then fires the notifier, so onViewChanged looks up each view
 * and runs init. loadData is overridden to post the real work to the UI thread, and onDestroyView
 * clears the view fields that loadData checks. Instances are made with builder(), which attaches
 * the arguments bundle.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.ChargeHistoryList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of CashOutListFragment, calls init() and posts loadData to the UI thread.
 * Create it through builder().
 */
public final class CashOutListFragment_
    extends CashOutListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration lands on this
        // fragment's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no content view, so every lookup
        // gives null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This is used only when the base class supplies no view of its own; the layout is
            // then wrapped by wrapNav.
            contentView_ = wrapNav(inflater, R.layout.cash_out_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling listView here makes a late loadData return early instead of touching a destroyed
        // view.
        contentView_ = null;
        listView = null;
        llLoading = null;
        llEmpty = null;
        tvEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CashOutListFragment_.FragmentBuilder_ builder() {
        return new CashOutListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        // init runs only after all four views are assigned, because it uses listView and
        // tvEmptyTips directly.
        init();
    }

    @Override
    void loadData(final ChargeHistoryList data) {
        // Posted with no delay under an empty id, so network callbacks from any thread reach the
        // list on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CashOutListFragment_.super.loadData(data);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CashOutListFragment_.FragmentBuilder_, CashOutListFragment>
    {

        @Override
        public CashOutListFragment build() {
            CashOutListFragment_ fragment_ = new CashOutListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
