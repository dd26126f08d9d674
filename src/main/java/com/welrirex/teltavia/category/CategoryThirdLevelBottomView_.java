/*
 * Inflates category_thirdlevel_bottom_item into CategoryThirdLevelBottomView: build constructs an
 * instance and calls onFinishInflate, which inflates the layout on the first call only and then
 * notifies view-changed listeners.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryThirdLevelBottomView_
    extends CategoryThirdLevelBottomView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryThirdLevelBottomView_(Context context) {
        super(context);
        init_();
    }

    public static CategoryThirdLevelBottomView build(Context context) {
        CategoryThirdLevelBottomView_ instance = new CategoryThirdLevelBottomView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call, for example after build, from inflating
        // the layout again and duplicating the children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_thirdlevel_bottom_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // No listener is registered between these two calls, so the notifier is swapped in and
        // straight back out with nothing attached.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
