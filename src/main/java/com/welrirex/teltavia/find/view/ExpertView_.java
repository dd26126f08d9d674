/*
 * Subclass that inflates the expert layout into itself, assigns the avatar, name and rank views by
 * ID and then calls afterViews. Each constructor registers this view with its own change notifier.
 * The first onFinishInflate, whether called by build or by an XML inflater, inflates the layout
 * once and fires the notifier, whose callback fills the fields. bind must run only after that,
 * since it uses those fields directly.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meg7.widget.SvgImageView;
import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpertView_ extends ExpertView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpertView_(Context context) {
        super(context);
        init_();
    }

    public ExpertView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpertView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Code-built views get no framework onFinishInflate, so build calls it to inflate the layout
     * and assign the fields.
     */
    public static ExpertView build(Context context) {
        ExpertView_ instance = new ExpertView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.expert_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier current so the registration goes to it, then puts
        // the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ExpertView build(Context context, AttributeSet attrs) {
        ExpertView_ instance = new ExpertView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpertView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ExpertView_ instance = new ExpertView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned here, before afterViews runs.
        ivRank = ((ImageView) hasViews.internalFindViewById(R.id.ivRank));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        civHead = ((SvgImageView) hasViews.internalFindViewById(R.id.civHead));
        afterViews();
    }

}
