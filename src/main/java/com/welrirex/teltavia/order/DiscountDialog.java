/*
 * Popup dialog that lists the cart's promotions. initView builds the list and close button, and
 * setDiscountList loads entries into the adapter, with each row made as a DiscountItemView_.
 * setDiscountList uses the adapter created in initView, so it must run after initView.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.service.models.CartDetail;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.util.List;

/**
 * 优惠活动列表
 */

public class DiscountDialog extends PopupDialog{

    private ListView lv;
    private TextView tvBtn;
    /**
     * Holds the last list passed in, even when that list is null.
     */
    private List<CartDetail.PmtIds> discountList;
    private MyArrayAdapter<CartDetail.PmtIds,DiscountItemView> cartDiscountArrayAdapter;

    public DiscountDialog(Context context, AnimationType animationType) {
        super(context, animationType, R.layout.discount_dialog, R.id.llWholeDialog);
    }

    @Override
    public void initView(Context context) {
        lv = (ListView) findViewById(R.id.lv);
        tvBtn = (TextView) findViewById(R.id.tvBtn);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each row view comes from DiscountItemView_.build, which inflates the row layout and
        // binds its two text views.
        cartDiscountArrayAdapter = new MyArrayAdapter<CartDetail.PmtIds, DiscountItemView>(context) {
            @Override
            protected DiscountItemView build(Context context) {
                return DiscountItemView_.build(context);
            }
        };
        lv.setAdapter(cartDiscountArrayAdapter);
    }

    /**
     * Taps on a row do nothing in this dialog.
     */
    @Override
    public void onItemClick(int position) {

    }

    public void setDiscountList(List<CartDetail.PmtIds> discountList) {
        this.discountList = discountList;
        // A null list keeps the rows already shown; only a non-null list replaces them.
        if (this.discountList!=null){
            cartDiscountArrayAdapter.clear();
            cartDiscountArrayAdapter.addAll(discountList);
        }
    }
}
