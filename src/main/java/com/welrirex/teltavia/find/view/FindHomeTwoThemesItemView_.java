/*
 * Inflates find_home_two_themes_item_view into a FindHomeTwoThemesItemView and assigns its
 * imageView field. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look up the image view. The build factories call onFinishInflate directly after construction.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindHomeTwoThemesItemView_
    extends FindHomeTwoThemesItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation if onFinishInflate is called again after build has already
     * called it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindHomeTwoThemesItemView_(Context context) {
        super(context);
        init_();
    }

    public FindHomeTwoThemesItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FindHomeTwoThemesItemView build(Context context) {
        FindHomeTwoThemesItemView_ instance = new FindHomeTwoThemesItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_home_two_themes_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier, registers this as its listener, and restores the
        // previous notifier so registrations made by an outer view are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static FindHomeTwoThemesItemView build(Context context, AttributeSet attrs) {
        FindHomeTwoThemesItemView_ instance = new FindHomeTwoThemesItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // bind in the base class loads the photo into imageView, so the view must be inflated
        // before it is bound.
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
    }

}
