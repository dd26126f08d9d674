/*
 * Collects and submits an invoice request for a trade order in an AndroidAnnotations fragment.
 * init reads the fragment arguments to preset the title, address and invoice type, then requests
 * the saved invoice titles and the VAT qualification. The click handlers switch between
 * electronic, paper and VAT invoices, personal or company titles, and address sources; each one
 * edits the views, mAddress and the static INVOICE_TYPE and KP_TYPE. confirm validates the visible
 * fields in a fixed order and passes them to useTradeInvoice, which posts one of two order
 * requests. The reply goes to respUseTradeInvoice, which reports to the registered
 * OnSelectedListener. Choosing VAT depends on the qualification reply, so the VAT click is
 * repeated when that reply arrives.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.AddressItemView;
import com.welrirex.teltavia.address.AddressListFragment;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.invoice.bean.InvoiceApply;
import com.welrirex.teltavia.invoice.bean.VatInvoiceR;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.order.OneSelectItemView;
import com.welrirex.teltavia.order.OneSelectItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.InvoiceInfo;
import com.welrirex.teltavia.service.models.InvoiceTitle;
import com.welrirex.teltavia.service.models.InvoiceTitleResponse;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.PhoneNumEditText;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.invoice_apply)
public class InvoiceApplyFragment extends FragmentBase {

    /**
     * Compared against fragment class names: "InvoiceListFragment_" reshapes the form in init, and
     * only "InvoiceTabFragment_" lets confirm post a request.
     */
    @FragmentArg
    String from;
    @FragmentArg
    String tradeOrder;
    @FragmentArg
    InvoiceInfo invoiceInfo;
    @FragmentArg
    Address mHistoryAddress;
    @FragmentArg
    boolean invoiceChecked;

    /**
     * Chooses which type buttons stay visible in init: 1 paper only, 2 electronic only, 3 VAT
     * only, 4 electronic and paper, 5 paper and VAT, 6 electronic and VAT. Any other value keeps
     * all three and starts from invoiceInfo.invoice_type.
     */
    @FragmentArg
    int invoice_show;

    /**
     * Order amount compared with 500. Below it, paper and VAT invoices put a freight charge on the
     * confirm button and get no success tip. At 500 or more they are shown as postage included.
     */
    @FragmentArg
    double finalMoney;

    /**
     * Only "1" or "2" reveal the underlined link to the VAT qualification screen in
     * showSpecialInvoiceTips.
     */
    @FragmentArg
    String showVatQualification;


    @ViewById
    View llInvoiceAction;
    @ViewById
    View llLoading;
    @ViewById
    ImageView ivPhoneNum;
    @ViewById
    MyThickableTextView rbElec;
    @ViewById
    MyThickableTextView rbPaper;

    @ViewById
    MyThickableTextView rbPersonal;
    @ViewById
    MyThickableTextView rbCorp;
    @ViewById
    ShadowLayout slElec;
    @ViewById
    ShadowLayout slPaper;

    @ViewById
    ShadowLayout slPersonal;
    @ViewById
    ShadowLayout slCorp;
    @ViewById
    EditText etCorpName;
    @ViewById
    EditText etCorpNo;

    @ViewById
    MyThickableTextView rbUseShipAddress;
    @ViewById
    MyThickableTextView rbOtherAddress;
    @ViewById
    TextView tvOtherAddress;
    @ViewById
    LinearLayout rgContent;


    @ViewById
    SwitchCompat swhNeedReceipt;

    @ViewById
    View llCorp;
    @ViewById
    View llCorpNo;
    @ViewById
    PhoneNumEditText etPhoneNum;

    @ViewById
    PhoneNumEditText etEmail;
    @ViewById
    ImageView ivValidatingCode;
    @ViewById
    ImageView ivValidatingNoDel;
    @ViewById
    VatInvoiceView_ vatInvoiceView;


    @ViewById
    MyThickableTextView tvPrice;

    @ViewById
    MyThickableTextView btnConfirm;
    @ViewById
    ShadowLayout slConfirm;

    @ViewById
    View llEmail;

    @ViewById
    View llPhoneNum;
    @ViewById
    ImageView ivEmail;
    @ViewById
    TextView tvSpecialInvoice;

    /**
     * Static, so the selected type is shared by every instance of this fragment. It takes values
     * from InvoiceType and is written by init, the type handlers, onRbPaperClick and
     * onRbVatPaperClick.
     */
    private static int INVOICE_TYPE;
    /**
     * Static content id sent as kp_type on submit. It starts at 3 and is replaced by the parsed
     * tag of each tagged item passed to chooseContentItem.
     */
    private static int KP_TYPE = 3;
    /**
     * Invoice title sent on submit: "个人" (personal) for a personal title, otherwise the company
     * name that confirm reads from etCorpName.
     */
    String title;
    private ArrayList<InvoiceTitle> invoiceTitles = new ArrayList<>();
    private ArrayList<InvoiceTitle> invoiceNos = new ArrayList<>();

    /**
     * Holds the saved invoice titles filled in by loadData; each row is a generated
     * OneSelectItemView.
     */
    private MyArrayAdapter<InvoiceTitle, OneSelectItemView> mAdapter;

    /**
     * Gives FragmentBase llLoading as the loading view.
     */
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    private boolean isConfirm = false;

    @ViewById
    AddressItemView addressItemView;

    @ViewById
    TextView tvContentTag;
    @ViewById
    TextView tvMoneyTag;

    @ViewById
    ShadowLayout llUseShipAddress;
    @ViewById
    View llContent;
    @ViewById
    View gllInvoiceTitle;
    @ViewById
    ViewGroup llWholeLayout;

    @SystemService
    InputMethodManager inputMethodManager;

    /**
     * Working invoice address. init builds it from mHistoryAddress with the Address copy
     * constructor or as a new Address. The address handlers switch its flag between "默认" (default)
     * and "其他" (other), and the address picker replaces it.
     */
    Address mAddress;

    /**
     * Taxpayer number sent on submit. It stays empty unless confirm finds etCorpNo visible.
     */
    String corpNo = "";

    /**
     * True only after a qualification reply carried data with a non-null id. While it is false,
     * chooseVatPaper refuses VAT.
     */
    private boolean getVatInfo = false;

    /**
     * Set by any qualification reply, success or failure. chooseVatPaper uses it to alert only
     * once the answer is known and to stay silent while the request is pending.
     */
    private boolean vatInfoLoaded = false;

    @AfterViews
    void init() {
        // The title and address presets run before the title list request, so the company name is
        // already in etCorpName when loadData compares it with the saved titles.
        setHasOptionsMenu(true);
        showSpecialInvoiceTips();
        rbElec.setSoundEffectsEnabled(false);
        rbPaper.setSoundEffectsEnabled(false);
        rbVatPaper.setSoundEffectsEnabled(false);
        rbPersonal.setSoundEffectsEnabled(false);
        rbCorp.setSoundEffectsEnabled(false);
        rbUseShipAddress.setSoundEffectsEnabled(false);
        rbOtherAddress.setSoundEffectsEnabled(false);
        rbDetail.setSoundEffectsEnabled(false);
        rbFruit.setSoundEffectsEnabled(false);
        rbFood.setSoundEffectsEnabled(false);

        addressItemView.setSoundEffectsEnabled(false);
        addressItemView.hideShadow();

        // An empty invoice_name counts as personal. The placeholder "单位" (company) selects a
        // company title with a blank name field. Any other name is copied into etCorpName along
        // with the stored taxpayer number.
        title = invoiceInfo.invoice_name;
        if (TextUtils.isEmpty(title)) {
            title = "个人";
        }
        if (TextUtils.equals(title, "个人")) {
            choosePersonal();
        } else {
            chooseCorp();
            etCorpName.setText(TextUtils.equals(title, "单位") ? "" : title);
            etCorpNo.setText(invoiceInfo.fp_id_no);
        }
        // A history address whose flag isn't "默认" reopens the other-address choice on a copy of
        // it. No history address, or one with the default flag, starts from an empty Address on
        // the shipping-address option.
        if (mHistoryAddress!=null&&!TextUtils.equals(mHistoryAddress.getFlag(), "默认")) {
            mAddress = new Address(mHistoryAddress);
            rbOtherAddress.performClick();
            chooseOther();
        } else {
            mAddress = new Address();
            rbUseShipAddress.performClick();
            chooseUseShipAddress();
        }
        addressItemView.bind4ApplyInvoice(mAddress);


        // Hides the soft keyboard when either company field loses focus; the null check guards the
        // view reference.
        etCorpName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logi(TAG,"etCorpName  onFocusChange  hasFocus:"+hasFocus);
                if(!hasFocus){
                    if(etCorpName!=null){
                        inputMethodManager.hideSoftInputFromWindow(etCorpName.getWindowToken(),0);
                    }
                }
            }
        });

        etCorpNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(etCorpNo!=null){
                        inputMethodManager.hideSoftInputFromWindow(etCorpNo.getWindowToken(),0);
                    }
                }

            }
        });

        // The adapter builds each row with the generated OneSelectItemView_ class.
        mAdapter = new MyArrayAdapter<InvoiceTitle, OneSelectItemView>(getActivity()) {
            @Override
            protected OneSelectItemView build(Context context) {
                return OneSelectItemView_.build(getActivity());
            }
        };
        // Fetches the saved invoice titles; loadData receives the reply on the UI thread.
        BaseRequestListener<InvoiceTitleResponse> baseRequestListener = new BaseRequestListener<InvoiceTitleResponse>() {
            @Override
            public void onSuccess(InvoiceTitleResponse result) {
                loadData(result);
            }
        };
        postReq(new OrderService.InvoiceTitleList(), baseRequestListener);

        addressItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preselects the current address id in the picker, or 0 when mAddress has none.
                // The chosen address replaces mAddress and is bound to the card.
                RouteTo.addressListDialog(InvoiceApplyFragment.this, TextUtils.isEmpty(mAddress.getId()) ? 0 : mAddress.getIdInt(), new AddressListFragment.OnSelectedListener() {
                    @Override
                    public void onSelected(FragmentBase fragmentBase, Address address) {
                        onFragResume();
                        mAddress = address;
                        addressItemView.bind4ApplyInvoice(mAddress);
                    }
                }, null, true);
            }
        });

        // The listener is attached before setChecked, so restoring invoiceChecked also runs it. No
        // event fires when the state doesn't change, so needReceipt is also called directly to set
        // llContent in that case.
        swhNeedReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                needReceipt(isChecked);
            }
        });
        swhNeedReceipt.setChecked(invoiceChecked);
        needReceipt(invoiceChecked);

        // From the invoice list, the form is fixed to a personal title on an other address with
        // the receipt switch on, and the phone, email and action rows are hidden. Other callers
        // only get the "提交" (submit) label.
        if (TextUtils.equals("InvoiceListFragment_", from)) {
            llInvoiceAction.setVisibility(View.GONE);
            choosePersonal();
            rbUseShipAddress.setVisibility(View.GONE);
            chooseOther();
            rbOtherAddress.setVisibility(View.GONE);
            tvOtherAddress.setVisibility(View.GONE);
            swhNeedReceipt.setChecked(true);
            llPhoneNum.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
        }else{
            btnConfirm.setThickText("提交");
        }
        // Makes rbDetail the first content item, which also updates KP_TYPE when rbDetail carries
        // a tag.
        initInvoiceContentView();
        LogUtil.logi(TAG, "init  invoice_show:" + invoice_show);
        // Example: invoice_show 3 hides both other buttons and clicks VAT. That click is refused
        // while the qualification is unknown, but INVOICE_TYPE is set to VAT here, so the
        // qualification reply clicks VAT again.
        if (invoice_show == 2) {
            rbPaper.setVisibility(View.GONE);
            slVatPaper.setVisibility(View.GONE);
            rbElec.performClick();
            INVOICE_TYPE = InvoiceType.INVOICE_TYPE_ELEC;
        } else if (invoice_show == 1) {
            rbElec.setVisibility(View.GONE);
            slVatPaper.setVisibility(View.GONE);
            rbPaper.performClick();
            INVOICE_TYPE = InvoiceType.INVOICE_TYPE_PAPER;
        }
        else if (invoice_show == 3) {
            rbElec.setVisibility(View.GONE);
            rbPaper.setVisibility(View.GONE);
            rbVatPaper.performClick();
            INVOICE_TYPE = InvoiceType.INVOICE_TYPE_VAT;
        }
        else if (invoice_show == 4) {
            slVatPaper.setVisibility(View.GONE);
            rbElec.performClick();
            INVOICE_TYPE = InvoiceType.INVOICE_TYPE_ELEC;
        }
        else if (invoice_show == 5) {
            rbElec.setVisibility(View.GONE);
            rbPaper.performClick();
            INVOICE_TYPE = InvoiceType.INVOICE_TYPE_PAPER;
        }
        else if (invoice_show == 6) {
            rbPaper.setVisibility(View.GONE);
            rbElec.performClick();
            INVOICE_TYPE = InvoiceType.INVOICE_TYPE_ELEC;
        }
        else {
            // The stored type is written before the click for the same reason: a VAT preset
            // survives a refused click. Any type other than electronic or VAT falls back to paper.
            INVOICE_TYPE = invoiceInfo.invoice_type;
            if (invoiceInfo.invoice_type == InvoiceType.INVOICE_TYPE_ELEC) {
                rbElec.performClick();
            } else if (invoiceInfo.invoice_type == InvoiceType.INVOICE_TYPE_VAT) {
                rbVatPaper.performClick();
            } else{
                rbPaper.performClick();
            }
        }

        String mobile = myPref.mobile().get();

        // When preferences hold a usable mobile number, focusing the phone field offers it in a
        // popup, and losing focus closes the popup.
        if (Tool.isEffective(mobile)) {
            etPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogUtil.logi(TAG, "etPhoneNo  onFocusChange  hasFocus:" + hasFocus);
                    if (hasFocus) {
                        showMobilePopWindow(mobile);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
            });

        }

        // getVatInfo runs last, so the preset type is already in INVOICE_TYPE when its reply
        // arrives.
        tvPrice.setThickText(finalMoney);
        getVatInfo();
    }

    private void showSpecialInvoiceTips() {

        LogUtil.logi(TAG, "init  showSpecialInvoiceTips  showVatQualification:" + showVatQualification);
        // Any other value returns early, which also skips the closing log line.
        if("1".equals(showVatQualification)||"2".equals(showVatQualification)){
            tvSpecialInvoice.setVisibility(View.VISIBLE);
            tvSpecialInvoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvSpecialInvoice.getPaint().setAntiAlias(true);
            tvSpecialInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteTo.vatInvoiceApply(getRoutoFrom());
                }
            });
        }
        else{
            return;
        }
        LogUtil.logi(TAG, "init  showSpecialInvoiceTips  end:");
    }

    private void initInvoiceContentView() {
        chooseContentItem(rbDetail);
    }

    @ViewById
    MyThickableTextView rbVatPaper;
    @ViewById
    ShadowLayout slVatPaper;
    @ViewById
    MyThickableTextView rbFood;
    @ViewById
    MyThickableTextView rbFruit;
    @ViewById
    MyThickableTextView rbDalei;
    @ViewById
    ShadowLayout slDalei;
    @ViewById
    ShadowLayout slFood;
    @ViewById
    ShadowLayout slFruit;
    @ViewById
    MyThickableTextView rbDetail;
    @ViewById
    ShadowLayout slDetail;

    private void getVatInfo() {
        // A reply with an id fills vatInvoiceView and unlocks VAT. If VAT is the current type, the
        // click is repeated so the unlocked handler can apply it. The null checks stop a late
        // reply from touching views that are gone.
        BaseRequestListener<VatInvoiceR> r = new BaseRequestListener<VatInvoiceR>() {
            @Override
            public void onSuccess(VatInvoiceR result) {
                vatInfoLoaded = true;
                if (vatInvoiceView != null && result.data != null && result.data.id != null) {
                    vatInvoiceView.setValue4InvoiceApply(result.data);
                    getVatInfo = true;
                }
                if (rbVatPaper != null && INVOICE_TYPE == InvoiceType.INVOICE_TYPE_VAT) {
                    rbVatPaper.performClick();
                }
            }

            @Override
            public void onFailed(SpiceException e) {
                // Marks the answer as known before the base failure handling, so later VAT clicks
                // show the qualification alert.
                vatInfoLoaded = true;
                super.onFailed(e);
            }
        };
        postReq(new OrderService.getAddedTaxInvoiceQualification(), r);
    }

    private PopupWindow mPopupWindow;

    private void showMobilePopWindow(final String mobile) {
        // Builds the popup once and reuses it. Tapping the number closes the popup and copies the
        // number into the phone field.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.address_edit_phone_popwindow, null);
            TextView tvPhone = contentView.findViewById(R.id.tvPhone);
            tvPhone.setText(mobile);
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    etPhoneNum.setText(mobile);
                }
            });
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Not focusable, so the phone field keeps focus and input while the popup is shown.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_address_edit_phone_pop));
        }
        mPopupWindow.showAsDropDown(etPhoneNum);
    }

    /**
     * Shows the delete icon only while the field has text. Tapping the icon empties the field and
     * hides the icon.
     */
    void initTextWatcher(final EditText et, final ImageView ivDelete) {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Works like the two-argument form, but emptying the field by the icon or by deleting its text
     * also empties etCorpNo. The taxpayer number is therefore cleared together with the company
     * name.
     */
    void initTextWatcher(final EditText et, final ImageView ivDelete, final boolean clearCorpNo) {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
                etCorpNo.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    etCorpNo.setText("");
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the invoice details block when the receipt switch is off and shows it when the switch
     * is on.
     */
    public void needReceipt(boolean needReceipt) {
        if (!needReceipt) {
            llContent.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    void loadData(InvoiceTitleResponse response) {
        // A null or empty list, or a fragment without an activity, leaves the adapter untouched.
        // Otherwise every title whose fp equals the current company name is marked selected and
        // the rest are cleared. For example, the name "ABC" selects an "ABC" row and clears an
        // "XYZ" row.
        if (response.data != null && !response.data.isEmpty() && getActivity() != null) {
            if (response.data != null && etCorpName != null) {
                String fp = etCorpName.getText().toString();
                for (InvoiceTitle data : response.data) {
                    if (TextUtils.equals(fp, data.fp)) {
                        data.isSelect = true;
                    } else {
                        data.isSelect = false;
                    }
                }
            }

            mAdapter.updateList(response.data);
        }
    }

    @Click({R.id.tvNoTag, R.id.tvNoTag2})
    void tvNoTag() {
        showAlertDialog(" 国家规定2017年7月1日起，发票抬头为公司须填写纳税人识别号。");
    }

    @Click({R.id.rbElec})
    void chooseElec() {
        // Makes electronic the only selected type and gives its card the orange shadow. It resets
        // mAddress to the default flag with an empty address and hides the address section.
        // onRbElecClick then rearranges the content and contact rows.
        rbElec.setSelected(true);
        rbPaper.setSelected(false);

        rbVatPaper.setSelected(false);

        slElec.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        slPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));

        slVatPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));

        INVOICE_TYPE = InvoiceType.INVOICE_TYPE_ELEC;

        mAddress.setAddress("");
        mAddress.setFlag("默认");
        llUseShipAddress.setVisibility(View.GONE);
        gllInvoiceTitle.setVisibility(View.VISIBLE);
        onRbElecClick();
    }

    @Click({R.id.rbPaper})
    void choosePaper() {
        // Selects paper and shows the address section and title rows again. onRbPaperClick
        // rebuilds the content list and freight text.
        rbElec.setSelected(false);
        rbPaper.setSelected(true);

        rbVatPaper.setSelected(false);

        slElec.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        slPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));

        slVatPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));

        INVOICE_TYPE = InvoiceType.INVOICE_TYPE_PAPER;

        llUseShipAddress.setVisibility(View.VISIBLE);
        gllInvoiceTitle.setVisibility(View.VISIBLE);
        onRbPaperClick();
    }


    /**
     * VAT is refused until the qualification request has succeeded, with an alert once its reply
     * has arrived. No selection or type changes in that case.
     */
    @Click({R.id.rbVatPaper})
    void chooseVatPaper() {
        if (!getVatInfo) {
            if (vatInfoLoaded) {
                showAlertDialog("您未开通增值税发票资质，请前\r\n往“我的果园”-“个人信息”中开通");
            }
            return;
        }

        // From here the qualification is confirmed. VAT is selected, the title rows are hidden,
        // and the address section is shown. onRbVatPaperClick then shows vatInvoiceView.
        rbElec.setSelected(false);
        rbPaper.setSelected(false);
        rbVatPaper.setSelected(true);

        slElec.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        slPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));

        slVatPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        gllInvoiceTitle.setVisibility(View.GONE);
        INVOICE_TYPE = InvoiceType.INVOICE_TYPE_VAT;

        llUseShipAddress.setVisibility(View.VISIBLE);
        onRbVatPaperClick();
    }

    @Click({R.id.rbPersonal})
    void choosePersonal() {
        // Sets the title to "个人" and hides both company fields. confirm checks only visible
        // fields, so it skips their checks.
        rbPersonal.setSelected(true);
        rbCorp.setSelected(false);


        slPersonal.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        slCorp.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));

        title = "个人";

        etCorpName.setVisibility(View.GONE);
        etCorpNo.setVisibility(View.GONE);
        llCorp.setVisibility(View.GONE);
        llCorpNo.setVisibility(View.GONE);
    }

    @Click({R.id.rbCorp})
    void chooseCorp() {
        // Shows the company name and taxpayer number fields. title is left unchanged here; confirm
        // reads it from etCorpName at submit time.
        rbPersonal.setSelected(false);
        rbCorp.setSelected(true);


        slPersonal.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        slCorp.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));

        etCorpName.setVisibility(View.VISIBLE);
        etCorpNo.setVisibility(View.VISIBLE);
        llCorp.setVisibility(View.VISIBLE);
        llCorpNo.setVisibility(View.VISIBLE);
    }

    @Click({R.id.rbUseShipAddress})
    void chooseUseShipAddress() {
        // The default-flag choice empties mAddress and hides the address card.
        mAddress.setAddress("");
        mAddress.setFlag("默认");

        addressItemView.setVisibility(View.GONE);
        tvOtherAddress.setVisibility(View.GONE);
    }

    @Click(R.id.ivAlert)
    void ivAlert() {
        showAlertDialog("余额请至我的果园-余额中开具发票");
    }

    @Click({R.id.rbOtherAddress})
    void chooseOther() {
        // Flags mAddress as "其他" and shows the address card so the picker can fill it. confirm
        // later requires province, city and area on it unless the invoice is electronic.
        mAddress.setFlag("其他");

        addressItemView.setVisibility(View.VISIBLE);
        tvOtherAddress.setVisibility(View.VISIBLE);
    }


    /**
     * Receives the result in respUseTradeInvoice, so it must be set before a submit succeeds.
     */
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(String title, Address address, boolean needReceipt, int invoice_show, int invoice_type, String corpNo, String invoiceId, FragmentBase fragmentBase);
    }

    @Click(R.id.btnConfirm)
    void confirm() {

        // Checks run in this order: phone, email, company name, taxpayer number, address. The
        // first failure shows an alert or opens the picker and returns without submitting. With
        // the receipt switch off, every check is skipped and empty contact values are sent.
        String mobile = "";
        String email = "";

        if (swhNeedReceipt.isChecked()) {

            if (llPhoneNum.getVisibility() == View.VISIBLE) {
                mobile = etPhoneNum.getTextString().toString().trim();
                // The phone number is optional: an empty value passes, otherwise exactly 11
                // characters are needed, so "138" is refused.
                if (!TextUtils.isEmpty(mobile) && mobile.length() != 11) {
                    showAlertDialog("请输入正确的手机号");
                    return;
                }
            } else {
                // A hidden phone row is emptied, and mobile stays empty.
                etPhoneNum.setTextString("");
            }

            // Email is read and checked only for electronic invoices with a visible email row. An
            // empty value passes; otherwise the whole string must match the pattern.
            if (llEmail.getVisibility() == View.VISIBLE && INVOICE_TYPE == InvoiceType.INVOICE_TYPE_ELEC) {
                email = etEmail.getTextString().toString().trim();
                String emailFormat = "^(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";

                if (!TextUtils.isEmpty(email)) {
                    if (!email.matches(emailFormat)) {
                        showAlertDialog("请输入正确的Email");
                        return;
                    }
                }

            } else {
                etEmail.setTextString("");
            }

            // Visible company fields are mandatory. title takes the company name, and corpNo takes
            // the trimmed taxpayer number.
            if (etCorpName.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(etCorpName.getText())) {
                    showAlertDialog("请输入单位名称");
                    return;
                }
                title = etCorpName.getText().toString();
            }
            if (etCorpNo.getVisibility() == View.VISIBLE) {
                corpNo = etCorpNo.getText().toString().trim();
                if (TextUtils.isEmpty(corpNo)) {
                    showAlertDialog("请输入纳税人识别号");
                    return;
                }
            }

            // A default-flag electronic invoice is sent with a cleared address that keeps only the
            // default flag.
            if (TextUtils.equals("默认", mAddress.getFlag()) && INVOICE_TYPE == InvoiceType.INVOICE_TYPE_ELEC) {
                mAddress.clear();
                mAddress.setAddress("");
                mAddress.setFlag("默认");
            } else {
                if (mAddress.getProvinceName() == null ||
                        mAddress.getCityName() == null ||
                        mAddress.getAreaName() == null) {
                    // an electronic invoice needs no postal address
                    if (INVOICE_TYPE != InvoiceType.INVOICE_TYPE_ELEC) {
                        addressItemView.performClick();
                        return;
                    }
                }
            }
        }
        // Only a caller named "InvoiceTabFragment_" reaches the request; for other callers the
        // validated form is not posted here.
        if (!TextUtils.equals("OrderEditFragment_", from) && TextUtils.equals("InvoiceTabFragment_", from)) {
            useTradeInvoice(title, mAddress, tradeOrder, KP_TYPE + "", corpNo, mobile, email);
        }

    }

    @Override
    protected CharSequence getTitle() {
        return "补开发票";
    }

    @Override
    protected View getActionBarRightView() {
        // Adds a "发票须知" (invoice notice) text to the action bar; the listener below opens the
        // notice image.
        TextView rightView = new TextView(getActivity());
        rightView.setText("发票须知");
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightView.setTextColor(getResources().getColor(R.color.actionbar_text_color));
        return rightView;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.image(InvoiceApplyFragment.this, MoreType.INVOICE_NOTICE);
            }
        };
    }

    void useTradeInvoice(String invoiceTitle, Address address, String trade_no, String kp_type, String fp_id_no, String phone, String einvoice_email) {
        // Disables the confirm button first so a second tap can't post a duplicate request. The
        // success and failure paths re-enable it while the views exist.
        MyViewTool.setShadowLayoutChildEnable(getContext(), false, btnConfirm, slConfirm);
        // VAT goes to useVatUnitedInvoice, which takes no email. Other types go to
        // useUnitedInvoice with the email. Both send kp_type and INVOICE_TYPE as strings.
        if (INVOICE_TYPE == InvoiceType.INVOICE_TYPE_VAT) {
            BaseRequestListener<InvoiceApply> r = new BaseRequestListener<InvoiceApply>() {
                @Override
                public void onSuccess(InvoiceApply result) {
                    respUseTradeInvoice(result);
                }

                @Override
                public void onFailed(SpiceException e) {
                    // A null button means the views are gone, so nothing is touched. Only a
                    // SERVICE_INVALID message gets an alert; other failures just re-enable the
                    // button.
                    if(btnConfirm==null){
                        return;
                    }
                    if ("SERVICE_INVALID" .equals(e.getMessage())) {
                        showAlertDialog("服务异常，请稍后重试～");
                    }
                    MyViewTool.setShadowLayoutChildEnable(getContext(), true, btnConfirm, slConfirm);
                }
            };

            postReq(new OrderService.useVatUnitedInvoice(invoiceTitle, address, trade_no, kp_type, fp_id_no, INVOICE_TYPE + "", phone), r, true);
        } else {
            BaseRequestListener<InvoiceApply> r = new BaseRequestListener<InvoiceApply>() {
                @Override
                public void onSuccess(InvoiceApply result) {
                    respUseTradeInvoice(result);
                }

                @Override
                public void onFailed(SpiceException e) {
                    // Same failure handling as the VAT branch.
                    if(btnConfirm==null){
                        return;
                    }
                    if ("SERVICE_INVALID" .equals(e.getMessage())) {
                        showAlertDialog("服务异常，请稍后重试～");
                    }
                    MyViewTool.setShadowLayoutChildEnable(getContext(), true, btnConfirm, slConfirm);
                }
            };
            postReq(new OrderService.useUnitedInvoice(invoiceTitle, address, trade_no, kp_type, fp_id_no, INVOICE_TYPE + "", phone, einvoice_email), r, true);

        }

    }

    /**
     * Runs on the UI thread and re-enables the confirm button while the views exist. The rest does
     * nothing if the reply has no data or the fragment has lost its activity or views.
     * mOnSelectedListener must be set before a submit succeeds.
     */
    @UiThread
    void respUseTradeInvoice(InvoiceApply result) {
        if (btnConfirm != null) {
            MyViewTool.setShadowLayoutChildEnable(getContext(), true, btnConfirm, slConfirm);
        }
        if (result.getData() != null && getActivity() != null && tvOtherAddress != null) {
            MyViewTool.setShadowLayoutChildEnable(getContext(), true, btnConfirm, slConfirm);
            // The success tip is skipped only for paper or VAT under 500. For example, paper at
            // 320 gets no tip, while electronic at 320 or paper at 600 does.
            if ((INVOICE_TYPE != InvoiceType.INVOICE_TYPE_PAPER && INVOICE_TYPE != InvoiceType.INVOICE_TYPE_VAT) || !(finalMoney < 500)) {
                showTips("发票申请成功");
            }

            // Passes back the title, address, switch state, corpNo and returned invoice id. The
            // current INVOICE_TYPE fills both integer parameters.
            mOnSelectedListener.onSelected(title, mAddress, swhNeedReceipt.isChecked(), INVOICE_TYPE, INVOICE_TYPE, corpNo, result.getData().getInvoiceId(), InvoiceApplyFragment.this);
        }
    }


    /**
     * Integer codes for the invoice type. They are compared with INVOICE_TYPE and
     * invoiceInfo.invoice_type and sent as the type string.
     */
    public interface InvoiceType {
        int INVOICE_TYPE_PAPER = 0;
        int INVOICE_TYPE_ELEC = 1;
        int INVOICE_TYPE_VAT = 3;
    }

    void onRbElecClick() {
        // Electronic layout: a submit label without freight, content cut back to the detail item,
        // phone and email shown, and vatInvoiceView hidden.
        btnConfirm.setThickText("提交");
        rbDetail.performClick();
        slFruit.setVisibility(View.GONE);
        LogUtil.logi(TAG, "onRbElecClick  rbFruit.setVisibility(View.GONE);  ");

        slFood.setVisibility(View.GONE);
        slDalei.setVisibility(View.GONE);
        tvContentTag.setVisibility(View.GONE);
        tvMoneyTag.setVisibility(View.GONE);
        llPhoneNum.setVisibility(View.VISIBLE);
        llEmail.setVisibility(View.VISIBLE);
        vatInvoiceView.setVisibility(View.GONE);
        // Prefills the contact fields from invoiceInfo only when they are empty, so typed input
        // survives switching types.
        if (TextUtils.isEmpty(etPhoneNum.getTextString())) {
            etPhoneNum.setTextString(invoiceInfo.einvoice_mobile);
        }
        if (TextUtils.isEmpty(etEmail.getTextString())) {
            etEmail.setTextString(invoiceInfo.einvoice_email);
        }
    }

    void onRbPaperClick() {
        // Paper writes its type again before onPaper rebuilds the content list and freight text.
        INVOICE_TYPE = InvoiceType.INVOICE_TYPE_PAPER;
        onPaper();
    }

    void onRbVatPaperClick() {
        INVOICE_TYPE = InvoiceType.INVOICE_TYPE_VAT;
        onPaper();
        // The VAT extras apply only once the qualification has arrived. vatInvoiceView is then
        // shown and the content row is cut back to the detail item.
        if (getVatInfo) {
            vatInvoiceView.setVisibility(View.VISIBLE);
            rbDetail.performClick();
            slFruit.setVisibility(View.GONE);
            LogUtil.logi(TAG, "onRbVatPaperClick  rbFruit.setVisibility(View.GONE);  ");
            slFood.setVisibility(View.GONE);
            slDalei.setVisibility(View.GONE);
            tvContentTag.setVisibility(View.GONE);
        }
    }

    void onPaper() {
        // Shared by paper and VAT: hides the contact rows and vatInvoiceView, relabels the content
        // row from invoiceInfo.type, and sets the freight text.
        llPhoneNum.setVisibility(View.GONE);
        llEmail.setVisibility(View.GONE);
        vatInvoiceView.setVisibility(View.GONE);

        if (invoiceInfo != null && invoiceInfo.type != null) {
            int typeCount = invoiceInfo.type.size();

            if (rgContent != null) {

                // Pairs each ShadowLayout child of rgContent with the type at the same index and
                // hides children beyond the type list. For example, 5 children and 3 types show
                // children 0 to 2 with the type names and id tags, and hide 3 and 4.
                int childCount = rgContent.getChildCount();
                int minCount = Math.min(childCount, typeCount);
                for (int i = 0; i < childCount; i++) {
                    if (rgContent.getChildAt(i) instanceof ShadowLayout) {
                        if (i < minCount) {
                            final ShadowLayout shadowLayout = (ShadowLayout) rgContent.getChildAt(i);
                            final MyThickableTextView child = (MyThickableTextView) shadowLayout.getChildAt(0);
                            LogUtil.logi(TAG, "onPaper  i:" + i);
                            LogUtil.logi(TAG, "onPaper  name:" + invoiceInfo.type.get(i).name);
                            LogUtil.logi(TAG, "onPaper  id:" + invoiceInfo.type.get(i).id);

                            child.setText(invoiceInfo.type.get(i).name);
                            child.setTag(invoiceInfo.type.get(i).id);
                            shadowLayout.setVisibility(View.VISIBLE);

                            // The last type with a description owns tvContentTag: its id becomes
                            // the tag that chooseContentItem compares against.
                            if (!TextUtils.isEmpty(invoiceInfo.type.get(i).desc)) {
                                tvContentTag.setTag(invoiceInfo.type.get(i).id);
                                tvContentTag.setText(invoiceInfo.type.get(i).desc);
                            }
                            // Each relabelled item selects itself through chooseContentItem, which
                            // sets KP_TYPE from its tag.
                            child.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chooseContentItem(child);
                                }
                            });

                        } else {
                            rgContent.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        tvMoneyTag.setVisibility(View.VISIBLE);
        // Example: finalMoney 320 puts the freight amount on the button and appends an orange
        // freight text. At 500 or more, "已包邮" (postage included) is shown, with the span covering
        // all three characters in green.
        if (finalMoney < 500) {
            btnConfirm.setThickText("提交(需支付运费 " + MyViewTool.getSymbolRMB() + invoiceInfo.freight + ")");
            tvMoneyTag.setText("本次需收取");
            String freightStr = "运费" + MyViewTool.getSymbolRMB2() + invoiceInfo.freight;
            SpannableString spanText = new SpannableString(freightStr);
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_orange)), 0, freightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMoneyTag.append(spanText);
        } else {
            btnConfirm.setThickText("提交");
            SpannableString freightFree = new SpannableString("已包邮");
            freightFree.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_green6)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMoneyTag.setText(freightFree);
        }
    }

    @Click(R.id.rbDetail)
    void onRbDetail() {
        // Highlights rbDetail's own view and shadow without touching mContentItem or KP_TYPE.
        rbDetail.setSelected(true);
        slDetail.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
    }

    /**
     * The content item currently selected by chooseContentItem; it is deselected when another item
     * takes its place.
     */
    MyThickableTextView mContentItem;

    void chooseContentItem(MyThickableTextView view) {
        // Deselects the previous item only when it sits directly inside a ShadowLayout, then
        // selects the new item the same way.
        if (mContentItem != null) {
            ViewParent viewGroup = mContentItem.getParent();
            if (viewGroup instanceof ShadowLayout) {
                MyViewTool.setShadowLayoutChildSelect(getContext(), false, mContentItem, (ShadowLayout) viewGroup);
            }
        }

        mContentItem = view;
        ViewParent viewGroup = view.getParent();
        if (viewGroup instanceof ShadowLayout) {
            MyViewTool.setShadowLayoutChildSelect(getContext(), true, view, (ShadowLayout) viewGroup);
        }
        // The description is hidden and shown again only when the chosen item's tag equals
        // tvContentTag's tag. An item without a tag leaves KP_TYPE unchanged.
        tvContentTag.setVisibility(View.GONE);
        Object contentId = view.getTag();

        if (contentId != null) {
            // The cast requires the item's tag to be a String.
            KP_TYPE = Tool.parseInt((String) contentId);
            Object curTag = tvContentTag.getTag();
            if (curTag != null && TextUtils.equals(contentId.toString(), curTag.toString())) {
                tvContentTag.setVisibility(View.VISIBLE);
            }
        }
    }
}
