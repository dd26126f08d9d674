/*
 * Extends FoodTypeItemView so that it fills itself from the food_type_item layout and binds
 * tvTitle, tvAll and gridView to the inflated children. Each constructor registers the instance
 * with its own OnViewChangedNotifier. The first onFinishInflate then inflates the layout and fires
 * that notifier, which calls onViewChanged to look the children up. The build factories call
 * onFinishInflate themselves, so views made in code end up in the same state as views inflated
 * from XML.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodTypeItemView_
  extends FoodTypeItemView
  implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so the layout is added only once, even if onFinishInflate runs more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodTypeItemView_(Context context) {
        super(context);
        init_();
    }

    public FoodTypeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FoodTypeItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made in code is never inflated from XML, so onFinishInflate is called here. Without
     * it, the children and the bound fields would stay null.
     */
    public static FoodTypeItemView build(Context context) {
        FoodTypeItemView_ instance = new FoodTypeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FoodTypeItemView build(Context context, AttributeSet attrs) {
        FoodTypeItemView_ instance = new FoodTypeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FoodTypeItemView build(Context context, AttributeSet attrs, int defStyle) {
        FoodTypeItemView_ instance = new FoodTypeItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.food_type_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then restores the
        // previous one, so views set up in between keep their own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvAll = ((TextView) hasViews.internalFindViewById(R.id.tvAll));
        gridView = ((NoScrollGridView) hasViews.internalFindViewById(R.id.gridView));
    }

}
