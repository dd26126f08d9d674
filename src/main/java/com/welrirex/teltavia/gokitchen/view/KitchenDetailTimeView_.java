/*
 * Gives KitchenDetailTimeView its layout and view references. On the first onFinishInflate it
 * inflates kitchen_detail_time into itself, then its notifier calls onViewChanged, which fills the
 * seventeen view fields by id and runs init(). The constructors only register the instance with
 * its own notifier, so no field is set until onFinishInflate runs. When the view comes from XML,
 * the framework calls onFinishInflate. The static build methods call it directly, so their result
 * is ready for bind.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KitchenDetailTimeView_
    extends KitchenDetailTimeView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation, so a repeat call of onFinishInflate leaves the children alone but
     * still reaches the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KitchenDetailTimeView_(Context context) {
        super(context);
        init_();
    }

    public KitchenDetailTimeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KitchenDetailTimeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static KitchenDetailTimeView build(Context context) {
        KitchenDetailTimeView_ instance = new KitchenDetailTimeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.kitchen_detail_time, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier by making that notifier current for one call. It
        // then puts back the previous notifier, so the one that was current before is left as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked and takes whatever type the caller assigns to. A wrong type fails with
     * ClassCastException at the caller, and an id not found under this view gives null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static KitchenDetailTimeView build(Context context, AttributeSet attrs) {
        KitchenDetailTimeView_ instance = new KitchenDetailTimeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailTimeView build(Context context, AttributeSet attrs, int defStyle) {
        KitchenDetailTimeView_ instance = new KitchenDetailTimeView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once per inflation. A layout lacking one of these ids leaves that field null, and
     * init() comes last so it can rely on every lookup having been made.
     */
    public void onViewChanged(HasViews hasViews) {
        verticalGuideline = ((Guideline) hasViews.internalFindViewById(R.id.verticalGuideline));
        ibDifficulty = ((ImageButton) hasViews.internalFindViewById(R.id.ibDifficulty));
        tvDifficultyTag = ((TextView) hasViews.internalFindViewById(R.id.tvDifficultyTag));
        tvDifficultyKey = ((TextView) hasViews.internalFindViewById(R.id.tvDifficultyKey));
        tvDifficultyValue = ((TextView) hasViews.internalFindViewById(R.id.tvDifficultyValue));
        ibPungent = ((ImageButton) hasViews.internalFindViewById(R.id.ibPungent));
        tvPungentTag = ((TextView) hasViews.internalFindViewById(R.id.tvPungentTag));
        tvPungentKey = ((TextView) hasViews.internalFindViewById(R.id.tvPungentKey));
        tvPungentValue = ((TextView) hasViews.internalFindViewById(R.id.tvPungentValue));
        ibPreparation = ((ImageButton) hasViews.internalFindViewById(R.id.ibPreparation));
        tvPreparationTag = ((TextView) hasViews.internalFindViewById(R.id.tvPreparationTag));
        tvPreparationKey = ((TextView) hasViews.internalFindViewById(R.id.tvPreparationKey));
        tvPreparationValue = ((TextView) hasViews.internalFindViewById(R.id.tvPreparationValue));
        ibCooking = ((ImageButton) hasViews.internalFindViewById(R.id.ibCooking));
        tvCookingTag = ((TextView) hasViews.internalFindViewById(R.id.tvCookingTag));
        tvCookingKey = ((TextView) hasViews.internalFindViewById(R.id.tvCookingKey));
        tvCookingValue = ((TextView) hasViews.internalFindViewById(R.id.tvCookingValue));
        init();
    }

}
