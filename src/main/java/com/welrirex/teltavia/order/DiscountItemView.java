/*
 * Row view for one promotion. bind puts the promotion name in the title and turns the solution
 * type into a short label in tvHint. For any type other than the three known values, the hint is
 * hidden instead. The fields are filled by DiscountItemView_ once its layout is inflated, so bind
 * must not be called before that.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CartDetail;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 优惠活动 item 展示
 */
@EViewGroup(R.layout.cart_discount_item)
public class DiscountItemView extends LinearLayout implements ItemView<CartDetail.PmtIds> {

    public DiscountItemView(Context context) {
        super(context);
    }

    /**
     * These stay null until the row layout has been inflated and bound.
     */
    @ViewById
    TextView tvTitle,tvHint;

    public void bind(CartDetail.PmtIds item) {
        // -1 stands for "no position"; bind does not read the position anyway.
        bind(item, -1);
    }

    @Override
    public void bind(CartDetail.PmtIds item, int position) {
        tvTitle.setText(item.name);
        StringBuffer sb = new StringBuffer();
        // item.solution and its type must be non-null, since switching on a null String throws
        // NullPointerException.
        switch (item.solution.type){
            case "discount":
                //满减优惠
                sb.append("满减");
                break;
            case "exchange":
                sb.append("换购");
                break;
            case "gift":
                sb.append("满赠");
                break;
        }
        if (Tool.isEffective(sb.toString())){
            tvHint.setText(sb.toString());
            tvHint.setVisibility(View.VISIBLE);
        }else {
            // An unmatched type leaves sb empty. INVISIBLE rather than GONE keeps the hint's space
            // in the row.
            tvHint.setVisibility(View.INVISIBLE);
        }

    }
}
