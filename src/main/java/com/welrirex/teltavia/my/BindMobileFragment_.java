/*
 * Subclass that carries out BindMobileFragment's annotations. onCreate creates the preferences,
 * fetches the input-method service and registers for view changes under its own notifier.
 * onCreateView inflates bind_mobile inside wrapNav. onViewCreated fires onViewChanged, which binds
 * the view fields, attaches the click handlers and then runs init. The two result methods are
 * re-posted to the UI thread. Instances come from builder(); this class defines no argument
 * setters.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindMobileFragment_ extends BindMobileFragment implements HasViews, OnViewChangedListener {


    /**
     * Per-instance notifier. It collects the listener registered while it is installed in
     * onCreate, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier so init_'s registration targets it, then restores the previous
        // one after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to wrapNav inflation only when the parent returns no view.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.bind_mobile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields after destruction. The next onViewChanged fills them again.
        super.onDestroyView();
        contentView_ = null;
        llWholeLayout = null;
        llLoading = null;
        loginModelView = null;
        mActionBar = null;
        tvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs getActivity() to be non-null, which holds during onCreate. Preferences and the
        // input-method service exist before any click can reach bindMobileClick or afterBind.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService("input_method"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Views are bound before init runs, because init dereferences loginModelView straight away.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {

        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        loginModelView = ((LoginModelView_) hasViews.internalFindViewById(R.id.loginModelView));
        mActionBar = hasViews.internalFindViewById(R.id.mActionBar);
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));

        View view_btnGetValidatingCode = hasViews.internalFindViewById(R.id.btnGetValidatingCode);
        View view_btnRegister = hasViews.internalFindViewById(R.id.btnRegister);

        // Click handlers are attached only to views found in the layout; an absent id is skipped.
        if (view_btnGetValidatingCode != null) {
            view_btnGetValidatingCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindMobileFragment_.this.getValidatingCode();
                }
            });
        }
        if (view_btnRegister != null) {
            view_btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindMobileFragment_.this.bindMobileClick();
                }
            });
        }
        init();
    }

    @Override
    void afterSendValidatingCode() {
        // Posts the parent method with zero delay through UiThreadExecutor, so its view work runs
        // on the UI thread whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindMobileFragment_.super.afterSendValidatingCode();
            }
        }, 0L);
    }

    @Override
    void afterBind(final GeneralResponse response) {
        // The response is captured as final so the posted Runnable can pass it on.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindMobileFragment_.super.afterBind(response);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BindMobileFragment> {

        @Override
        public BindMobileFragment build() {
            // Each build() returns a new fragment carrying the builder's args Bundle.
            BindMobileFragment_ fragment_ = new BindMobileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
