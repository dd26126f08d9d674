/*
 * Subclass of CategoryTopLevelFragment that reads the fragment's arguments, finds its views and
 * attaches their listeners. onCreate registers this fragment with a private OnViewChangedNotifier,
 * sets myPref and copies the "category" and "categoryList" arguments into fields, all before the
 * superclass onCreate runs. onCreateView keeps the root view in contentView_. onViewCreated then
 * fires the notifier, which calls onViewChanged to assign the view fields, attach the search click
 * and call init(). updateCategoryTopLevel is moved onto the UI thread, and FragmentBuilder_
 * creates instances with serializable arguments.
 */
package com.welrirex.teltavia.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.indicator.CategoryScrollTabPageIndicator;
import com.welrirex.teltavia.service.models.CategoryList;
import com.welrirex.teltavia.service.models.CategoryTopLevel;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryTopLevelFragment_
    extends CategoryTopLevelFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes this key and injectFragmentArguments_ reads it, so both sides must use
     * the same constant or the value is lost.
     */
    public final static String CATEGORY_ARG = "category";
    public final static String CATEGORY_LIST_ARG = "categoryList";
    /**
     * Holds the root view from onCreateView until onDestroyView; every view lookup goes through
     * it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so the registration in init_
        // lands on this fragment's own notifier; restoring it afterwards keeps later registrations
        // elsewhere off this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPref, category and categoryList are already set
        // when the superclass onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the category_top_level layout is used through
        // wrapNav only when the superclass returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.category_top_level, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping these references lets the destroyed view tree be freed; onViewChanged assigns
        // them again the next time a view is created.
        super.onDestroyView();
        contentView_ = null;
        svMenuLeft = null;
        recyclerView = null;
        tvSearchHint = null;
        llLoading = null;
        llEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        // A new preference wrapper is built from the current activity on each onCreate.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after onCreateView has set contentView_, otherwise every lookup in
        // onViewChanged would return null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field becomes null if its id is missing from the layout, and a cast fails if the
        // view has a different type.
        svMenuLeft = ((CategoryScrollTabPageIndicator) hasViews.internalFindViewById(R.id.svMenuLeft));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        tvSearchHint = ((TextView) hasViews.internalFindViewById(R.id.tvSearchHint));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        View view_llSearch = hasViews.internalFindViewById(R.id.llSearch);
        // The search click handler is attached only when the layout contains llSearch.
        if (view_llSearch!= null) {
            view_llSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CategoryTopLevelFragment_ .this.onSearchClick();
                }

            }
            );
        }
        // init() is called last, so it sees every view field already assigned.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle or a missing key, category and categoryList keep whatever value they
        // already had.
        if (args_ != null) {
            if (args_.containsKey(CATEGORY_ARG)) {
                category = ((CategoryList.CategoryItem) args_.getSerializable(CATEGORY_ARG));
            }
            if (args_.containsKey(CATEGORY_LIST_ARG)) {
                categoryList = ((CategoryList) args_.getSerializable(CATEGORY_LIST_ARG));
            }
        }
    }

    @Override
    void updateCategoryTopLevel(final CategoryTopLevel categoryProductList) {
        // Posts the call to the main thread with zero delay, so callers on any thread can pass in
        // new data.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calls the superclass version directly; calling the overridden method here would
                // post the task again without end.
                CategoryTopLevelFragment_.super.updateCategoryTopLevel(categoryProductList);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CategoryTopLevelFragment>
    {


        @Override
        public CategoryTopLevelFragment build() {
            CategoryTopLevelFragment_ fragment_ = new CategoryTopLevelFragment_();
            // args is the bundle that category() and categoryList() fill, so those setters must be
            // called before build().
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ category(CategoryList.CategoryItem category) {
            args.putSerializable(CATEGORY_ARG, category);
            return this;
        }

        public FragmentBuilder_ categoryList(CategoryList categoryList) {
            args.putSerializable(CATEGORY_LIST_ARG, categoryList);
            return this;
        }

    }

}
