/*
 * Runs the invoice-options screen for an order or invoice list: whether an invoice is wanted, its
 * kind (electronic, paper or VAT paper), a personal or company title with tax number, a content
 * category, and a delivery address. init runs once the views are bound. It restores the screen
 * from invoiceInfo and mHistoryAddress, loads saved company titles into the name field's
 * suggestions, and reshapes the layout by the from and invoice_show arguments. The click handlers
 * share mAddress, mOtherAddress and the static INVOICE_TYPE and KP_TYPE, and confirm reads them
 * all. confirm validates the input, then passes the choice to OnSelectedListener or posts an
 * invoice request whose reply reaches the same listener.
 */
package com.welrirex.teltavia.order;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.AddressItemView;
import com.welrirex.teltavia.address.AddressListFragment;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.invoice.VatInvoiceView_;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.InvoiceInfo;
import com.welrirex.teltavia.service.models.InvoiceTitle;
import com.welrirex.teltavia.service.models.InvoiceTitleResponse;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LoadingUtil;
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
public class InvoiceChooseFragment extends FragmentBase {
    @ViewById
    ViewGroup llWholeLayout;
    @ViewById
    View llInvoiceAction, llContent, llAmount, rgUseShipAddress;
    @ViewById
    SwitchCompat swhNeedReceipt;
    @ViewById
    TextView tvOtherAddress, tvSpecialInvoice, tvContentTag;
    @ViewById
    ShadowLayout llUseShipAddress;

    @ViewById
    View llCorp, llCorpNo, llPhoneNum, llEmail, llTitleTopButtons;
    @ViewById
    AutoCompleteTextView etCorpName;
    @ViewById
    EditText etCorpNo;
    @ViewById
    PhoneNumEditText etPhoneNum;
    @ViewById
    PhoneNumEditText etEmail;
    @ViewById
    ImageView ivPhoneNum, ivEmail;
    @ViewById
    ShadowLayout slElec, slPaper, slVatPaper, slPersonal, slCorp, slUseShipAddress, slOtherAddress, slDetail, slFruit, slFood, slDalei, slConfirm;
    @ViewById
    ShadowLayout gllContent;
    @ViewById
    LinearLayout rgContent;
    @ViewById
    MyThickableTextView rbElec, rbPaper, rbVatPaper, rbPersonal, rbCorp, rbUseShipAddress, rbOtherAddress, rbDetail, rbFruit, rbFood, rbDalei;
    @ViewById
    AddressItemView addressItemView;
    @ViewById
    View llLoading;

    /**
     * Fragment argument with a default; getTitle returns it as the action bar title.
     */
    @FragmentArg
    String barTitle = "发票";
    /**
     * Starting state of the need-invoice switch, applied near the end of init.
     */
    @FragmentArg
    boolean invoiceChecked;
    /**
     * Order number, sent as order_no to useTradeInvoice and as order_name to useVipInvoice.
     */
    @FragmentArg
    String tradeOrder;
    /**
     * Picks which invoice-type cards stay visible. 1, 2 and 3 each allow one fixed type; 4, 5, 6
     * and any other value hide one card and restore the type from invoiceInfo.
     */
    @FragmentArg
    int invoice_show;
    /**
     * A null value, or one flagged "默认", means the shipping address is used; any other value
     * starts the screen on a separate invoice address.
     */
    @FragmentArg
    Address mHistoryAddress;
    @ViewById
    MyThickableTextView btnConfirm;

    @Override protected CharSequence getTitle() {
        return barTitle;
    }

    @ViewById
    ImageView ivValidatingNoDel,ivValidatingCode;
    @ViewById
    TextView tvTips1,tvTips2,tvTips3,tvTips4;//发票注意事项

    @Override public View getLoadingView() {
        return llLoading;
    }

    @ViewById VatInvoiceView_ vatInvoiceView;

    @SystemService InputMethodManager inputMethodManager;

    /**
     * Dereferenced in init without a null check, so callers must always pass it.
     */
    @FragmentArg
    InvoiceInfo invoiceInfo;
    /**
     * Invoice title sent out on confirm: "个人" for a personal invoice, otherwise the company name
     * that confirm reads from etCorpName.
     */
    String title;

    /**
     * Content category, parsed from the tag of the content button chooseContentItem last selected.
     * Being static, every instance of this fragment shares it.
     */
    private static int KP_TYPE = 3; // 开票内容类型
    /**
     * Static and shared like KP_TYPE. Each type handler sets it and so does the switch in init;
     * confirm and rbVatPaper's fallback read it.
     */
    private static int INVOICE_TYPE;  // 发票类型 0=纸质发票，1=电子发票， 2=增值税发票

    /**
     * 来源页面：OrderEditFragment_、InvoiceListFragment_、InvoiceListPlusFragment_
     */
    @FragmentArg
    String from;

    private ArrayList<InvoiceTitle> invoiceTitles = new ArrayList<>();
    private ArrayList<InvoiceTitle> invoiceNos = new ArrayList<>();

    /**
     * Address for the invoice. The flag "默认" means the shipping address is used with placeholder
     * text; "其他" means a separately picked address.
     */
    Address mAddress;
    /**
     * Holds a picked address while electronic is selected, which needs none; choosePaper and
     * rbVatPaper move it back into mAddress.
     */
    private Address mOtherAddress;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        LogUtil.logi(TAG, "init  tradeOrder:"+tradeOrder);
        LogUtil.logi(TAG, "init  invoice_show:"+invoice_show);
        LogUtil.logi(TAG, "init  showVatQualification:"+showVatQualification);

        // Runs first so the VAT qualification link's visibility does not depend on the branches
        // below.
        showSpecialInvoiceTips();

        // performClick plays a click sound when sound effects are on; init selects several of
        // these views in code, so they are silenced to keep setup quiet.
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

        // An empty stored title is treated as a personal invoice.
        title = invoiceInfo.invoice_name;
        if (TextUtils.isEmpty(title)) {
            title = "个人";
        }
        if (TextUtils.equals(title, "个人")) {
            choosePersonal();
        } else {
            chooseCorp();
            // The generic title "单位" only marks a company invoice, so the name field is left empty
            // for the user instead of showing that word.
            etCorpName.setText(TextUtils.equals(title, "单位") ? "" : title);
            etCorpNo.setText(invoiceInfo.fp_id_no);
        }

        // Either branch first sets mAddress, because chooseUseShipAddress and chooseOther both
        // write its flag and would fail on a null field.
        if (mHistoryAddress == null || TextUtils.equals(mHistoryAddress.getFlag(), "默认")) {
            mAddress = new Address();
            rbUseShipAddress.performClick();//收货地址
            chooseUseShipAddress();
        } else {
            // A new Address is built from the history one instead of reusing that object.
            mAddress = new Address(mHistoryAddress);
            rbOtherAddress.performClick();
            chooseOther();
        }
        // Binds whichever address the branch above chose; the view stays hidden while the shipping
        // address is in use.
        addressItemView.bind4ApplyInvoice(mAddress);

        // Tapping an already focused name field does not move focus, so this reopens the
        // suggestion list that the focus listener shows on first entry.
        etCorpName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                LogUtil.logi(TAG, "etCorpName  onClick  :");
                // mAdapter is assigned only after these listeners are set, and it stays empty
                // until loadData fills it, hence the null and count checks.
                if (etCorpName.hasFocus() && mAdapter != null && mAdapter.getCount() > 0) {
                    etCorpName.showDropDown();
                }
            }
        });
        etCorpName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logi(TAG, "etCorpName  onFocusChange  hasFocus:" + hasFocus);
                // 隐藏输入法
                if (!hasFocus && etCorpName != null) {
                    inputMethodManager.hideSoftInputFromWindow(etCorpName.getWindowToken(), 0);
                }
                if (hasFocus && etCorpName != null && mAdapter != null && mAdapter.getCount() > 0) {
                    etCorpName.showDropDown();
                }
            }
        });
        // Picking a saved title also fills its tax number, so the name and number stay a matching
        // pair.
        etCorpName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logi(TAG, "etCorpName  onItemClick  position:" + position);
                InvoiceTitle item = mAdapter.getItem(position);
                if (etCorpNo != null) {
                    etCorpNo.setText(item.fp_id_no);
                }
            }
        });

        etCorpNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // 隐藏输入法
                if (!hasFocus && etCorpNo != null) {
                    inputMethodManager.hideSoftInputFromWindow(etCorpNo.getWindowToken(), 0);
                }
            }
        });

        // Suggestions render with each InvoiceTitle's toString in a plain one-line row; the list
        // starts empty until the request below answers.
        mAdapter = new ArrayAdapter<InvoiceTitle>(getContext(), android.R.layout.simple_list_item_1);
        etCorpName.setAdapter(mAdapter);
        mNoAdapter = new MyArrayAdapter<InvoiceTitle, OneSelectItemView>(getActivity()) {
            @Override protected OneSelectItemView build(Context context) {
                return OneSelectItemView_.build(getActivity());
            }
        };

        // Fetches the user's saved invoice titles; loadData then moves the result onto the UI
        // thread.
        postReq(new OrderService.InvoiceTitleList(), new BaseRequestListener<InvoiceTitleResponse>() {
            @Override public void onSuccess(InvoiceTitleResponse response) {
                loadData(response);
            }
        });

        // Opens the address list with the current address id preselected, or 0 when mAddress has
        // no id yet, as with a fresh shipping-address placeholder.
        addressItemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                RouteTo.addressListDialog(InvoiceChooseFragment.this, TextUtils.isEmpty(mAddress.getId()) ? 0 : mAddress.getIdInt(),
                    new AddressListFragment.OnSelectedListener() {
                        @Override public void onSelected(FragmentBase fragmentBase, Address address) {
                            // onFragResume runs before the address is swapped and the view
                            // rebound. addressItemView is checked because the view may already be
                            // gone when the picker returns.
                            onFragResume();
                            mAddress = address;
                            if (addressItemView != null) {
                                addressItemView.bind4ApplyInvoice(mAddress);
                            }
                        }
                    }, null, true);
            }
        });

        // When opened from an invoice list the type choice row is hidden, the title starts as
        // personal, only the separate-address form shows, and the switch is forced on.
        if (TextUtils.equals(TextUtils.concat("InvoiceListFragment_").toString(), from) ||
                TextUtils.equals(TextUtils.concat("InvoiceListPlusFragment_").toString(), from)) {
            LogUtil.logi(TAG, "init 1");

            llInvoiceAction.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);

            choosePersonal();

            rbUseShipAddress.setVisibility(View.GONE);
            chooseOther();
            rbOtherAddress.setVisibility(View.GONE);
            tvOtherAddress.setVisibility(View.GONE);
            slConfirm.setVisibility(View.VISIBLE);
            // Set before the switch listener is attached, so needReceipt does not run here;
            // llContent was already made visible just above.
            swhNeedReceipt.setChecked(true);

            gllContent.setVisibility(View.GONE);//发票须知注意事项
            llPhoneNum.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
            rgUseShipAddress.setVisibility(View.GONE);

            // The membership-fee list reuses the notice box with its own three lines and hides the
            // fourth.
            if(TextUtils.equals(TextUtils.concat("InvoiceListPlusFragment_").toString(), from)){
                tvTips1.setText("1.超过3个月以上的会员开通服务费将无法开票请知晓。");
                tvTips2.setText("2.发票内容为会员服务费的电子普通发票，不支持纸质发票。");
                tvTips3.setText("3.电子普通发票和纸质发票具备同等法律效力，如需纸质发票可自行下载打印。");
                tvTips4.setVisibility(View.GONE);
                gllContent.setVisibility(View.VISIBLE);//发票须知注意事项
            }

        } else {
            // Opened from order editing: the type choice row shows, the invoice details stay
            // hidden until the switch is turned on, and the address choice shows.
            LogUtil.logi(TAG, "init 2");

            slConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText("确定");

            llInvoiceAction.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            llAmount.setVisibility(View.GONE);
            rgUseShipAddress.setVisibility(View.VISIBLE);
        }

        swhNeedReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.logi(TAG, "swhNeedReceipt  onCheckedChanged  isChecked:" + isChecked);
                needReceipt(isChecked);
            }
        });

        LogUtil.logi(TAG, "init  invoiceChecked:"+invoiceChecked);
        // CompoundButton calls its listener only when the checked state changes. Example: coming
        // from a list the switch is already true, so invoiceChecked false hides llContent through
        // needReceipt, while true changes nothing.
        swhNeedReceipt.setChecked(invoiceChecked);

        // A content item must be selected before the type handlers run, because they click
        // rbDetail and read the content buttons' tags.
        initInvoiceContentView();//发票内容初始化
        // Examples: invoice_show 2 leaves only electronic with INVOICE_TYPE 1; 5 hides electronic
        // and shows VAT, then restores invoiceInfo's type. INVOICE_TYPE is assigned after the
        // click, so this switch decides its final value.
        switch(invoice_show) {
            case 2:
                slPaper.setVisibility(View.GONE);
                slVatPaper.setVisibility(View.GONE);
                rbElec.performClick();
                INVOICE_TYPE = 1;
                break;
            case 1:
                slElec.setVisibility(View.GONE);
                slVatPaper.setVisibility(View.GONE);
                rbPaper.performClick();
                INVOICE_TYPE = 0;
                break;
            case 3:
                slElec.setVisibility(View.GONE);
                slPaper.setVisibility(View.GONE);
                slVatPaper.setVisibility(View.VISIBLE);
                rbVatPaper.performClick();
                INVOICE_TYPE = 2;
                break;
            case 4:
                slVatPaper.setVisibility(View.GONE);
                INVOICE_TYPE = invoiceInfo.invoice_type;
                performClickType();
                break;
            case 5:
                slElec.setVisibility(View.GONE);
                slVatPaper.setVisibility(View.VISIBLE);
                INVOICE_TYPE = invoiceInfo.invoice_type;
                performClickType();
                break;
            case 6:
                slPaper.setVisibility(View.GONE);
                slVatPaper.setVisibility(View.VISIBLE);
                INVOICE_TYPE = invoiceInfo.invoice_type;
                performClickType();
                break;
            default:
                slVatPaper.setVisibility(View.VISIBLE);
                INVOICE_TYPE = invoiceInfo.invoice_type;
                performClickType();
                break;
        }

        // The phone popup is wired only when a stored mobile number passes Tool.isEffective;
        // otherwise the field has no focus listener at all.
        final String mobile = myPref.mobile().get();
        if (Tool.isEffective(mobile)) {
            etPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View v, boolean hasFocus) {
                    LogUtil.logi(TAG, "etPhoneNo  onFocusChange  hasFocus:" + hasFocus);
                    if (hasFocus) {
                        showMobilePopWindow(mobile);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
            });
        }

        // Prefills the VAT details view when the user holds a VAT qualification; rbVatPaper checks
        // the same response before allowing that type.
        if (invoiceInfo.getVatInvoiceResp() != null) {
            vatInvoiceView.setValue4InvoiceApply(invoiceInfo.getVatInvoiceResp());
        }

    }

    /**
     * Clicks the card matching invoiceInfo's stored type. Example: type 1 clicks electronic, type
     * 2 clicks VAT, and any other value clicks the first visible card in the order paper,
     * electronic, VAT. That keeps a hidden card from being chosen when invoice_show removed it.
     */
    private void performClickType() {
        switch (invoiceInfo.getInvoice_type()) {
            case 1:
                rbElec.performClick();
                break;
            case 2:
                rbVatPaper.performClick();
                break;
            default:
                if (rbPaper.getVisibility() == View.VISIBLE) {
                    rbPaper.performClick();
                } else {
                    if (rbElec.getVisibility() == View.VISIBLE) {
                        rbElec.performClick();
                    } else {
                        if (rbVatPaper.getVisibility() == View.VISIBLE) {
                            rbVatPaper.performClick();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Content button currently selected; chooseContentItem uses it to clear the old highlight
     * before setting the new one.
     */
    MyThickableTextView mContentItem;

    private void initInvoiceContentView() {
        chooseContentItem(rbDetail);
    }

    /**
     * Clears the previous item's ShadowLayout highlight, highlights the new one, and parses its
     * String tag into KP_TYPE. tvContentTag shows only when its own tag matches. Example: button
     * tag "3" and tvContentTag tag "3" show the note, while a button with no tag leaves KP_TYPE as
     * it was and the note hidden.
     */
    void chooseContentItem(MyThickableTextView button) {
        if (mContentItem != null) {
            ViewParent parent = mContentItem.getParent();
            if (parent instanceof ShadowLayout) {
                MyViewTool.setShadowLayoutChildSelect(getContext(), false, mContentItem, (ShadowLayout) parent);
            }
        }
        mContentItem = button;
        ViewParent parent = button.getParent();
        if (parent instanceof ShadowLayout) {
            MyViewTool.setShadowLayoutChildSelect(getContext(), true, button, (ShadowLayout) parent);
        }
        tvContentTag.setVisibility(View.GONE);
        Object tag = button.getTag();
        if (tag != null) {
            KP_TYPE = Tool.parseInt((String) tag);
            Object contentTag = tvContentTag.getTag();
            if (contentTag != null && TextUtils.equals(tag.toString(), contentTag.toString())) {
                tvContentTag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 弹出手机号
     */
    private PopupWindow mPopupWindow;

    /**
     * Built once on first focus and then reused, so the stored number and click handler are fixed
     * by the first call. setFocusable(false) lets the phone field keep focus and the keyboard
     * while the popup shows.
     */
    private void showMobilePopWindow(final String mobile) {
        if (mPopupWindow == null) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.address_edit_phone_popwindow, null);
            TextView tvPhone = (TextView)popView.findViewById(R.id.tvPhone);
            tvPhone.setText(mobile);
            tvPhone.setOnClickListener(new View.OnClickListener() { //这里是显示手机号的实现的点击事件
                @Override
                public void onClick(View v) {
                    // Tapping the suggested number closes the popup and copies the number into the
                    // phone field.
                    mPopupWindow.dismiss();
                    etPhoneNum.setText(mobile);
                }
            });
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.bg_address_edit_phone_pop));
        }
        mPopupWindow.showAsDropDown(etPhoneNum);
    }

    /**
     * Shows the delete icon only while the field holds text; tapping the icon clears the text and
     * hides the icon again.
     */
    void initTextWatcher(final EditText et, final ImageView ivDelete) {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                et.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 需要发票事件
     */
    public void needReceipt(boolean check) {
        LogUtil.logi(TAG, "needReceipt  isChecked:" + check);
        LogUtil.logi(TAG, "needReceipt  llContent.getVisibility():" + llContent.getVisibility());
        // Only the invoice details section is toggled; the values inside it are kept, so turning
        // the switch back on restores them.
        if (!check) {
            llContent.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.VISIBLE);
        }
    }

    // 必须在UI线程里刷新界面
    @UiThread void loadData(final InvoiceTitleResponse ret) {
        // Leaves the suggestions unchanged on an empty reply or when the fragment has left its
        // activity. Otherwise it marks each title equal to the typed name as selected, then
        // replaces the adapter contents.
        if (ret.data != null && !ret.data.isEmpty() && this.getActivity() != null) {
            if (ret.data != null && etCorpName != null) {
                String corp = etCorpName.getText().toString();
                for (InvoiceTitle t : ret.data) {
                    t.isSelect = TextUtils.equals(corp, t.fp);
                }
            }
            mAdapter.clear();
            mAdapter.addAll(ret.data);
        }
    }

    private MyArrayAdapter<InvoiceTitle, OneSelectItemView> mNoAdapter;
    private ArrayAdapter<InvoiceTitle> mAdapter;

    /**
     * Both the label and the icon next to the tax number open the same notice about the number
     * being required.
     */
    @Click({R.id.tvNoTag, R.id.ivNoTag})
    void tvNoTag() {
        showAlertDialog(" 国家规定2017年7月1日起，发票抬头为公司须填写纳税人识别号。");
    }

    /**
     * Highlights the electronic card with the orange shadow and greys out the other two, the same
     * pattern the paper and VAT handlers use.
     */
    @Click(2131297932)
    void chooseElec() {
        rbElec.setSelected(true);
        rbPaper.setSelected(false);
        rbVatPaper.setSelected(false);
        slElec.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        slPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        slVatPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        INVOICE_TYPE = 1;

        // Electronic invoices are not mailed. The address falls back to the shipping-address
        // placeholder and the address section is hidden. A chosen other address is kept aside.
        if (!TextUtils.equals("默认", mAddress.getFlag())) {
            mOtherAddress = mAddress;
            mAddress = new Address();
        }
        mAddress.setAddress("使用收货地址");
        mAddress.setFlag("默认");

        llUseShipAddress.setVisibility(View.GONE);

        // Electronic invoices allow only the detail content, so detail is clicked and the other
        // content cards are hidden.
        rbDetail.performClick();
        slDetail.setVisibility(View.VISIBLE);
        slFruit.setVisibility(View.GONE);
        slFood.setVisibility(View.GONE);
        slDalei.setVisibility(View.GONE);

        tvContentTag.setVisibility(View.GONE);
        llPhoneNum.setVisibility(View.VISIBLE);
        llEmail.setVisibility(View.VISIBLE);

        vatInvoiceView.setVisibility(View.GONE);
        llTitleTopButtons.setVisibility(View.VISIBLE);

        // Stored electronic contact details fill in only empty fields, so text the user typed is
        // kept when switching types.
        if(TextUtils.isEmpty(etPhoneNum.getTextString())){
            etPhoneNum.setTextString(invoiceInfo.einvoice_mobile);
        }
        if(TextUtils.isEmpty(etEmail.getTextString())){
            etEmail.setTextString(invoiceInfo.einvoice_email);
        }
    }

    /**
     * Selects paper. It brings back an address that chooseElec set aside and shows the address
     * choice again.
     */
    @Click(2131297939)
    void choosePaper() {
        rbElec.setSelected(false);
        rbPaper.setSelected(true);
        rbVatPaper.setSelected(false);
        slElec.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        slPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        slVatPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        INVOICE_TYPE = 0;

        if (mOtherAddress != null) {
            mAddress = mOtherAddress;
            mOtherAddress = null;
        }
        llUseShipAddress.setVisibility(View.VISIBLE);
        // Re-running the separate-address branch refreshes the freight note and shows the address
        // view for a restored address.
        if (TextUtils.equals("其他", mAddress.getFlag())) {
            rbOtherAddress.performClick();
        }

        llPhoneNum.setVisibility(View.GONE);
        llEmail.setVisibility(View.GONE);

        vatInvoiceView.setVisibility(View.GONE);
        llTitleTopButtons.setVisibility(View.VISIBLE);

        // Without a content list from invoiceInfo, the content buttons keep their layout labels
        // and tags.
        if(invoiceInfo == null || invoiceInfo.type == null || rgContent == null){
            return;
        }
        // Child index i pairs with type entry i, and children past the list length are hidden.
        // Example: 2 types and 4 children relabel children 0 and 1 and hide 2 and 3. Children that
        // are not RadioButtons are skipped but still use up an index.
        int length = invoiceInfo.type.size();
        int childCount = rgContent.getChildCount();
        int len = Math.min(childCount, length);
        for (int i = 0; i < childCount; i++) {
            if(!(rgContent.getChildAt(i) instanceof RadioButton) ){
                continue;
            }
            if (i < len) {
                RadioButton rb = (RadioButton) rgContent.getChildAt(i);
                rb.setText(invoiceInfo.type.get(i).name);
                rb.setTag(invoiceInfo.type.get(i).id);
                rb.setVisibility(View.VISIBLE);
                // The last entry with a description sets the tag and text of tvContentTag, which
                // chooseContentItem compares against.
                if (!TextUtils.isEmpty(invoiceInfo.type.get(i).desc)) {
                    tvContentTag.setTag(invoiceInfo.type.get(i).id);
                    tvContentTag.setText(invoiceInfo.type.get(i).desc);
                }
                // kp_type is a number while the ids are strings, so it is turned into text before
                // comparing. A match clicks that button to restore the saved content.
                if(TextUtils.equals(invoiceInfo.kp_type+"", invoiceInfo.type.get(i).id)){
                    rb.performClick();
                }
            } else {
                rgContent.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects VAT paper only when invoiceInfo has a VAT qualification. Otherwise it shows a notice
     * and clicks the card matching the previous INVOICE_TYPE (1 electronic, 0 paper); with any
     * other value no card is re-clicked.
     */
    @Click(2131297948)
    void rbVatPaper() {
        LogUtil.logi(TAG, "rbVatPaper  invoiceInfo.getVatInvoiceResp():" + invoiceInfo.getVatInvoiceResp());
        if (invoiceInfo.getVatInvoiceResp() == null) {
            showAlertDialog("您未开通增值税发票资质，请前\r\n往“我的果园”-“个人信息”中开通");
            if (INVOICE_TYPE == 1) {
                rbElec.performClick();
            } else if (INVOICE_TYPE == 0) {
                rbPaper.performClick();
            }
            return;
        }

        rbElec.setSelected(false);
        rbPaper.setSelected(false);
        rbVatPaper.setSelected(true);
        slElec.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        slPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        slVatPaper.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        INVOICE_TYPE = 2;

        if (mOtherAddress != null) {
            mAddress = mOtherAddress;
            mOtherAddress = null;
        }
        llUseShipAddress.setVisibility(View.VISIBLE);
        if (TextUtils.equals("其他", mAddress.getFlag())) {
            rbOtherAddress.performClick();
        }

        llPhoneNum.setVisibility(View.GONE);
        llEmail.setVisibility(View.GONE);

        vatInvoiceView.setVisibility(View.GONE);
        // The personal/company buttons are hidden for VAT, and confirm also skips title and
        // tax-number checks when INVOICE_TYPE is 2.
        llTitleTopButtons.setVisibility(View.GONE);

        if(invoiceInfo != null && invoiceInfo.type != null && rgContent != null){
            int length = invoiceInfo.type.size();
            int childCount = rgContent.getChildCount();
            int len = Math.min(childCount, length);
            for (int i = 0; i < childCount; i++) {
                if(!(rgContent.getChildAt(i) instanceof RadioButton) ){
                    continue;
                }
                if (i < len) {
                    RadioButton rb = (RadioButton) rgContent.getChildAt(i);
                    rb.setText(invoiceInfo.type.get(i).name);
                    rb.setTag(invoiceInfo.type.get(i).id);
                    rb.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(invoiceInfo.type.get(i).desc)) {
                        tvContentTag.setTag(invoiceInfo.type.get(i).id);
                        tvContentTag.setText(invoiceInfo.type.get(i).desc);
                    }
                    if(TextUtils.equals(invoiceInfo.kp_type+"", invoiceInfo.type.get(i).id)){
                        rb.performClick();
                    }
                } else {
                    rgContent.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        if (invoiceInfo.getVatInvoiceResp() != null) {
            // The qualification view appears and the content is fixed to detail, with the other
            // content cards hidden.
            vatInvoiceView.setVisibility(View.VISIBLE);
            rbDetail.performClick();
            slDetail.setVisibility(View.VISIBLE);
            slFruit.setVisibility(View.GONE);
            slFood.setVisibility(View.GONE);
            slDalei.setVisibility(View.GONE);
            tvContentTag.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title to "个人" directly, since the company fields that confirm reads from are
     * hidden.
     */
    @Click(2131297941)
    void choosePersonal() {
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

    /**
     * Shows the company name and tax-number fields but leaves title alone; confirm copies the
     * typed name into title.
     */
    @Click(2131297927)
    void chooseCorp() {
        rbPersonal.setSelected(false);
        rbCorp.setSelected(true);
        slPersonal.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        slCorp.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        etCorpName.setVisibility(View.VISIBLE);
        etCorpNo.setVisibility(View.VISIBLE);
        llCorp.setVisibility(View.VISIBLE);
        llCorpNo.setVisibility(View.VISIBLE);
    }

    /**
     * Writes placeholder text and the "默认" flag into mAddress. confirm recognises that flag and
     * skips the check for province, city and area.
     */
    @Click(2131297947)
    void chooseUseShipAddress() {
        rbOtherAddress.setSelected(false);
        rbUseShipAddress.setSelected(true);
        slOtherAddress.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        slUseShipAddress.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        mAddress.setAddress("使用收货地址");
        mAddress.setFlag("默认");
        addressItemView.setVisibility(View.GONE);
        tvOtherAddress.setVisibility(View.GONE);
    }

    @Click(2131297938)
    void chooseOther() {
        rbOtherAddress.setSelected(true);
        rbUseShipAddress.setSelected(false);
        slOtherAddress.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        slUseShipAddress.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
        mAddress.setFlag("其他");
        addressItemView.setVisibility(View.VISIBLE);

        LogUtil.logi(TAG, "chooseOther  from:" + from);
        // The trade-invoice list shows no freight note; every other origin shows whether this
        // invoice adds shipping.
        if (TextUtils.equals("InvoiceListFragment_", from)) {
            tvOtherAddress.setVisibility(View.GONE);

        } else {
            LogUtil.logi(TAG, "chooseOther  invoiceInfo.freight:" + invoiceInfo.freight);
            // With freight above zero the note quotes the fee and colours its last four
            // characters. Otherwise the note says shipping is free and colours its last three,
            // "已包邮".
            if (Tool.parseInt(invoiceInfo.freight) > 0) {
                SpannableString ss = new SpannableString("满500包邮，\r\n本次加收运费" + MyViewTool.getSymbolRMB2() + invoiceInfo.freight);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_orange3)), ss.length() - 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOtherAddress.setText(ss);
                tvOtherAddress.setVisibility(View.VISIBLE);
            } else {
                SpannableString ss = new SpannableString("满500包邮，\r\n本次已包邮");
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_orange3)), ss.length() - 3, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOtherAddress.setText(ss);
                tvOtherAddress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 提示到我的果园-余额中开具发票
     */
    @Click(2131296945)
    void ivAlert(){
        // Tells the user that an invoice for the balance is issued from the balance screen
        // instead.
        showAlertDialog("余额请至我的果园-余额中开具发票");
    }

    /**
     * Receives the final choice: title, address, switch state, INVOICE_TYPE (0 paper, 1
     * electronic, 2 VAT), KP_TYPE content, tax number, phone and this fragment.
     */
    public interface OnSelectedListener {
        public void onSelected(String title, Address address, boolean needReceipt, int invoiceType, int invoice_content, String taxNumber, String phoneNum, FragmentBase fg);

    }

    private OnSelectedListener mOnSelectedListener;


    /**
     * Must be set before confirm from order editing, or before a list request's reply dialog is
     * confirmed, since both call the listener without a null check.
     */
    public void setOnSelectedListener(OnSelectedListener mOnSelectedListener) {
        this.mOnSelectedListener = mOnSelectedListener;
    }

    private boolean isConfirm = false;

    /**
     * Validation runs only while the switch is on. After it, the from argument decides the next
     * step: hand the choice back to order editing, or post a trade or membership invoice request.
     * Any other value does nothing.
     */
    @Click(2131296431)
    void confirm() {

        LogUtil.logi(TAG, "confirm  INVOICE_TYPE:" + INVOICE_TYPE);

        String phoneNum = "",Email= "";
        if (swhNeedReceipt.isChecked()) {
            // Phone and email apply only to a visible electronic invoice. An empty value is
            // allowed, a filled one must have 11 characters, and for other types the field is
            // cleared.
            if (llPhoneNum.getVisibility() == View.VISIBLE && INVOICE_TYPE == 1) {
                phoneNum = etPhoneNum.getTextString().toString().trim();
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() != 11) {
                    showAlertDialog("请输入正确的手机号");
                    return;
                }
            }else{
                etPhoneNum.setTextString("");
            }

            if (llEmail.getVisibility() == View.VISIBLE && INVOICE_TYPE == 1) {
                Email = etEmail.getTextString().toString().trim();
                // Accepts local@domain where the domain ends in a label of at least two letters or
                // is a bracketed IPv4 literal. An empty email skips the check.
                if (!TextUtils.isEmpty(Email)
                        && !Email.matches("^(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$")) {
                    showAlertDialog("请输入正确的Email");
                    return;
                }
            }else{
                etEmail.setTextString("");
            }
            // The company name and tax number are required only when their fields show and the
            // type is not VAT; the name then becomes the title sent out.
            if (etCorpName.getVisibility() == View.VISIBLE && INVOICE_TYPE != 2) {
                if (TextUtils.isEmpty(etCorpName.getText())) {
                    showAlertDialog("请输入单位名称");
                    return;
                } else {
                    title = etCorpName.getText().toString();
                }
            }
            if (etCorpNo.getVisibility() == View.VISIBLE && INVOICE_TYPE != 2) {
                corpNo = etCorpNo.getText().toString().trim();
                if (TextUtils.isEmpty(corpNo)) {
                    showAlertDialog("请输入纳税人识别号");
                    return;
                }
            }
            // The shipping-address choice is reset to a clean placeholder. A separate address must
            // have province, city and area unless the invoice is electronic.
            if (TextUtils.equals("默认", mAddress.getFlag())) {
                mAddress.clear();
                mAddress.setAddress("使用收货地址");
                mAddress.setFlag("默认");
            } else {
                if ((mAddress.getProvinceName() == null || mAddress.getCityName() == null || mAddress.getAreaName() == null)
                        && INVOICE_TYPE != 1) {
                    showAlertDialog("请选择地址");
                    return;
                }
            }
        }

        if(TextUtils.equals("OrderEditFragment_",from)){

            invoiceInfo.einvoice_email = Email;
            LoadingUtil.showLoadingView(this);
            // The loading view is shown and the button disabled, so a second tap cannot send the
            // selection twice while the caller handles it.
            mOnSelectedListener.onSelected(title, mAddress, swhNeedReceipt.isChecked(), INVOICE_TYPE, KP_TYPE, corpNo, phoneNum, this);
            btnConfirm.setClickable(false);
            if (isVisible() && isResumed()) {
                isConfirm = true;
            }
        }else if(TextUtils.equals("InvoiceListFragment_",from)){
            // The trade request uses its own type codes. Example: INVOICE_TYPE 1 (electronic)
            // sends "2", while 0 or 2 sends "1".
            String invoice_type = INVOICE_TYPE == 1 ? "2" : "1";//电子发票传2，其余传1
            useTradeInvoice(title, mAddress, tradeOrder, KP_TYPE + "",
                    corpNo, invoice_type, Email);
        }else if(TextUtils.equals("InvoiceListPlusFragment_",from)){
            useVipInvoice(title, KP_TYPE + "", corpNo, tradeOrder,
                    Email,phoneNum);
        }
    }

    /**
     * Only order editing and the membership list get the right-hand notice label; other origins
     * get no view.
     */
    @Override protected View getActionBarRightView() {
        if (TextUtils.equals("OrderEditFragment_", from) || TextUtils.equals("InvoiceListPlusFragment_", from)) {
            TextView tv = new TextView(getActivity());
            tv.setText("发票须知");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setTextColor(getResources().getColor(R.color.actionbar_text_color));
            return tv;
        } else {
            return null;
        }
    }

    /**
     * The right-hand view opens the invoice notice image.
     */
    @Override protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                RouteTo.image(InvoiceChooseFragment.this, MoreType.INVOICE_NOTICE);
            }
        };
    }

    /**
     * Posts the trade invoice for the order; on success the reply goes to respUseTradeInvoice.
     */
    void useTradeInvoice(String invoice, Address address, String order_no,
            String kp_type, String tax_number, String invoice_type,
            String einvoice_email) {
        postReq(new OrderService.useTradeInvoice(invoice, address, order_no,
                kp_type, tax_number, invoice_type, einvoice_email), new BaseRequestListener<GeneralResponse>() {
            @Override public void onSuccess(GeneralResponse response) {
                respUseTradeInvoice(response);
            }
        }, true);
    }

    /**
     * Shows the server message. Confirming it reports the choice through mOnSelectedListener; the
     * swhNeedReceipt check stops this once the views are gone.
     */
    @UiThread void respUseTradeInvoice(GeneralResponse ret) {
        showAlertDialog(ret.msg, new DialogL.ClickListener() {
            @Override public void onConfirmClick() {
                if (swhNeedReceipt == null) {
                    return;
                }
                // The callback receives INVOICE_TYPE as the type and KP_TYPE as the content,
                // and an empty phone number.
                mOnSelectedListener.onSelected(title, mAddress, swhNeedReceipt.isChecked(), INVOICE_TYPE, KP_TYPE, corpNo, "", InvoiceChooseFragment.this);
            }

            @Override public void onCancelClick() {

            }
        });
    }

    /**
     * Tax number that confirm sends. It is set only when the company field is visible and the type
     * is not VAT, otherwise the last value stays.
     */
    String corpNo = "";
    /**
     * Posts the membership-fee invoice. The type code comes from the title: "个人" sends "1", and
     * any company name sends "2".
     */
    void useVipInvoice(String title, String kp_type, String tax_number, String order_name,
            String email,String mobile) {
        LogUtil.logi(TAG, "useVipInvoice  title:" + title + ", kp_type:" + kp_type + ", corpNo:" + tax_number);
        LogUtil.logi(TAG, "useVipInvoice  order_name:" + order_name + ", email:" + email+ ", mobile:" + mobile);

        String invoice_type = "1";
        if ("个人".equals(title)) {
            invoice_type = "1";
        } else {
            invoice_type = "2";
        }
        // Reuses the trade reply handler, so both list origins end with the same dialog and
        // callback.
        postReq(new OrderService.useVipInvoice(title, kp_type, tax_number,
                invoice_type, order_name, email,mobile), new BaseRequestListener<GeneralResponse>() {
            @Override public void onSuccess(GeneralResponse response) {
                respUseTradeInvoice(response);
            }
        }, true);
    }

    /**
     * Only "1" or "2" shows the VAT qualification link; any other value, null included, leaves it
     * hidden.
     */
    @FragmentArg String showVatQualification;

    private void showSpecialInvoiceTips() {
        if(!"1".equals(showVatQualification) && !"2".equals(showVatQualification)){
            return;
        }
        tvSpecialInvoice.setVisibility(View.VISIBLE);
        // setFlags replaces all paint flags with just the underline, so anti-aliasing is set again
        // on the next line.
        tvSpecialInvoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvSpecialInvoice.getPaint().setAntiAlias(true);//抗锯齿
        tvSpecialInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VAT qualification application, passing this screen's route origin.
                RouteTo.vatInvoiceApply(getRoutoFrom());
            }
        });
    }
}
