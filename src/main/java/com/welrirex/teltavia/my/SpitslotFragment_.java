/*
 * Fragment subclass that looks up the views of SpitslotFragment, wires their click handlers and
 * reads the fragment arguments. In onCreate it installs its own notifier, runs init_ to set
 * myPref, register itself and read sendPath, and only then lets the base onCreate run. Once the
 * view exists, onViewCreated fires the notifier, which calls onViewChanged to fill the view
 * fields, attach listeners and call init(). onDestroyView clears every view reference, and
 * responseWriteSpitslot is moved onto the UI thread before the base handler runs.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpitslotFragment_ extends SpitslotFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key written by FragmentBuilder_.sendPath and read back by injectFragmentArguments_,
     * so both sides must use this constant.
     */
    public static final String SEND_PATH_ARG = "sendPath";

    /**
     * Root view that internalFindViewById searches; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    /**
     * Notifier owned by this fragment; onViewCreated uses it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registerOnViewChangedListener call inside init_
        // attaches to it rather than to whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that myPref and sendPath are already set when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier, leaving the shared static state as it was before this
        // fragment was created.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before the view is created or after it is destroyed return null rather than
        // failing, which is why onViewChanged null-checks the views it wires.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the spitslot layout is inflated through wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.spitslot, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view lets the detached view tree be freed while the
        // fragment itself may stay alive in the back stack.
        contentView_ = null;
        llLoading = null;
        tvProductName = null;
        tvIssueRep = null;
        tv_one = null;
        tv_two = null;
        tv_three = null;
        tv_four = null;
        tv_five = null;
        tv_six = null;
        etTitle = null;
        etTopic = null;
        etIssueDescrption = null;
        gvUpload = null;
        llWholeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        // Registers with the notifier installed in onCreate, so onViewChanged runs once the view
        // exists.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until after super.onViewCreated, so the root from onCreateView is already
        // stored in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SpitslotFragment_.FragmentBuilder_ builder() {
        return new SpitslotFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvProductName = (TextView) hasViews.internalFindViewById(R.id.tvProductName);
        tvIssueRep = (TextView) hasViews.internalFindViewById(R.id.tvIssueRep);
        tv_one = (TextView) hasViews.internalFindViewById(R.id.tv_one);
        tv_two = (TextView) hasViews.internalFindViewById(R.id.tv_two);
        tv_three = (TextView) hasViews.internalFindViewById(R.id.tv_three);
        tv_four = (TextView) hasViews.internalFindViewById(R.id.tv_four);
        tv_five = (TextView) hasViews.internalFindViewById(R.id.tv_five);
        tv_six = (TextView) hasViews.internalFindViewById(R.id.tv_six);
        etTitle = (EditText) hasViews.internalFindViewById(R.id.etTitle);
        etTopic = (EditText) hasViews.internalFindViewById(R.id.etTopic);
        etIssueDescrption = (EditText) hasViews.internalFindViewById(R.id.etIssueDescrption);
        gvUpload = (NoScrollGridView) hasViews.internalFindViewById(R.id.gvUpload);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        View view_ivPhoto = hasViews.internalFindViewById(R.id.ivPhoto);
        View view_btnReport = hasViews.internalFindViewById(R.id.btnReport);
        View view_llQuestionDes = hasViews.internalFindViewById(R.id.llQuestionDes);
        // Each listener is attached only if its view is present in the inflated layout.
        if (view_ivPhoto != null) {
            view_ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpitslotFragment_.this.addPhoto();
                }
            });
        }
        if (view_btnReport != null) {
            view_btnReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpitslotFragment_.this.share();
                }
            });
        }
        if (tvIssueRep != null) {
            tvIssueRep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpitslotFragment_.this.tvIssueRep();
                }
            });
        }
        if (view_llQuestionDes != null) {
            view_llQuestionDes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpitslotFragment_.this.onQuestionDes();
                }
            });
        }
        // init() is called last, after every field is bound and every listener attached, so it can
        // rely on them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // sendPath keeps its default unless the key was actually supplied through the builder.
            if (args.containsKey(SEND_PATH_ARG)) {
                sendPath = args.getString(SEND_PATH_ARG);
            }
        }
    }

    @Override
    void responseWriteSpitslot(final GeneralResponse response) {
        // Posts the base handler to the UI thread with no delay, so the response can come in on
        // any thread while views are touched only on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SpitslotFragment_.super.responseWriteSpitslot(response);
            }
        }, 0);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SpitslotFragment> {

        @Override
        public SpitslotFragment build() {
            SpitslotFragment_ fragment_ = new SpitslotFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the value under SEND_PATH_ARG; build() hands this bundle to the new instance as
         * its arguments.
         */
        public FragmentBuilder_ sendPath(String sendPath) {
            args.putString(SEND_PATH_ARG, sendPath);
            return this;
        }
    }
}
