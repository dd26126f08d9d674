/*
 * Subclass that inflates gylocation_card_item_view into itself and fills the parent's view fields.
 * Each constructor registers the view on its own notifier. Inflation then fires that notifier,
 * which runs onViewChanged to look up tvName, tvAddress and the other fields. The build methods
 * call onFinishInflate themselves, so views created in code get the same single inflation as views
 * inflated from XML.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GyLocationCardItemView_ extends GyLocationCardItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice: build calls onFinishInflate directly, and the framework
     * calls it again when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GyLocationCardItemView_(Context context) {
        super(context);
        init_();
    }

    public GyLocationCardItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GyLocationCardItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use build rather than the constructor, since only build triggers inflation and field binding
     * for a view created in code.
     */
    public static GyLocationCardItemView build(Context context) {
        GyLocationCardItemView_ view = new GyLocationCardItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.gylocation_card_item_view, this);
            // Fires onViewChanged, which fills the view fields from the freshly inflated children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only while registering, so the caller's current notifier is
        // restored unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children; until inflation has happened every lookup returns
        // null.
        return (T) findViewById(id);
    }

    public static GyLocationCardItemView build(Context context, AttributeSet attrs) {
        GyLocationCardItemView_ view = new GyLocationCardItemView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static GyLocationCardItemView build(Context context, AttributeSet attrs, int defStyle) {
        GyLocationCardItemView_ view = new GyLocationCardItemView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvName);
        tvAddress = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAddress);
        tvDistance = (TextView) hasViews.internalFindViewById(R.id.tvDistance);
        llRight = hasViews.internalFindViewById(R.id.llRight);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        ivLocation = (ImageView) hasViews.internalFindViewById(R.id.ivLocation);
    }

}
