/*
 * Adds view binding and lifecycle wiring to CommentAndSupportFragment through the
 * AndroidAnnotations runtime. During onCreate the instance registers itself on its own
 * OnViewChangedNotifier. onCreateView stores the root view, and onViewCreated fires that notifier,
 * so onViewChanged looks up each child view from the stored root and then calls init().
 * onDestroyView clears the root and every bound field, so lookups only find views between
 * onCreateView and onDestroyView.
 */
package com.welrirex.teltavia.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentAndSupportFragment_
        extends CommentAndSupportFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener attaches
        // this fragment to its own notifier. Restoring the previous notifier afterwards leaves any
        // outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the comment_support_frag layout is inflated
        // through wrapNav instead.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.comment_support_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references stops the fragment from holding a destroyed hierarchy;
        // onViewChanged fills them again when a new view is created.
        contentView_ = null;
        listView = null;
        llLoading = null;
        llEmpty = null;
        imgEmptyTips = null;
        tvEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        // myPref is set before super.onCreate runs, so it is available from then on.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommentAndSupportFragment_.FragmentBuilder_ builder() {
        return new CommentAndSupportFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        llLoading = ((View) hasViews.internalFindViewById(R.id.llLoading));
        llEmpty = ((View) hasViews.internalFindViewById(R.id.llEmpty));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        // init() runs only after all five fields are assigned; a field is null if the layout lacks
        // its id.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<CommentAndSupportFragment_.FragmentBuilder_, CommentAndSupportFragment>
    {


        @Override
        public CommentAndSupportFragment build() {
            CommentAndSupportFragment_ fragment_ = new CommentAndSupportFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
