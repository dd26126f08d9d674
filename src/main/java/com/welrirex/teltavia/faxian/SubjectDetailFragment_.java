/*
 * Subclass that carries out SubjectDetailFragment's annotations: it reads the id, item and from
 * arguments out of the Bundle, builds the preference object, finds the views, hooks up tvOk's
 * click, and moves the two reply methods onto the main thread. init_ runs in onCreate before the
 * view exists, so the arguments are in place when onViewChanged later binds the views and calls
 * init(). builder() is the way to create one with arguments.
 */
package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.indicator.FindTabIndicator;
import com.welrirex.teltavia.faxian.model.SubjectDetail;
import com.welrirex.teltavia.faxian.model.SubjectSubscribe;
import com.welrirex.teltavia.find.model.Subject;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectDetailFragment_
        extends SubjectDetailFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them back.
     */
    public static final String ID_ARG = "id";
    public static final String ITEM_ARG = "item";
    public static final String FROM_ARG = "from";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_, so registerOnViewChangedListener attaches
        // this fragment to its own notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so lookups at those
        // times bind null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.subject_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these references lets the null checks in the reply methods skip replies that
        // arrive after the view is gone.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        subjectItemView = null;
        tabPageIndicator = null;
        viewPager = null;
        tvOk = null;
        actionBarView = null;
        appBarLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        mypref = new MyPref_(getActivity());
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
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        // init() relies on subjectItemView, viewPager and tabPageIndicator being bound here, since
        // it runs right after these lookups.
        subjectItemView = (SubjectItemView_) hasViews.internalFindViewById(R.id.subjectItemView);
        tabPageIndicator = (FindTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        tvOk = (TextView) hasViews.internalFindViewById(R.id.tvOk);
        actionBarView = (ActionBarView_) hasViews.internalFindViewById(R.id.actionBarView);
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout);
        // The click listener is attached only when the layout contains tvOk.
        if (tvOk != null) {
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubjectDetailFragment_.this.tvOk();
                }
            });
        }
        init();
    }

    /**
     * Only keys present in the Bundle overwrite fields, so a missing id leaves it at 0 and a
     * missing item or from leaves it null. Because onCreate reads the arguments again, they are
     * restored the same way when the fragment is recreated.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ID_ARG)) {
                id = args_.getInt(ID_ARG);
            }
            if (args_.containsKey(ITEM_ARG)) {
                item = ((Subject) args_.getSerializable(ITEM_ARG));
            }
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getString(FROM_ARG);
            }
        }
    }

    @Override
    void responseSubjectDetail(final SubjectDetail subjectDetail) {
        // Queues the parent method on the main thread with no delay, so the header is only touched
        // from that thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SubjectDetailFragment_.super.responseSubjectDetail(subjectDetail);
            }
        }, 0L);
    }

    @Override
    void responseSwitchSubscribe(final SubjectSubscribe subjectSubscribe) {
        // Same hand-off to the main thread for the follow reply.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SubjectDetailFragment_.super.responseSwitchSubscribe(subjectSubscribe);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SubjectDetailFragment> {

        @Override
        public SubjectDetailFragment build() {
            // Returns the subclass so the argument injection and view wiring above happen, with
            // the collected arguments attached.
            SubjectDetailFragment_ fragment_ = new SubjectDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The setters chain: builder().id(15).item(subject).build() gives a fragment whose id is
         * 15 and whose title starts as the subject's.
         */
        public FragmentBuilder_ id(int id) {
            args.putInt(ID_ARG, id);
            return this;
        }

        public FragmentBuilder_ item(Subject item) {
            args.putSerializable(ITEM_ARG, item);
            return this;
        }

        public FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }
    }
}
