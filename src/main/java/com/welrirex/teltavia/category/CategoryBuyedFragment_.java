/*
 * Extends CategoryBuyedFragment to build its view, bind its view fields, clear them when the view
 * is destroyed, and move its UI-thread methods onto the UI thread. During onCreate it registers
 * itself with its own notifier. Once onViewCreated runs, that notifier calls onViewChanged, which
 * looks up each field by id in contentView_. Instances come from builder().
 */
package com.welrirex.teltavia.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.GeneralResponse;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryBuyedFragment_
    extends CategoryBuyedFragment
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in around init_ and super.onCreate so the
        // registration lands on it, then the previous notifier is put back so nothing else is
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup gives
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base onCreateView may supply a view; only when it returns null is the layout
        // inflated through wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.category_buyed_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields stops stale views from being used after the view is gone, which is
        // why updateCartIconInside and the animation listener check for null.
        contentView_ = null;
        llLoading = null;
        llCart = null;
        llWholeLayout = null;
        ivCart = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are bound only here, after the base onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llCart = hasViews.internalFindViewById(R.id.llCart);
        llWholeLayout = hasViews.internalFindViewById(R.id.llWholeLayout);
        ivCart = hasViews.internalFindViewById(R.id.ivCart);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    }

    @Override
    void onResponseData(final ProductFocusedListResult result) {
        // Handed to the UI thread with zero delay, so network callbacks can call this from any
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryBuyedFragment_.super.onResponseData(result);
            }
        }, 0L);
    }

    @Override
    void respAlertProduct(final GeneralResponse generalResponse, final CategoryThirdLevel.DataBean.ProductGroupBean bean) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryBuyedFragment_.super.respAlertProduct(generalResponse, bean);
            }
        }, 0L);
    }

    @Override
    void updateCartIconInside(final int num) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryBuyedFragment_.super.updateCartIconInside(num);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CategoryBuyedFragment>
    {


        @Override
        public CategoryBuyedFragment build() {
            // The builder's arguments become the fragment's arguments, although this fragment
            // reads none of them.
            CategoryBuyedFragment_ fragment_ = new CategoryBuyedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
