/*
 * Extends FindSearchFragment to supply its layout, bind its views by id, create its preference
 * helper and move its three response callbacks onto the main thread. In onCreate this object
 * registers itself with its own view-change notifier. onCreateView stores the root view, and
 * onViewCreated then fires the notifier, which calls onViewChanged to look up each view field,
 * attach the search and back handlers and run init(). onDestroyView drops the root and every bound
 * view.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.KeyWordFragLayout;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.find.model.FindSearchResult;
import com.welrirex.teltavia.fruitarianism.Model.SearchTag;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindSearchFragment_ extends FindSearchFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; internalFindViewById reads from it, so every lookup yields null
     * before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that registerOnViewChangedListener inside init_
        // attaches this object to onViewChangedNotifier_ rather than to whichever notifier was
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous static notifier so later registrations elsewhere are not routed to
        // this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the parent class wins; only when it returns null is the search layout
        // inflated through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.baike_search_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Bound views are cleared after the parent's teardown so the fragment keeps no references
        // into a destroyed hierarchy; onViewChanged assigns them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        llWholeLayout = null;
        llLoading = null;
        llEmpty = null;
        llhotview = null;
        refreshListView = null;
        searchView = null;
        keyWordFragLayout = null;
        tvEmptyTips = null;
        tvSubEmptyTips = null;
        ivEmptyImg = null;
        llHotKey = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after contentView_ was stored by onCreateView, so the lookups in onViewChanged
        // find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llWholeLayout = (ViewGroup) hasViews.internalFindViewById(R.id.llWholeLayout);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llhotview = hasViews.internalFindViewById(R.id.llhotview);
        refreshListView = (MyBaseRecyclerView) hasViews.internalFindViewById(R.id.refreshListView);
        searchView = (SearchView) hasViews.internalFindViewById(R.id.searchView);
        keyWordFragLayout = (KeyWordFragLayout) hasViews.internalFindViewById(R.id.keyWordFragLayout);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        tvSubEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvSubEmptyTips);
        ivEmptyImg = (ImageView) hasViews.internalFindViewById(R.id.ivEmptyImg);
        llHotKey = (LinearLayout) hasViews.internalFindViewById(R.id.llHotKey);
        View searchBtn = hasViews.internalFindViewById(R.id.searchBtn);
        View llBack = hasViews.internalFindViewById(R.id.llBack);
        // A layout without the search button or back view simply gets no handler for it.
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FindSearchFragment_.this.onClickSearch();
                }
            });
        }
        if (llBack != null) {
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FindSearchFragment_.this.onBackClick();
                }
            });
        }
        // Runs last so init() sees every view field already bound.
        init();
    }

    @Override
    void responseSearchTagList(final List<SearchTag> list) {
        // Posts the parent's handler to the main thread with an empty id and zero delay, so
        // results delivered from any thread can touch views; responseBaikeList and responseError
        // follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FindSearchFragment_.super.responseSearchTagList(list);
            }
        }
                , 0L);
    }

    @Override
    void responseBaikeList(final FindSearchResult response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FindSearchFragment_.super.responseBaikeList(response);
            }
        }
                , 0L);
    }

    @Override
    void responseError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FindSearchFragment_.super.responseError();
            }
        }
                , 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FindSearchFragment> {


        @Override
        public FindSearchFragment build() {
            // Creates this subclass so the binding above applies, and hands it the arguments
            // collected in args.
            FindSearchFragment_ fragment_ = new FindSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
