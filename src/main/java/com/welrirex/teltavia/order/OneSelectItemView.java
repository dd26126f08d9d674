/*
 * List row for an invoice title: bind shows its fp text in tvTitle and shows the ivIsSelected mark
 * only while isSelect is true; instances come from OneSelectItemView_.build, which binds both
 * views.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.InvoiceTitle;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.one_item_list_view)
public class OneSelectItemView extends LinearLayout implements ItemView<InvoiceTitle> {


    @ViewById
    TextView tvTitle;
    @ViewById
    ImageView ivIsSelected;

    public OneSelectItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(InvoiceTitle invoiceTitle, int position) {
        tvTitle.setText(invoiceTitle.fp);
        updateSelected(invoiceTitle);
    }

    /**
     * Can be called without a full bind to update only the mark; GONE hides it and also takes it
     * out of the row's layout.
     */
    public void updateSelected(InvoiceTitle invoiceTitle) {
        if (invoiceTitle.isSelect)
            ivIsSelected.setVisibility(VISIBLE);
        else ivIsSelected.setVisibility(GONE);
    }
}
