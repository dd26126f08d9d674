/*
 * Concrete fragment that wires PostPrivilegeHistoryFragment's view fields. onCreate registers this
 * fragment on its own OnViewChangedNotifier, and onCreateView keeps the root, inflating
 * postprivilege_history_list through wrapNav when the base returns none. onViewCreated fires the
 * notifier, and onViewChanged assigns the list, loading view, empty view and the other fields
 * before calling init(), so init can use listView directly. onDestroyView clears the root and
 * every field, and responseUserScore is redirected to the UI thread.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.UserScore;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostPrivilegeHistoryFragment_
    extends PostPrivilegeHistoryFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so init_ registers on it, then restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No root exists before onCreateView or after onDestroyView, so every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.postprivilege_history_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every view field. The failure handler's null check on listView
        // relies on this for requests that finish after the view is gone.
        contentView_ = null;
        llLoading = null;
        listView = null;
        llEmpty = null;
        tvEmptyTips = null;
        llWholeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after super.onViewCreated and after onCreateView has stored contentView_, or
        // every lookup would return null.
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
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        init();
    }

    @Override
    void responseUserScore(final List<UserScore> scores) {
        // Runs the parent's body on the main thread after a zero delay, whichever thread the
        // request listener used.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PostPrivilegeHistoryFragment_.super.responseUserScore(scores);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PostPrivilegeHistoryFragment>
    {


        @Override
        public PostPrivilegeHistoryFragment build() {
            // Sets the arguments collected by the builder on the new fragment before returning it.
            PostPrivilegeHistoryFragment_ fragment_ = new PostPrivilegeHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
