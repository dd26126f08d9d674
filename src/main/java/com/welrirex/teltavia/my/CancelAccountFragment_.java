/*
 * Completes CancelAccountFragment. onCreate registers this fragment for view events, and
 * onCreateView keeps the root view. onViewCreated triggers onViewChanged, which binds llLoading
 * and btnOk, attaches the confirm click and then calls afterViews(). onDestroyView clears the root
 * and both views, so later lookups and bound fields are null.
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
 * Subclass that binds the views and the btnOk click of CancelAccountFragment, then calls
 * afterViews(). Create it through builder().
 */
public final class CancelAccountFragment_
    extends CancelAccountFragment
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
        // Null outside the span between onCreateView and onDestroyView, which makes every binding
        // done then null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Only when the parent returns no view is cancel_account_frag wrapped by wrapNav, not
            // attached to container.
            contentView_ = wrapNav(inflater, R.layout.cancel_account_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be released, and any later lookup returns
        // null.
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
        // Binding waits until the parent's onViewCreated has completed, then passes this fragment
        // to onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CancelAccountFragment_.FragmentBuilder_ builder() {
        return new CancelAccountFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        btnOk = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk));
        // The click handler is attached only if the layout contains btnOk.
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap calls the parent's onClickConfirm on the fragment that owns this
                    // listener.
                    CancelAccountFragment_.this.onClickConfirm();
                }
            });
        }
        // afterViews() runs last, after both fields are bound and the click listener is attached.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CancelAccountFragment_.FragmentBuilder_, CancelAccountFragment>
    {

        @Override
        public CancelAccountFragment build() {
            // Returns the subclass so the bindings apply, with the builder's bundle as its
            // arguments.
            CancelAccountFragment_ fragment_ = new CancelAccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
