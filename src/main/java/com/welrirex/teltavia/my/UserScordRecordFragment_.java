/*
 * Wraps UserScordRecordFragment so that its "scoreCount" argument and its three views are filled
 * in before its own init() runs. onCreate briefly installs this instance's notifier, registers the
 * fragment as a listener and copies the argument into scoreCount before the superclass onCreate
 * runs. When the view has been created, the notifier calls onViewChanged, which looks up llEmpty,
 * llLoading and listView in the content view and then calls init(). onDestroyView clears those
 * references. responseUserScore hands its list to the main thread before the superclass handles
 * it, and FragmentBuilder_ creates instances with the argument already in place.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.service.models.UserScore;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserScordRecordFragment_
    extends UserScordRecordFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Both FragmentBuilder_.scoreCount and injectFragmentArguments_ use this key, so the builder
     * and the reader always agree on it.
     */
    public final static String SCORE_COUNT_ARG = "scoreCount";

    /**
     * Holds the root view from onCreateView until onDestroyView, and internalFindViewById searches
     * inside it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces, so the registration in init_ goes to
        // this fragment's own notifier. Restoring the previous one afterwards leaves the shared
        // slot as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate, so scoreCount already holds the argument when the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when no view exists, which is the case before
        // onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the fragment's own layout is inflated through
        // wrapNav without being attached to the container.
        if (this.contentView_ == null) {
            this.contentView_ = wrapNav(inflater, R.layout.user_score_record_frag, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references releases the destroyed view hierarchy. A later onCreateView
        // and onViewCreated will bind fresh views through onViewChanged.
        contentView_ = null;
        llEmpty = null;
        llLoading = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier calls onViewChanged, so init() runs again each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserScordRecordFragment_.FragmentBuilder_ builder() {
        return new UserScordRecordFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llEmpty = (View) hasViews.internalFindViewById(R.id.llEmpty);
        llLoading = (View) hasViews.internalFindViewById(R.id.llLoading);
        listView = (MyBaseRecyclerView) hasViews.internalFindViewById(R.id.listView);
        // init() runs only after all three fields have been assigned. Any of them can still be
        // null if its id is missing from the layout.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // When there are no arguments, or the key is absent, scoreCount keeps whatever value
            // it already had.
            if (args_.containsKey(SCORE_COUNT_ARG)) {
                scoreCount = args_.getInt(SCORE_COUNT_ARG);
            }
        }
    }

    @Override
    void responseUserScore(final List<UserScore>list) {
        // Posts the call to the main thread through UiThreadExecutor with no delay, so a list
        // delivered from a background thread reaches the superclass logic on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserScordRecordFragment_.super.responseUserScore(list);
            }

        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserScordRecordFragment >
    {


        @Override
        public UserScordRecordFragment build() {
            // Always builds the subclass, so the argument injection and view binding above take
            // effect. args is the bundle that the setter methods fill.
            UserScordRecordFragment_ fragment_ = new UserScordRecordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ scoreCount(int scoreCount) {
            // Stored under SCORE_COUNT_ARG and read back by injectFragmentArguments_ during
            // onCreate.
            args.putInt(SCORE_COUNT_ARG, scoreCount);
            return this;
        }

    }

}
