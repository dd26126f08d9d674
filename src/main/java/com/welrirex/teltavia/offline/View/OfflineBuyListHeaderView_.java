/*
 * Subclass of OfflineBuyListHeaderView that fills itself from offline_buylist_store_header once
 * and binds tvName and tvClear, which the parent's bind needs. The build factories construct the
 * view and trigger onFinishInflate at once; for XML inflation the framework makes that call. Each
 * constructor runs init_, which registers this view with its private notifier. onFinishInflate
 * fires that notifier after inflating, and the notifier calls onViewChanged to look up the
 * widgets.
 */
package com.welrirex.teltavia.offline.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfflineBuyListHeaderView_ extends OfflineBuyListHeaderView
    implements HasViews, OnViewChangedListener {

    /**
     * Makes repeated onFinishInflate calls inflate the layout only the first time, so no duplicate
     * children are added.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OfflineBuyListHeaderView_(Context context) {
        super(context);
        init_();
    }

    public OfflineBuyListHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OfflineBuyListHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static OfflineBuyListHeaderView build(Context context) {
        OfflineBuyListHeaderView_ instance_ = new OfflineBuyListHeaderView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.offline_buylist_store_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier as the current one, registers the view and then restores
        // the previous notifier. The listener ends up on this instance's notifier only, and other
        // views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
            onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The result is cast unchecked, so a wrong widget type shows up as ClassCastException where
     * the field is assigned.
     */
    @Override public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static OfflineBuyListHeaderView build(Context context, AttributeSet attrs) {
        OfflineBuyListHeaderView_ instance_ = new OfflineBuyListHeaderView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static OfflineBuyListHeaderView build(Context context, AttributeSet attrs, int defStyle) {
        OfflineBuyListHeaderView_ instance_ = new OfflineBuyListHeaderView_(context, attrs,
            defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Both ids must be in offline_buylist_store_header; an absent one leaves its field null and
     * bind would fail on it.
     */
    @Override public void onViewChanged(HasViews hasViews) {
        tvName = hasViews.internalFindViewById(R.id.tvName);
        tvClear = hasViews.internalFindViewById(R.id.tvClear);
    }
}
