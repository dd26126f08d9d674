/*
 * Subclass that does the wiring the annotations on IssueReportProgressFragment ask for. On
 * creation it registers with its own view-change notifier and copies the bundle arguments into
 * issueReportItem and orderNo. Once the view exists, onViewChanged looks up each annotated view,
 * hooks the submit click and finally calls init. loadData is rerouted onto the main thread, and
 * onDestroyView drops all view references so late callbacks can detect a dead view; the nested
 * builder creates instances with typed arguments.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyRatingBar;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.IssueReportItem;
import com.welrirex.teltavia.service.models.IssueReportProgressDetail;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueReportProgressFragment_
    extends IssueReportProgressFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration made there lands on
        // this fragment's notifier; the previous one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so a lookup at those times
        // yields null views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; the layout is inflated through wrapNav only when
        // that returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.issue_report_progress, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the view fields after the base teardown is what lets loadData's tv_states check
        // skip a reply that arrives late.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        llWholeLayout = null;
        nsGvImage = null;
        etIssueDescrption = null;
        ratingBar = null;
        llLog = null;
        ll_money = null;
        tv_money = null;
        tv_states = null;
        tv_descrption = null;
        tv_question = null;
        tv_type = null;
        btnSubmit = null;
        rlComment = null;
        shadow = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so onViewChanged can find the views; firing earlier would
        // leave the fields null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        // myPref is created here rather than in the view pass, so it is ready before the base
        // class's onCreate runs.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so issueReportItem already holds its value
        // when init later reads its id.
        injectFragmentArguments_();
    }

    /**
     * The Fragment builder, which allows building fragment with typed arguments. Call {@link FragmentBuilder_#build()}
     * method to get the Fragment instance.
     */
    public static IssueReportProgressFragment_.FragmentBuilder_ builder() {
        return new IssueReportProgressFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.llLoading = ((View) hasViews.internalFindViewById(R.id.llLoading));
        this.llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        this.nsGvImage = ((NoScrollGridView) hasViews.internalFindViewById(R.id.nsGvImage));
        this.etIssueDescrption = ((EditText) hasViews.internalFindViewById(R.id.etIssueDescrption));
        this.ratingBar = ((MyRatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        this.llLog = ((LinearLayout) hasViews.internalFindViewById(R.id.llLog));
        this.ll_money = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_money));
        this.tv_money = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tv_money));
        this.tv_states = ((TextView) hasViews.internalFindViewById(R.id.tv_states));
        this.tv_descrption = ((TextView) hasViews.internalFindViewById(R.id.tv_descrption));
        this.tv_question = ((TextView) hasViews.internalFindViewById(R.id.tv_question));
        this.tv_type = ((TextView) hasViews.internalFindViewById(R.id.tv_type));
        this.btnSubmit = ((View) hasViews.internalFindViewById(R.id.btnSubmit));
        this.rlComment = ((View) hasViews.internalFindViewById(R.id.rlComment));
        this.shadow = ((View) hasViews.internalFindViewById(R.id.shadow));
        // The click wiring is skipped if the layout has no btnSubmit; init runs last because it
        // uses btnSubmit, nsGvImage and the rating views.
        if (btnSubmit!= null) {
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IssueReportProgressFragment_.this.clickComment();
                }
            });
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Each field is set only if its key is present; a missing key leaves the field null.
            if (args.containsKey(ISSUE_REPORT_ITEM_ARG)) {
                issueReportItem = ((IssueReportItem) args.getSerializable(ISSUE_REPORT_ITEM_ARG));
            }
            if (args.containsKey(ORDER_NO_ARG)) {
                orderNo = args.getString(ORDER_NO_ARG);
            }
        }
    }

    @Override
    void loadData(final IssueReportProgressDetail ird) {
        // Posts the real loadData to the main thread with no delay, so a network callback can call
        // it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IssueReportProgressFragment_.super.loadData(ird);
            }
        }, 0L);
    }

    /**
     * Bundle keys shared by injectFragmentArguments_ and the builder; the two must match for
     * arguments to arrive.
     */
    public static final String ISSUE_REPORT_ITEM_ARG = "issueReportItem";

    public static final String ORDER_NO_ARG = "orderNo";

    /**
     * Builds the Fragment with typed arguments. Define the arguments using the builder methods, then call
     * {@link #build()} to get the Fragment instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<IssueReportProgressFragment_.FragmentBuilder_ , IssueReportProgressFragment>
    {


        @Override
        public IssueReportProgressFragment build() {
            // The builder returns this subclass, typed as the base class, with the collected
            // arguments attached.
            IssueReportProgressFragment_ _fragment = new IssueReportProgressFragment_();
            _fragment.setArguments(args);
            return _fragment;
        }

        public IssueReportProgressFragment_.FragmentBuilder_ issueReportItem(IssueReportItem issueReportItem) {
            args.putSerializable(ISSUE_REPORT_ITEM_ARG, issueReportItem);
            return this;
        }

        public IssueReportProgressFragment_.FragmentBuilder_ orderNo(String orderNo) {
            args.putString(ORDER_NO_ARG, orderNo);
            return this;
        }

    }

}
