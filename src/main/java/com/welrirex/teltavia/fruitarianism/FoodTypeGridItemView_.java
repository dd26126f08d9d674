/*
 * Subclass of FoodTypeGridItemView that inflates the grid-cell layout into itself and fills the
 * @ViewById fields. Each constructor registers the instance with its own notifier. The first
 * onFinishInflate call inflates the layout and fires the notifier, whose onViewChanged callback
 * looks up the four child views; here no after-views method follows. The build factories call
 * onFinishInflate directly because views made in code are not inflated from XML. FoodTypeItemView
 * creates cells through build(Context).
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ResizableImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodTypeGridItemView_
        extends FoodTypeGridItemView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Guards against a second inflation: the layout is added only on the first onFinishInflate,
     * even if the framework calls it again after build.
     */
    private boolean alreadyInflated_ = false;

    public FoodTypeGridItemView_(Context context) {
        super(context);
        init_();
    }

    public FoodTypeGridItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FoodTypeGridItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls the superclass constructor that needs API 21, so this constructor shares that limit.
     */
    public FoodTypeGridItemView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    public static FoodTypeGridItemView build(Context context) {
        FoodTypeGridItemView_ instance = new FoodTypeGridItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.food_type_grid_item_view, this);
            // Fires the notifier only after the layout is added, so the lookups in onViewChanged
            // find the inflated children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers on this instance's notifier only, then restores the previous one so the shared
        // static notifier is left unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static FoodTypeGridItemView build(Context context, AttributeSet attrs) {
        FoodTypeGridItemView_ instance = new FoodTypeGridItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as the other factories, but forwards a style resource and therefore needs API 21.
     */
    public static FoodTypeGridItemView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        FoodTypeGridItemView_ instance = new FoodTypeGridItemView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public static FoodTypeGridItemView build(Context context, AttributeSet attrs, int defStyle) {
        FoodTypeGridItemView_ instance = new FoodTypeGridItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Fills the fields bind uses; if an id is missing from the layout, the field is null and bind
     * fails on it.
     */
    public void onViewChanged(HasViews hasViews) {
        rivImage = (ResizableImageView) hasViews.internalFindViewById(R.id.rivImage);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        ivSelect = (ImageView) hasViews.internalFindViewById(R.id.ivSelect);
        rlContent = (RelativeLayout) hasViews.internalFindViewById(R.id.rlContent);
    }

}
