/*
 * Subclass of AskAnswerFragment that supplies the wiring its annotations call for. It reads the
 * fragment arguments into the four fields and creates the prefs in onCreate. Once the view exists,
 * it binds the view fields and click handlers and then calls init. It moves loadAskList onto the
 * UI thread and clears view references when the view is destroyed. FragmentBuilder_ creates
 * instances with the arguments stored under the key constants.
 */
package com.welrirex.teltavia.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ask.model.AskDetailResponse;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AskAnswerFragment_
    extends AskAnswerFragment
    implements HasViews, OnViewChangedListener
{


    /**
     * Bundle keys shared by the builder and injectFragmentArguments_, each equal to the name of
     * the field it fills.
     */
    public final static String PRODUCT_PHOTO_ARG = "productPhoto";
    public final static String PRODUCT_NAME_ARG = "productName";
    public final static String PRODUCT_ID_ARG = "productId";
    public final static String ASK_ID_ARG = "askId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * This fragment's notifier is installed while init_ registers the fragment as a listener. The
     * previous notifier is restored afterwards, so later registrations do not land on this one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because contentView_ is null
        // then.
        return ((contentView_ == null)?null:((T)contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class view if it returns one; otherwise inflates ask_answer_frag through
        // wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.ask_answer_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super returns. Callbacks that finish later see null slBtnOk
        // or tvProductName and skip the UI work.
        super.onDestroyView();
        contentView_ = null;
        this.recyclerView = null;
        this.llEmpty = null;
        this.llLoading = null;
        this.tvEmptyTips = null;
        this.ivProduct = null;
        this.imgEmptyTips = null;
        this.tvProductName = null;
        this.slBtnOk = null;
        this.llBottom = null;
        this.tvTips = null;
        this.btnOk = null;
    }

    /**
     * Prefs and arguments are in place before super.onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * Notifying calls onViewChanged, which binds the fields and then runs init.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AskAnswerFragment_.FragmentBuilder_ builder() {
        return new AskAnswerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        ivProduct = ((ImageView) hasViews.internalFindViewById(R.id.ivProduct));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        tvProductName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvProductName));
        slBtnOk = hasViews.internalFindViewById(R.id.slBtnOk);
        llBottom = hasViews.internalFindViewById(R.id.llBottom);
        tvTips = hasViews.internalFindViewById(R.id.tvTips);
        btnOk = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk));
        // llTop has no field; it only receives the product-detail click handler.
        View view_llTop = hasViews.internalFindViewById(R.id.llTop);
        if (btnOk!= null) {
            btnOk.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AskAnswerFragment_.this.doAnswer();
                }

            }
            );
        }
        if (view_llTop!= null) {
            view_llTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AskAnswerFragment_.this.goProductDetail();
                }

            }
            );
        }
        // init runs last, after every view field and click handler is set.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves its field unchanged.
        if (args_!= null) {
            if (args_.containsKey(PRODUCT_PHOTO_ARG)) {
                productPhoto = args_.getString(PRODUCT_PHOTO_ARG);
            }
            if (args_.containsKey(PRODUCT_NAME_ARG)) {
                productName = args_.getString(PRODUCT_NAME_ARG);
            }
            if (args_.containsKey(PRODUCT_ID_ARG)) {
                productId = args_.getString(PRODUCT_ID_ARG);
            }
            if (args_.containsKey(ASK_ID_ARG)) {
                askId = args_.getString(ASK_ID_ARG);
            }
        }
    }

    /**
     * Reposts the call to the main thread with no delay, so network callbacks can update views.
     * The body runs later, which is why the parent method checks for a destroyed view.
     */
    @Override
    void loadAskList(final AskDetailResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AskAnswerFragment_.super.loadAskList(response);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AskAnswerFragment>
    {


        /**
         * Creates the fragment and attaches the arguments gathered by the setters.
         */
        @Override
        public AskAnswerFragment build() {
            AskAnswerFragment_ fragment_ = new AskAnswerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value under the matching key and returns the builder, so calls
         * can be chained.
         */
        public AskAnswerFragment_.FragmentBuilder_ productPhoto(String productPhoto) {
            args.putString(PRODUCT_PHOTO_ARG, productPhoto);
            return this;
        }

        public AskAnswerFragment_.FragmentBuilder_ productName(String productName) {
            args.putString(PRODUCT_NAME_ARG, productName);
            return this;
        }

        public AskAnswerFragment_.FragmentBuilder_ productId(String productId) {
            args.putString(PRODUCT_ID_ARG, productId);
            return this;
        }

        public AskAnswerFragment_.FragmentBuilder_ askId(String askId) {
            args.putString(ASK_ID_ARG, askId);
            return this;
        }

    }

}
