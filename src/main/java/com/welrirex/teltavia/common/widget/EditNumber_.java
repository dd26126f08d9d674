/*
 * Concrete view class for EditNumber that inflates widget_edit_number and binds a minus button, a
 * plus button and an EditText. During construction it registers on its own notifier and fetches
 * the system InputMethodManager into the inherited inputMethodManager field. onFinishInflate, from
 * Android's XML inflation or from build(), inflates the layout once and fires the notifier, which
 * calls onViewChanged. That callback binds the fields and maps each button's short click to
 * minus() or plus() and its long press to superMinus() or superPlus(). It then calls the inherited
 * init().
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditNumber_ extends EditNumber implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, so the view-changed callback reaches only this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Ensures the layout is inflated and bound at most once.
     */
    private boolean alreadyInflated_ = false;

    public EditNumber_(Context context) {
        super(context);
        init_();
    }

    public EditNumber_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditNumber_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views created in code get no inflation callback from Android, so the factory calls
     * onFinishInflate itself before returning.
     */
    public static EditNumber build(Context context) {
        EditNumber_ instance = new EditNumber_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static EditNumber build(Context context, AttributeSet attrs) {
        EditNumber_ instance = new EditNumber_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EditNumber build(Context context, AttributeSet attrs, int defStyle) {
        EditNumber_ instance = new EditNumber_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swapping in this instance's notifier sends the registration to it; the previous notifier
        // is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fetched during construction, before inflation, so it is already set when the inherited
        // code runs after view binding.
        inputMethodManager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Skips inflating again on a repeat call, while the super call below still runs.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_edit_number, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong type fails at the caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both buttons are TextViews and the number is editable, unlike the image-button counters;
        // a missing id leaves a field null.
        btnMinus = ((TextView) hasViews.internalFindViewById(R.id.btnMinus));
        btnPlus = ((TextView) hasViews.internalFindViewById(R.id.btnPlus));
        etNumber = ((EditText) hasViews.internalFindViewById(R.id.etNumber));
        {
            View view = hasViews.internalFindViewById(R.id.btnMinus);
            if (view != null) {
                {
                    View.OnClickListener listener = new View.OnClickListener() {


                        @Override
                        public void onClick(View arg0) {
                            EditNumber_.this.minus();
                        }

                    };

                    view.setOnClickListener(listener);
                }
                {
                    View.OnLongClickListener listener = new View.OnLongClickListener() {


                        @Override
                        public boolean onLongClick(View view) {
                            // Returning true consumes the long press, so Android does not also
                            // deliver a click and minus() does not run after superMinus().
                            EditNumber_.this.superMinus();
                            return true;
                        }

                    };
                    view.setOnLongClickListener(listener);
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnPlus);
            if (view != null) {
                {
                    View.OnClickListener listener = new View.OnClickListener() {


                        @Override
                        public void onClick(View arg0) {
                            EditNumber_.this.plus();
                        }

                    };

                    view.setOnClickListener(listener);
                }
                {
                    View.OnLongClickListener listener = new View.OnLongClickListener() {


                        @Override
                        public boolean onLongClick(View view) {
                            // Consumed for the same reason, so plus() does not also run after a
                            // long press.
                            EditNumber_.this.superPlus();
                            return true;
                        }

                    };
                    view.setOnLongClickListener(listener);
                }
            }
        }
        // Called last because the inherited init() can rely on every field bound above.
        init();
    }

}
