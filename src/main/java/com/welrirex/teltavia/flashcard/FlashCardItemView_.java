/*
 * Subclass of FlashCardItemView that inflates R.layout.flash_card_item into itself and binds its
 * eight view fields by id. Each constructor runs the base constructor and then registers the view
 * with its own notifier. onFinishInflate inflates once and fires that notifier, which calls
 * onViewChanged. The build methods mirror the three constructors and call onFinishInflate
 * themselves, so rows created in code come back with their fields set and ready for bind.
 */
package com.welrirex.teltavia.flashcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlashCardItemView_
        extends FlashCardItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Stays true after the first inflation, so repeated onFinishInflate calls reach only the base
     * implementation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    private void init_() {
        // The previous global notifier is put back right after registration, so later listeners
        // are not added to this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public FlashCardItemView_(Context context) {
        super(context);
        init_();
    }

    public FlashCardItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FlashCardItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.flash_card_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static FlashCardItemView build(Context context) {
        FlashCardItemView_ instance = new FlashCardItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FlashCardItemView build(Context context, AttributeSet attrs) {
        FlashCardItemView_ instance = new FlashCardItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FlashCardItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        FlashCardItemView_ instance = new FlashCardItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCheck = hasViews.internalFindViewById(R.id.ivCheck);
        ivNoProduct = hasViews.internalFindViewById(R.id.ivNoProduct);
        tvFullName = hasViews.internalFindViewById(R.id.tvFullName);
        ptvPrice = hasViews.internalFindViewById(R.id.ptvPrice);
        tvTag = hasViews.internalFindViewById(R.id.tvTag);
        tvDate = hasViews.internalFindViewById(R.id.tvDate);
        tvNum = hasViews.internalFindViewById(R.id.tvNum);
        llBody = hasViews.internalFindViewById(R.id.llBody);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // The cast is unchecked, so a view whose type does not match its field fails at the
        // assignment in onViewChanged.
        return (T) findViewById(id);
    }

}
