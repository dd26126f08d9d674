/*
 * Concrete FruitarianismBaikeBigItemView that fills its @ViewById fields. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates
 * R.layout.fruitarianism_baike_big_item and then notifies that notifier, so onViewChanged looks up
 * the ten views by id. The build methods construct the view and then call onFinishInflate, and
 * bind depends on that order because it dereferences these fields without null checks.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FruitarianismBaikeBigItemView_ extends FruitarianismBaikeBigItemView implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to a single pass even if the framework calls onFinishInflate again after
     * build or XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FruitarianismBaikeBigItemView_(Context context) {
        super(context);
        init_();
    }

    public FruitarianismBaikeBigItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FruitarianismBaikeBigItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FruitarianismBaikeBigItemView build(Context context) {
        FruitarianismBaikeBigItemView_ instance = new FruitarianismBaikeBigItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fruitarianism_baike_big_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough for the static registration to target it,
        // then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked", "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T is inferred from the assignment, so a field whose type does not match the found view
        // fails with ClassCastException.
        return ((T) findViewById(id));
    }

    public static FruitarianismBaikeBigItemView build(Context context, AttributeSet attrs) {
        FruitarianismBaikeBigItemView_ instance = new FruitarianismBaikeBigItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FruitarianismBaikeBigItemView build(Context context, AttributeSet attrs, int defStyle) {
        FruitarianismBaikeBigItemView_ instance = new FruitarianismBaikeBigItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in R.layout.fruitarianism_baike_big_item; a missing one leaves its
        // field null, and the matching call in bind then throws.
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvTime = hasViews.internalFindViewById(R.id.tvTime);
        tvSummary = hasViews.internalFindViewById(R.id.tvSummary);
        tvFavourite = hasViews.internalFindViewById(R.id.tvFavourite);
        tvSee = hasViews.internalFindViewById(R.id.tvSee);
        tvComment = hasViews.internalFindViewById(R.id.tvComment);
        tvTag1 = hasViews.internalFindViewById(R.id.tvTag1);
        tvTag2 = hasViews.internalFindViewById(R.id.tvTag2);
        llBottom = hasViews.internalFindViewById(R.id.llBottom);
        imageView = hasViews.internalFindViewById(R.id.imageView);
    }

}
