/*
 * Subclass of AnswerTitleView that inflates answer_title_view into itself and assigns
 * tvAnswerCount. Each constructor registers the view on its own notifier. onFinishInflate inflates
 * once and then fires that notifier, which calls onViewChanged to do the lookup. The static build
 * overloads construct an instance and call onFinishInflate themselves, for views created in code
 * rather than from XML.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnswerTitleView_ extends AnswerTitleView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a second call (from build and again from the framework)
     * neither inflates the layout twice nor reassigns the field.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AnswerTitleView_(Context context) {
        super(context);
        init_();
    }

    public AnswerTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AnswerTitleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AnswerTitleView build(Context context) {
        AnswerTitleView_ instance_ = new AnswerTitleView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are attached to this view before the notify, so the lookups in
            // onViewChanged can find them.
            inflate(getContext(), R.layout.answer_title_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The own notifier is made current only for the registration and then swapped back, so
        // other views keep registering on their own notifiers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; if the id maps to another view type, a ClassCastException is raised
        // where the result is assigned.
        return (T) findViewById(id);
    }

    public static AnswerTitleView build(Context context, AttributeSet attrs) {
        AnswerTitleView_ instance_ = new AnswerTitleView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static AnswerTitleView build(Context context, AttributeSet attrs, int defStyle) {
        AnswerTitleView_ instance_ = new AnswerTitleView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onViewChanged(HasViews hasViews) {
        // Only the lookup happens here; unlike the fragment, no init method follows it.
        tvAnswerCount = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAnswerCount);
    }

}
