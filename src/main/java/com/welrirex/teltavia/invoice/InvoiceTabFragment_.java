/*
 * Subclass of InvoiceTabFragment that supplies what the parent's annotations declare: it inflates
 * the layout, looks up the annotated views, wires the tip click handlers, creates the preference
 * helper and offers a builder. onCreate installs this fragment's own notifier around init_ and the
 * parent's onCreate, so the listener registered in init_ lands on it, and then restores the
 * previous notifier. Once the view exists, onViewCreated fires that notifier, which calls
 * onViewChanged to fill the view fields from contentView_. onDestroyView clears those fields
 * again.
 */
package com.welrirex.teltavia.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.util.MyPref_;
import com.viewpagerindicator.NotificationTabIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceTabFragment_
        extends InvoiceTabFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_, because registerOnViewChangedListener adds to whichever
        // notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, and onViewChanged checks the
        // click targets for null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; if it returns null, wrapNav is used instead
        // with the invoice_tab layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.invoice_tab, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields after the view is gone releases the old views and lets the
        // parent's null check on viewPager in onEnterAnimationEnd return early.
        contentView_ = null;
        indicator = null;
        viewPager = null;
        llWholeLayout = null;
        view = null;
        tvOrderAlert = null;
        ivTips = null;
        tvTips = null;
        rlTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate runs, so the preference helper is ready for any parent
        // code that reads it.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        indicator = (NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator);
        viewPager = (OrderTabViewPage) hasViews.internalFindViewById(R.id.viewPager);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        view = hasViews.internalFindViewById(R.id.view);
        tvOrderAlert = (TextView) hasViews.internalFindViewById(R.id.tvOrderAlert);
        ivTips = (ImageView) hasViews.internalFindViewById(R.id.ivTips);
        tvTips = (TextView) hasViews.internalFindViewById(R.id.tvTips);
        rlTips = (RelativeLayout) hasViews.internalFindViewById(R.id.rlTips);
        // A tip view may be missing from the layout, so a listener is set only on those found; all
        // three lead to tvTips.
        if (ivTips != null) {
            ivTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvoiceTabFragment_.this.tvTips();
                }
            });
        }
        if (tvTips != null) {
            tvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvoiceTabFragment_.this.tvTips();
                }
            });
        }
        if (rlTips != null) {
            rlTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvoiceTabFragment_.this.tvTips();
                }
            });
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, InvoiceTabFragment> {

        @Override
        public InvoiceTabFragment build() {
            // Builds this subclass rather than the parent so the view binding above runs; the
            // arguments gathered by the builder become the fragment's arguments.
            InvoiceTabFragment_ fragment_ = new InvoiceTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
