/*
 * Concrete subclass that carries out the view binding and threading declared by the annotations on
 * CancelAccountApplyFragment. onCreate registers this instance with its own notifier, onCreateView
 * inflates the layout when the base returns none, and onViewCreated fires the notifier so
 * onViewChanged binds the fields and then calls init. afterSendValidatingCode is moved onto the
 * main thread. onDestroyView nulls the bound views, which is why late callbacks in the base class
 * check them for null. Instances are created through builder().
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CancelAccountApplyFragment_
    extends CancelAccountApplyFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that registration in init_ goes to this fragment's notifier,
        // and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Any lookup before onCreateView or after onDestroyView returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the base creates no view, the cancel-apply layout is inflated through wrapNav.
            contentView_ = wrapNav(inflater, R.layout.cancel_account_apply_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed view tree; callbacks that arrive later see null
        // fields.
        contentView_ = null;
        llLoading = null;
        mActionBar = null;
        loginModelView = null;
        tvDeclare = null;
        tvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            onViewChangedNotifier_.notifyViewChanged(this);
        }

    public static CancelAccountApplyFragment_.FragmentBuilder_ builder() {
        return new CancelAccountApplyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are bound before init runs, because init uses them immediately.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        mActionBar = hasViews.internalFindViewById(R.id.mActionBar);
        loginModelView = ((LoginModelView) hasViews.internalFindViewById(R.id.loginModelView));
        tvDeclare = ((TextView) hasViews.internalFindViewById(R.id.tvDeclare));
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        init();
    }

    @Override
    void afterSendValidatingCode() {
        // Queues the base implementation on the main thread with no delay, so it can be called
        // safely from a network callback.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CancelAccountApplyFragment_.super.afterSendValidatingCode();
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CancelAccountApplyFragment_.FragmentBuilder_, CancelAccountApplyFragment>
    {


        @Override
        public CancelAccountApplyFragment build() {
            // Creates the concrete subclass so that binding happens, and passes on any arguments
            // collected by the builder.
            CancelAccountApplyFragment_ fragment_ = new CancelAccountApplyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
