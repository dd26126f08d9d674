/*
 * Subclass of CityCardTopView that inflates city_card_top_item into itself the first time
 * onFinishInflate runs. The build methods call onFinishInflate right after constructing, standing
 * in for the call the framework makes on views created from XML. No child fields exist, so
 * notifying the view change does no lookups.
 */
package com.welrirex.teltavia.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CityCardTopView_ extends CityCardTopView
        implements HasViews {

    /**
     * Guards the inflation so a repeated onFinishInflate call cannot add a second copy of the
     * layout.
     */
    private boolean alreadyInflated_ = false;


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CityCardTopView_(Context context) {
        super(context);
        init_();
    }

    public CityCardTopView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CityCardTopView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CityCardTopView build(Context context) {
        CityCardTopView_ instance_ = new CityCardTopView_(context);
        // Without this call a view built in code would stay empty, since no inflater would trigger
        // onFinishInflate.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.city_card_top_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier and puts the previous one straight back; with nothing
        // registered in between, the swap has no lasting effect.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CityCardTopView build(Context context, AttributeSet attrs) {
        CityCardTopView_ instance_ = new CityCardTopView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CityCardTopView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CityCardTopView_ instance_ = new CityCardTopView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }


}
