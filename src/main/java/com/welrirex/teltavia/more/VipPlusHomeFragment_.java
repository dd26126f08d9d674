/*
 * Extends VipPlusHomeFragment with the lifecycle hooks that make its afterViews run. onCreate
 * registers the fragment on its own notifier, and onCreateView keeps the root view. onViewCreated
 * then fires that notifier, whose callback onViewChanged calls afterViews. No widget fields are
 * bound, so onDestroyView only drops the root view, and builder() yields a builder whose build
 * makes this subclass with the collected arguments.
 */
package com.welrirex.teltavia.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipPlusHomeFragment_
    extends VipPlusHomeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier around init_ makes the registration target
        // onViewChangedNotifier_; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to R.layout.vipplus_home_frag through wrapNav only when the parent returns no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.vipplus_home_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VipPlusHomeFragment_.FragmentBuilder_ builder() {
        return new VipPlusHomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews, and with it the child fragment transaction, runs after super.onViewCreated
        // each time a view is created.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VipPlusHomeFragment_.FragmentBuilder_, VipPlusHomeFragment>
    {


        @Override
        public VipPlusHomeFragment build() {
            VipPlusHomeFragment_ fragment_ = new VipPlusHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
