/*
 * Subclass that inflates card_bottom_view_15dp into itself the first time onFinishInflate runs.
 * build creates the view and triggers that inflation directly, for use from code.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardBottomView15dp_
    extends CardBottomView15dp
    implements HasViews
{

    /**
     * Stops the layout being inflated twice if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardBottomView15dp_(Context context) {
        super(context);
        init_();
    }

    public static CardBottomView15dp build(Context context) {
        CardBottomView15dp_ instance = new CardBottomView15dp_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflation and the notifier call happen once. super.onFinishInflate runs on every call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.card_bottom_view_15dp, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this view's notifier current, then at once restores the previous one, leaving the
     * shared notifier as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
