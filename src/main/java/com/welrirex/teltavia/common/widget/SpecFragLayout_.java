package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates spec_frag_layout into SpecFragLayout and binds llHistroy. Layouts name this class, and
 * code creates it through build().
 */
public final class SpecFragLayout_
    extends SpecFragLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a second call from build() or XML inflation does not
     * inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SpecFragLayout_(Context context) {
        super(context);
        init_();
    }

    public SpecFragLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SpecFragLayout_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SpecFragLayout build(Context context) {
        SpecFragLayout_ instance = new SpecFragLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SpecFragLayout build(Context context, AttributeSet attrs) {
        SpecFragLayout_ instance = new SpecFragLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SpecFragLayout build(Context context, AttributeSet attrs, int defStyleAttr) {
        SpecFragLayout_ instance = new SpecFragLayout_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation comes first so that onViewChanged finds llHistroy.
            inflate(getContext(), R.layout.spec_frag_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llHistroy = ((LinearLayout) hasViews.internalFindViewById(R.id.llHistroy));
    }

}
