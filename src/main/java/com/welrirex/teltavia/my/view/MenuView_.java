/*
 * Inflates the menu row layout and fills MenuView's annotated view fields. Each constructor calls
 * init_, which registers this object as a view-changed listener on its own notifier.
 * onFinishInflate then inflates once and notifies, and onViewChanged looks up the four views. The
 * static build methods run that inflate step directly, so views built in code are ready to bind.
 */
package com.welrirex.teltavia.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuView_
    extends MenuView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, since both build and the framework may call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuView_(Context context) {
        super(context);
        init_();
    }

    public MenuView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view created in code never gets the callback that XML
     * inflation would trigger.
     */
    public static MenuView build(Context context) {
        MenuView_ instance = new MenuView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.my_orchard_menu_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener works on whichever notifier is current. Swapping ours in
        // and then restoring the previous one ties this view to its own notifier without
        // disturbing any outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static MenuView build(Context context, AttributeSet attrs) {
        MenuView_ instance = new MenuView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The ids must exist in my_orchard_menu_view; a missing id leaves the matching field null, and
     * bind would then fail on it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivIcon = ((ImageView) hasViews.internalFindViewById(R.id.ivIcon));
        ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivArrow));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvSubTitle = ((TextView) hasViews.internalFindViewById(R.id.tvSubTitle));
    }

}
