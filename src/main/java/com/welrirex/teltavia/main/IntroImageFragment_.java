/*
 * Wires IntroImageFragment into the fragment lifecycle. onCreate creates myPref and registers for
 * view-change notices, onCreateView supplies intro_image, and onViewCreated binds vPager,
 * viewGroup and rlScrollImageViewer by id before calling init, which needs both the views and
 * myPref. onDestroyView drops all view references, so a recreated view binds fresh ones and runs
 * init again. builder() creates an instance carrying an arguments bundle.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroImageFragment_
    extends IntroImageFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ runs so the registration lands on it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class view if it makes one; otherwise inflates intro_image through
        // wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.intro_image, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        vPager = null;
        viewGroup = null;
        rlScrollImageViewer = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this instance, which binds the views and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntroImageFragment_.FragmentBuilder_ builder() {
        return new IntroImageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.vPager));
        viewGroup = ((LinearLayout) hasViews.internalFindViewById(R.id.viewGroup));
        rlScrollImageViewer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlScrollImageViewer));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IntroImageFragment_.FragmentBuilder_, IntroImageFragment>
    {


        @Override
        public IntroImageFragment build() {
            // Always builds this subclass, so the lifecycle wiring above is in place; args holds
            // whatever the builder collected.
            IntroImageFragment_ fragment_ = new IntroImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
