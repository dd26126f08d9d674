/*
 * Subclass of FindHomeTwoThemesView that inflates R.layout.find_home_two_themes_view into itself
 * and then fills itemView1 and itemView2 from the inflated tree. Each constructor ties this
 * object, as a listener, to its own OnViewChangedNotifier. onFinishInflate, run by the framework
 * after XML inflation or directly by the build factories, inflates the layout and fires that
 * notifier, which calls onViewChanged.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindHomeTwoThemesView_ extends FindHomeTwoThemesView implements HasViews, OnViewChangedListener {

    /**
     * Set by the first onFinishInflate so that any later call skips a second inflation and lookup.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindHomeTwoThemesView_(Context context) {
        super(context);
        init_();
    }

    public FindHomeTwoThemesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view made with new gets no XML pass, so onFinishInflate is called here to inflate and bind
     * the children before the view is returned.
     */
    public static FindHomeTwoThemesView build(Context context) {
        FindHomeTwoThemesView_ instance = new FindHomeTwoThemesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_home_two_themes_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the static current one and returns the
        // previous one. Registering while it is current attaches the listener to it, and restoring
        // the previous one leaves an enclosing view's notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static FindHomeTwoThemesView build(Context context, AttributeSet attrs) {
        FindHomeTwoThemesView_ instance = new FindHomeTwoThemesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        itemView1 = hasViews.internalFindViewById(R.id.itemView1);
        itemView2 = hasViews.internalFindViewById(R.id.itemView2);
    }

}
