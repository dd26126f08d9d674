/*
 * Concrete subclass that does the framework wiring for the question list. onCreate reads the three
 * string arguments from the fragment's Bundle. After the view is created, it looks up the layout's
 * views, attaches the two click listeners and only then calls init. onCreate swaps in this
 * fragment's own notifier while init_ registers it, so the notifyViewChanged call in onViewCreated
 * reaches onViewChanged. onDestroyView clears every view field, which the parent's null checks
 * rely on. loadAskList and hideSoftInput are rerouted to the main thread, and FragmentBuilder_
 * collects arguments into a Bundle and builds instances.
 */
package com.welrirex.teltavia.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ask.model.AskProductResponse;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AskEveryoneListFragment_
        extends AskEveryoneListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public static final String PRODUCT_PHOTO_ARG = "productPhoto";
    public static final String PRODUCT_NAME_ARG = "productName";
    public static final String PRODUCT_ID_ARG = "productId";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, so the registration made in init_
        // lands on this fragment's notifier and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so lookups then leave the
        // view fields null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as-is; only when it returns null is the fragment's
        // layout inflated through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.ask_everyone_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged and so to init, meaning each new view rebuilds the adapter and
        // reloads from page 1.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields lets the parent's callbacks detect a destroyed view through its
        // recyclerView and btnOk null checks.
        contentView_ = null;
        recyclerView = null;
        llEmpty = null;
        llLoading = null;
        tvEmptyTips = null;
        ivProduct = null;
        imgEmptyTips = null;
        tvProductName = null;
        btnOk = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or key leaves the field unchanged, null on a fresh instance.
        if (args_ != null) {
            if (args_.containsKey(PRODUCT_PHOTO_ARG)) {
                productPhoto = args_.getString(PRODUCT_PHOTO_ARG);
            }
            if (args_.containsKey(PRODUCT_NAME_ARG)) {
                productName = args_.getString(PRODUCT_NAME_ARG);
            }
            if (args_.containsKey(PRODUCT_ID_ARG)) {
                productId = args_.getString(PRODUCT_ID_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is filled from the current content view; an id absent from the layout yields
        // null.
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        ivProduct = ((ImageView) hasViews.internalFindViewById(R.id.ivProduct));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        tvProductName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvProductName));
        btnOk = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk));
        View llTop = hasViews.internalFindViewById(R.id.llTop);

        // Listeners are attached only to views that were found.
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AskEveryoneListFragment_.this.doAsk();
                }
            });
        }

        if (llTop != null) {
            llTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AskEveryoneListFragment_.this.goProductDetail();
                }
            });
        }
        // init runs last because it uses the view fields assigned above.
        init();
    }

    @Override
    void loadAskList(final AskProductResponse askProductResponse) {
        // Posts the parent's method to the main thread with no delay, so network callbacks can
        // call loadAskList from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AskEveryoneListFragment_.super.loadAskList(askProductResponse);
            }
        }, 0L);
    }

    @Override
    void hideSoftInput() {
        // The parent's method runs on the main thread after 200 ms, the delay its @UiThread
        // declares.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AskEveryoneListFragment_.super.hideSoftInput();
            }
        }, 200);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, AskEveryoneListFragment> {

        @Override
        public AskEveryoneListFragment build() {
            // Builds this subclass rather than the parent so that arguments are read and views are
            // wired.
            AskEveryoneListFragment_ fragment_ = new AskEveryoneListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ productPhoto(String productPhoto) {
            args.putString(PRODUCT_PHOTO_ARG, productPhoto);
            return this;
        }

        public FragmentBuilder_ productName(String productName) {
            args.putString(PRODUCT_NAME_ARG, productName);
            return this;
        }

        public FragmentBuilder_ productId(String productId) {
            args.putString(PRODUCT_ID_ARG, productId);
            return this;
        }
    }
}
