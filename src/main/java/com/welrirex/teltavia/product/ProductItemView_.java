/*
 * View subclass of ProductItemView that inflates the product_item layout, binds its many child
 * views and attaches the click handlers. Each constructor registers the view on its own notifier.
 * The first onFinishInflate inflates the layout and fires that notifier, and onViewChanged then
 * assigns every field, attaches the cart, arrival-notice and comment listeners and finally calls
 * initViews. The static build factories create the view in code and trigger that inflation at
 * once. loadImgAgain is overridden so its superclass body runs through UiThreadExecutor.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductItemView_
    extends ProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating product_item twice when both a build factory and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductItemView_(Context context) {
        super(context);
        init_();
    }

    public ProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, so the listener is stored
        // here and the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Calls onFinishInflate directly because a view constructed in code is not inflated by the
     * framework; the returned view is fully bound.
     */
    public static ProductItemView build(Context context) {
        ProductItemView_ instance = new ProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and binds; later calls go straight to
        // super.onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.product_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ProductItemView build(Context context, AttributeSet attrs) {
        ProductItemView_ instance = new ProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductItemView build(Context context, AttributeSet attrs, int defStyle) {
        ProductItemView_ instance = new ProductItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns every field the superclass uses; any id missing from product_item leaves its
        // field null.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        llContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.llContent));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvSpec = ((TextView) hasViews.internalFindViewById(R.id.tvSpec));
        tvProductDesc = ((TextView) hasViews.internalFindViewById(R.id.tvProductDesc));
        product_spec_new = ((TextView) hasViews.internalFindViewById(R.id.product_spec_new));
        car_tag = ((TextView) hasViews.internalFindViewById(R.id.car_tag));
        tvProductWeight = ((TextView) hasViews.internalFindViewById(R.id.tvProductWeight));
        tvDeliveryType = ((TextView) hasViews.internalFindViewById(R.id.tvDeliveryType));
        llDeliveryType = ((LinearLayout) hasViews.internalFindViewById(R.id.llDeliveryType));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        ptvSubPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSubPrice));
        ivCart = ((ImageView) hasViews.internalFindViewById(R.id.ivCart));
        ivType = ((ImageView) hasViews.internalFindViewById(R.id.ivType));
        llForOrder = ((LinearLayout) hasViews.internalFindViewById(R.id.llForOrder));
        ll_poLiner = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_poLiner));
        tvAmount = ((TextView) hasViews.internalFindViewById(R.id.tvAmount));
        tvDeTag = ((TextView) hasViews.internalFindViewById(R.id.tvDeTag));
        tvPlusTag = ((TextView) hasViews.internalFindViewById(R.id.tvPlusTag));
        tvComment = ((TextView) hasViews.internalFindViewById(R.id.tvComment));
        tv_arrive_notice = ((TextView)hasViews.internalFindViewById(R.id.tv_arrive_notice));
        tvHasLuxiaotian = ((TextView)hasViews.internalFindViewById(R.id.tvHasLuxiaotian));
        // No cast is needed here because internalFindViewById infers the field's own type.
        ll_arrive_notice = hasViews.internalFindViewById(R.id.ll_arrive_notice);
        scrollView = ((HorizontalScrollView)hasViews.internalFindViewById(R.id.scrollView));
        // Each listener is attached only if its view exists, so a layout without that id loses the
        // action instead of throwing.
        if (ivCart!= null) {
            ivCart.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProductItemView_.this.addToCart();
                }

            }
            );
        }
        // Tapping the arrival-notice view calls arrive_notice on this item.
        if (tv_arrive_notice!= null) {
            tv_arrive_notice.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProductItemView_.this.arrive_notice();
                }

            }
            );
        }
        // Tapping the comment view calls reportIssue rather than a comment-specific method.
        if (tvComment!= null) {
            tvComment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProductItemView_.this.reportIssue();
                }

            }
            );
        }
        // initViews runs only after all fields above are bound and the listeners are attached.
        initViews();
    }

    @Override
    void loadImgAgain(final ProductAdapter item) {
        // Hands the superclass image reload to UiThreadExecutor with an empty task id and zero
        // delay, so it may be called from a background thread that finished loading.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductItemView_.super.loadImgAgain(item);
            }

        }
        , 0);
    }

}
