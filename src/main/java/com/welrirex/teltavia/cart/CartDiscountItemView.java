/*
 * Row view for one cart promotion: the promotion name is the title and a hint label comes from its
 * solution type. The mapping goes from the type string to an int code and then to a label. An
 * unmatched string stays at -1 and produces no label, so the hint is hidden.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_discount_item)
public class CartDiscountItemView extends LinearLayout implements ItemView<CartV2.CartBean.PromotionsBean> {
    @ViewById
    MyThickableTextView tvTitle;
    @ViewById
    MyThickableTextView tvHint;

    public CartDiscountItemView(Context context) {
        super(context);
    }

    public void bind(CartV2.CartBean.PromotionsBean promotionsBean) {
        // Uses -1 as the position when the caller has none.
        bind(promotionsBean,-1);
    }

    @Override
    public void bind(CartV2.CartBean.PromotionsBean promotionsBean, int position) {
        tvTitle.setThickText(promotionsBean.getName());

        StringBuffer stringBuffer = new StringBuffer();
        int type = -1;
        // A null solution type makes this String switch throw NullPointerException; any other
        // unlisted string keeps type at -1.
        switch (promotionsBean.getSolution_type()){
            case "m_element_n_piece":
                type = 3;
                break;
            case "gift":
                type = 0;
                break;
            case "discount":
                type = 2;
                break;
            case "vip_product":
                type = 4;
                break;
            case "exchange":
                type = 1;
                break;
        }

        // For example, "discount" maps to 2 and then to the 满减 label; code -1 matches no case and
        // adds nothing.
        switch (type) {
            case 0:
                stringBuffer.append("满赠");
                break;
            case 1:
                stringBuffer.append("换购");
                break;
            case 2:
                stringBuffer.append("满减");
                break;
            case 3:
                stringBuffer.append("满件减");
                break;
            case 4:
                stringBuffer.append("VIP价");
                break;
        }
        if (Tool.isEffective(stringBuffer.toString())) {
            tvHint.setThickText(stringBuffer.toString());
            tvHint.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hint's space, so rows keep the same layout.
            tvHint.setVisibility(INVISIBLE);
        }
    }
}
