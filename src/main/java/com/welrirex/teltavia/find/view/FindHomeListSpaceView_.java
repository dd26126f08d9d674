/*
 * Inflates find_home_list_space_item_view into a FindHomeListSpaceView and assigns item_root. The
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates
 * once and fires that notifier, and onViewChanged looks up the root view. build is the only
 * factory, matching the single Context constructor, and calls onFinishInflate itself.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindHomeListSpaceView_
    extends FindHomeListSpaceView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindHomeListSpaceView_(Context context) {
        super(context);
        init_();
    }

    public static FindHomeListSpaceView build(Context context) {
        FindHomeListSpaceView_ instance = new FindHomeListSpaceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_home_list_space_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier; the previous current notifier is restored
        // afterwards so outer views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T2 extends View> T2 internalFindViewById(int id) {
        return ((T2) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Until this runs, bind in the base class finds item_root null and leaves the colour
        // unset.
        item_root = ((View) hasViews.internalFindViewById(R.id.item_root));
    }

}
