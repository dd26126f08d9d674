/*
 * Subclass that binds llLoading and laybelLayout from the find_tag_frag layout and then calls
 * init. onCreate registers this fragment with its own notifier. onCreateView inflates through
 * wrapNav if the parent gave no view. onViewCreated triggers the view lookup, and onDestroyView
 * clears the references.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.LaybelLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindAddTagFragment_
        extends FindAddTagFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ makes the registration land on this fragment's
        // notifier. Restoring the previous notifier afterwards leaves other fragments unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no content view is held, so lookups before creation or after
        // destruction find nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.find_tag_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets old views be released. onViewChanged binds fresh ones
        // next time.
        contentView_ = null;
        llLoading = null;
        laybelLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        laybelLayout = ((LaybelLayout) hasViews.internalFindViewById(R.id.laybelLayout));
        // init must follow the lookups because loadData adds chips to laybelLayout.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FindAddTagFragment>
    {


        @Override
        public FindAddTagFragment build() {
            // Creates the subclass rather than the base class so the view binding runs, and passes
            // the builder's arguments.
            FindAddTagFragment_ fragment_ = new FindAddTagFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
