/*
 * Hooks ChangePasswordFragment into the fragment lifecycle: onCreate registers it with a
 * view-changed notifier and fetches the input method service, and onViewCreated triggers
 * onViewChanged, which binds the annotated view fields by id and then calls init. onDestroyView
 * clears those fields again, and afterLogin is moved onto the UI thread. Instances are made
 * through FragmentBuilder_.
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePasswordFragment_
        extends ChangePasswordFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in only while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to it; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view exists, that is before onCreateView or after
        // onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating change_password_frag through wrapNav when the superclass
        // supplies no view.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.change_password_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the view is destroyed these fields hold null until the next onViewChanged binds
        // them again.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        llWholeLayout = null;
        loginModelView = null;
        mActionBar = null;
        tvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, since getActivity() is called during onCreate.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService("input_method"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChangePasswordFragment_ .FragmentBuilder_ builder() {
        return new ChangePasswordFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before init runs, because init dereferences mActionBar and
        // loginModelView.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        loginModelView = ((LoginModelView_) hasViews.internalFindViewById(R.id.loginModelView));
        mActionBar = hasViews.internalFindViewById(R.id.mActionBar);
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        init();
    }

    /**
     * 登录成功后调用
     */
    @Override
    void afterLogin() {
        // Posts the parent's afterLogin to the UI thread with no delay, so the sign-in callback
        // can call it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangePasswordFragment_.super.afterLogin();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ChangePasswordFragment_ .FragmentBuilder_, ChangePasswordFragment>
    {

        @Override
        public ChangePasswordFragment build() {
            ChangePasswordFragment_ fragment_ = new ChangePasswordFragment_();
            // Copies the builder's collected arguments onto the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
