/*
 * Subclass that inflates my_asked_item_view into MyAskedItemView and assigns its seven view
 * fields. The constructors register this instance on its own notifier. onFinishInflate inflates
 * the layout once and then notifies, which calls onViewChanged to do the lookups. The build
 * methods call onFinishInflate directly for instances made in code, while XML inflation reaches it
 * through the framework.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAskedItemView_ extends MyAskedItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyAskedItemView_(Context context) {
        super(context);
        init_();
    }

    public MyAskedItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyAskedItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static MyAskedItemView build(Context context) {
        MyAskedItemView_ instance = new MyAskedItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps inflation to a single pass, so a repeated onFinishInflate call cannot
        // attach a second copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.my_asked_item_view, this);
            // The notification must follow inflate, since onViewChanged looks up the children that
            // inflate just created.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The register call attaches to the currently installed notifier, so this instance's
        // notifier is swapped in for it and the earlier one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static MyAskedItemView build(Context context, AttributeSet attrs) {
        MyAskedItemView_ instance = new MyAskedItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyAskedItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MyAskedItemView_ instance = new MyAskedItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvAsk = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAsk);
        tvAnswer = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAnswer);
        tvNoAnswer = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvNoAnswer);
        tvState = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvState);
        // llAnswer is declared as a plain View, so the generic return type is inferred without a
        // cast.
        llAnswer = hasViews.internalFindViewById(R.id.llAnswer);
        ivPhoto = (ImageView) hasViews.internalFindViewById(R.id.ivPhoto);
        // ivMore must exist in the layout, because bind sets a click listener on it
        // unconditionally.
        ivMore = (ImageView) hasViews.internalFindViewById(R.id.ivMore);
    }

}
