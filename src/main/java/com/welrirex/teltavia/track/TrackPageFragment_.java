/*
 * AndroidAnnotations subclass of TrackPageFragment that looks up its child views, runs init once
 * they are bound, and moves loadInfo onto the UI thread. onCreate registers this fragment on its
 * own notifier, and onViewCreated fires that notifier. onViewChanged then looks up the views and
 * calls init. Instances come from builder(), which attaches the argument bundle.
 */
package com.welrirex.teltavia.track;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.WrapContentHeightViewPager;
import com.welrirex.teltavia.service.models.GrowerInfoResponse;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackPageFragment_
    extends TrackPageFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in around init_ and super.onCreate so the static
        // registration in init_ lands on this fragment. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the fragment layout is inflated through wrapNav
        // from FragmentBase.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.track_page_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references once the hierarchy is destroyed keeps the fragment from
        // holding those views. They are assigned again in the next onViewChanged.
        contentView_ = null;
        viewPager = null;
        circlePageIndicator = null;
        rlScrollImageViewer = null;
        llWholeLayout = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TrackPageFragment_.FragmentBuilder_ builder() {
        return new TrackPageFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked",
        "UnusedDeclaration"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no content view, such as before onCreateView or after
        // onDestroyView.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(R.id.viewPager));
        circlePageIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.circlePageIndicator));
        rlScrollImageViewer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlScrollImageViewer));
        llWholeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llLoading = ((View) hasViews.internalFindViewById(R.id.llLoading));
        // init runs only after all five fields are assigned, on every view creation.
        init();
    }

    @Override
    void loadInfo(final GrowerInfoResponse resp) {
        // Posts the base loadInfo to the UI thread with an empty id and no delay, so callers on
        // any thread can trigger it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TrackPageFragment_.super.loadInfo(resp);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TrackPageFragment_.FragmentBuilder_, TrackPageFragment>
    {


        @Override
        public TrackPageFragment build() {
            TrackPageFragment_ fragment_ = new TrackPageFragment_();
            // The builder's argument bundle becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
