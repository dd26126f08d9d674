/*
 * Popup dialog with a clear action and a cancel action. Each tap goes straight to an
 * ItemClickListener, which the caller must supply through setListener before either is tapped.
 * Neither tap dismisses the dialog here.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;

public class ClearDialog extends PopupDialog {
    TextView tv_clear;
    TextView tv_cancel;
    ItemClickListener itemClickListener;

    public ClearDialog(Context context, PopupDialog.AnimationType popupAnim, FragmentBase from) {
        super(context, popupAnim, R.layout.clear_commnet_dialog, R.id.llWholeDialog);
    }

    public interface ItemClickListener {
        public void onClear();

        public void onCancel();
    }


    @Override public void initView(Context context) {
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                itemClickListener.onClear();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                itemClickListener.onCancel();
            }
        });

    }

    /**
     * Left empty: the two taps call itemClickListener directly instead of passing through here.
     */
    @Override
    public void onItemClick(int itemId) {
    }

    public void setListener(ItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }
}
