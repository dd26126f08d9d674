/*
 * Subclass of HotTopicFragment that runs the AndroidAnnotations wiring. It inflates the layout,
 * finds the annotated views by id once the view exists, and then calls init. onDestroyView clears
 * those view fields again, which is why the parent's callbacks check for null views.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotTopicFragment_
    extends HotTopicFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one only while init_ registers the listener.
        // The previous notifier is then restored, so the registration lands on
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, because no content
        // view exists then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to wrapNav with this fragment's layout when the parent supplies no view
            // of its own.
            contentView_ = wrapNav(inflater, R.layout.hot_topic_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        superSwipeRefreshLayout = null;
        llLoading = null;
        llEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so lookups by id find the inflated
        // children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HotTopicFragment_.FragmentBuilder_ builder() {
        return new HotTopicFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds every view field before calling init, which uses them right away.
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        superSwipeRefreshLayout = ((MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.superSwipeRefreshLayout));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HotTopicFragment_.FragmentBuilder_, HotTopicFragment>
    {


        @Override
        public HotTopicFragment build() {
            // Creates the subclass so that the view binding above takes effect, and passes it the
            // builder's arguments.
            HotTopicFragment_ fragment_ = new HotTopicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
