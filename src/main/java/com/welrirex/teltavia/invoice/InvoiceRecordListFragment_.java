/*
 * Subclass that binds the annotated fields and hooks of InvoiceRecordListFragment into the
 * fragment lifecycle. onCreate sets up the preference object and registers this fragment for
 * view-change callbacks. onViewCreated then fires onViewChanged, which looks up every view and
 * calls init. loadData is queued onto the main thread, and onDestroyView clears all view fields so
 * the base class's null checks spot a destroyed view.
 */
package com.welrirex.teltavia.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.invoice.bean.InvoiceRecord;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceRecordListFragment_
        extends InvoiceRecordListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the registration in init_ goes to this instance's
        // notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is unset
        // then.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the base class supplies no view, the invoice record layout is inflated through
            // wrapNav.
            contentView_ = wrapNav(inflater, R.layout.invoice_record_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are cleared but savedOrderItemList is kept, so a rebuilt view can restore its rows
        // without a request.
        contentView_ = null;
        llLoading = null;
        listView = null;
        llEmpty = null;
        tvEmptyTips = null;
        tvSubEmptyTips = null;
        llWholeLayout = null;
        imgEmptyTips = null;
        fab = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after the base onViewCreated, so init sees a fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvSubEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvSubEmptyTips));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        // init runs each time a view is created, after every field above is assigned.
        init();
    }

    @Override
    void loadData(final InvoiceRecord response, final int refreshType) {
        // With a delay of 0 the task is queued on the main thread, so network callbacks may call
        // loadData from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InvoiceRecordListFragment_.super.loadData(response, refreshType);
            }
        }, 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, InvoiceRecordListFragment> {

        @Override
        public InvoiceRecordListFragment build() {
            // The builder's arguments become the new fragment's arguments.
            InvoiceRecordListFragment_ fragment_ = new InvoiceRecordListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
