/*
 * Runs the view wiring for the level history fragment. It inflates the layout, looks up each view
 * field once the view exists, then calls init. It clears those fields when the view is destroyed
 * and reroutes loadHistoryList onto the UI thread. onCreate registers this object with its own
 * notifier, onViewCreated fires that notifier and onViewChanged does the binding, so the fields
 * are set before init runs.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.LevelLog;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyLevelHistoryListFragment_
        extends MyLevelHistoryListFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes init_ register with it. The previous notifier
        // is restored once the base onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, so lookups before creation or after destruction
        // yield null fields.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout through wrapNav when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.level_history_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the fields is what lets the null check in loadHistoryList stop late responses
        // from touching a destroyed view.
        contentView_ = null;
        llLoading = null;
        listView = null;
        llEmpty = null;
        llScoreCount = null;
        tvEmptyTips = null;
        ivRankIcon = null;
        llWholeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llScoreCount = hasViews.internalFindViewById(R.id.llScoreCount);
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        ivRankIcon = ((ImageView) hasViews.internalFindViewById(R.id.ivRankIcon));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        // Runs only after every field is bound, so init can use listView and llScoreCount
        // directly.
        init();
    }

    @Override
    void loadHistoryList(final LevelLog levelLog) {
        // Posts the base method to the UI thread with no delay. The response is captured through
        // the final parameter.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyLevelHistoryListFragment_.super.loadHistoryList(levelLog);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MyLevelHistoryListFragment> {


        @Override
        public MyLevelHistoryListFragment build() {
            // Builds this subclass rather than the base class so that the binding above takes
            // place. The arguments collected by the builder are attached.
            MyLevelHistoryListFragment_ fragment_ = new MyLevelHistoryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
