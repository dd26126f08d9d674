/*
 * Concrete subclass that carries out the annotations on CancelAccountFailedFragment. In onCreate
 * it reads the reasons argument from the Bundle and registers itself with its own view notifier.
 * After the view is created, onViewChanged binds the three views, connects btnOk to onClickConfirm
 * and calls init. onDestroyView clears those references. The nested builder stores the reasons
 * list under REASONS_ARG and attaches it to a new instance.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CancelAccountFailedFragment_
    extends CancelAccountFailedFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bundle key shared by the builder's reasons() and by injectFragmentArguments_; both must use
     * the same key.
     */
    public final static String REASONS_ARG = "reasons";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap keeps this registration local to this fragment, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so binding before creation or after destruction yields
        // null fields.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the failed layout through wrapNav when the base creates no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.cancel_account_failed_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed views so they are not kept alive.
        contentView_ = null;
        llLoading = null;
        tvReasons = null;
        btnOk = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected in onCreate, so reasons is set before init reads it.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CancelAccountFailedFragment_.FragmentBuilder_ builder() {
        return new CancelAccountFailedFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvReasons = ((TextView) hasViews.internalFindViewById(R.id.tvReasons));
        btnOk = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk));
        // The click listener is attached only when the layout provides btnOk.
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickConfirm();
                }
            });
        }
        // init runs after binding and listener setup, because it uses tvReasons and btnOk.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves reasons unchanged, so it remains null on a new instance.
            if (args_.containsKey(REASONS_ARG)) {
                reasons = args_.getStringArrayList(REASONS_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CancelAccountFailedFragment_.FragmentBuilder_, CancelAccountFailedFragment>
    {


        @Override
        public CancelAccountFailedFragment build() {
            CancelAccountFailedFragment_ fragment_ = new CancelAccountFailedFragment_();
            // The arguments collected by the builder, including reasons, become this fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CancelAccountFailedFragment_.FragmentBuilder_ reasons(ArrayList <String> reasons) {
            // Stores the list under REASONS_ARG; a null list is stored as null and the reasons
            // section stays empty.
            args.putStringArrayList(REASONS_ARG, reasons);
            return this;
        }
    }
}
