/*
 * Subclass that the builder creates; it copies the fragment arguments into the parent's fields,
 * binds views and click handlers, runs init, and reposts the parent's @UiThread methods onto the
 * main thread. onCreate injects the arguments before super.onCreate, so from is already set when
 * the parent's onCreate reads it. onViewCreated fires the notifier, which binds the views and then
 * calls init. onDestroyView nulls the views, and loadData's null checks rely on that.
 */
package com.welrirex.teltavia.flashcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.flashcard.bean.FlashCardListReturn;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlashCardListFragment_ extends FlashCardListFragment
        implements HasViews, OnViewChangedListener {

    public static final String PROHIBIT_ADD_ADDRESS_ARG = "prohibitAddAddress";
    public static final String HAS_ADD_BUTTON_ARG = "hasAddButton";
    public static final String FLASH_BEAN_ARG = "flashBean";
    public static final String FROM_ARG = "from";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so init_ registers this
        // fragment on its own notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // leave the fields null.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view when it supplies one and only otherwise inflates
        // flash_card_list through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.flash_card_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling listView here is what makes late network responses return early in loadData.
        contentView_ = null;
        llLoading = null;
        llEmpty = null;
        listView = null;
        btnEnsure = null;
        btnAddAddress = null;
        tvTag = null;
        llWholeLayout = null;
        llTop = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so onViewChanged binds the views and calls init only
        // once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FlashCardListFragment_.FragmentBuilder_ builder() {
        return new FlashCardListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is null if the id is missing from the layout, which is why click listeners
        // are attached only to non-null views.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = (LinearLayout) hasViews.internalFindViewById(R.id.llEmpty);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        btnEnsure = (Button) hasViews.internalFindViewById(R.id.btnEnsure);
        btnAddAddress = (TextView) hasViews.internalFindViewById(R.id.btnAddAddress);
        tvTag = (TextView) hasViews.internalFindViewById(R.id.tvTag);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        llTop = (RelativeLayout) hasViews.internalFindViewById(R.id.llTop);
        View view_ivClose = hasViews.internalFindViewById(R.id.ivClose);
        if (btnAddAddress!= null) {
            btnAddAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The add button and the ensure button both route to addAddress.
                    addAddress();
                }
            });
        }
        if (btnEnsure!= null) {
            btnEnsure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    addAddress();
                }
            });
        }
        if (view_ivClose!= null) {
            view_ivClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ivClose();
                }
            });
        }
        // Called last, so init sees every view field already bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each key is checked first, so a missing argument keeps the field default; for
            // example, hasAddButton stays true.
            if (args_.containsKey(FLASH_BEAN_ARG)) {
                flashBean = ((FlashCardListReturn.DataBean.FlashCardBean) args_.getSerializable(FLASH_BEAN_ARG));
            }
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getString(FROM_ARG);
            }
            if (args_.containsKey(PROHIBIT_ADD_ADDRESS_ARG)) {
                prohibitAddAddress = args_.getBoolean(PROHIBIT_ADD_ADDRESS_ARG);
            }
            if (args_.containsKey(HAS_ADD_BUTTON_ARG)) {
                hasAddButton = args_.getBoolean(HAS_ADD_BUTTON_ARG);
            }
        }
    }

    @Override
    void parse4DeleteAddress() {
        // Queues the parent method on the main thread with zero delay, so callbacks from network
        // threads touch views only there.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FlashCardListFragment_.super.parse4DeleteAddress();
            }

        }, 0L);
    }

    @Override
    void loadData(final FlashCardListReturn flashCardListReturn) {
        // Same main-thread handoff for the valid-card response; the parent's null-view guard runs
        // inside the queued task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FlashCardListFragment_.super.loadData(flashCardListReturn);
            }

        }, 0L);
    }

    @Override
    void loadData4NoUseFlashCardList(final FlashCardListReturn flashCardListReturn) {
        // Same main-thread handoff for the expired-card response.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FlashCardListFragment_.super.loadData4NoUseFlashCardList(flashCardListReturn);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FlashCardListFragment_.FragmentBuilder_, FlashCardListFragment> {


        @Override
        public FlashCardListFragment build() {
            // The arguments collected by the setters are attached to a new instance, and onCreate
            // later reads them back through injectFragmentArguments_.
            FlashCardListFragment_ fragment_ = new FlashCardListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }


        public FlashCardListFragment_.FragmentBuilder_ flashBean(FlashCardListReturn.DataBean.FlashCardBean flashBean) {
            // Stored with putSerializable, so the bean type must be Serializable, and the fragment
            // receives it back from the arguments Bundle.
            args.putSerializable(FLASH_BEAN_ARG, flashBean);
            return this;
        }

        public FlashCardListFragment_.FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public FlashCardListFragment_.FragmentBuilder_ prohibitAddAddress(boolean prohibitAddAddress) {
            args.putBoolean(PROHIBIT_ADD_ADDRESS_ARG, prohibitAddAddress);
            return this;
        }

        /**
         * Skipping this call leaves hasAddButton at its field default of true.
         */
        public FlashCardListFragment_.FragmentBuilder_ hasAddButton(boolean hasAddButton) {
            args.putBoolean(HAS_ADD_BUTTON_ARG, hasAddButton);
            return this;
        }

    }

}
