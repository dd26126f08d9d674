/*
 * Subclass of StoreItemView that inflates store_item and then fills the annotated child fields.
 * Each constructor registers this view as a listener on its own notifier, onFinishInflate inflates
 * once and fires that notifier, and onViewChanged then looks up tvName, tvDistance, tvAddress,
 * ivPhoto and tvSelfPick by id. Until then the fields are null, so bind must come after inflation,
 * which the build methods make sure of for views created in code.
 */
package com.welrirex.teltavia.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreItemView_ extends StoreItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StoreItemView_(Context context) {
        super(context);
        init_();
    }

    public StoreItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StoreItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static StoreItemView build(Context context) {
        StoreItemView_ instance_ = new StoreItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.store_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the children are looked up, so superclass code reacting to the finished
        // inflation already sees the filled fields.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration goes to whichever notifier is current, which is why this view's own
        // notifier is swapped in first and the previous one restored right after.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static StoreItemView build(Context context, AttributeSet attrs) {
        StoreItemView_ instance_ = new StoreItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static StoreItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        StoreItemView_ instance_ = new StoreItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in store_item, or the field stays null and bind fails when it touches
        // it.
        tvName = hasViews.internalFindViewById(R.id.tvName);
        tvDistance = hasViews.internalFindViewById(R.id.tvDistance);
        tvAddress = hasViews.internalFindViewById(R.id.tvAddress);
        ivPhoto = hasViews.internalFindViewById(R.id.ivPhoto);
        tvSelfPick = hasViews.internalFindViewById(R.id.tvSelfPick);
    }

}
