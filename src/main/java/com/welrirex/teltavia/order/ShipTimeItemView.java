/*
 * List row for one ship time: bind builds the label and sets the text colour and check-mark
 * visibility from the time's state, using tvName and slCheckBox injected from
 * order_ship_time_item.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.OrderPackage;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.order_ship_time_item)
public class ShipTimeItemView extends LinearLayout implements ItemView<OrderPackage.OrderTime> {

    @ViewById
    TextView tvName;
    @ViewById
    View  slCheckBox;

    public ShipTimeItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(OrderPackage.OrderTime orderTime, int position) {
        StringBuffer sb = new StringBuffer();
        // A flash time is labelled by its name, any other time by its key.
        sb.append(orderTime.isIs_flash()? orderTime.getName() : orderTime.getKey());

        // The disabled state wins over selected: the row is greyed, gets the fixed suffix and
        // hides the check mark, and TextUtils.equals tolerates a null getDisable(). For example, a
        // disabled non-flash time with key "09:00" gets the label "09:00", then the suffix, then
        // any name_txt.
        if(TextUtils.equals("disable", orderTime.getDisable())) {
            tvName.setTextColor(getResources().getColor(R.color.gray_text4));
            sb.append("(运能已满)");
            slCheckBox.setVisibility(INVISIBLE);
        } else if(orderTime.isSelected()) {
            slCheckBox.setVisibility(VISIBLE);
            tvName.setTextColor(getResources().getColor(R.color.main_orange));
        } else {
            slCheckBox.setVisibility(INVISIBLE);
            tvName.setTextColor(getResources().getColor(R.color.gray_text2));
        }
        // name_txt is appended last, after the disabled suffix if there is one, and only when
        // Tool.isEffective accepts it.
        if(Tool.isEffective(orderTime.getName_txt())) {
            sb.append(orderTime.getName_txt());
        }
        tvName.setText(sb.toString());
    }
}
