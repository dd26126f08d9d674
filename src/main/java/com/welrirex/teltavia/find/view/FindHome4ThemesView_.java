/*
 * Subclass of FindHome4ThemesView that inflates find_home_4_themes_view into itself and looks up
 * the four tiles. During construction the instance registers itself on its own notifier, so the
 * notify in onFinishInflate calls back into onViewChanged here. Whether the view is made by build
 * or by XML inflation, the tile fields are set only after onFinishInflate, and bind must wait
 * until then.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindHome4ThemesView_
    extends FindHome4ThemesView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindHome4ThemesView_(Context context) {
        super(context);
        init_();
    }

    public FindHome4ThemesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FindHome4ThemesView build(Context context) {
        FindHome4ThemesView_ instance = new FindHome4ThemesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Keeps inflation to one pass; without the flag, a second call would add a second copy of
        // the layout and rebind the fields to it.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_home_4_themes_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to findViewById on this group; the cast is unchecked, so the target type is
        // enforced only where the result is assigned.
        return ((T) findViewById(id));
    }

    public static FindHome4ThemesView build(Context context, AttributeSet attrs) {
        FindHome4ThemesView_ instance = new FindHome4ThemesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the layout with type FindHome4ThemesItemView, or the field is null
        // or the cast fails.
        itemView1 = ((FindHome4ThemesItemView) hasViews.internalFindViewById(R.id.itemView1));
        itemView2 = ((FindHome4ThemesItemView) hasViews.internalFindViewById(R.id.itemView2));
        itemView3 = ((FindHome4ThemesItemView) hasViews.internalFindViewById(R.id.itemView3));
        itemView4 = ((FindHome4ThemesItemView) hasViews.internalFindViewById(R.id.itemView4));
    }

}
