/*
 * Inflates R.layout.simple_title_view into a SimpleTitleView and binds its tvTitle field from that
 * layout. Each constructor registers this view with its own OnViewChangedNotifier. onFinishInflate
 * inflates the layout once, then fires that notifier, which calls onViewChanged to look up tvTitle
 * before the parent's onFinishInflate runs. The static build methods construct an instance and
 * call onFinishInflate themselves, so views created in code are inflated and bound like views
 * inflated from XML.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleTitleView_
    extends SimpleTitleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so that a second onFinishInflate call, such as the system's call after
     * build already ran it, does not add the layout's children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimpleTitleView_(Context context) {
        super(context);
        init_();
    }

    public SimpleTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SimpleTitleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SimpleTitleView build(Context context) {
        SimpleTitleView_ instance = new SimpleTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.simple_title_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier becomes the static current notifier just long enough to register
        // the view. The previous notifier is then restored, so enclosing views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    public static SimpleTitleView build(Context context, AttributeSet attrs) {
        SimpleTitleView_ instance = new SimpleTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SimpleTitleView build(Context context, AttributeSet attrs, int defStyle) {
        SimpleTitleView_ instance = new SimpleTitleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
    }

}
