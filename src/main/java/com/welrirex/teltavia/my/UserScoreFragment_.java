/*
 * Wraps UserScoreFragment so that its "scoreCount" argument, its views and its header click are
 * set up before init() runs. onCreate briefly installs this instance's notifier, registers the
 * fragment and copies the argument into scoreCount before the superclass onCreate runs. Once the
 * view exists, onViewChanged looks up each view, attaches the llScoreHeader click to toMyScore and
 * calls init(). loadUserExpireScore and loadJfCount are re-posted to the main thread, so network
 * callbacks can call them from any thread. FragmentBuilder_ creates instances that already carry
 * the argument.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserScoreFragment_
    extends UserScoreFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This key is used both by the builder setter and by injectFragmentArguments_.
     */
    public final static String SCORE_COUNT_ARG = "scoreCount";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ target it. Putting
        // the previous notifier back afterwards leaves the shared slot unchanged for other
        // components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null while no view exists, which is before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the user_score_list layout is inflated through
        // wrapNav without attaching it to the container.
        if (this.contentView_ == null) {
            this.contentView_ = wrapNav(inflater, R.layout.user_score_list, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view is cleared, so pending UI-thread updates see null and skip their work
        // through the checks in UserScoreFragment.
        contentView_ = null;
        llLoading = null;
        llEmpty = null;
        tvEmptyTips = null;
        tv_myScore = null;
        llWholeLayout = null;
        llScoreHeader = null;
        tv_topic = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the arguments before super.onCreate, so scoreCount is set by the time init()
        // compares it with -10.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so view binding and init() repeat each time the view is
        // recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserScoreFragment_.FragmentBuilder_ builder() {
        return new UserScoreFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = (View) hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = (View) hasViews.internalFindViewById(R.id.llEmpty);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        tv_myScore = (TextView) hasViews.internalFindViewById(R.id.tv_myScore);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        llScoreHeader = (LinearLayout) hasViews.internalFindViewById(R.id.llScoreHeader);
        tv_topic = (TextView) hasViews.internalFindViewById(R.id.tv_topic);
        {
            // The header is looked up again for the click binding, and the listener is attached
            // only when the view exists in the layout.
            View view = (View) hasViews.internalFindViewById(R.id.llScoreHeader);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserScoreFragment_.this.toMyScore();
                    }

                });
            }
        }
        // init() comes last, so every field it or its callers touch has already been assigned.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // If the key is absent, scoreCount keeps its current value.
            if (args_.containsKey(SCORE_COUNT_ARG)) {
                scoreCount = args_.getInt(SCORE_COUNT_ARG);
            }
        }
    }

    @Override
    void loadUserExpireScore(final String msg) {
        // The superclass method is run on the main thread with no delay, so the expiry-notice
        // callback can safely touch tv_topic.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserScoreFragment_.super.loadUserExpireScore(msg);
            }

        }, 0);
    }

    @Override
    void loadJfCount() {
        // loadJfCount is also re-posted, including when init() calls it from the main thread, so
        // the score text is set in a later main-thread task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserScoreFragment_.super.loadJfCount();
            }

        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserScoreFragment >
    {


        @Override
        public UserScoreFragment build() {
            // Always produces the subclass, so argument injection and view binding take place.
            // args is the bundle that the setters fill.
            UserScoreFragment_ fragment_ = new UserScoreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ scoreCount(int scoreCount) {
            // Read back in onCreate through injectFragmentArguments_.
            args.putInt(SCORE_COUNT_ARG, scoreCount);
            return this;
        }

    }

}
