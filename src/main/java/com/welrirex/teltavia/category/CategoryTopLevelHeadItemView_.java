/*
 * Subclass of CategoryTopLevelHeadItemView that inflates category_product_item_title into itself
 * and assigns the view fields. Each constructor registers this view with its private notifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look up tvName and llContent. The static build methods call onFinishInflate right after
 * construction, so the returned view is ready for bind. When the view is inflated from XML, the
 * framework makes that call instead.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryTopLevelHeadItemView_
    extends CategoryTopLevelHeadItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is added only once even if onFinishInflate is called more than once,
     * which would otherwise nest a second copy of the children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryTopLevelHeadItemView_(Context context) {
        super(context);
        init_();
    }

    public CategoryTopLevelHeadItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryTopLevelHeadItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CategoryTopLevelHeadItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CategoryTopLevelHeadItemView build(Context context) {
        CategoryTopLevelHeadItemView_ instance = new CategoryTopLevelHeadItemView_(context);
        // A view built in code never gets onFinishInflate from the framework, so without this call
        // tvName stays null and bind throws.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children directly under this view, with this view as their parent.
            inflate(getContext(), R.layout.category_product_item_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // The registration is directed at this view's own notifier; the previous one is restored
        // so the surrounding context is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own subtree and returns null when the id is absent.
        return ((T) findViewById(id));
    }

    public static CategoryTopLevelHeadItemView build(Context context, AttributeSet attrs) {
        CategoryTopLevelHeadItemView_ instance = new CategoryTopLevelHeadItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryTopLevelHeadItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategoryTopLevelHeadItemView_ instance = new CategoryTopLevelHeadItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryTopLevelHeadItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryTopLevelHeadItemView_ instance = new CategoryTopLevelHeadItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvName));
        llContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.llContent));
    }

}
