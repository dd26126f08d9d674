/*
 * Subclass that inflates mark_item into itself, fills MarkItemView's view fields and attaches
 * their click listeners. Each constructor registers the instance with its own notifier.
 * onFinishInflate inflates the layout once, then fires that notifier, which runs onViewChanged to
 * look up every field by id and wire the clicks. The static build methods construct an instance
 * and call onFinishInflate right away, so the fields are ready before bind is used. The
 * alreadyInflated_ flag stops a second onFinishInflate call from inflating the layout again.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.product.ProductItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MarkItemView_ extends MarkItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: listeners are registered on it in init_ and fired from
     * onFinishInflate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate, so later calls skip inflation and the field lookup.
     */
    private boolean alreadyInflated_ = false;


    public MarkItemView_(Context context) {
        super(context);
        init_();
    }

    public MarkItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MarkItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Lookup used by onViewChanged; the unchecked cast means a view of the wrong type only fails
     * at the assignment that casts it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Create rows through this instead of the constructor; a bare constructor leaves the layout
     * uninflated and every view field null.
     */
    public static MarkItemView build(Context context) {
        MarkItemView_ instance = new MarkItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static MarkItemView build(Context context, AttributeSet attrs) {
        MarkItemView_ instance = new MarkItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MarkItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MarkItemView_ instance = new MarkItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier the current one only long enough for the registration
        // below to land on it, then restores the previous one so other views being set up are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's views as children of this view.
            inflate(getContext(), R.layout.mark_item, this);
            // Runs onViewChanged, which fills the fields now that the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every invocation, including repeats that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; the click wiring below checks for
        // null before attaching.
        ll_action = (LinearLayout) hasViews.internalFindViewById(R.id.ll_action);
        ll_content = (ViewGroup) hasViews.internalFindViewById(R.id.ll_content);
        hsv = (HorizontalScrollView) hasViews.internalFindViewById(R.id.hsv);
        llHasStock = (ProductItemView) hasViews.internalFindViewById(R.id.llHasStock);
        ivCart = hasViews.internalFindViewById(R.id.ivCart);
        ll_arrive_notice = hasViews.internalFindViewById(R.id.ll_arrive_notice);
        tv_arrive_notice = (TextView) hasViews.internalFindViewById(R.id.tv_arrive_notice);
        product_spec_new = (TextView) hasViews.internalFindViewById(R.id.product_spec_new);
        ptvSubPrice = hasViews.internalFindViewById(R.id.ptvSubPrice);
        tvPlusTag = hasViews.internalFindViewById(R.id.tvPlusTag);
        ptvSalesPrice = (PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice);
        // The delete button is not kept in a field; it only gets a click listener that calls
        // delete.
        View view_ = hasViews.internalFindViewById(R.id.btn_delete);
        if (view_ != null) {
            view_.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MarkItemView_.this.delete();
                }
            });
        }
        // Both ll_content and tv_arrive_notice call myClick, matching its two ids.
        if (ll_content != null) {
            ll_content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MarkItemView_.this.myClick();
                }
            });
        }
        if (tv_arrive_notice != null) {
            tv_arrive_notice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MarkItemView_.this.myClick();
                }
            });
        }
    }

}
