/*
 * Extends InvoiceListFragment to bind the invoice_list layout's views into its inherited fields,
 * wire the order button, and move two inherited methods onto set threads. onCreate briefly
 * installs this instance's notifier so that init_ registers the fragment as its listener. Once
 * onViewCreated runs, that notifier calls onViewChanged. onViewChanged resolves every view through
 * internalFindViewById against contentView_ and then calls init(). onDestroyView drops those
 * references again. Results from the charge-history request are passed to the parent on the UI
 * thread, local JSON loading runs on a background executor, and FragmentBuilder_ creates instances
 * carrying an arguments bundle.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.InvoiceListReturn;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceListFragment_ extends InvoiceListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; it holds the listener registered in onCreate and fires it
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView, so lookups made outside that window return
     * null.
     */
    private View contentView_;

    public InvoiceListFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier that was current, and restoring it afterwards keeps
        // other fragments created later from registering with this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // The cast is unchecked, so a mismatched target type fails with ClassCastException at the
        // caller's assignment, not here.
        return contentView_ != null ? (T) contentView_.findViewById(id) : null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent's view takes precedence; invoice_list is inflated through wrapNav only when
        // the parent returns null, and it is not attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
            contentView_ = wrapNav(inflater, R.layout.invoice_list, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // Clearing every bound field lets the old view tree be collected while the fragment itself
        // lives on; the next onViewChanged binds them again.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        listView = null;
        llEmpty = null;
        llBottom = null;
        ivShadow = null;
        tvEmptyTips = null;
        tvScoreCount = null;
        tvEmptySubTips = null;
        llWholeLayout = null;
        cbAll = null;
        ptvPrice = null;
        btnOrder = null;
        imgEmptyTips = null;
        btnOk = null;
        tvDoAlert = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set contentView_, so the lookups in onViewChanged can find
        // the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // An id missing from the inflated layout leaves its field null rather than throwing.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        listView = (PullToRefreshListView)hasViews.internalFindViewById(R.id.listView);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llBottom = hasViews.internalFindViewById(R.id.llBottom);
        ivShadow = hasViews.internalFindViewById(R.id.ivShadow);
        tvEmptyTips = (TextView)hasViews.internalFindViewById(R.id.tvEmptyTips);
        tvScoreCount = (TextView)hasViews.internalFindViewById(R.id.tvScoreCount);
        tvEmptySubTips = (TextView)hasViews.internalFindViewById(R.id.tvEmptySubTips);
        llWholeLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.llWholeLayout);
        cbAll = (AppCompatCheckBox)hasViews.internalFindViewById(R.id.cbAll);
        ptvPrice = (PriceTextView)hasViews.internalFindViewById(R.id.ptvPrice);
        btnOrder = (ShadowLayout)hasViews.internalFindViewById(R.id.btnOrder);
        imgEmptyTips = (ImageView)hasViews.internalFindViewById(R.id.imgEmptyTips);
        btnOk = (MyThickableTextView)hasViews.internalFindViewById(R.id.btnOk);
        tvDoAlert = (TextView)hasViews.internalFindViewById(R.id.tvDoAlert);
        // Guarded because the button may be absent; a click runs confirm().
        if (btnOrder != null)
        {
            btnOrder.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    confirm();
                }

            });
        }
        // Called last so init() sees every field already bound.
        init();
    }

    void responseChargeHistoryList(final InvoiceListReturn chargeInvoiceList)
    {
        // Posts the parent call to the main thread with no delay, so it may be invoked from a
        // request callback on any thread.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                    InvoiceListFragment_.super.responseChargeHistoryList(chargeInvoiceList);
            }

        }
, 0L);
    }

    void getLocalJsonData()
    {
        // Runs the parent loader on the executor's background threads with no delay; the empty
        // serial does not queue it behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InvoiceListFragment_.super.getLocalJsonData();
                }
                catch (Throwable e)
                {
                    // A failure is handed to the default uncaught exception handler instead of
                    // ending silently inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    /**
     * Fills args through the inherited setters; build returns the binding subclass so the view
     * wiring above applies.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InvoiceListFragment>
    {

        public InvoiceListFragment build()
        {
            InvoiceListFragment_ fragment_ = new InvoiceListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
