/*
 * Inflates find_home_horizontal_hot_tags_view into a FindHomeHorizontalHotTagsView, looks up its
 * RecyclerView and then calls initHomeRecyclerView. Each constructor registers the instance with
 * its own OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier,
 * whose callback assigns the view field. The build factories construct an instance and call
 * onFinishInflate themselves, because no layout inflater will call it for them.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindHomeHorizontalHotTagsView_
    extends FindHomeHorizontalHotTagsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is reached more than once,
     * for example through build and again through the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindHomeHorizontalHotTagsView_(Context context) {
        super(context);
        init_();
    }

    public FindHomeHorizontalHotTagsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FindHomeHorizontalHotTagsView build(Context context) {
        FindHomeHorizontalHotTagsView_ instance = new FindHomeHorizontalHotTagsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_home_horizontal_hot_tags_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one only long enough to register this as its
        // listener, then puts the previous notifier back so an enclosing view's registrations are
        // left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static FindHomeHorizontalHotTagsView build(Context context, AttributeSet attrs) {
        FindHomeHorizontalHotTagsView_ instance = new FindHomeHorizontalHotTagsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mRecyclerView must be assigned before initHomeRecyclerView runs, and this runs once per
        // inflation.
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        initHomeRecyclerView();
    }

}
