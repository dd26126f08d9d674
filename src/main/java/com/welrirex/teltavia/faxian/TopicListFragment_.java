/*
 * Subclass that binds TopicListFragment to its layout, arguments and main thread through the
 * AndroidAnnotations API. onCreate registers the fragment with its own notifier and copies the
 * from and title arguments into the fields. onCreateView inflates topic_list when the base class
 * returns no view. onViewCreated fires the notifier, so onViewChanged looks up the views and then
 * runs init. responseTopicList is rerouted to the main thread, onDestroyView clears the view
 * references that the base class null-checks, and FragmentBuilder_ creates instances carrying
 * those arguments.
 */
package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.faxian.model.TopicList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicListFragment_ extends TopicListFragment implements HasViews, OnViewChangedListener {

    public static final String FROM_ARG = "from";
    public static final String TITLE_ARG = "title";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only while init_ and the base onCreate run, so the registration
        // lands on this fragment's notifier; the previous notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // leave the fields null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // wrapNav is used only when the base class did not supply a content view.
            contentView_ = wrapNav(inflater, R.layout.topic_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets responseTopicList and onFailed see a null list and skip their work
        // when a response arrives after the view is gone.
        contentView_ = null;
        llLoading = null;
        llEmpty = null;
        pullToRefreshListView = null;
        tvEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before the base onCreate, so the argument fields are already set when it runs.
        injectFragmentArguments_();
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
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        pullToRefreshListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.pullToRefreshListView);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        // init runs only after every view field is assigned, because it uses pullToRefreshListView
        // straight away.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments or keys leave from and title null; getTitle then falls back to its
        // default.
        if (args != null) {
            if (args.containsKey(FROM_ARG)) {
                from = args.getString(FROM_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
        }
    }

    @Override
    void responseTopicList(final TopicList response) {
        // Posts the base method to the main thread with zero delay, so the list is only touched
        // there, whatever thread onSuccess runs on.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicListFragment_.super.responseTopicList(response);
            }
        }, 0);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TopicListFragment> {

        @Override
        public TopicListFragment build() {
            TopicListFragment_ fragment_ = new TopicListFragment_();
            // args holds whatever from and title were set on this builder;
            // injectFragmentArguments_ reads them back under the same keys.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

    }

}
