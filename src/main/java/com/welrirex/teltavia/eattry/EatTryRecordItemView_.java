/*
 * Subclass of EatTryRecordItemView that inflates eattry_record_item into itself, assigns the five
 * view fields, and then calls init. The constructors register the view with a per-instance
 * notifier; the first onFinishInflate inflates and fires it, which leads to onViewChanged. The
 * build factories construct an instance and inflate it before returning it.
 */
package com.welrirex.teltavia.eattry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.SuperscriptView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EatTryRecordItemView_ 
    extends EatTryRecordItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against adding the layout's children a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EatTryRecordItemView_(Context context) {
        super(context);
        init_();
    }

    public EatTryRecordItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EatTryRecordItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Without this onFinishInflate call a code-built view would have no children and all view
     * fields would stay null.
     */
    public static EatTryRecordItemView build(Context context) {
        EatTryRecordItemView_ view = new EatTryRecordItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates; later calls, from build or from the framework, go straight
        // to the parent's onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.eattry_record_item, this);
            // Fires the instance notifier, which calls onViewChanged with this view.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier current so the static registration attaches
        // this view to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller asks for.
        return ((T) findViewById(id));
    }

    public static EatTryRecordItemView build(Context context, AttributeSet attrs) {
        EatTryRecordItemView_ view = new EatTryRecordItemView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static EatTryRecordItemView build(Context context, AttributeSet attrs, int defStyle) {
        EatTryRecordItemView_ view = new EatTryRecordItemView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No price view is looked up here, since this layout's class declares none; any id absent
        // from the layout yields a null field.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvOrderDate = ((TextView) hasViews.internalFindViewById(R.id.tvOrderDate));
        tvOrderStatus = ((TextView) hasViews.internalFindViewById(R.id.tvOrderStatus));
        tvSalesPrice = ((TextView) hasViews.internalFindViewById(R.id.tvSalesPrice));
        superscriptView = ((SuperscriptView) hasViews.internalFindViewById(R.id.superscriptView));
        // Runs the @AfterViews hook after every field is set.
        init();
    }

}
