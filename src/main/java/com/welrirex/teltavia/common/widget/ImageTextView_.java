/*
 * Concrete subclass that inflates common_image_text_view into itself, binds ivImage and tvLabel,
 * and then calls init to apply the attribute values. The superclass constructor has already read
 * those values, so they are ready when inflation triggers the binding. Each constructor has a
 * matching build factory that also calls onFinishInflate, which views created in code do not
 * otherwise receive.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageTextView_
    extends ImageTextView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageTextView_(Context context) {
        super(context);
        init_();
    }

    public ImageTextView_(Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ImageTextView_(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ImageTextView build(Context context) {
        ImageTextView_ instance = new ImageTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and binding happen once per instance, however many times this
        // method runs.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.common_image_text_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view with its own notifier by briefly swapping it in as the static
        // current notifier, then restoring the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Casts to whatever type the caller expects; the actual type check happens at the cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    public static ImageTextView build(Context context, AttributeSet attrs) {
        ImageTextView_ instance = new ImageTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ImageTextView build(Context context, AttributeSet attrs, int defStyle) {
        ImageTextView_ instance = new ImageTextView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before init runs, since init writes to each of them.
        ivImage = ((ImageView) hasViews.internalFindViewById(R.id.ivImage));
        tvLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLabel));
        init();
    }

}
