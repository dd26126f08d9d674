/*
 * A list row that renders one InvoiceHistoryItem: number, status, amount, title, type, time and
 * content, plus either a mailing-address block or, for electronic invoices, an action area. bind
 * sets each optional section both visible and gone across its branches, so a recycled row does not
 * keep the visibility of the item it showed before. Taps on watch and send-to-email pass the bound
 * item to listeners set by the owner. Long-press on the express line goes to a separately set
 * listener.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.InvoiceHistoryItem;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.invoice_history_item)
public class InvoiceHistoryItemView extends FrameLayout implements ItemView<InvoiceHistoryItem> {

    @ViewById
    View llExpress;

    @ViewById
    View llNo;

    @ViewById
    MyThickableTextView tvNo;

    @ViewById
    MyThickableTextView tvAddress;

    @ViewById
    MyThickableTextView tvType;

    @ViewById
    MyThickableTextView tvTime;

    @ViewById
    MyThickableTextView tvStatus;

    @ViewById
    MyThickableTextView tvContent;

    @ViewById
    MyThickableTextView tvPrice;

    @ViewById
    MyThickableTextView tvTitle;

    @ViewById
    MyThickableTextView tvExpress;

    @ViewById
    View llAddress;

    @ViewById
    View rlEInvoiceAction;

    @AfterViews
    void init(){ }

    public InvoiceHistoryItemView(Context context) {
        super(context);
    }

    public InvoiceHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stays null until setmOnLongClickListener is called; bind then attaches nothing to the
     * express line.
     */
    private View.OnLongClickListener mOnLongClickListener;
    public void setmOnLongClickListener(View.OnLongClickListener onLongClickListener){
        mOnLongClickListener = onLongClickListener;
    }

    /**
     * The last item passed to bind; both click handlers ignore taps until a first bind.
     */
    private InvoiceHistoryItem mInvoiceHistoryItem;
    @Override
    public void bind(InvoiceHistoryItem invoiceHistoryItem, int position) {
        mInvoiceHistoryItem = invoiceHistoryItem;

        // The invoice-number row is hidden when the number is null or empty.
        if(TextUtils.isEmpty(invoiceHistoryItem.getFp_id_no()))
            llNo.setVisibility(View.GONE);
        else{
            llNo.setVisibility(View.VISIBLE);
            tvNo.setText(invoiceHistoryItem.getFp_id_no());
        }

        tvStatus.setThickText(invoiceHistoryItem.getStatus());

        tvPrice.setText(Tool.parseDouble(invoiceHistoryItem.money));
        tvTitle.setText(invoiceHistoryItem.name);
        tvType.setText(invoiceHistoryItem.getInvTypeStr());


        // For inv_type "2" the address block is hidden, and the action area is shown only when
        // isValid() holds.
        if("2".equals(invoiceHistoryItem.getInv_type())){
            // 电子发票
            llAddress.setVisibility(View.GONE);

            if(invoiceHistoryItem.isValid())
                rlEInvoiceAction.setVisibility(View.VISIBLE);
            else
                rlEInvoiceAction.setVisibility(View.GONE);

        }
        else {
            rlEInvoiceAction.setVisibility(View.GONE);

            // Example: name N and a mobile give "N " plus the masked number; an address then adds
            // a newline, province, a space, city and the address with no separator. A mobile
            // without a name is left out, and the newline is added only if the first line is
            // non-empty.
            StringBuilder address = new StringBuilder();

            String name = invoiceHistoryItem.getUsername();
            if(Tool.isEffective(name)){
                address.append(name);

                String mobile = invoiceHistoryItem.getMobile();
                if(Tool.isEffective(mobile)){
                    address.append(" " + Tool.getSecretPhoneNum(mobile));

                }
            }   // 第一行有手机、姓名

            if (Tool.isEffective(invoiceHistoryItem.address)){
                if (address.length() > 0){
                    address.append("\n");
                }

                address.append(invoiceHistoryItem.getProvince() + " " + invoiceHistoryItem.getCity()); // 第二行有地址
                address.append(invoiceHistoryItem.address);
            }

            tvAddress.setText(address.toString());
            llAddress.setVisibility(View.VISIBLE);
        }

        tvTime.setText(invoiceHistoryItem.time);
        tvContent.setText(invoiceHistoryItem.getInvContentStr());

        // The express line appears only when both the courier and the tracking number are
        // non-empty.
        if(!TextUtils.isEmpty(invoiceHistoryItem.express) && !TextUtils.isEmpty(invoiceHistoryItem.tracking_number) ){
            String leftOfNum = "快递信息：" + invoiceHistoryItem.express + "[单号: ";
            String text = leftOfNum + invoiceHistoryItem.tracking_number +  "]";
            SpannableString spannableString = new SpannableString(text);

            // Example: a two-character courier gives a prefix of 5 + 2 + 5 = 12 characters, so a
            // tracking number of 5 digits is coloured blue over indices 12 to 17, before the
            // closing bracket.
            int mStart = leftOfNum.length(); //数字起始位置
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),mStart, mStart + invoiceHistoryItem.tracking_number.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExpress.setText(spannableString);
            llExpress.setVisibility(View.VISIBLE);

            // The tag holds the tracking number for the long-press handler to copy.
            tvExpress.setTag(invoiceHistoryItem.tracking_number);
            if(null != mOnLongClickListener)
                llExpress.setOnLongClickListener(mOnLongClickListener);

        }
        else{
            llExpress.setVisibility(View.GONE);
            // Clears the handler so a recycled row without express data does not keep the previous
            // row's long-press.
            llExpress.setOnLongClickListener(null);
        }

    }

    @Click(R.id.tvWatchInvoice)
    void tvWatchInvoice(){
        if(null != mInvoiceHistoryItem) {
            if(null != mOnWatchImgListener)
                mOnWatchImgListener.onWatchImg(mInvoiceHistoryItem);
        }
    }

    @Click(R.id.tvSendInvoiceToEmail)
    void tvSendInvoiceToEmail() {
        if(null != mInvoiceHistoryItem) {
            if(null != mOnSendToEmailListener)
                mOnSendToEmailListener.onSendToEmail(mInvoiceHistoryItem);
        }
    }

    public interface OnWatchImgListener{
        void onWatchImg(InvoiceHistoryItem invoiceHistoryItem);
    }

    private OnWatchImgListener mOnWatchImgListener;
    public void setOnWatchImgListener(OnWatchImgListener listener){
        mOnWatchImgListener = listener;
    }

    public interface OnSendToEmailListener{
        void onSendToEmail(InvoiceHistoryItem invoiceHistoryItem);
    }

    private OnSendToEmailListener mOnSendToEmailListener;
    public void setOnSendToEmailListener(OnSendToEmailListener listener){
        mOnSendToEmailListener = listener;
    }

}
