/*
 * Row view for one product, pairing a selection checkbox with an embedded ProductItemView_. bind
 * picks a live checkbox or an unavailable icon according to stock, then passes the same adapter on
 * to the embedded product view. The getters expose the checkbox, product view and divider line so
 * callers can reach them directly.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.product.ProductItemView_;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.kitchen_detail_product_item)
public class KitchenDetailProductItemView extends RelativeLayout implements ItemView<ProductItemView.ProductAdapter> {

    String TAG = "KitchenDetailProductItemView";

    @ViewById
    AppCompatCheckBox checkBox;
    @ViewById
    ImageView ivCheckBoxInvalid;
    @ViewById
    ProductItemView_ productItemView;
    @ViewById
    RelativeLayout rlContent;
    @ViewById
    View bottomLine;

    public KitchenDetailProductItemView(Context context) {
        super(context);
    }

    public KitchenDetailProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KitchenDetailProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "^^");
    }

    @Override
    public void bind(ProductItemView.ProductAdapter dataAdapter, int pos) {
        // A stock of zero or below takes the else branch. For example, a stock of 3 shows the
        // checkbox holding the adapter's isChecked state, while 0 hides it and shows
        // ivCheckBoxInvalid instead.
        if (dataAdapter.getStock() > 0) {
            checkBox.setVisibility(VISIBLE);
            // Attaching the adapter as the tag makes it reachable from the checkbox alone through
            // getTag().
            checkBox.setTag(dataAdapter);
            checkBox.setChecked(dataAdapter.isChecked);
            ivCheckBoxInvalid.setVisibility(GONE);
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so the rest of the row keeps
            // the same position as rows that have stock.
            checkBox.setVisibility(INVISIBLE);
            ivCheckBoxInvalid.setVisibility(VISIBLE);
        }
        // Runs in both branches, so the product details are shown whether or not the item is in
        // stock.
        productItemView.bind(dataAdapter);
    }


    public ProductItemView_ getProductItemView() {
        return productItemView;
    }

    public AppCompatCheckBox getCheckBox() {
        return checkBox;
    }

    public View getBottomLine() {
        return bottomLine;
    }
}
