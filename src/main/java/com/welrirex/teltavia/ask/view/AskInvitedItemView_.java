/*
 * Subclass that inflates ask_invited_item_view into AskInvitedItemView and assigns its view fields
 * through the AndroidAnnotations notifier. Each constructor registers this instance as a listener
 * on its own notifier. onFinishInflate then inflates the layout once and notifies, which runs
 * onViewChanged to look up every field by id. The static build methods call onFinishInflate
 * themselves for views created in code, while views inflated from XML reach it through the
 * framework's normal callback.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 邀请相关的回答
 */
public final class AskInvitedItemView_ extends AskInvitedItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AskInvitedItemView_(Context context) {
        super(context);
        init_();
    }

    public AskInvitedItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AskInvitedItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static AskInvitedItemView build(Context context) {
        AskInvitedItemView_ instance = new AskInvitedItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation to a single pass per instance; inflating again would attach a
        // second copy of the layout's children to this FrameLayout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.ask_invited_item_view, this);
            // Must follow inflate, because onViewChanged looks up the children that inflate just
            // added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is currently installed, so this instance's
        // notifier is swapped in for the call and the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged find children through the HasViews interface, searching this view's
        // own hierarchy.
        return findViewById(id);
    }

    public static AskInvitedItemView build(Context context, AttributeSet attrs) {
        AskInvitedItemView_ instance = new AskInvitedItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AskInvitedItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        AskInvitedItemView_ instance = new AskInvitedItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout view with that id has the declared type; an id absent from
        // the layout leaves the field null.
        ivPhoto = (MyRoundedImageView) hasViews.internalFindViewById(R.id.ivPhoto);
        tvAsk = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAsk);
        tvDate = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvDate);
        tvFrom = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvFrom);
        tvState = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvState);
        tvTag = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag);
    }

}
