/*
 * Shows a dialog with no title and a transparent window background, where the user types a
 * deduction code and then hands that code, or a scan request, to a registered OnUseClickListener.
 * The constructor inflates the layout and wires the views once. show(String) can prefill the
 * field, and dismissing the dialog clears it, so a later showing starts empty unless a code is
 * passed in.
 */
package com.welrirex.teltavia.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;

public class DeductionCodeInputDialog extends Dialog {
    private Context context;
    private int screenHeight;
    private int screenWidth;
    private TextView tvCoupon;
    private EditText editText;
    private Button button;


    private OnUseClickListener mOnUseClickListener;

    public DeductionCodeInputDialog(final Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.deduction_code_input_dialog);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // A ColorDrawable with colour 0 is fully transparent, so only the layout's own background
        // is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView(context);
    }

    private void initView(final Context context) {
        tvCoupon = (TextView) findViewById(R.id.tvCoupon);
        editText = (EditText) findViewById(R.id.editText);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, even when empty; with no listener set, the
                // click does nothing.
                if (mOnUseClickListener != null) {
                    String inputCode = editText.getText().toString();
                    mOnUseClickListener.onUseClick(inputCode);
                }
            }
        });
        ((ImageView) findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing on dismiss, including a dismiss through ivClose, means a later show()
                // with no code starts with an empty field.
                editText.setText("");
            }
        });
        ((ImageView) findViewById(R.id.ivScan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden first, and only then is the listener told about the
                // scan request.
                Tool.hideSoftInput(getOwnerActivity(), editText);
                if (mOnUseClickListener != null) {
                    mOnUseClickListener.onScanClick();
                }
            }
        });
    }

    public void show(String str) {
        // The dialog is shown before any prefill; a null or empty str leaves the field as it is,
        // otherwise the text is set and the cursor moved to its end, e.g. "AB12" puts the cursor
        // at index 4.
        super.show();
        if (TextUtils.isEmpty(str)) return;
        editText.setText(str);
        editText.setSelection(str.length());
    }

    public void setOnUseClickListener(OnUseClickListener mOnUseClickListener) {
        this.mOnUseClickListener = mOnUseClickListener;
    }

    public static interface OnUseClickListener {
        /**
         * Receives the raw field text; onScanClick carries no data and leaves scanning to the
         * implementer.
         */
        void onUseClick(String code);
        void onScanClick();
    }
}
