/*
 * A subclass that inflates gylocation_item_view into itself and assigns the @ViewById fields of
 * GyLocationItemView. Each constructor registers the instance with its own notifier;
 * onFinishInflate inflates the layout once and then notifies, which runs onViewChanged to look up
 * the child views. The build factories call onFinishInflate themselves, so a view created in code
 * is ready to bind as soon as it is returned.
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

public final class GyLocationItemView_ extends GyLocationItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is added only once even if onFinishInflate
     * runs again, for instance after build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GyLocationItemView_(Context context) {
        super(context);
        init_();
    }

    public GyLocationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GyLocationItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public GyLocationItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static GyLocationItemView build(Context context) {
        GyLocationItemView_ instance = new GyLocationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.gylocation_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one just long enough to register the view, then
        // puts the previous notifier back so registrations for other views are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for a view of the wrong type fails with
        // ClassCastException when the result is assigned.
        return (T) findViewById(id);
    }

    public static GyLocationItemView build(Context context, AttributeSet attrs) {
        GyLocationItemView_ instance = new GyLocationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GyLocationItemView build(Context context, AttributeSet attrs, int defStyle) {
        GyLocationItemView_ instance = new GyLocationItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static GyLocationItemView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        GyLocationItemView_ instance = new GyLocationItemView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and the bind methods would then
        // fail on it.
        tvName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvName);
        tvAddress = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAddress);
        tvDistance = (TextView) hasViews.internalFindViewById(R.id.tvDistance);
        llRight = hasViews.internalFindViewById(R.id.llRight);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        ivLocation = (ImageView) hasViews.internalFindViewById(R.id.ivLocation);
    }

}
