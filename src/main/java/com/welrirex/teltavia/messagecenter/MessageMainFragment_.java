/*
 * Completes MessageMainFragment. onCreate registers this fragment on its own notifier, and
 * onCreateView keeps the root view. onViewCreated then triggers onViewChanged, which binds
 * listView and llLoading and calls init(). loadData is re-posted to the UI thread before the
 * parent's body runs, and onDestroyView clears the root and both views.
 */
package com.welrirex.teltavia.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.messagecenter.model.MessageResults;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of MessageMainFragment, calls init() and posts loadData to the UI thread.
 * Create it through builder().
 */
public final class MessageMainFragment_ extends MessageMainFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in and restoring it afterwards keeps the registration done in
        // init_ on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so bindings made then receive
        // null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the parent returns no view, message_main_frag is wrapped by wrapNav without being
        // attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.message_main_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so that the parent's loadData and onFragResume, which both test listView, skip
        // their work once the view is gone.
        listView = null;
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        // init() runs after both views are bound and calls methods on listView directly, so the
        // layout must contain R.id.listView.
        init();
    }

    @Override
    void loadData(final MessageResults response) {
        // Lets the success callback of requestMessageCenter call loadData from any thread, because
        // the parent's body always runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MessageMainFragment_.super.loadData(response);
            }

        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MessageMainFragment> {

        @Override
        public MessageMainFragment build() {
            // The fragment defines no arguments, so the builder's bundle is passed through
            // unchanged.
            MessageMainFragment_ fragment_ = new MessageMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
