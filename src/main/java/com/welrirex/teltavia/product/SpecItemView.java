/*
 * Row for one Spec. bind shows its volume as the name and displays the check icon only when
 * isChecked is true.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Spec;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.product_spec_item)
public class SpecItemView extends LinearLayout
        implements ItemView<Spec> {

    @ViewById
    TextView tvName;
    @ViewById
    ImageView ivCheck;

    public SpecItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(Spec item, int position) {
        tvName.setText(item.getVolume());
        // GONE rather than INVISIBLE, so unchecked rows reserve no space for the icon.
        ivCheck.setVisibility(item.isChecked ? VISIBLE : GONE);
    }
}
