/*
 * Binds the views for IssueReportCenterFragment. onCreate registers this instance with its own
 * notifier. onCreateView keeps the base view or inflates the layout through wrapNav. onViewCreated
 * fires the notifier, so onViewChanged looks up the indicator, pager and layout by id and then
 * calls init. onDestroyView clears those references so the next view creation binds fresh ones.
 * Instances come from builder().build(), which passes the builder's arguments to the fragment.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.viewpagerindicator.NotificationTabIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueReportCenterFragment_
    extends IssueReportCenterFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around registration and super.onCreate, so this
        // listener is attached to this instance's notifier. The previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated through wrapNav only when the base class produced no view.
        if (contentView_ == null) {
            contentView_ = (View) wrapNav(inflater, R.layout.issue_report_center, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View lookup and init happen only here, once the content view returned by onCreateView
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields releases the destroyed view tree. The next onViewChanged sets them
        // again.
        contentView_ = null;
        indicator = null;
        viewPager = null;
        llWholeLayout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        indicator = ((NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        llWholeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IssueReportCenterFragment>
    {


        @Override
        public IssueReportCenterFragment build() {
            IssueReportCenterFragment_ fragment_ = new IssueReportCenterFragment_();
            // The arguments collected by the FragmentBuilder are attached before the fragment is
            // handed out.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
