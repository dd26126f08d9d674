/*
 * Subclass of CityCardBottomView that inflates city_card_bottom_item into itself. The build
 * methods create an instance and call onFinishInflate at once, while views created from XML get
 * that call from the framework; a flag keeps the layout from being inflated twice. No view fields
 * are looked up, so there is nothing for the notifier to fill in.
 */
package com.welrirex.teltavia.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CityCardBottomView_ extends CityCardBottomView
        implements HasViews {


    /**
     * Set on the first onFinishInflate so that later calls skip inflation and only reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CityCardBottomView_(Context context) {
        super(context);
        init_();
    }

    public CityCardBottomView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CityCardBottomView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CityCardBottomView build(Context context) {
        CityCardBottomView_ instance_ = new CityCardBottomView_(context);
        // A view created in code never passes through a layout inflater, so onFinishInflate is
        // called here to add the children.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.city_card_bottom_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in and then restores the previous one; nothing registers in
        // between, so the global notifier ends as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CityCardBottomView build(Context context, AttributeSet attrs) {
        CityCardBottomView_ instance_ = new CityCardBottomView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CityCardBottomView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CityCardBottomView_ instance_ = new CityCardBottomView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

}
