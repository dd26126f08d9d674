/*
 * Subclass of AskAnswerItemView that inflates ask_answer_item_view into itself and assigns the
 * five view fields that bind relies on. Each constructor registers the view on a notifier owned by
 * the instance. onFinishInflate inflates on its first call and fires that notifier, which calls
 * onViewChanged to look the views up. The static build overloads cover all three constructors and
 * call onFinishInflate, so a row made in code is bound and ready when returned.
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

public final class AskAnswerItemView_ extends AskAnswerItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation one-time; the framework and build can both call onFinishInflate, and a
     * second inflate would add a duplicate set of children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AskAnswerItemView_(Context context) {
        super(context);
        init_();
    }

    public AskAnswerItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AskAnswerItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AskAnswerItemView build(Context context) {
        AskAnswerItemView_ instance_ = new AskAnswerItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view so the following notify can find them by
            // id.
            inflate(getContext(), R.layout.ask_answer_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Only this registration goes to the instance's notifier; the notifier that was current
        // before is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own subtree; the unchecked cast relies on each id naming a view of
        // the declared field type.
        return (T) findViewById(id);
    }

    public static AskAnswerItemView build(Context context, AttributeSet attrs) {
        AskAnswerItemView_ instance_ = new AskAnswerItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static AskAnswerItemView build(Context context, AttributeSet attrs, int defStyle) {
        AskAnswerItemView_ instance_ = new AskAnswerItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * No click wiring here; row taps use the listener that bind sets on the whole view.
     */
    public void onViewChanged(HasViews hasViews) {
        tvAsk = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAsk);
        tvAnswer = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAnswer);
        tvNoAnswer = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvNoAnswer);
        tvState = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvState);
        // llAnswer needs no cast because its field is a plain View.
        llAnswer = hasViews.internalFindViewById(R.id.llAnswer);
    }

}
