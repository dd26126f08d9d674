/*
 * AndroidAnnotations subclass that carries out what CateCardHistoryFragment's annotations ask for.
 * It inflates the layout when the parent returns no view, binds the view fields of this class and
 * its parent in onViewChanged, wires the bottom-bar click and then calls init(). Binding is
 * ordered by registering this object with its own notifier during onCreate and firing that
 * notifier from onViewCreated. The two response methods post their bodies to the UI thread, the
 * amount summary 150 ms late, and onDestroyView nulls the bound views so late callbacks can detect
 * that the view is gone. Instances come from builder().
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.ChargeHistoryList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CateCardHistoryFragment_ extends CateCardHistoryFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers on it, then restores the previous
        // notifier after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups give null then.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; charge_history_list is inflated through wrapNav only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, com.welrirex.teltavia.R.layout.charge_history_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the views lets the checks in responseCategoryAmount, openDetails and
        // initItemViewTop skip work once the view is destroyed.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        listView = null;
        llEmpty = null;
        llTops = null;
        tvEmptyTips = null;
        llWholeLayout = null;
        tvScoreCountLeft = null;
        tvScoreCount = null;
        appBarLayout = null;
        llCategorys = null;
        tabIndexContainer = null;
        llCategorysTop = null;
        llCategorysBottom = null;
        llCategorysMore = null;
        ivArrowMore = null;
        ivEmptyImg = null;
        tvMore = null;
        tvEmptySubTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds views and calls init(), after the parent's own
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CateCardHistoryFragment_.FragmentBuilder_ builder() {
        return new CateCardHistoryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in contentView_; an id missing from the layout leaves its field
        // null.
        llLoading = hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llLoading);
        listView = (MyBaseRecyclerView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.listView);
        llEmpty = hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llEmpty);
        llTops = hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llTops);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tvEmptyTips);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llWholeLayout);
        tvScoreCountLeft = (MyThickableTextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tvScoreCountLeft);
        tvScoreCount = (MyThickableTextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tvScoreCount);
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.appBarLayout);
        llCategorys = (ViewGroup) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llCategorys);
        tabIndexContainer = (ViewGroup) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tabIndexContainer);
        llCategorysTop = (LinearLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llCategorysTop);
        llCategorysBottom = (LinearLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llCategorysBottom);
        llCategorysMore = (LinearLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llCategorysMore);
        ivArrowMore = (ImageView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.ivArrowMore);
        ivEmptyImg = (ImageView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.ivEmptyImg);
        tvMore = (TextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tvMore);
        tvEmptySubTips = (TextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tvEmptySubTips);
        // Stands in for the @Click annotation on onCategorysBottomClick.
        if (llCategorysBottom != null) {
            llCategorysBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CateCardHistoryFragment_.this.onCategorysBottomClick();
                }
            });
        }
        // init() runs last, so it can use every field bound above.
        init();
    }

    @Override
    void responseChargeHistoryList(final ChargeHistoryList data) {
        // Posts the parent's handler to the main thread with no delay, so the request listener can
        // call it from any thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CateCardHistoryFragment_.super.responseChargeHistoryList(data);
            }
        }, 0);
    }

    @Override
    void responseCategoryAmount(final ChargeHistoryList data) {
        // Same, delayed 150 ms to match the @UiThread annotation; nothing here cancels the posted
        // task if the view is destroyed meanwhile, which is why the parent checks llTops.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CateCardHistoryFragment_.super.responseCategoryAmount(data);
            }
        }, 150);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<CateCardHistoryFragment_.FragmentBuilder_, CateCardHistoryFragment> {



        @Override
        public CateCardHistoryFragment build() {
            CateCardHistoryFragment_ fragment_ = new CateCardHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
