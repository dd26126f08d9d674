/*
 * Concrete view class for EditNumber4 that inflates widget_edit_number4 and binds its views. Each
 * constructor registers the instance on a notifier of its own. onFinishInflate, called by Android
 * after XML inflation or by build(), inflates the layout once and fires the notifier. The
 * resulting onViewChanged call sets btnMinus, btnPlus and tvNumber, routes their clicks to minus()
 * and plus(), and then runs init(). Until that callback, the parent's fields are null, so
 * getNumber and setNumber must not be called on an instance that has not been inflated.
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

public final class EditNumber4_ extends EditNumber4 implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, so the view-changed callback reaches only this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    public EditNumber4_(Context context) {
        super(context);
        init_();
    }

    public EditNumber4_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditNumber4_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no inflation callback from Android, so the factory calls
     * onFinishInflate to inflate and bind before returning.
     */
    public static EditNumber4 build(Context context) {
        EditNumber4_ instance = new EditNumber4_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static EditNumber4 build(Context context, AttributeSet attrs) {
        EditNumber4_ instance = new EditNumber4_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EditNumber4 build(Context context, AttributeSet attrs, int defStyle) {
        EditNumber4_ instance = new EditNumber4_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier the static current one for the registration, then
        // restores the previous notifier so an enclosing component's bindings are untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding run once; the super call runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_edit_number4, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched type fails only when the caller assigns the result.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These assignments fill the parent's package-private @ViewById fields; a missing id
        // leaves a field null.
        btnMinus = ((ImageView) hasViews.internalFindViewById(R.id.btnMinus));
        btnPlus = ((ImageView) hasViews.internalFindViewById(R.id.btnPlus));
        tvNumber = ((TextView) hasViews.internalFindViewById(R.id.tvNumber));
        {
            View view = hasViews.internalFindViewById(R.id.btnMinus);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditNumber4_.this.minus();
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
                        EditNumber4_.this.plus();
                    }

                });
            }
        }
        // Last step, because the parent's init() reads btnMinus, btnPlus and tvNumber, and adds
        // long-press listeners only if isSetText is already true.
        init();
    }

}
