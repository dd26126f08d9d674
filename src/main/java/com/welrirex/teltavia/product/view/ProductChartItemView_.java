/*
 * Concrete ProductChartItemView that inflates product_chart_item into itself, finds each child
 * view by id, stores it in the parent's fields and wires the slRoot tap to onRootClick.
 * Construction registers the instance with its own OnViewChangedNotifier. onFinishInflate then
 * inflates once and fires that notifier, which calls onViewChanged. Code that creates the view
 * directly should use a build method, since those call onFinishInflate themselves; when the view
 * comes from XML the framework makes that call.
 */
package com.welrirex.teltavia.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductChartItemView_
    extends ProductChartItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, for example when build already ran
     * onFinishInflate and it is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductChartItemView_(Context context) {
        super(context);
        init_();
    }

    public ProductChartItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductChartItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view made with new is not inflated from XML, so
     * nothing else would trigger the layout inflation and field lookup.
     */
    public static ProductChartItemView build(Context context) {
        ProductChartItemView_ instance = new ProductChartItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Order matters: the children must exist before the notifier runs, or every lookup in
            // onViewChanged would return null.
            inflate(getContext(), R.layout.product_chart_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so the registration lands on
        // it, then restores the previous one so other views under construction are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ProductChartItemView build(Context context, AttributeSet attrs) {
        ProductChartItemView_ instance = new ProductChartItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductChartItemView build(Context context, AttributeSet attrs, int defStyle) {
        ProductChartItemView_ instance = new ProductChartItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        ivBottom = ((ImageView) hasViews.internalFindViewById(R.id.ivBottom));
        ivChart = ((ImageView) hasViews.internalFindViewById(R.id.ivChart));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvProductDesc = ((TextView) hasViews.internalFindViewById(R.id.tvProductDesc));
        ptvSalesPrice = ((TextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        tvComment = ((TextView) hasViews.internalFindViewById(R.id.tvComment));
        tvChart = ((TextView) hasViews.internalFindViewById(R.id.tvChart));
        slBuy = hasViews.internalFindViewById(R.id.slBuy);
        ivArrow = hasViews.internalFindViewById(R.id.ivArrow);
        llBottom = hasViews.internalFindViewById(R.id.llBottom);
        ll_poLiner = ((ViewGroup) hasViews.internalFindViewById(R.id.ll_poLiner));
        // slRoot is optional here; without it in the layout no click handler is attached and
        // onRootClick is never reached.
        View view_slRoot = hasViews.internalFindViewById(R.id.slRoot);
        if (view_slRoot != null) {
            view_slRoot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductChartItemView_.this.onRootClick();
                }
            });
        }
    }

}
