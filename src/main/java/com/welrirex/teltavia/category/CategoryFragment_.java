/*
 * Extends CategoryFragment to fill its argument fields, bind its views and move its UI-thread
 * methods onto the UI thread. Arguments go in through FragmentBuilder_ under four keys. They are
 * copied into fields in init_ during onCreate, before the base onCreate runs. Once onViewCreated
 * fires, onViewChanged binds the views, wires the cart icon's click to enterCart and only then
 * calls init, so init can rely on both the arguments and the views.
 */
package com.welrirex.teltavia.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.GeneralResponse;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryFragment_
    extends CategoryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by the builder setters and injectFragmentArguments_; renaming a key on one side only
     * would leave its field unset.
     */
    public final static String CLASS2_ID_ARG = "class2_id";
    public final static String CLASS3_ID_ARG = "class3_id";
    public final static String CLASS_TITLE_ARG = "class_title";
    public final static String VIEW_PAGER_POSITION_ARG = "viewPagerPosition";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ must reach this fragment's notifier; the previous notifier is
        // restored afterwards.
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
            // Inflated through wrapNav only when the base onCreateView supplies no view.
            contentView_ = wrapNav(inflater, R.layout.category, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every bound view is cleared, so code in the base class that runs after the view is
        // destroyed sees nulls.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        llEmpty = null;
        llWholeLayout = null;
        recyclerView = null;
        rgAction = null;
        rbPrice = null;
        tvEmptyTips = null;
        imgEmptyTips = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        rgAction = ((RadioGroup) hasViews.internalFindViewById(R.id.rgAction));
        rbPrice = ((RadioButton) hasViews.internalFindViewById(R.id.rbPrice));
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        refreshLayout = hasViews.internalFindViewById(R.id.refreshLayout);
        {
            // ivCart is not kept in a field; it only gets a click listener, and only when the
            // layout contains it.
            View view = hasViews.internalFindViewById(R.id.ivCart);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CategoryFragment_.this.enterCart();
                    }
                });
            }
        }
        // Called last, after every field above is bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or without a given key, the field keeps whatever value the base class
        // gave it.
        if (args!= null) {
            if (args.containsKey(CLASS2_ID_ARG)) {
                class2_id = args.getString(CLASS2_ID_ARG);
            }
            if (args.containsKey(CLASS3_ID_ARG)) {
                class3_id = args.getString(CLASS3_ID_ARG);
            }
            if (args.containsKey(CLASS_TITLE_ARG)) {
                class_title = args.getString(CLASS_TITLE_ARG);
            }
            if (args.containsKey(VIEW_PAGER_POSITION_ARG)) {
                // Bundle.getInt gives 0 if the value stored under this key is not an int.
                viewPagerPosition = args.getInt(VIEW_PAGER_POSITION_ARG);
            }
        }
    }

    @Override
    void delayUpdateCategoryProduct(final CategoryThirdLevel categoryProductList) {
        // Waits 100 ms before running the base method on the UI thread; the other two methods
        // below run with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryFragment_.super.delayUpdateCategoryProduct(categoryProductList);
            }
        }, 100L);
    }

    @Override
    void updateCategoryProduct(final CategoryThirdLevel categoryThirdLevel) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryFragment_.super.updateCategoryProduct(categoryThirdLevel);
            }
        }, 0L);
    }

    @Override
    void respAlertProduct(final GeneralResponse generalResponse, final CategoryThirdLevel.DataBean.ProductGroupBean bean) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryFragment_.super.respAlertProduct(generalResponse, bean);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CategoryFragment>
    {

        /**
         * Each setter returns the builder for chaining, e.g.
         * builder().class2_id("12").viewPagerPosition(1).build().
         */
        public FragmentBuilder_ class2_id(String class2_id) {
            args.putString(CLASS2_ID_ARG, class2_id);
            return this;
        }

        public FragmentBuilder_ class3_id(String class3_id) {
            args.putString(CLASS3_ID_ARG, class3_id);
            return this;
        }

        public FragmentBuilder_ class_title(String class_title) {
            args.putString(CLASS_TITLE_ARG, class_title);
            return this;
        }

        public FragmentBuilder_ viewPagerPosition(int viewPagerPosition) {
            args.putInt(VIEW_PAGER_POSITION_ARG, viewPagerPosition);
            return this;
        }

        @Override
        public CategoryFragment build() {
            // The accumulated args are attached before the fragment is returned, so
            // injectFragmentArguments_ can read them in onCreate.
            CategoryFragment_ fragment_ = new CategoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
