/*
 * Creates and wires AddressItemView instances. On the first onFinishInflate it inflates
 * R.layout.address_item into itself, and the notifier then calls onViewChanged. That method looks
 * up each child by id into the parent's fields and finally runs init() to apply the action mode.
 * The constructors register this view with its own notifier. The static build methods construct
 * the view and call onFinishInflate directly, so views made in code are filled before they are
 * returned.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressItemView_
    extends AddressItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Limits inflation to a single time if onFinishInflate runs more than once, so children are
     * never added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddressItemView_(Context context) {
        super(context);
        init_();
    }

    public AddressItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AddressItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Makes this view's notifier the current one so registerOnViewChangedListener attaches to it.
     * It then restores the previous notifier so that an enclosing component's registrations
     * continue unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children to this view itself; notifyViewChanged then triggers
            // onViewChanged.
            inflate(getContext(), R.layout.address_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static AddressItemView build(Context context) {
        AddressItemView_ instance = new AddressItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched target type fails with ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    public static AddressItemView build(Context context, AttributeSet attrs) {
        AddressItemView_ instance = new AddressItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AddressItemView build(Context context, AttributeSet attrs, int defStyleRes) {
        AddressItemView_ instance = new AddressItemView_(context, attrs, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        slRoot = ((ShadowLayout) hasViews.internalFindViewById(R.id.slRoot));
        tvDefault = ((TextView) hasViews.internalFindViewById(R.id.tvDefault));
        tvEdit = ((TextView) hasViews.internalFindViewById(R.id.tvEdit));
        tv_nocanfirts = ((TextView) hasViews.internalFindViewById(R.id.tv_nocanfirts));
        ivCheck = ((ImageView) hasViews.internalFindViewById(R.id.ivCheck));
        ivBottomLine = ((ImageView) hasViews.internalFindViewById(R.id.ivBottomLine));
        ivNext = ((ImageView) hasViews.internalFindViewById(R.id.ivNext));
        tvAddressType = ((ImageView) hasViews.internalFindViewById(R.id.tvAddressType));
        tvMobileNo = ((PhoneNumTextView) hasViews.internalFindViewById(R.id.tvMobileNo));
        tvInvalid = ((TextView) hasViews.internalFindViewById(R.id.tvInvalid));
        llUserInfo = hasViews.internalFindViewById(R.id.llUserInfo);
        llBody = hasViews.internalFindViewById(R.id.llBody);
        tvAddress = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvAddress));
        tvFullName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvFullName));
        slCheckBox = ((ShadowLayout) hasViews.internalFindViewById(R.id.slCheckBox));
        // init() runs last because it reads ivNext, slCheckBox and tvEdit, and by now actionIcon
        // holds the value set in the constructor.
        init();
    }

}
