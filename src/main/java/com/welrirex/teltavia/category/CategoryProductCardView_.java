/*
 * Turns CategoryProductCardView into a usable view by inflating the category_product_card layout
 * into it and binding its widget fields. Each constructor calls init_, which registers this view
 * with its own notifier without disturbing whichever notifier was active before. onFinishInflate
 * inflates the layout once and fires the notifier, and onViewChanged then looks up every widget by
 * id and calls afterViews. The build factories run that sequence for views created in code, so a
 * card is ready for bind as soon as build returns.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryProductCardView_ extends CategoryProductCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents the layout from being inflated twice when both a build factory and the framework
     * call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    /**
     * This instance's own notifier: init_ registers the view on it and onFinishInflate fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryProductCardView_(Context context) {
        super(context);
        init_();
    }

    public CategoryProductCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryProductCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CategoryProductCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view made in code skips XML inflation, so onFinishInflate is invoked here; the returned
     * card has its children and fields in place and can be bound immediately.
     */
    public static CategoryProductCardView build(Context context) {
        CategoryProductCardView_ instance = new CategoryProductCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
        public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are attached directly under this view and must exist before the notifier
            // fires, or every lookup in onViewChanged would return null.
            inflate(getContext(), R.layout.category_product_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped temporarily so the registration lands on this instance's
        // notifier, and restored right after so other views' registrations stay on theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
        public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets each caller take the view as whatever type it expects, and a
        // wrong type only fails when the result is cast at the call site.
        return ((T) findViewById(id));
    }

    public static CategoryProductCardView build(Context context, AttributeSet attrs) {
        CategoryProductCardView_ instance = new CategoryProductCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryProductCardView build(Context context, AttributeSet attrs, int defStyle) {
        CategoryProductCardView_ instance = new CategoryProductCardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryProductCardView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryProductCardView_ instance = new CategoryProductCardView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
        public void onViewChanged(HasViews hasViews) {
        // Fields are bound by the same ids they are named after; any id missing from the layout
        // leaves its field null, and bind uses these fields without checks.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvProductTag = ((TextView) hasViews.internalFindViewById(R.id.tvProductTag));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvProductDesc = ((TextView) hasViews.internalFindViewById(R.id.tvProductDesc));
        llTop = ((LinearLayout) hasViews.internalFindViewById(R.id.llTop));
        ivCart = ((ImageView) hasViews.internalFindViewById(R.id.ivCart));
        ivNoProduct = ((ImageView) hasViews.internalFindViewById(R.id.ivNoProduct));
        tvDeliveryType = ((TextView) hasViews.internalFindViewById(R.id.tvDeliveryType));
        llDeliveryType = ((LinearLayout) hasViews.internalFindViewById(R.id.llDeliveryType));
        ll_poLiner = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_poLiner));
        rlTags = ((View) hasViews.internalFindViewById(R.id.rlTags));
        tvAlert = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvAlert));
        llAlert = ((ShadowLayout) hasViews.internalFindViewById(R.id.llAlert));
        ptvSalesPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        tvSpec = ((TextView) hasViews.internalFindViewById(R.id.tvSpec));
        tvPlusTag = ((TextView) hasViews.internalFindViewById(R.id.tvPlusTag));
        bgCart = ((View) hasViews.internalFindViewById(R.id.bgCart));
        // Called only after every field is assigned, so afterViews runs against fully bound
        // widgets.
        afterViews();
    }

}
