/*
 * Subclass that carries out RewardFragment's annotations: it builds the preference object, finds
 * the views, and moves responseUserInfo onto the main thread. View lookup follows the view
 * lifecycle: onViewCreated fires the notifier, and onViewChanged binds llLoading and mHtmlTextView
 * and then calls init(). The request is therefore sent again each time the view is recreated.
 * Instances come from builder().build().
 */
package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.find.model.FindRewardInfo;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RewardFragment_
        extends RewardFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener attaches
        // this fragment to its own notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView, so view fields bound at
        // those times end up null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to wrapNav with this fragment's layout only when the parent class
            // produced no view.
            contentView_ = wrapNav(inflater, R.layout.find_reward_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets the null checks in responseUserInfo skip network
        // replies that arrive late.
        contentView_ = null;
        llLoading = null;
        mHtmlTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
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
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        mHtmlTextView = (HtmlTextView) hasViews.internalFindViewById(R.id.htmlTextView);
        init();
    }

    @Override
    void responseUserInfo(final FindRewardInfo response) {
        // Queues the parent method on the main thread with no delay, so the view is only touched
        // from that thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RewardFragment_.super.responseUserInfo(response);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RewardFragment> {

        @Override
        public RewardFragment build() {
            RewardFragment_ fragment_ = new RewardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
