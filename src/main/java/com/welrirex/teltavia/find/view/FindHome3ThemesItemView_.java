/*
 * Subclass of FindHome3ThemesItemView that inflates find_home_3_themes_item_view into itself and
 * assigns its imageView field. Construction registers the instance with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged to look up the image by id. The static build methods run that step for
 * instances made in code, while XML inflation reaches it through the framework.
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

public final class FindHome3ThemesItemView_
    extends FindHome3ThemesItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindHome3ThemesItemView_(Context context) {
        super(context);
        init_();
    }

    public FindHome3ThemesItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FindHome3ThemesItemView build(Context context) {
        FindHome3ThemesItemView_ instance = new FindHome3ThemesItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard so the layout is inflated and the field assigned only once, even if
        // onFinishInflate is called more than once on the same instance.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_home_3_themes_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps the shared current notifier for this instance's own so the registration lands
        // there, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static FindHome3ThemesItemView build(Context context, AttributeSet attrs) {
        FindHome3ThemesItemView_ instance = new FindHome3ThemesItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
    }

}
