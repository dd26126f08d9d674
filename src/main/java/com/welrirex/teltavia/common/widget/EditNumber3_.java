/*
 * Concrete view class for EditNumber3 that attaches its layout and views when the app runs. Each
 * constructor registers the instance on a notifier of its own. onFinishInflate is called either by
 * Android after XML inflation or by a build() factory; it inflates widget_edit_number3 into this
 * view and fires that notifier, which calls onViewChanged. onViewChanged looks up btnMinus,
 * btnPlus and tvNumber, sends their clicks to the inherited minus() and plus(), and then calls the
 * inherited init(). The view fields are set only in that callback, so inherited code that reads
 * them works only after inflation.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditNumber3_ extends EditNumber3 implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, so the onViewChanged callback fires for this view alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    public EditNumber3_(Context context) {
        super(context);
        init_();
    }

    public EditNumber3_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditNumber3_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code-side factory: a view built with new is not inflated by Android, so build() calls
     * onFinishInflate itself to inflate the layout and bind the views before returning.
     */
    public static EditNumber3 build(Context context) {
        EditNumber3_ instance = new EditNumber3_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static EditNumber3 build(Context context, AttributeSet attrs) {
        EditNumber3_ instance = new EditNumber3_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EditNumber3 build(Context context, AttributeSet attrs, int defStyle) {
        EditNumber3_ instance = new EditNumber3_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // AndroidAnnotations keeps a static current notifier; swapping in this instance's notifier
        // makes the registration land there, and restoring the previous one leaves any enclosing
        // component's notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding happen once; the super call below still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_edit_number3, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type only fails with ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks the id, and later field use would then
        // fail.
        btnMinus = ((ImageView) hasViews.internalFindViewById(R.id.btnMinus));
        btnPlus = ((ImageView) hasViews.internalFindViewById(R.id.btnPlus));
        tvNumber = ((TextView) hasViews.internalFindViewById(R.id.tvNumber));
        {
            View view = hasViews.internalFindViewById(R.id.btnMinus);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditNumber3_.this.minus();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnPlus);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditNumber3_.this.plus();
                    }

                });
            }
        }
        // Must run last, because init() dereferences the fields bound above.
        init();
    }

}
