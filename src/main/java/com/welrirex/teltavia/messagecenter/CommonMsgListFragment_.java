/*
 * Supplies the view lookup, argument reading and thread switching that CommonMsgListFragment
 * relies on. onCreate makes this fragment's notifier current while init_ creates the preference
 * object, registers for view events and copies the "type" argument. onCreateView keeps the root
 * view in contentView_. onViewCreated then fires onViewChanged, which looks up the five views by
 * id and runs init(). loadData is re-posted to the UI thread and getLocalJsonData runs on a
 * background executor, each calling the parent's body. onDestroyView drops the root and every
 * bound view.
 */
package com.welrirex.teltavia.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionResults;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of CommonMsgListFragment, reads type from the arguments and sends the threaded
 * methods to the UI thread or a background executor. Create it through builder().
 */
public final class CommonMsgListFragment_ extends CommonMsgListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key written by FragmentBuilder_.type() and read by injectFragmentArguments_, so both
     * sides must go through this constant.
     */
    public static final String TYPE_ARG = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so registration in init_ lands on
        // this fragment's notifier, and restoring it afterwards leaves the previous one current
        // for whatever runs next.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs after the arguments are injected, so type already holds the
        // passed value inside it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when the parent supplies no view is message_promition_fragment wrapped by wrapNav,
        // with false so it is not attached to container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.message_promition_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // loadData checks listView, so a reply that arrives after this is dropped.
        contentView_ = null;
        listView = null;
        llLoading = null;
        llEmpty = null;
        imgEmptyTips = null;
        tvEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // type is read in onCreate, so init() already sees it.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the parent's onViewCreated has finished, then hands this fragment to
        // onViewChanged as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent or no root is held. init() runs only after
        // all five fields are assigned, so it sees the bound views.
        listView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.listView);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        imgEmptyTips = (ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments or no "type" key, type keeps its current value. For example,
        // builder().type(7).build() stores 7 under "type", and this reads 7 back.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getInt(TYPE_ARG);
            }
        }
    }

    @Override
    void loadData(final MessagePromotionResults messagePromotionResults) {
        // Queues the parent's loadData on the UI thread with no delay, so a network or background
        // callback can call loadData from any thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CommonMsgListFragment_.super.loadData(messagePromotionResults);
            }

        }, 0L);
    }

    @Override
    void getLocalJsonData() {
        // The parent's body runs on a background thread. Any Throwable it throws is handed to the
        // default uncaught-exception handler rather than staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    CommonMsgListFragment_.super.getLocalJsonData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CommonMsgListFragment> {

        @Override
        public CommonMsgListFragment build() {
            // Returns the subclass so that every binding above applies, and the arguments gathered
            // by the builder become the fragment's arguments.
            CommonMsgListFragment_ fragment_ = new CommonMsgListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }
    }
}
