/*
 * Extends EditNumber2 to inflate its layout into itself, bind the three child views and send
 * button taps to minus and plus. Each constructor registers the instance with a notifier of its
 * own. On the first onFinishInflate the layout is inflated and the notifier calls onViewChanged,
 * which fills the fields, attaches click listeners and then runs init. The static build methods
 * construct an instance and call onFinishInflate, so a view made in code gets the same children
 * and setup as one inflated from XML.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditNumber2_
    extends EditNumber2
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the views bound only once, even if onFinishInflate runs
     * more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditNumber2_(Context context) {
        super(context);
        init_();
    }

    public EditNumber2_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditNumber2_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static EditNumber2 build(Context context) {
        EditNumber2_ instance = new EditNumber2_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_edit_number2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in globally so that registration lands on this instance's
        // notifier. The previous one is then restored so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // input_method is the name under which Android supplies the InputMethodManager.
        inputMethodManager = ((InputMethodManager) this.getContext().getSystemService("input_method"));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of another type fails only at the cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    public static EditNumber2 build(Context context, AttributeSet attrs) {
        EditNumber2_ instance = new EditNumber2_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EditNumber2 build(Context context, AttributeSet attrs, int defStyle) {
        EditNumber2_ instance = new EditNumber2_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnMinus = ((ImageView) hasViews.internalFindViewById(R.id.btnMinus));
        btnPlus = ((ImageView) hasViews.internalFindViewById(R.id.btnPlus));
        tvNumber = ((TextView) hasViews.internalFindViewById(R.id.tvNumber));
        // A listener is attached only if the layout has the view; a missing id leaves the field
        // null.
        if (btnMinus!= null) {
            btnMinus.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    EditNumber2_.this.minus();
                }

            }
            );
        }
        if (btnPlus!= null) {
            btnPlus.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    EditNumber2_.this.plus();
                }

            }
            );
        }
        // init runs last, after every field is assigned, because it reads tvNumber and sets
        // visibility on btnMinus.
        init();
    }

}
