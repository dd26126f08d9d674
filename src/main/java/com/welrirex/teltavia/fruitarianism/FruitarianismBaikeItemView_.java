/*
 * Inflates fruitarianism_baike_item into this view and assigns each @ViewById field of
 * FruitarianismBaikeItemView from the inflated children. Every constructor registers this object
 * with its own OnViewChangedNotifier. onFinishInflate inflates once and then fires that notifier,
 * which calls onViewChanged to look up the views by id. The static build methods call
 * onFinishInflate immediately, so a view made in code is ready for bind when it is returned.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meg7.widget.SvgImageView;
import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FruitarianismBaikeItemView_ extends FruitarianismBaikeItemView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being inflated into this view a second time if onFinishInflate runs
     * again. A repeated call only reaches the superclass.
     */
    private boolean alreadyInflated_ = false;

    public FruitarianismBaikeItemView_(Context context) {
        super(context);
        init_();
    }

    public FruitarianismBaikeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FruitarianismBaikeItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Swaps in this view's notifier so the static register call attaches this listener to it. It
     * then restores the previous notifier, so registration does not leak into whatever notifier
     * was active before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Builds in code, where no layout inflater will call onFinishInflate, so it is called here to
     * inflate and bind the views before returning.
     */
    public static FruitarianismBaikeItemView build(Context context) {
        FruitarianismBaikeItemView_ instance = new FruitarianismBaikeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FruitarianismBaikeItemView build(Context context, AttributeSet attrs) {
        FruitarianismBaikeItemView_ instance = new FruitarianismBaikeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FruitarianismBaikeItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        FruitarianismBaikeItemView_ instance = new FruitarianismBaikeItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fruitarianism_baike_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts the result of findViewById to the caller's type. A view of the wrong class fails
        // with ClassCastException at the explicit cast in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the inflated layout makes findViewById return null, leaving that
        // field null.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvSummary = (TextView) hasViews.internalFindViewById(R.id.tvSummary);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tvFavourite = (TextView) hasViews.internalFindViewById(R.id.tvFavourite);
        tvComment = (TextView) hasViews.internalFindViewById(R.id.tvComment);
        tvRead = (TextView) hasViews.internalFindViewById(R.id.tvRead);
        tv_name = (TextView) hasViews.internalFindViewById(R.id.tv_name);
        tvTag1 = (TextView) hasViews.internalFindViewById(R.id.tvTag1);
        tvTag2 = (TextView) hasViews.internalFindViewById(R.id.tvTag2);
        llBottom = (RelativeLayout) hasViews.internalFindViewById(R.id.llBottom);
        imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
        tempView = hasViews.internalFindViewById(R.id.tempView);
        llTitle = hasViews.internalFindViewById(R.id.llTitle);
        civHead = (SvgImageView) hasViews.internalFindViewById(R.id.civHead);
    }

}
