/*
 * Row view for one recharge invoice. It shows a fixed label, the amount with a currency symbol and
 * the order date, and mirrors the item's selected flag in a checkbox. bind fills the row from a
 * ChargeInvoice and forwards taps anywhere on the row to a listener. That listener receives both
 * the item and its checkbox, so the owner can toggle the selection.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.ChargeInvoice;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.invoice_order_plus_item)
public class InvoiceItemView extends RelativeLayout implements ItemView<ChargeInvoice> {

    @ViewById
    MyThickableTextView tvOrderTime;
    @ViewById
    MyThickableTextView tvName;
    @ViewById
    MyThickableTextView ptvSalesPrice;
    @ViewById
    View llRoot;

    @ViewById
    AppCompatCheckBox checkBox;

    private OnItemClickListener mOnItemClickListener;

    public AppCompatCheckBox getCbItem() {
        return checkBox;
    }

    public InvoiceItemView(Context context) {
        super(context);
    }

    public InvoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once, after the child views are bound, so the fixed label is already set before any
     * bind call.
     */
    @AfterViews
    void init(){
        tvName.setThickText("充值金额");
    }

    @Override
    public void bind(final ChargeInvoice item, int position) {
        // Amount text is the RMB symbol followed by money formatted by GetDouble2.
        ptvSalesPrice.setThickText(MyViewTool.getSymbolRMB() + MyStringUtil.GetDouble2(item.money));
        tvOrderTime.setThickText(item.time);
        // The parsed date replaces the raw time written on the line above, so only this text stays
        // visible.
        tvOrderTime.setThickText(DateUtil.parseDateYYMMDD(item.time));

        // The tag is set before setChecked because setChecked can fire the checkbox's change
        // listener, and that listener reads the item back from this tag.
        checkBox.setTag(item);
        checkBox.setChecked(item.selected);
        llRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps do nothing until a listener is set. The listener receives the checkbox
                // so it can toggle it itself.
                if(mOnItemClickListener!=null)
                    mOnItemClickListener.onItemClick(item, checkBox);

            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(ChargeInvoice item, AppCompatCheckBox checkBox);
    }
}
