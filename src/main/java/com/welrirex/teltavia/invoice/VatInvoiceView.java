/*
 * Lets the user fill in six VAT invoice fields: company, identification number, address, phone,
 * deposit bank and bank account. It tracks which fields hold text in one static bit set and
 * recolours the shadow of a save button that the host supplies. Hosts pass in the button, the
 * declaration checkbox and the declaration row through setters. They fill the fields from a
 * VatInvoiceResp with setValue or one of its read-only variants, and read them back with
 * getVatInvoiceRequest, which keeps the response's id. init must run after the views are bound,
 * before setEditTextEnable is called or any watcher exists.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.invoice.bean.VatInvoiceRequest;
import com.welrirex.teltavia.invoice.bean.VatInvoiceResp;
import com.welrirex.teltavia.util.view.PhoneNumEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.vat_invoice_apply_item)
public class VatInvoiceView extends RelativeLayout implements ItemView<String> {
    @ViewById
    TextView tvName;
    /**
     * Built in init in the same order as tvArrays, so it stays null until the views are bound and
     * init has run.
     */
    EditText[] etArrays;
    @ViewById
    EditText etName;

    @ViewById
    TextView tvNo;
    @ViewById
    EditText etNo;
    @ViewById
    TextView tvAddress;
    @ViewById
    EditText etAddress;
    @ViewById
    TextView tvPhoneNo;
    @ViewById
    PhoneNumEditText etPhoneNo;
    @ViewById
    TextView tvBank;
    @ViewById
    EditText etBank;
    @ViewById
    TextView tvBankNo;
    @ViewById
    EditText etBankNo;

    @ViewById
    LinearLayout llName;
    @ViewById
    LinearLayout llNo;
    @ViewById
    LinearLayout llAddress;
    @ViewById
    LinearLayout llPhoneNo;
    @ViewById
    LinearLayout llBank;
    @ViewById
    LinearLayout llBankNo;
    /**
     * Not bound from the layout, so it stays null unless setLlDeclare is called.
     */
    LinearLayout llDeclare;

    @ViewById
    ImageView ivAlert;

    TextView tvArrays[];
    /**
     * Supplied by the host; when it is null, checkButtonEnable treats the declaration as accepted.
     */
    AppCompatCheckBox cbDeclare;
    /**
     * Supplied by the host; when it is null, checkButtonEnable computes the state but recolours
     * nothing.
     */
    ShadowLayout btnSave;
    /**
     * The last response passed to setValue; getVatInvoiceRequest copies its id so that a save
     * updates that record.
     */
    VatInvoiceResp vatInvoiceResp;

    /**
     * Bit set of non-empty fields. Each watcher ORs in its mask when its text has non-blank
     * content and clears the mask when it is blank. With all six filled, the value is
     * 0x80|0x40|0x20|0x10|0x08|0x04 = 0xfc, the mask checkButtonEnable tests.
     */
    public static int BUTTON_ENABLE_STATE = 0x0;
    String TAG = "VatInvoiceView";

    public VatInvoiceView(Context context) {
        super(context);
    }

    public VatInvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VatInvoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VatInvoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBtnSave(ShadowLayout btnSave) {
        this.btnSave = btnSave;
    }

    public void setCbDeclare(AppCompatCheckBox cbDeclare) {
        this.cbDeclare = cbDeclare;
    }


    public void setLlDeclare(LinearLayout llDeclare) {
        this.llDeclare = llDeclare;
    }

    public ImageView getIvAlert() {
        return ivAlert;
    }

    public void setVatInvoiceResp(VatInvoiceResp vatInvoiceResp) {
        this.vatInvoiceResp = vatInvoiceResp;
    }

    @AfterViews
    void init() {
        tvArrays = new TextView[]{tvName, tvNo, tvAddress, tvPhoneNo, tvBank, tvBankNo};
        etArrays = new EditText[]{etName, etNo, etAddress, etPhoneNo, etBank, etBankNo};

        // The field is static, so this reset keeps bits left by an earlier instance from counting
        // as filled fields here.
        BUTTON_ENABLE_STATE = 0x0;
        // Masks 0x80, 0x40, 0x20, 0x10, 0x08 and 0x04 are
        // distinct. Only when all six are set does the state reach 0xfc.
        initTextChangedListener(etName, 0x80);
        initTextChangedListener(etNo, 0x40);
        initTextChangedListener(etAddress, 0x20);
        initTextChangedListener(etPhoneNo, 0x10);
        initTextChangedListener(etBank, 0x08);
        initTextChangedListener(etBankNo, 0x04);

        // Right after the reset this always takes the normal-colour branch, so an already attached
        // button starts with the plain shadow.
        checkButtonEnable();
    }

    /**
     * When editText holds non-blank text, the watcher sets bit st, otherwise it clears that bit,
     * and then it re-evaluates the button. For example, with st = 0x40, typing only spaces trims
     * to length 0, so 0x40 is cleared.
     */
    private void initTextChangedListener(EditText editText, int st) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of trim, whitespace-only input counts as empty.
                if (s.toString().trim().length() > 0) {
                    BUTTON_ENABLE_STATE |= st;
                } else {
                    BUTTON_ENABLE_STATE &= ~st;
                }

                checkButtonEnable();
            }
        });
    }


    /**
     * Only the shadow colour changes here; the button is never enabled or disabled. For example,
     * with the bank number empty the state is 0xf8, and 0xf8 & 0xfc = 0xf8, which is not 0xfc, so
     * the normal colour is used.
     */
    public void checkButtonEnable() {
        // With no checkbox attached, the six fields alone decide.
        boolean declareChecked = cbDeclare != null ? cbDeclare.isChecked() : true;
        if (declareChecked && (BUTTON_ENABLE_STATE & 0xfc) == 0xfc) {
            if (btnSave != null) {
                btnSave.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
            }
        } else {
            if (btnSave != null) {
                btnSave.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color));
            }
        }
    }


    public EditText getEtName() {
        return etName;
    }

    public EditText getEtNo() {
        return etNo;
    }

    public EditText getEtAddress() {
        return etAddress;
    }

    public PhoneNumEditText getEtPhoneNo() {
        return etPhoneNo;
    }

    public EditText getEtBank() {
        return etBank;
    }

    public EditText getEtBankNo() {
        return etBankNo;
    }

    @Override
    public void bind(String s, int position) {

    }

    /**
     * Reads the six fields as typed, without trimming, so blank values reach the request. The id
     * is filled only when a response has been set.
     */
    public VatInvoiceRequest getVatInvoiceRequest() {
        VatInvoiceRequest request = new VatInvoiceRequest();
        request.company = getEtName().getText().toString();
        request.identification_id = getEtNo().getText().toString();
        request.address = getEtAddress().getText().toString();
        request.phone_no = getEtPhoneNo().getTextString().toString();
        request.deposit_bank = getEtBank().getText().toString();
        request.bank_account = getEtBankNo().getText().toString();
        if (vatInvoiceResp != null) {
            request.id = vatInvoiceResp.id;
        }
        return request;
    }

    /**
     * resp must be non-null. Each setText call fires that field's watcher, so the bit set and the
     * button colour follow the loaded values. The response is stored so that later requests carry
     * its id.
     */
    public void setValue(VatInvoiceResp resp) {
        getEtName().setText(resp.company);
        getEtNo().setText(resp.identification_id);
        getEtAddress().setText(resp.address);
        getEtPhoneNo().setTextString(resp.phone_no);
        getEtBank().setText(resp.deposit_bank);
        getEtBankNo().setText(resp.bank_account);
        setVatInvoiceResp(resp);
    }

    /**
     * Locks all six fields before loading them and hides the alert icon, so the form is read-only.
     */
    public void setValue4InvoiceApply(VatInvoiceResp resp) {
        setEditTextEnable(false);
        setValue(resp);
        ivAlert.setVisibility(View.GONE);
    }

    /**
     * Runs the same steps as setValue4InvoiceApply: lock the fields, load the values, hide the
     * alert.
     */
    public void setValue4InvoiceDetail(VatInvoiceResp resp) {
        setEditTextEnable(false);
        setValue(resp);
        ivAlert.setVisibility(View.GONE);
    }


    /**
     * Passes both values straight through as left and right padding, with zero top and bottom, to
     * every row layout.
     */
    public void setPadding(int leftResId, int rightResId) {
        setPadding(leftResId, 0, rightResId, 0);
    }

    /**
     * Pads the six row layouts instead of this view. It returns early while the rows are unbound,
     * but the check looks only at llName and llNo.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (llName == null || llNo == null) {
            return;
        }
        llName.setPadding(left, top, right, bottom);
        llNo.setPadding(left, top, right, bottom);
        llAddress.setPadding(left, top, right, bottom);
        llPhoneNo.setPadding(left, top, right, bottom);
        llBank.setPadding(left, top, right, bottom);
        llBankNo.setPadding(left, top, right, bottom);
    }

    /**
     * Walks etArrays, so it needs init to have run; before that the array is null.
     */
    public void setEditTextEnable(boolean enabled) {
        for (EditText et : etArrays) {
            et.setEnabled(enabled);
        }
    }


}
