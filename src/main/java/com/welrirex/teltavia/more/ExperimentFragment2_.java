/*
 * Concrete subclass of ExperimentFragment2 that performs its view binding and preference injection
 * through AndroidAnnotations' notifier mechanism. onCreate temporarily installs this instance's
 * OnViewChangedNotifier while init_ creates the MyPref_ and registers this fragment, then restores
 * the previous notifier. onCreateView stores the root view, onViewCreated fires the notifier, and
 * onViewChanged looks up each field by id through internalFindViewById; onDestroyView clears the
 * root view and all bound fields. builder() is how callers obtain an instance with arguments
 * attached.
 */
package com.welrirex.teltavia.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.notboringactionbar.KenBurnsSupportView;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.viewpagerindicator.PagerSlidingTabStrip;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExperimentFragment2_
    extends ExperimentFragment2
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; only listeners registered while it is installed in onCreate
     * receive its view-changed event.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the one it displaced, which is kept so it can be put back once
        // init_ has registered this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations elsewhere from landing on this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so every lookup
        // yields null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may provide its own view; only when it returns null is test2 inflated
        // through wrapNav, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.test2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root view and every bound field lets the old view hierarchy be released
        // while the fragment itself survives, as on the back stack.
        contentView_ = null;
        header_picture = null;
        tabs = null;
        header_logo = null;
        header = null;
        tvUserName = null;
        llLoading = null;
        llEmpty = null;
        pager = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super and after contentView_ is set, so onViewChanged can find every view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type declared in the layout; an id absent from the layout
        // leaves the field null.
        header_picture = ((KenBurnsSupportView) hasViews.internalFindViewById(R.id.header_picture));
        tabs = ((PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.tabs));
        header_logo = ((CircleImageView) hasViews.internalFindViewById(R.id.header_logo));
        header = ((FrameLayout) hasViews.internalFindViewById(R.id.header));
        tvUserName = ((TextView) hasViews.internalFindViewById(R.id.tvUserName));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExperimentFragment2>
    {


        @Override
        public ExperimentFragment2 build() {
            ExperimentFragment2_ fragment_ = new ExperimentFragment2_();
            // Arguments collected by the builder are attached before the fragment is returned,
            // typed as the base class but built as this subclass.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
