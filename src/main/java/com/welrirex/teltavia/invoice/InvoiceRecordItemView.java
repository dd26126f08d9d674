/*
 * Binds one invoice-record entry to a row showing its amount, invoice kind, status, short apply
 * date and title. The layout is named in the annotation, and bind relies on the five text fields
 * having been set, which InvoiceRecordItemView_ does when it inflates that layout and before it
 * calls init.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.invoice.bean.InvoiceRecord;
import com.welrirex.teltavia.util.MyViewTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.invoice_record_item)
public class InvoiceRecordItemView extends FrameLayout implements ItemView<InvoiceRecord.DataBean> {

    public InvoiceRecordItemView(Context context) {
        super(context);
    }

    public InvoiceRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceRecordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type = 0;


    @ViewById
    MyThickableTextView tvScoreChange;
    @ViewById
    MyThickableTextView tvScoreReason;
    @ViewById
    MyThickableTextView tvState;
    @ViewById
    MyThickableTextView tvStyle;
    @ViewById
    MyThickableTextView tvTime;

    @AfterViews
    void init() {

    }

    @Override
    public void bind(InvoiceRecord.DataBean item, int position) {
        // The amount is shown after a leading space and the symbol returned by
        // MyViewTool.getSymbolRMB().
        tvScoreChange.setThickText(" "+ MyViewTool.getSymbolRMB()+item.getMoney());
        // Invoice_type 1 is an electronic invoice whose status depends only on is_valid: 0 means
        // issuing failed, 1 means issued, any other value means still in progress.
        if (TextUtils.equals(item.getInvoice_type(),"1")){
            tvScoreReason.setThickText("电子发票");
            if ( TextUtils.equals(item.getIs_valid(),"0")){
                tvState.setThickText("开票失败");
            }else if (TextUtils.equals(item.getIs_valid(),"1")) {
                tvState.setThickText("已开票");
            }else {
                tvState.setThickText("开票中");
            }
        }else {
            // Other types: 2 is a special invoice and anything else paper. Status checks
            // pay_status 0 (awaiting payment) first, then is_valid 0 (failed), then shows sent
            // when track_info has text and in progress when it is empty; for example type 2,
            // pay_status 1, is_valid 1 with tracking text shows 已发出.
            if (TextUtils.equals(item.getInvoice_type(),"2")){
                tvScoreReason.setThickText("专用发票");
            }else {
                tvScoreReason.setThickText("纸质发票");
            }

            if ( TextUtils.equals(item.getPay_status(),"0")){
                tvState.setThickText("待支付");
            }else if (TextUtils.equals(item.getIs_valid(),"0")) {
                tvState.setThickText("开票失败");
            }else {
                if (TextUtils.isEmpty(item.getTrack_info())){
                    tvState.setThickText("开票中");
                }else {
                    tvState.setThickText("已发出");
                }
            }
        }

        // Runs last, so a cancelled record shows 已取消 whatever status the branches above set.
        if ( TextUtils.equals("1",item.getIs_canceled())){
            tvState.setThickText("已取消");
        }
        String timeStr = item.getApply_date();
        // Keeps only the text before the first space, dropping any time part; a value made only of
        // spaces splits to an empty array, and the length check then leaves timeStr unchanged.
        String arry[] = timeStr.split(" ");
        if (arry.length > 0) timeStr = arry[0];
        tvTime.setThickText(timeStr);
        tvStyle.setThickText(item.getTitle());

    }
}
