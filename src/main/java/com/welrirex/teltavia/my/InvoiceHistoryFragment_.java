/*
 * Subclass of InvoiceHistoryFragment that supplies the wiring its annotations declare: injecting
 * the "from" argument, binding views by id and running two methods on the required threads.
 * onCreate registers this instance as a view-change listener and injects the arguments. Once the
 * view exists, onViewCreated fires the notifier, and onViewChanged assigns each view field and
 * then calls init(). onDestroyView nulls the view fields so later network callbacks hit the
 * parent's null checks. FragmentBuilder_ creates instances with "from" stored in the arguments
 * bundle.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.InvoiceHistoryItem;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceHistoryFragment_
    extends InvoiceHistoryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is read by injectFragmentArguments_ and written by the builder's from().
     */
    public final static String FROM_ARG = "from";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration inside init_ lands on it; the
        // previous notifier is restored after super.onCreate, leaving other instances unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating this layout through wrapNav when the parent's onCreateView
            // returns no view.
            contentView_ = wrapNav(inflater, R.layout.invoice_history_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields runs after super, so the parent's teardown still sees its views.
        contentView_ = null;
        llLoading = null;
        listView = null;
        llEmpty = null;
        tvEmptyTips = null;
        tvEmptySubTips = null;
        llWholeLayout = null;
        imgEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the hierarchy is in place; this call triggers onViewChanged.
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
        tvEmptySubTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptySubTips));
        llWholeLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.llWholeLayout));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        // init() runs last because it dereferences every field assigned above.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves from at its default of null, which selects the regular
        // history call.
        if (args_!= null) {
            if (args_.containsKey("from")) {
                from = args_.getString("from");
            }
        }
    }

    @Override
    void responseInvoiceHistoryList(final List<InvoiceHistoryItem> invoice_list) {
        // Posts the parent body to the main thread with zero delay, so callers on worker threads,
        // such as getLocalJsonData, can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InvoiceHistoryFragment_.super.responseInvoiceHistoryList(invoice_list);
            }
        }
        , 0L);
    }

    @Override
    void getLocalJsonData() {
        // Runs the parent body on the background executor; any Throwable goes to the default
        // uncaught-exception handler instead of vanishing on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InvoiceHistoryFragment_.super.getLocalJsonData();
                } catch (Throwable localThrowable) {
                    Thread.UncaughtExceptionHandler localUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread localThread = Thread.currentThread();
                    localUncaughtExceptionHandler.uncaughtException(localThread, localThrowable);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InvoiceHistoryFragment>
    {


        @Override
        public InvoiceHistoryFragment build() {
            // Instantiating the subclass rather than the parent is what lets the wiring above take
            // effect.
            InvoiceHistoryFragment_ fragment_ = new InvoiceHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ from(String from) {
            args.putString("from", from);
            return this;
        }

    }

}
