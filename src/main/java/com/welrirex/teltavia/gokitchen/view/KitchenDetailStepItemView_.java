/*
 * Concrete KitchenDetailStepItemView that inflates kitchen_detail_step_item into itself and
 * assigns the parent's five child view fields. Each constructor registers the instance with its
 * own notifier. The first onFinishInflate inflates the layout and fires that notifier, so
 * onViewChanged looks up the cover, title, description and two containers and then calls the
 * parent's empty init(). The build methods call onFinishInflate before returning, which is why
 * KitchenDetailStepView can chain bind straight onto build.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KitchenDetailStepItemView_ extends KitchenDetailStepItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures only the first onFinishInflate inflates the layout; later calls fall through to the
     * superclass only.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KitchenDetailStepItemView_(Context context) {
        super(context);
        init_();
    }

    public KitchenDetailStepItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KitchenDetailStepItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * This constructor forwards to a parent constructor annotated as requiring Lollipop, so
     * callers must be on that API level or later.
     */
    public KitchenDetailStepItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calling onFinishInflate here means tvName, tvDesc and ivCover are set before the instance is
     * returned, which a chained bind needs.
     */
    public static KitchenDetailStepItemView build(Context context) {
        KitchenDetailStepItemView_ instance = new KitchenDetailStepItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.kitchen_detail_step_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own just while the listener
        // registers, then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static KitchenDetailStepItemView build(Context context, AttributeSet attrs) {
        KitchenDetailStepItemView_ instance = new KitchenDetailStepItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailStepItemView build(Context context, AttributeSet attrs, int defStyle) {
        KitchenDetailStepItemView_ instance = new KitchenDetailStepItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailStepItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        KitchenDetailStepItemView_ instance = new KitchenDetailStepItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before init() so the parent's hook always sees the complete set
        // of views.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvDesc = (TextView) hasViews.internalFindViewById(R.id.tvDesc);
        llTop = (LinearLayout) hasViews.internalFindViewById(R.id.llTop);
        llContent = (RelativeLayout) hasViews.internalFindViewById(R.id.llContent);
        init();
    }

}
