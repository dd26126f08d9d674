/*
 * Concrete KitchenDetailProductItemView that inflates kitchen_detail_product_item into itself and
 * fills the parent's @ViewById fields. Construction registers the instance with a notifier it
 * owns. The first onFinishInflate inflates the layout and fires that notifier, which runs
 * onViewChanged to look up the five child views and then the parent's init(). The build factories
 * call onFinishInflate straight after construction, so the fields are filled before the caller
 * gets the instance, which the parent's bind depends on.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.product.ProductItemView_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KitchenDetailProductItemView_ extends KitchenDetailProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Flipped on the first onFinishInflate so a later call cannot inflate a second copy of the
     * layout into this row.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KitchenDetailProductItemView_(Context context) {
        super(context);
        init_();
    }

    public KitchenDetailProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KitchenDetailProductItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use a build method rather than a bare constructor when creating the row in code. Without
     * onFinishInflate the child fields stay null, and bind would then fail on checkBox.
     */
    public static KitchenDetailProductItemView build(Context context) {
        KitchenDetailProductItemView_ instance = new KitchenDetailProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.kitchen_detail_product_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is installed only for
        // the duration of the call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If an id is bound to the wrong type, the ClassCastException
        // surfaces at the explicit cast in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    public static KitchenDetailProductItemView build(Context context, AttributeSet attrs) {
        KitchenDetailProductItemView_ instance = new KitchenDetailProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailProductItemView build(Context context, AttributeSet attrs, int defStyle) {
        KitchenDetailProductItemView_ instance = new KitchenDetailProductItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        checkBox = (AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkBox);
        ivCheckBoxInvalid = (ImageView) hasViews.internalFindViewById(R.id.ivCheckBoxInvalid);
        productItemView = (ProductItemView_) hasViews.internalFindViewById(R.id.productItemView);
        rlContent = (RelativeLayout) hasViews.internalFindViewById(R.id.rlContent);
        // bottomLine needs no cast because the field is a plain View.
        bottomLine = hasViews.internalFindViewById(R.id.bottomLine);
        init();
    }

}
