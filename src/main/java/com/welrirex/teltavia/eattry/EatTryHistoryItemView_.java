/*
 * Subclass of EatTryHistoryItemView that inflates eattry_history_item into itself, assigns the
 * view fields, and then runs the parent's init hook. Each constructor registers the instance with
 * its own change notifier; the first onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged. The static build methods create an instance and run that inflation
 * step right away.
 */
package com.welrirex.teltavia.eattry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.util.view.SuperscriptView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EatTryHistoryItemView_ 
    extends EatTryHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is added to this view only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EatTryHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public EatTryHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EatTryHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created with new is not inflated from XML, so onFinishInflate is not called for it by
     * the framework; calling it here inflates the children and assigns the fields before the view
     * is returned.
     */
    public static EatTryHistoryItemView build(Context context) {
        EatTryHistoryItemView_ view = new EatTryHistoryItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // build calls this directly, and the framework may call it again for a view created from
        // XML; the flag makes the second call skip inflating, so children are never added twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.eattry_history_item, this);
            // Delivers this view to onViewChanged, which assigns the fields from the children just
            // inflated.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, whether or not this one inflated.
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only long enough to register this view, then the earlier one
        // is put back, so the registration goes to this instance's notifier and any notifier
        // already in use is left unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type surfaces as a ClassCastException where
        // the result is assigned.
        return ((T) findViewById(id));
    }

    public static EatTryHistoryItemView build(Context context, AttributeSet attrs) {
        EatTryHistoryItemView_ view = new EatTryHistoryItemView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static EatTryHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        EatTryHistoryItemView_ view = new EatTryHistoryItemView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by the id matching its name; an id missing from the layout
        // leaves that field null.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvOrderDate = ((TextView) hasViews.internalFindViewById(R.id.tvOrderDate));
        tvOrderStatus = ((TextView) hasViews.internalFindViewById(R.id.tvOrderStatus));
        tvSalesPrice = ((TextView) hasViews.internalFindViewById(R.id.tvSalesPrice));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        superscriptView = ((SuperscriptView) hasViews.internalFindViewById(R.id.superscriptView));
        // init is called only after all fields are assigned, which is the order @AfterViews
        // expects.
        init();
    }

}
