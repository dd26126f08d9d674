/*
 * Subclass that inflates ask_item_view into AskItemView and fills its two view fields. The
 * constructors register this instance on its own notifier. onFinishInflate inflates once and
 * notifies, which triggers onViewChanged. The build methods call onFinishInflate directly for
 * views created in code; XML inflation reaches it through the framework callback.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AskItemView_ extends AskItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AskItemView_(Context context) {
        super(context);
        init_();
    }

    public AskItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AskItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static AskItemView build(Context context) {
        AskItemView_ instance = new AskItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second inflate, which would add a duplicate set of children to the
        // FrameLayout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.ask_item_view, this);
            // Runs only after inflate, so the lookups in onViewChanged can find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call targets the currently installed notifier, so this instance's
        // notifier is installed for the call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's hierarchy and returns null for an id that is not present.
        return findViewById(id);
    }

    public static AskItemView build(Context context, AttributeSet attrs) {
        AskItemView_ instance = new AskItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AskItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        AskItemView_ instance = new AskItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups assume the layout defines these ids with MyThickableTextView views; a
        // missing id leaves the field null, and bind would then fail.
        tvAsk = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAsk);
        tvState = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvState);
    }

}
