/*
 * A concrete subclass that carries out what commonLoadingDialogView's annotations ask for: it
 * inflates common_loading_view into itself, looks up the two logo ImageViews, then calls init, and
 * it runs setAlp on the UI thread. Each constructor registers the instance with its own
 * OnViewChangedNotifier; onFinishInflate inflates once and fires that notifier, which calls
 * onViewChanged. The static build methods construct an instance and call onFinishInflate
 * themselves, for views created in code rather than from XML.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class commonLoadingDialogView_
    extends commonLoadingDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when build has already called onFinishInflate and it is called
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public commonLoadingDialogView_(Context context) {
        super(context);
        init_();
    }

    public commonLoadingDialogView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public commonLoadingDialogView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public commonLoadingDialogView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static commonLoadingDialogView build(Context context) {
        commonLoadingDialogView_ instance = new commonLoadingDialogView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children to this view.
            inflate(getContext(), R.layout.common_loading_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through a static current notifier, so it is swapped for this
        // instance's notifier for the call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects.
        return ((T) findViewById(id));
    }

    public static commonLoadingDialogView build(Context context, AttributeSet attrs) {
        commonLoadingDialogView_ instance = new commonLoadingDialogView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static commonLoadingDialogView build(Context context, AttributeSet attrs, int defStyleAttr) {
        commonLoadingDialogView_ instance = new commonLoadingDialogView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static commonLoadingDialogView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        commonLoadingDialogView_ instance = new commonLoadingDialogView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are set before init, which starts animations on them.
        ivLeftLogo = ((ImageView) hasViews.internalFindViewById(R.id.ivLeftLogo));
        ivRightLogo = ((ImageView) hasViews.internalFindViewById(R.id.ivRightLogo));
        init();
    }

    @Override
    void setAlp() {
        // Hands super.setAlp to the UI thread with zero delay and an empty task id.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                commonLoadingDialogView_
                    .super.setAlp();
            }
        }, 0L);
    }

}
