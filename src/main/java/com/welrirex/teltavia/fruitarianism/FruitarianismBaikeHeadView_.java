/*
 * Concrete FruitarianismBaikeHeadView that wires its seven @ViewById fields. Constructors register
 * the instance on a private OnViewChangedNotifier. onFinishInflate inflates
 * R.layout.fruitarianism_baike_head once and fires that notifier, whose callback onViewChanged
 * assigns the fields by id. build runs construction and onFinishInflate in sequence, so the
 * returned view can be bound at once.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FruitarianismBaikeHeadView_ extends FruitarianismBaikeHeadView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls skip inflating and notifying and only reach
     * the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FruitarianismBaikeHeadView_(Context context) {
        super(context);
        init_();
    }

    public FruitarianismBaikeHeadView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FruitarianismBaikeHeadView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FruitarianismBaikeHeadView build(Context context) {
        FruitarianismBaikeHeadView_ instance = new FruitarianismBaikeHeadView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fruitarianism_baike_head, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static replace, register and restore sequence attaches this view to its own notifier
        // without disturbing whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked", "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a type mismatch surfaces as ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    public static FruitarianismBaikeHeadView build(Context context, AttributeSet attrs) {
        FruitarianismBaikeHeadView_ instance = new FruitarianismBaikeHeadView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FruitarianismBaikeHeadView build(Context context, AttributeSet attrs, int defStyle) {
        FruitarianismBaikeHeadView_ instance = new FruitarianismBaikeHeadView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; hideTime tolerates a null tvTime, but bind does not.
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvTime = hasViews.internalFindViewById(R.id.tvTime);
        tvFavourite = hasViews.internalFindViewById(R.id.tvFavourite);
        tvComment = hasViews.internalFindViewById(R.id.tvComment);
        tvName = hasViews.internalFindViewById(R.id.tvName);
        tvTag1 = hasViews.internalFindViewById(R.id.tvTag1);
        tvTag2 = hasViews.internalFindViewById(R.id.tvTag2);
    }

}
