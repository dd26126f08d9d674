/*
 * Subclass that inflates the gift_item layout into itself and assigns the parent's view fields by
 * id. Each constructor registers the instance with its own notifier. Then onFinishInflate, called
 * by build or by the framework, inflates the layout once and fires onViewChanged, which looks up
 * every child view. A view made with a constructor alone keeps null view fields until
 * onFinishInflate runs.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftItemView_ extends GiftItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation, which would add another copy of the layout and reassign
     * the fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GiftItemView_(Context context) {
        super(context);
        init_();
    }

    public GiftItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GiftItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register this view as its
        // listener, then restores whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Calls onFinishInflate by hand, because a view built in code is not inflated from XML and
     * would otherwise never fill its view fields.
     */
    public static GiftItemView build(Context context) {
        GiftItemView_ instance = new GiftItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static GiftItemView build(Context context, AttributeSet attrs) {
        GiftItemView_ instance = new GiftItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GiftItemView build(Context context, AttributeSet attrs, int defStyle) {
        GiftItemView_ instance = new GiftItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly inside this
            // FrameLayout.
            inflate(getContext(), R.layout.gift_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including repeats skipped by the guard.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        ivIndicator = (ImageView) hasViews.internalFindViewById(R.id.ivIndicator);
        ivIndicator1 = (ImageView) hasViews.internalFindViewById(R.id.ivIndicator1);
        ivTime = (ImageView) hasViews.internalFindViewById(R.id.ivTime);
        tvSpec = (TextView) hasViews.internalFindViewById(R.id.tvSpec);
        tvAmount = (TextView) hasViews.internalFindViewById(R.id.tvAmount);
        tvDesc = (TextView) hasViews.internalFindViewById(R.id.tvDesc);
        tvShopTag = (TextView) hasViews.internalFindViewById(R.id.tvShopTag);
        tv_mutex = (TextView) hasViews.internalFindViewById(R.id.tv_mutex);
        ptvMoney = (MyThickableTextView) hasViews.internalFindViewById(R.id.ptvMoney);
        view4StoreEnable = (ImageView) hasViews.internalFindViewById(R.id.view4StoreEnable);
        slUse = (ShadowLayout) hasViews.internalFindViewById(R.id.slUse);
        tvUse = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvUse);
        tvTimeLimit = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTimeLimit);
        tvProductName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvProductName);
        tvTimeTips = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTimeTips);
        tvLimit = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvLimit);
        ptvOriginMoney = (MyThickableTextView) hasViews.internalFindViewById(R.id.ptvOriginMoney);
        // Kept as a plain View because only its visibility is changed.
        llTime = hasViews.internalFindViewById(R.id.llTime);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) findViewById(id);
    }
}
