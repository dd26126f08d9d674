/*
 * Extends the article list fragment to supply its layout, bind its views and arguments, and run
 * both loadData overloads on the UI thread. onCreate installs this instance's notifier while init_
 * creates myPref, registers for view changes and reads the Bundle arguments, then restores the
 * previous notifier. onCreateView falls back to inflating the list layout through wrapNav when the
 * parent returns no view. onViewCreated fires the notifier so that onViewChanged looks up every
 * view field, attaches the empty-state button click and calls init. The nested builder writes type
 * and id under the same keys that injectFragmentArguments_ reads.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.model.ArticleListInfo;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindArticleListFragment_
    extends FindArticleListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These constants match the literals used by injectFragmentArguments_ and the builder, so a
     * key change must be made in all three places.
     */
    public static final String ID_ARG = "id";
    public static final String TYPE_ARG = "type";
    /**
     * Root view held from onCreateView until onDestroyView; while it is null, internalFindViewById
     * returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration made in init_ lands on it, then
        // the previous one is put back so other registrations are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPref, type and id are already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null view from the parent wins; otherwise the list layout is inflated via wrapNav
        // without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.find_article_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and every bound view are dropped once the view is destroyed; onViewChanged
        // binds them again for the next view.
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
        // Triggers onViewChanged through the notifier registered in init_, so lookups only happen
        // once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llButtons = hasViews.internalFindViewById(R.id.llButtons);
        tvEmptyTips = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvButton = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvButton));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        // The click handler is attached only when the layout actually contains tvButton.
        if (tvButton!= null) {
            tvButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    onEmptyButtonClick();
                }
            });
        }
        // init runs last, after every view field has been assigned.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Each key is read only when present, so a missing argument leaves the field at its
            // default value.
            if (args.containsKey("type")) {
                type = args.getInt("type");
            }
            if (args.containsKey("id")) {
                id = args.getString("id");
            }
        }
    }

    @Override
    void loadData(final ArticleListInfo info) {
        // Schedules the parent's loadData on the main thread with zero delay and an empty id.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindArticleListFragment_ .super.loadData(info);
            }
        }
        , 0L);
    }

    @Override
    void loadData(final ArticleListInfo info, final boolean refresh) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindArticleListFragment_ .super.loadData(info, refresh);
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FindArticleListFragment>
    {


        @Override
        public FindArticleListFragment build() {
            // build returns this subclass, so the argument injection and view binding above apply
            // to the created fragment.
            FindArticleListFragment_ fragment_ = new FindArticleListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ type(int type) {
            args.putInt("type", type);
            return this;
        }

        public FragmentBuilder_ id(String id) {
            args.putString("id", id);
            return this;
        }
    }
}
