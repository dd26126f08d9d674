/*
 * Subclass of CategoryHomeFragment that creates the fragment's view and binds llLoading through an
 * AndroidAnnotations OnViewChangedNotifier. onCreate registers the fragment on its own notifier,
 * and onCreateView keeps the root view in contentView_ for internalFindViewById. onViewCreated
 * fires the notifier so onViewChanged can look up llLoading in that root. onDestroyView drops both
 * references, and builder produces new instances that carry an arguments bundle.
 */
package com.welrirex.teltavia.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryHomeFragment_
        extends CategoryHomeFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to whichever notifier is current, so this fragment's
        // notifier is swapped in around it and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null
        // instead of searching.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Only when the base class supplies no view of its own is the category_home_frag layout
        // inflated through wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.category_home_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding the destroyed view tree; they are set
        // again when a new view is created.
        contentView_ = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class so the root view exists when onViewChanged looks up llLoading.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CategoryHomeFragment_.FragmentBuilder_ builder() {
        return new CategoryHomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<CategoryHomeFragment_.FragmentBuilder_, CategoryHomeFragment>
    {


        @Override
        public CategoryHomeFragment build() {
            CategoryHomeFragment_ fragment_ = new CategoryHomeFragment_();
            // Any arguments put on the builder become the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
