/*
 * Completes CancelAccountSuccessFragment. onCreate registers this fragment for view events, and
 * onCreateView keeps the root view. onViewCreated triggers onViewChanged, which binds llLoading
 * and btnOk, wires the click to onClickConfirm and then calls init(). onDestroyView clears the
 * root and both views.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views and the btnOk click of CancelAccountSuccessFragment, then calls
 * init(). Create it through builder().
 */
public final class CancelAccountSuccessFragment_
    extends CancelAccountSuccessFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so bindings done then receive null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the parent supplies no view, cancel_account_success_frag is wrapped by wrapNav
            // and not attached to container.
            contentView_ = wrapNav(inflater, R.layout.cancel_account_success_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null and the bound fields no longer point at
        // the old hierarchy.
        contentView_ = null;
        llLoading = null;
        btnOk = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after the parent's onViewCreated has completed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CancelAccountSuccessFragment_.FragmentBuilder_ builder() {
        return new CancelAccountSuccessFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        btnOk = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk));
        // The listener is set only when the layout has btnOk. init() below still runs and calls
        // setThickText on btnOk regardless.
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap calls onClickConfirm, which posts the "setting_resume" event instead
                    // of navigating from here.
                    CancelAccountSuccessFragment_.this.onClickConfirm();
                }
            });
        }
        // init() runs last, when btnOk is already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CancelAccountSuccessFragment_.FragmentBuilder_, CancelAccountSuccessFragment>
    {

        @Override
        public CancelAccountSuccessFragment build() {
            // Returns the subclass so that the bindings apply, with the builder's bundle as its
            // arguments.
            CancelAccountSuccessFragment_ fragment_ = new CancelAccountSuccessFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
