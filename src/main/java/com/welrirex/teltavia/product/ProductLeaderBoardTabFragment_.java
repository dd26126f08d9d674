/*
 * Wires ProductLeaderBoardTabFragment to its layout and arguments. onCreate registers it as a
 * view-change listener and copies templateId from the arguments, and onCreateView inflates the
 * layout when the parent returns no view. onViewCreated then triggers onViewChanged, which looks
 * up each view field, hooks the back click and calls init. updateTitleBig and showData hand their
 * work to the UI thread, onDestroyView clears every view reference, and FragmentBuilder_ creates
 * instances with templateId in the arguments.
 */
package com.welrirex.teltavia.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyMoveTargetRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.ProductChartsResponse;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductLeaderBoardTabFragment_ extends ProductLeaderBoardTabFragment
        implements HasViews, OnViewChangedListener {

    public static final String TEMPLATE_ID_ARG = "templateId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in only while onCreate runs, so the registration
        // in init_ lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // leave the fields null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the fragment layout through wrapNav when the parent supplies
            // no view.
            contentView_ = wrapNav(inflater, R.layout.product_leader_board_tab_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView still uses recyclerView, so the fields are cleared only after
        // it returns; the parent's null checks in its callbacks rely on these nulls.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        llActionbar = null;
        vStatusBar = null;
        llBack = null;
        recyclerView = null;
        tvTitle = null;
        tvTitleBig = null;
    }

    private void init_(Bundle savedInstanceState) {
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id, and an id missing from the layout leaves its field null.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llActionbar = hasViews.internalFindViewById(R.id.llActionbar);
        vStatusBar = hasViews.internalFindViewById(R.id.vStatusBar);
        llBack = hasViews.internalFindViewById(R.id.llBack);
        recyclerView = (MyMoveTargetRecyclerView) hasViews.internalFindViewById(R.id.myMoveTargetRecyclerView);
        tvTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvTitleBig = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitleBig);
        if (llBack != null) {
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductLeaderBoardTabFragment_.this.onBackPress();
                }
            });
        }
        // init runs only after every field is assigned and the back click is wired.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // templateId is overwritten only when the key is present; otherwise it keeps its
            // current value.
            if (args_.containsKey(TEMPLATE_ID_ARG)) {
                templateId = args_.getString(TEMPLATE_ID_ARG);
            }
        }
    }

    @Override
    void updateTitleBig(final String title) {
        // The parent method is queued through UiThreadExecutor with no delay, so request callbacks
        // may call it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductLeaderBoardTabFragment_.super.updateTitleBig(title);
            }
        }, 0);
    }

    @Override
    void showData(final List<ProductChartsResponse.Chart> charts, final int curTabIndex) {
        // Same hand-off as updateTitleBig; the captured arguments are passed unchanged to the
        // parent.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductLeaderBoardTabFragment_.super.showData(charts, curTabIndex);
            }
        }, 0);
    }

    /**
     * build returns the subclass with the collected arguments, and templateId stores its value
     * under the same key that injectFragmentArguments_ reads.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ProductLeaderBoardTabFragment> {


        @Override
        public ProductLeaderBoardTabFragment build() {
            ProductLeaderBoardTabFragment_ fragment_ = new ProductLeaderBoardTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ templateId(String templateId) {
            args.putString("templateId", templateId);
            return this;
        }
    }
}
