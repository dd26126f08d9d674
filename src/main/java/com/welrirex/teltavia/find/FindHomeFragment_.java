/*
 * Subclass of FindHomeFragment that inflates find_home_frag, binds its views, wires click handlers
 * and sends several of the parent's methods to specific threads. onCreate registers this object
 * with its own OnViewChangedNotifier; after onCreateView stores the root view, onViewCreated fires
 * it so that onViewChanged looks up each view, attaches the listeners and calls init(). The load*
 * methods, scrollToTop and hideRefreshLayout are posted to the main thread, while
 * getLocalJsonData, getLocalArticleSelectionListJsonData and parseDataMainBanners run on the
 * background executor. Because these are overrides, every call the parent makes to them also takes
 * that thread hop, so the UI-bound ones can be called from any thread.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.find.model.ArticleListInfo;
import com.welrirex.teltavia.find.model.ArticleSelectionInfo;
import com.welrirex.teltavia.find.model.ExpertListInfo;
import com.welrirex.teltavia.find.model.FindHomeInfo;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindHomeFragment_
    extends FindHomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root returned by onCreateView and searched by internalFindViewById; it is null before
     * inflation and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the registration and for the parent's onCreate,
        // then restores the previous one so another fragment's creation keeps its own listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates find_home_frag through wrapNav only if the parent's onCreateView returned
            // no view.
            contentView_ = wrapNav(inflater, R.layout.find_home_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields frees the old view tree while the fragment object stays alive;
        // code that runs later, such as a task posted before destruction, sees null fields.
        contentView_ = null;
        mRecyclerView = null;
        swipeRefreshLayout = null;
        llLoading = null;
        paddingView = null;
        llActionbar = null;
        shadow = null;
        llSearch = null;
        llEmpty = null;
        llButtons = null;
        mFabBackTop = null;
        mFabEdit = null;
        ivMyCollection = null;
        ivMessage = null;
        ivSearch = null;
        imgEmptyTips = null;
        tvSearchHint = null;
        tvEmptyTips = null;
        tvButton = null;
        red_point = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the parent's onViewCreated, so the bound fields are still unset inside the
        // parent's call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FindHomeFragment_.FragmentBuilder_ builder() {
        return new FindHomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; an id on a view of another type throws
        // ClassCastException at the cast.
        mRecyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipeRefreshLayout = ((MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        paddingView = hasViews.internalFindViewById(R.id.paddingView);
        llActionbar = hasViews.internalFindViewById(R.id.llActionbar);
        shadow = hasViews.internalFindViewById(R.id.shadow);
        llSearch = hasViews.internalFindViewById(R.id.llSearch);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llButtons = hasViews.internalFindViewById(R.id.llButtons);
        mFabBackTop = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fabBackTop));
        mFabEdit = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fabEdit));
        ivMyCollection = ((ImageView) hasViews.internalFindViewById(R.id.ivMyCollection));
        ivMessage = ((ImageView) hasViews.internalFindViewById(R.id.ivMessage));
        ivSearch = ((ImageView) hasViews.internalFindViewById(R.id.ivSearch));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        tvSearchHint = ((TextView) hasViews.internalFindViewById(R.id.tvSearchHint));
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvButton = ((TextView) hasViews.internalFindViewById(R.id.tvButton));
        red_point = hasViews.internalFindViewById(R.id.red_point);
        {
            // llMyCollection and rlMessage are used only to hang listeners on and are not kept in
            // fields.
            View view = hasViews.internalFindViewById(R.id.llMyCollection);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FindHomeFragment_.this.routeToMyCollection();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlMessage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FindHomeFragment_.this.onClickMessage();
                    }

                }
                );
            }
        }
        // Each listener is attached only when its view exists, so a layout without that view
        // simply has no handler.
        if (llSearch!= null) {
            llSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindHomeFragment_.this.onClickSearch();
                }

            }
            );
        }
        if (mFabBackTop!= null) {
            mFabBackTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindHomeFragment_.this.onFabClick();
                }

            }
            );
        }
        if (mFabEdit!= null) {
            mFabEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindHomeFragment_.this.onFabEditClick();
                }

            }
            );
        }
        // Runs after every field and listener above is in place.
        init();
    }

    @Override
    void hideRefreshLayout() {
        // Waits 500 ms on the main thread before the parent hides the refresh layout.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindHomeFragment_.super.hideRefreshLayout();
            }
        }
        , 500L);
    }

    @Override
    void loadHomeInfo(final FindHomeInfo findHomeInfo) {
        // A zero delay still posts the call to the main thread's queue, so the parent's
        // loadHomeInfo runs later, never inside the caller's own stack, even when the caller is on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindHomeFragment_.super.loadHomeInfo(findHomeInfo);
            }
        }
        , 0L);
    }

    @Override
    void loadExpertList(final ExpertListInfo expertListInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindHomeFragment_.super.loadExpertList(expertListInfo);
            }
        }
        , 0L);
    }

    @Override
    void loadArticleSelectionList(final ArticleSelectionInfo articleSelectionInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindHomeFragment_.super.loadArticleSelectionList(articleSelectionInfo);
            }
        }
        , 0L);
    }

    @Override
    void loadMyFocusedList(final ArticleListInfo articleListInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindHomeFragment_.super.loadMyFocusedList(articleListInfo);
            }
        }
        , 0L);
    }

    @Override
    void loadList(final List<FindHomeInfo.ItemDataAdapter> newData) {
        // newData is passed by reference; if the caller changes the list before the task runs, the
        // parent sees the changed list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindHomeFragment_.super.loadList(newData);
            }
        }
        , 0L);
    }

    @Override
    void scrollToTop(final RecyclerView rvFirstLoad) {
        // Posted with zero delay like the loaders, so it runs after any load call posted earlier,
        // because the main queue keeps posting order for equal times.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindHomeFragment_.super.scrollToTop(rvFirstLoad);
            }
        }
        , 0L);
    }

    @Override
    void getLocalJsonData() {
        // Runs the parent's getLocalJsonData on the background executor with no delay, so the
        // caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FindHomeFragment_.super.getLocalJsonData();
                } catch (final Throwable e) {
                    // Any Throwable, including errors, is handed to the default uncaught handler
                    // instead of vanishing on the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getLocalArticleSelectionListJsonData(final int page) {
        // page is captured as a final variable and passed unchanged to the parent's method on the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FindHomeFragment_.super.getLocalArticleSelectionListJsonData(page);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void parseDataMainBanners(final FindHomeInfo findHomeInfo) {
        // Banner parsing also leaves the calling thread, with the same error forwarding as the
        // JSON reads.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FindHomeFragment_.super.parseDataMainBanners(findHomeInfo);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FindHomeFragment>
    {


        @Override
        public FindHomeFragment build() {
            // The builder adds no arguments, so the fragment gets whatever Bundle the base
            // FragmentBuilder holds.
            FindHomeFragment_ fragment_ = new FindHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
