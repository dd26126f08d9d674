/*
 * Subclass of BlankFragment that provides its content view and a builder. onCreate installs its
 * own notifier around init_ and super.onCreate, so listeners registered during that time attach to
 * it. onCreateView keeps the parent's view, or falls back to wrapNav with blank_frag.
 * onViewCreated notifies listeners. onDestroyView drops the held view, so internalFindViewById
 * returns null after that.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BlankFragment_
    extends BlankFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not attach to this
        // fragment's notifier.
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
        {
            contentView_ = super.onCreateView(inflater, container, savedInstanceState);
            if (contentView_ == null) {
                // Used only when the parent class returns no view, with attach set to false.
                contentView_ = wrapNav(inflater, R.layout.blank_frag, container, (false));
            }
            return contentView_;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view makes internalFindViewById return null until a new view is created.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BlankFragment_.FragmentBuilder_ builder() {
        return new BlankFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Builder whose build creates a BlankFragment_ and hands it the arguments collected in the
     * inherited args.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<BlankFragment_.FragmentBuilder_, BlankFragment>
    {


        @Override
        public BlankFragment build() {
            BlankFragment_ fragment_ = new BlankFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
