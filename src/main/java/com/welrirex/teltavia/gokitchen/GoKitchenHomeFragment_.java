/*
 * Supplies the fragment's view wiring and thread hops. onCreate registers this fragment on its own
 * notifier, onCreateView keeps the root view, and onViewCreated fires the notifier so that
 * onViewChanged looks up the annotated views and then calls init. The UI-thread and background
 * methods are overridden to post the parent's body to the main thread or to the background
 * executor. onDestroyView clears the view references so that the parent's late-arrival guards see
 * null. Instances come from builder(), which attaches the arguments.
 */
package com.welrirex.teltavia.gokitchen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.OverlayableRelativeLayout;
import com.welrirex.teltavia.common.widget.opensource.SuperSwipeRefreshLayout;
import com.welrirex.teltavia.find.view.HomeParentRecyclerView;
import com.welrirex.teltavia.gokitchen.model.ChefHomeResponse;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoKitchenHomeFragment_
    extends GoKitchenHomeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and the parent's onCreate, so registration
        // goes to this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView; onViewChanged would then assign
        // null fields.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the parent supplies no view, falls back to inflating the annotated layout
            // through wrapNav.
            contentView_ = wrapNav(inflater, R.layout.go_kitchen_home_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing mRecyclerView is what makes loadHomeInfo and loadList return early for
        // responses that arrive after the view is gone.
        mRecyclerView = null;
        vsEmptyView = null;
        llLoading = null;
        refreshLayout = null;
        llWholeLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = (((HomeParentRecyclerView) hasViews.internalFindViewById(R.id.recyclerView)));
        vsEmptyView = (((ViewStub) hasViews.internalFindViewById(R.id.vsEmptyView)));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        refreshLayout = (((SuperSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout)));
        llWholeLayout = (((OverlayableRelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout)));
        // init runs only after all five fields are assigned, since it uses refreshLayout,
        // mRecyclerView and llWholeLayout.
        init();
    }

    @Override
    void loadHomeInfo(final ChefHomeResponse mChefHomeResponse) {
        // Posts the parent body to the UI thread with no delay. The caller does not wait, so the
        // parse may start after this method has returned.
        UiThreadExecutor.runTask("", new java.lang.Runnable() {
            @Override
            public void run() {
                GoKitchenHomeFragment_.super.loadHomeInfo(mChefHomeResponse);
            }

        }, 0);
    }

    @Override
    void loadList(final List<ChefHomeResponse.ItemDataAdapter> adapterList) {
        UiThreadExecutor.runTask("", new java.lang.Runnable() {
            @Override
            public void run() {
                GoKitchenHomeFragment_.super.loadList(adapterList);
            }

        }, 0);
    }

    @Override
    void parseDataMainBanners(final ChefHomeResponse mChefHomeResponse) {
        // Runs the parse on the background executor with no delay. Any throwable is passed to the
        // default uncaught-exception handler instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {

                try {
                    GoKitchenHomeFragment_.super.parseDataMainBanners(mChefHomeResponse);

                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }

        });
    }

    @Override
    void getLocalJsonData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {

                try {
                    GoKitchenHomeFragment_.super.getLocalJsonData();

                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GoKitchenHomeFragment>
    {

        @Override
        public GoKitchenHomeFragment build() {
            // The builder's accumulated args become the fragment's arguments. It always returns
            // this subclass, so the wiring above applies.
            GoKitchenHomeFragment_ fragment_ = new GoKitchenHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
