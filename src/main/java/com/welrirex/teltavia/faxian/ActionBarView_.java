/*
 * Inflates the common_actionbar layout into an ActionBarView and fills its view fields. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates
 * the layout once and fires that notifier, which calls onViewChanged to look up each view by id.
 * The static build methods are for instances made in code, and they run onFinishInflate by hand.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionBarView_ extends ActionBarView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes inflation happen at most once per instance, however many times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;

    public ActionBarView_(Context context) {
        super(context);
        init_();
    }

    public ActionBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ActionBarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ActionBarView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * For views made in code: the constructor alone leaves every child field null until
     * onFinishInflate runs here.
     */
    public static ActionBarView build(Context context) {
        ActionBarView_ instance = new ActionBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ActionBarView build(Context context, AttributeSet attrs) {
        ActionBarView_ instance = new ActionBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ActionBarView build(Context context, AttributeSet attrs, int defStyle) {
        ActionBarView_ instance = new ActionBarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ActionBarView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ActionBarView_ instance = new ActionBarView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's views as children of this view, so the lookups in
            // onViewChanged find them.
            inflate(getContext(), R.layout.common_actionbar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is made
        // current just for the call below and the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy; the cast is unchecked, so a view of the wrong type
        // fails with ClassCastException at the cast in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, which setTitle, the llRight checks
        // and the red point methods tolerate.
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        tvTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
        llRight = (ViewGroup) hasViews.internalFindViewById(R.id.llRight);
        viewAcitonBarLine = hasViews.internalFindViewById(R.id.viewAcitonBarLine);
        red_point = hasViews.internalFindViewById(R.id.red_point);
        rlActionBar = (RelativeLayout) hasViews.internalFindViewById(R.id.rlActionBar);
    }
}
