/*
 * Bottom bar of the kitchen detail screen, holding a price text and an order button. Binding reads
 * the product group of the cookbook response and hides the whole bar when that group is empty.
 * Otherwise it shows the bar with the button in a fixed label and grey background. Getters expose
 * both child views so the hosting screen can update or attach handlers to them.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;
import com.welrirex.teltavia.service.models.Product;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.kitchen_detail_bottom)
public class KitchenDetailBottomView extends ConstraintLayout implements ItemView<CookBookResp> {
    /**
     * Instance field with a fixed string, read nowhere in this class.
     */
    String TAG = "KitchenDetailBottomView";

    public KitchenDetailBottomView(Context context) {
        super(context);
    }

    public KitchenDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KitchenDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    PriceTextView ptvSalesPrice;
    @ViewById
    Button btnOrder;

    @AfterViews
    void init() {

    }


    @Override
    public void bind(CookBookResp cookBook, int position) {
        // A missing data, cookbook info or product group returns early and leaves visibility and
        // button state as they were, so a reused view keeps whatever the previous bind set.
        if (cookBook.getData() == null || cookBook.getData().getCookbooksInfo() == null || cookBook.getData().getCookbooksInfo().getProductGroup() == null) {
            return;
        }
        List<Product> products = cookBook.getData().getCookbooksInfo().getProductGroup();
        // For example, an empty list hides the bar with GONE, while a list with one product shows
        // it.
        if (products.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // The label and grey background are set the same way for any non-empty list, whatever
            // its products contain.
            btnOrder.setText("一键购买0件");
            btnOrder.setBackgroundResource(R.color.gray_text4);
            for (Product product : products) {
                if (product != null) {
                    product.getPrice();
                }
            }
        }
    }

    /**
     * Null until the layout has been inflated and the fields assigned.
     */
    public PriceTextView getPtvSalesPrice() {
        return ptvSalesPrice;
    }

    public Button getBtnOrder() {
        return btnOrder;
    }


}
