/*
 * Shows one address as a row in a dialog list, with the name, location text, an optional type
 * label and the mobile number, and reports taps on the row to a registered listener along with the
 * bound address.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.address_dialog_item)
public class AddressDialogItemView extends LinearLayout implements ItemView<Address> {

    /**
     * These view fields are filled by id lookup in the subclass once the layout is inflated, and
     * they stay null until then.
     */
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvAddressType;
    @ViewById
    PhoneNumTextView tvMobileNo;

    public AddressDialogItemView(Context context) {
        super(context);
    }

    public AddressDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressDialogItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(final Address address, int position) {

        tvName.setText(address.getName());
        // The position name is used whenever it is non-null, even if it is empty; only a null one
        // falls back to the full address text.
        if(address.getPositionName()!=null){
            tvAddress.setText(address.getPositionName());
        }else{
           tvAddress.setText(address.getAddress());
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after bind still receives the
                // click.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(address);
                }
            }
        });

        // Both branches set visibility, so a reused row never keeps a label left over from an
        // earlier address.
        if (!TextUtils.isEmpty(address.getFlag())) {
            tvAddressType.setVisibility(VISIBLE);
            tvAddressType.setText(address.getFlag());
        } else {
            tvAddressType.setVisibility(GONE);
        }

        tvMobileNo.setEncryptAble(false);
        tvMobileNo.setTextString(address.getMobile());
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Address address);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
