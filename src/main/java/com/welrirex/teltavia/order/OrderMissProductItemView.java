/*
 * Renders one selectable missing-product entry from an OrderEditMissProductItem. Its selected flag
 * drives both the check icon and the card shadow colour, and its text fills the name. The view
 * fields are filled by OrderMissProductItemView_, so the view must be built through that class
 * before bind runs.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.order.view.OrderEditMissProductItem;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.order_miss_product_item)
public class OrderMissProductItemView extends LinearLayout implements ItemView<OrderEditMissProductItem> {

    @ViewById
    ImageView ivIsSelected;
    @ViewById
    TextView tvName;
    @ViewById
    ShadowLayout shadowLayout;

    public OrderMissProductItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(OrderEditMissProductItem data, int position) {
        ivIsSelected.setSelected(data.isIs_select());
        // Both branches set a colour, so a reused view never keeps the shadow of its previous
        // entry.
        if (data.isIs_select()){
            shadowLayout.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        }else {
            shadowLayout.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color));
        }
        tvName.setText(data.getText());
    }
}
