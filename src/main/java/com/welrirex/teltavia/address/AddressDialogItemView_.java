/*
 * Subclass that inflates the address dialog row layout and fills its view fields by id. Each
 * constructor registers the view as a listener on its own notifier. Inflation then fires that
 * notifier, which calls onViewChanged to look up the four text views. The build factories
 * construct and inflate in one step, so callers get a row that is ready to bind.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressDialogItemView_
    extends AddressDialogItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating twice, since onFinishInflate runs both from build and from the
     * framework when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;

    public AddressDialogItemView_(Context context) {
        super(context);
        init_();
    }

    public AddressDialogItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AddressDialogItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.address_dialog_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener targets the current shared notifier, so this view's own
        // notifier is swapped in for the call and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static AddressDialogItemView build(Context context) {
        AddressDialogItemView_ instance = new AddressDialogItemView_(context);
        // Calling onFinishInflate by hand inflates the layout and binds the fields; without it,
        // bind would meet null views.
        instance.onFinishInflate();
        return instance;
    }

    public static AddressDialogItemView build(Context context, AttributeSet attrs) {
        AddressDialogItemView_ instance = new AddressDialogItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AddressDialogItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        AddressDialogItemView_ instance = new AddressDialogItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, which is plain findViewById on this view group.
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvAddressType = (TextView) hasViews.internalFindViewById(R.id.tvAddressType);
        tvAddress = (TextView) hasViews.internalFindViewById(R.id.tvAddress);
        tvMobileNo = (PhoneNumTextView) hasViews.internalFindViewById(R.id.tvMobileNo);
    }

}
