/*
 * Subclass of the search card that inflates the card's layout into itself and fills in its view
 * fields. It is created through the build factories or through XML inflation. Each constructor
 * registers the instance with its own notifier through init_. The first call to onFinishInflate
 * inflates the layout, and the notifier then calls onViewChanged, which looks up ivBackground and
 * recyclerView. The build factories call onFinishInflate themselves, because a view constructed in
 * code never gets that callback from an inflater.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListSearchCardView_
    extends HomeListSearchCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being added twice when onFinishInflate runs more than once, for
     * example after build or from the XML inflater.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListSearchCardView_(Context context) {
        super(context);
        init_();
    }

    public HomeListSearchCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeListSearchCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public HomeListSearchCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_search_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through a static current notifier, so this instance's notifier is
        // swapped in, the listener is registered, and the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the found view has a different type, the ClassCastException surfaces
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    /**
     * The mark used to build HomeListSearchCardView
     */
    public static HomeListSearchCardView build(Context context) {
        // The card's views exist only after this onFinishInflate call, so bind must not be called
        // before build returns.
        HomeListSearchCardView_ instance = (new HomeListSearchCardView_(context));
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mark used to build HomeListSearchCardView
     */
    public static HomeListSearchCardView build(Context context, AttributeSet attrs) {
        HomeListSearchCardView_ instance = (new HomeListSearchCardView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mark used to build HomeListSearchCardView
     */
    public static HomeListSearchCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeListSearchCardView_ instance = (new HomeListSearchCardView_(context, attrs, defStyleAttr));
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mark used to build HomeListSearchCardView
     */
    public static HomeListSearchCardView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        HomeListSearchCardView_ instance = (new HomeListSearchCardView_(context, attrs, defStyleAttr, defStyleRes));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is absent from the layout, the field stays null and bind will fail when it uses
        // that field.
        ivBackground = hasViews.internalFindViewById(R.id.ivBackground);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    }

}
