/*
 * A login form view that, when first finished inflating, inflates layout_login into itself, binds
 * each child widget to the matching LoginModelView field, and then runs the superclass init().
 * Each constructor registers the instance as a listener on its own OnViewChangedNotifier.
 * onFinishInflate then fires that notifier, and onViewChanged does the id lookups. The static
 * build methods construct an instance and call onFinishInflate themselves, so views created in
 * code get the same inflation and binding as views created from XML.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.CountDownTextView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginModelView_
    extends LoginModelView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated and the fields bound once, even
     * if onFinishInflate is called again (for example by build and then by a later call).
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance; init_ registers this view on it, and onFinishInflate fires
     * it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoginModelView_(Context context) {
        super(context);
        init_();
    }

    public LoginModelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoginModelView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public LoginModelView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * The constructors do not inflate anything, so this factory calls onFinishInflate itself to
     * populate the view before returning it.
     */
    public static LoginModelView build(Context context) {
        LoginModelView_ instance = new LoginModelView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view as parent, so the lookups in
            // onViewChanged can find them by id.
            inflate(getContext(), R.layout.layout_login, this);
            // Must follow the inflate call; notifying earlier would make every lookup in
            // onViewChanged return null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, not only the first.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is currently installed, so this
        // notifier is swapped in around the registration and the previous one is restored
        // afterwards, leaving other views' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookup used by onViewChanged through HasViews; it returns null for an id not present in the
     * inflated layout.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static LoginModelView build(Context context, AttributeSet attrs) {
        LoginModelView_ instance = new LoginModelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoginModelView build(Context context, AttributeSet attrs, int defStyle) {
        LoginModelView_ instance = new LoginModelView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static LoginModelView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LoginModelView_ instance = new LoginModelView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that widget type at the id; a different type
        // throws ClassCastException here.
        etMobileNo = ((MaterialEditText) hasViews.internalFindViewById(R.id.etMobileNo));
        btnGetValidatingCode = ((CountDownTextView) hasViews.internalFindViewById(R.id.btnGetValidatingCode));
        slGetValidatingCode = ((ShadowLayout) hasViews.internalFindViewById(R.id.slGetValidatingCode));
        ivMobileNo = ((ImageView) hasViews.internalFindViewById(R.id.ivMobileNo));
        rlMobileNo = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlMobileNo));
        etValidatingCode = ((MaterialEditText) hasViews.internalFindViewById(R.id.etValidatingCode));
        ivValidatingCode = ((ImageView) hasViews.internalFindViewById(R.id.ivValidatingCode));
        rlValidatingCode = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlValidatingCode));
        etPassword = ((MaterialEditText) hasViews.internalFindViewById(R.id.etPassword));
        ivPassword = ((ImageView) hasViews.internalFindViewById(R.id.ivPassword));
        cbSeePassword = ((CheckBox) hasViews.internalFindViewById(R.id.cbSeePassword));
        rlPassword = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPassword));
        etPasswordAgain = ((MaterialEditText) hasViews.internalFindViewById(R.id.etPasswordAgain));
        cbSeePasswordAgain = ((CheckBox) hasViews.internalFindViewById(R.id.cbSeePasswordAgain));
        ivPasswordAgain = ((ImageView) hasViews.internalFindViewById(R.id.ivPasswordAgain));
        rlPasswordAgain = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPasswordAgain));
        tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        btnOK = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOK));
        slOK = ((ShadowLayout) hasViews.internalFindViewById(R.id.slOK));
        slOneKeyLogin = ((ShadowLayout) hasViews.internalFindViewById(R.id.slOneKeyLogin));
        tvMenu1 = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvMenu1));
        tvMenu2 = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvMenu2));
        rlMenu = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlMenu));
        // Assigned without a cast; the generic return type is inferred from the field's declared
        // type.
        llDeclare = hasViews.internalFindViewById(R.id.llDeclare);
        // Runs last so the superclass setup sees every field already assigned.
        init();
    }

}
