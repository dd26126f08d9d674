/*
 * Inflates user_profile_title into this view and assigns the @ViewById fields of
 * UserProfileTitleView. Each constructor registers the view with its own notifier through init_.
 * onFinishInflate inflates the layout once and fires the notifier, which runs onViewChanged to
 * look up the child views. The build factories call onFinishInflate by hand, because views created
 * in code do not get that call from the framework.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.view.FocusButtonView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileTitleView_
    extends UserProfileTitleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once, whether onFinishInflate is called by build or by
     * the XML inflater.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserProfileTitleView_(Context context) {
        super(context);
        init_();
    }

    public UserProfileTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserProfileTitleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public UserProfileTitleView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // When the view comes from XML, the framework calls this after the tag's own content is
        // inflated, and the layout is added only on that first call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this
            // RelativeLayout.
            inflate(getContext(), com.welrirex.teltavia.R.layout.user_profile_title, this);
            // The notifier fires only after inflation, so the lookups in onViewChanged can find
            // the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap makes the static register call add this view to its own notifier; putting the
        // previous notifier back leaves registrations made elsewhere unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Use these factories when creating the view in code, since a plain constructor call leaves
     * every field null.
     */
    public static UserProfileTitleView build(Context context) {
        UserProfileTitleView_ instance = new UserProfileTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static UserProfileTitleView build(Context context, AttributeSet attrs) {
        UserProfileTitleView_ instance = new UserProfileTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserProfileTitleView build(Context context, AttributeSet attrs, int defStyle) {
        UserProfileTitleView_ instance = new UserProfileTitleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static UserProfileTitleView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        UserProfileTitleView_ instance = new UserProfileTitleView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A plain findViewById on this view works because inflate attached the children here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts must match the classes in the layout; a missing id leaves the field null.
        circleImageView = ((MyRoundedImageView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.circleImageView));
        my_cron = ((ImageView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.my_cron));
        ivUser = ((ImageView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.ivUser));
        ivVip = ((ImageView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.ivVip));
        tvName = ((TextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tvName));
        tvAttentNum = ((MyThickableTextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tvAttentNum));
        tvFunsNum = ((MyThickableTextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tvFunsNum));
        llFuns = ((LinearLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llFuns));
        llAttentNum = ((View) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llAttentNum));
        llFunsNum = ((View) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llFunsNum));
        focusButtonView = ((FocusButtonView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.focusButtonView));
    }

}
