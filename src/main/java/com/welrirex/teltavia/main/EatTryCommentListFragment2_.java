/*
 * Extends the annotated list fragment to do the wiring its annotations ask for. onCreate builds
 * myPref, reads the type and id arguments and registers for view notifications, all before the
 * base onCreate runs. onViewCreated then triggers onViewChanged, which looks up every view by id,
 * attaches the empty-button click and calls init. The two loadData overloads are rerouted through
 * UiThreadExecutor, and FragmentBuilder_ creates instances with their arguments.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.find.model.ArticleListInfo;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EatTryCommentListFragment2_
        extends EatTryCommentListFragment2
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this fragment's view-changed listeners; onViewCreated notifies it so onViewChanged
     * runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public static final String TYPE_ARG = "type";
    public static final String ID_ARG = "id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed only for the duration of init_, so the registration there
        // lands on it. The previous notifier is restored afterwards. init_ must come before
        // super.onCreate because the base onCreate reads myPref.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null when no content view exists, before onCreateView or after onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through wrapNav only when the superclass supplies no view of its
        // own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.find_article_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view is nulled. The base class checks mRecyclerView for null in loadData, in
        // request failure handling and in the scroll listener, so callbacks arriving after the
        // view is gone return without touching views.
        contentView_ = null;
        mRecyclerView = null;
        llLoading = null;
        llEmpty = null;
        llButtons = null;
        tvEmptyTips = null;
        tvButton = null;
        imgEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llButtons = hasViews.internalFindViewById(R.id.llButtons);
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvButton = ((TextView) hasViews.internalFindViewById(R.id.tvButton));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        if (tvButton != null) {
            tvButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The click is forwarded to onEmptyButtonClick.
                    onEmptyButtonClick();
                }
            });
        }
        // init runs each time a view is created, after every field above is bound.
        init();
    }

    /**
     * Keys that are absent leave the defaults: type 0, which issues no request, and a null id.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getInt(TYPE_ARG);
            }
            if (args_.containsKey(ID_ARG)) {
                id = args_.getString(ID_ARG);
            }
        }
    }

    /**
     * The base body is wrapped in a Runnable and passed to UiThreadExecutor with no delay and an
     * empty id.
     */
    void loadData(final ArticleListInfo info) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EatTryCommentListFragment2_.super.loadData(info);
            }
        }, 0L);
    }

    void loadData(final ArticleListInfo info, final boolean refresh) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EatTryCommentListFragment2_.super.loadData(info, refresh);
            }
        }, 0L);
    }

    /**
     * type and id store their values under TYPE_ARG and ID_ARG. build returns this subclass with
     * those arguments attached, which injectFragmentArguments_ reads back in onCreate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EatTryCommentListFragment2> {
        @Override
        public EatTryCommentListFragment2 build() {
            EatTryCommentListFragment2_ fragment_ = new EatTryCommentListFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

        public FragmentBuilder_ id(String id) {
            args.putString(ID_ARG, id);
            return this;
        }
    }
}
