/*
 * Subclass that inflates the kitchen home footer layout into the base footer view, looks up its
 * tab indicator and view pager, and moves three base methods onto other threads. Construction
 * registers the view with its own notifier. onFinishInflate then inflates the layout once and
 * fires that notifier, and onViewChanged fills mTabPageIndicator and mHomeTabViewPager before
 * calling initViews. setAdapter and loadResponse run the base code on the main thread, while
 * getLocalJsonData runs it on a background thread.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.indicator.HomeTabIndicator;
import com.welrirex.teltavia.find.view.HomeParentRecyclerView;
import com.welrirex.teltavia.gokitchen.model.ChefHomeCategoryResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoKitchenHomeFooterView_ extends GoKitchenHomeFooterView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so it happens only once, even when build() and the framework both call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GoKitchenHomeFooterView_(Context context, FragmentBase fragmentBase, HomeParentRecyclerView homeParentRecyclerView) {
        super(context, fragmentBase, homeParentRecyclerView);
        init_();
    }

    /**
     * Factory for views made in code: onFinishInflate is called by hand, since no layout inflater
     * will call it for a view created with new.
     */
    public static GoKitchenHomeFooterView build(Context context, FragmentBase fragmentBase, HomeParentRecyclerView homeParentRecyclerView) {
        GoKitchenHomeFooterView_ instance = new GoKitchenHomeFooterView_(context, fragmentBase, homeParentRecyclerView);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.go_kitchen_home_footer, this);
            // Fires onViewChanged, which needs the child views that the inflate above has just
            // added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base onFinishInflate runs after the fields are bound and initViews has run.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one just long enough for the registration below
        // to land on it, then restores whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabPageIndicator = ((HomeTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator));
        mHomeTabViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // initViews runs only here, after both fields are set; if the layout lacks either id, that
        // field is null.
        initViews();
    }

    @Override
    void setAdapter() {
        // The base setAdapter is handed to the main thread through UiThreadExecutor, so it runs
        // there whatever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoKitchenHomeFooterView_.super.setAdapter();
            }
        }, 0);
    }

    @Override
    void loadResponse(final int requestId, final ChefHomeCategoryResponse response) {
        // Same as setAdapter; the final parameters are captured by the runnable so the base method
        // gets them on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoKitchenHomeFooterView_.super.loadResponse(requestId, response);
            }
        }, 0);
    }

    @Override
    void getLocalJsonData(final int requestId) {
        // The base getLocalJsonData runs on a BackgroundExecutor thread, off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GoKitchenHomeFooterView_.super.getLocalJsonData(requestId);
                } catch (Throwable e) {
                    // Any throwable from the background work is passed to the default
                    // uncaught-exception handler with the current thread, so it is reported as an
                    // uncaught error.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
