/*
 * Extends InvoiceListPlusFragment so that the shared invoice_list layout is attached to its fields
 * and lifecycle. During onCreate the instance's own notifier is made current just long enough for
 * init_ to register this fragment. onViewCreated then has that notifier call onViewChanged.
 * onViewChanged looks up the views, sets the order button's click handler, and runs init()
 * followed by afterViews(). Charge results reach the parent on the main thread, local JSON is read
 * off it, and onDestroyView clears the bound fields. FragmentBuilder_ yields this subclass with
 * its arguments.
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

public final class InvoiceListPlusFragment_ extends InvoiceListPlusFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that carries the registration made in onCreate through to
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set by onCreateView and cleared by onDestroyView; internalFindViewById returns null while it
     * is null.
     */
    private View contentView_;

    public InvoiceListPlusFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is saved so it can be restored after super.onCreate, limiting this
        // notifier to this fragment's registration.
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
        // The unchecked cast means a wrong expected type surfaces as ClassCastException where the
        // result is assigned.
        return contentView_ != null ? (T) contentView_.findViewById(id) : null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Falls back to inflating invoice_list through wrapNav only if the parent supplied no
        // view; attachToRoot is false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
            contentView_ = wrapNav(inflater, R.layout.invoice_list, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // Dropping each reference frees the destroyed views; a later view cycle binds fresh ones.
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
        // The current notifier at this point is onViewChangedNotifier_, set by onCreate just
        // before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already assigned by onCreateView, so every lookup below resolves against
        // the new view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Fields whose ids are absent from the layout stay null.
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
        // The click handler is set only when the button exists and always leads to confirm().
        if (btnOrder != null)
        {
            btnOrder.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    confirm();
                }

            });
        }
        // init() runs before afterViews(), so the notice is written after the parent's setup and
        // can overwrite any text init() put in tvDoAlert.
        init();
        afterViews();
    }

    void responseChargeHistoryList(final InvoiceListReturn chargeInvoiceList)
    {
        // Sends the parent handler to the main thread without delay, so network callbacks off that
        // thread can update views.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                    InvoiceListPlusFragment_.super.responseChargeHistoryList(chargeInvoiceList);
            }

        }
, 0L);
    }

    void getLocalJsonData()
    {
        // Executes the parent loader on a background thread, immediately and without serial
        // ordering.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InvoiceListPlusFragment_.super.getLocalJsonData();
                }
                catch (Throwable e)
                {
                    // Errors go to the default uncaught exception handler rather than being lost
                    // in the worker.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    /**
     * Collects arguments in args; build attaches them to a new instance of the binding subclass.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InvoiceListPlusFragment>
    {

        public InvoiceListPlusFragment build()
        {
            InvoiceListPlusFragment_ fragment_ = new InvoiceListPlusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
