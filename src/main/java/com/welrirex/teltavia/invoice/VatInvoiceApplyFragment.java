/*
 * Runs the screen for applying for, viewing and changing a VAT invoice qualification as a small
 * state machine keyed on the string vatStatus. On start it draws the state passed in as an
 * argument. It then fetches the server record with getVatInfo and redraws through updateUI.
 * updateUI switches the alert, status row, declaration row, form editability, save button text and
 * title. saveClick acts on the current state: it submits a new record, switches a finished record
 * into local edit mode, or sends an edited form on to the photo upload page after field-by-field
 * validation.
 */
package com.welrirex.teltavia.invoice;

import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.AddressListFragment;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.invoice.bean.VatInvoiceR;
import com.welrirex.teltavia.invoice.bean.VatInvoiceRequest;
import com.welrirex.teltavia.invoice.bean.VatInvoiceResp;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.ViewUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * @description: 增值税发票资质
 */
@EFragment(R.layout.vat_invoice_apply)
public class VatInvoiceApplyFragment extends FragmentBase {
    public static final String TAG = "VatInvoiceApplyFragment";
    /**
     * Title shown in the action bar through getTitle. updateUI rewrites it for each state and then
     * calls refreshActionBar so the change appears.
     */
    String title = "开通增值税发票资质";
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    View llLoading;
    @ViewById
    TextView tvDoAlert;
    @ViewById
    MyThickableTextView tvStatus;
    @ViewById
    LinearLayout llStatus;
    @ViewById
    AppCompatCheckBox cbDeclare;
    @ViewById
    TextView tvDeclare;
    @ViewById
    TextView tvDeclareTag;
    @ViewById
    LinearLayout llDeclare;
    @ViewById
    ShadowLayout slBtnSave;
    @ViewById
    MyThickableTextView btnSave;
    @ViewById
    VatInvoiceView_ vatInvoiceView;
    @ViewById
    ScrollView scrollView;
    @FragmentArg
    String vatStatus = VatState.EMPTY;

    /**
     * Status codes are compared as strings with TextUtils.equals. Server statuses reach vatStatus
     * through getVatInfo, while UPDATE is set locally by saveClick to mark the form as being
     * edited. For a value matching none of these, updateUI only makes the save button visible,
     * fills the form and refreshes the action bar.
     */
    public interface VatState {
        String EMPTY = "9";
        String UPDATE_SUCCESS = "1";
        String UPDATE_FAILED = "2";
        String UPDATE_CHECK = "0";
        String UPDATE = "4";
    }

    @FragmentArg
    String from;

    @SystemService
    InputMethodManager inputMethodManager;
    @Pref
    MyPref_ myPref;

    private AddressAddSuccessListener mAddressAddSuccessListener;//添加地址成功
    private AddressEditSuccessListener mAddressEditSuccessListener;//修改地址成功
    private OnAddressDeletedListener mOnAddressDeletedListener;//删除地址成功
    private OnAddressUsedListener mOnAddressUsedListener;
    private AddressListFragment.OnSelectedListener mOnSelectedListener;

    /**
     * Kept so showNoAuthorityDialog can skip showing a second copy while one is on screen, and so
     * the button handlers can dismiss it.
     */
    private Dialog dialogNoAuthority;

    public void setAddressEditSuccessListener(AddressEditSuccessListener addressEditSuccessListener) {
        mAddressEditSuccessListener = addressEditSuccessListener;
    }

    public void setmAddressAddSuccessListener(AddressAddSuccessListener addressAddSuccessListener) {
        mAddressAddSuccessListener = addressAddSuccessListener;
    }

    public void setOnAddressDeletedListener(OnAddressDeletedListener onAddressDeletedListener) {
        mOnAddressDeletedListener = onAddressDeletedListener;
    }

    public void setOnSelectedListener(AddressListFragment.OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    @AfterViews
    void init() {
        hideLoadingView();
        LogUtil.logi(TAG, "init  vatStatus:" + vatStatus + vatInvoiceView);
        setHasOptionsMenu(true);
        // The form stays hidden until getVatInfo succeeds, so fields are not shown before the
        // server's values are filled in.
        scrollView.setVisibility(View.GONE);
        initDeclare();
        if (vatInvoiceView != null) {
            // The form view is given the save button, checkbox and declaration row so that
            // checkButtonEnable can decide whether saving is allowed. It is run once here for the
            // initial contents.
            vatInvoiceView.setBtnSave(slBtnSave);
            vatInvoiceView.setCbDeclare(cbDeclare);
            vatInvoiceView.setLlDeclare(llDeclare);
            vatInvoiceView.checkButtonEnable();
            vatInvoiceView.getIvAlert().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog(" 国家规定2017年7月1日起，发票抬头为公司须填写纳税人识别号。");
                }
            });
        }
        // getVatInfo is asynchronous, so updateUI(null) draws the argument's state at once. The
        // server result redraws later with its data.
        getVatInfo();
        updateUI(null);
    }

    private void initDeclare() {
        // The declaration text is an HTML string resource rendered through Html.fromHtml.
        tvDeclare.setText(Html.fromHtml(getResources().getString(R.string.vat_declare), null, null));
        tvDeclareTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tag label toggles the checkbox, which in turn fires the check
                // listener below.
                cbDeclare.setChecked(!cbDeclare.isChecked());
            }
        });
        tvDeclare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the declaration document through RouteTo.image with MoreType.URL.
                RouteTo.image(VatInvoiceApplyFragment.this, MoreType.URL, "https://m.teltavia.com/home/fpzz", "增值税发票资质确认书");
            }
        });
        cbDeclare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (vatInvoiceView != null) {
                    vatInvoiceView.checkButtonEnable();
                }
            }
        });
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action bar's right text opens the invoice notice page.
                RouteTo.image(VatInvoiceApplyFragment.this, MoreType.INVOICE_NOTICE);
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    protected int getActionBarRightTextViewColorResId() {
        return R.color.actionbar_text_color;
    }

    @Override
    public String getRightText() {
        return "发票须知";
    }

    /**
     * Bound to btnSave, with behaviour chosen by vatStatus. EMPTY validates and creates the
     * record. UPDATE_SUCCESS and UPDATE_FAILED only switch to UPDATE and redraw with the form's
     * current values so they become editable. UPDATE validates and opens the photo page with the
     * edited request. UPDATE_CHECK matches no branch, and updateUI hides the button in that state.
     */
    @Click(R.id.btnSave)
    void saveClick() {
        if (vatInvoiceView == null) {
            return;
        }
        if (TextUtils.equals(vatStatus, VatState.EMPTY)) {//未启用状态
            VatInvoiceRequest vatInvoiceRequest = vatInvoiceView.getVatInvoiceRequest();
            if (checkInput(vatInvoiceRequest)) {
                vatCreate(vatInvoiceRequest);
            }
        } else if (TextUtils.equals(vatStatus, VatState.UPDATE_SUCCESS)) {//成功/修改
            vatStatus = VatState.UPDATE;
            updateUI(vatInvoiceView.getVatInvoiceRequest());
        } else if (TextUtils.equals(vatStatus, VatState.UPDATE_FAILED)) {//失败/修改
            vatStatus = VatState.UPDATE;
            updateUI(vatInvoiceView.getVatInvoiceRequest());
        } else if (TextUtils.equals(vatStatus, VatState.UPDATE)) {//修改状态
            if (checkInput(vatInvoiceView.getVatInvoiceRequest())) {
                // When the photo step succeeds, the record reload is started before back() leaves
                // this page.
                RouteTo.vatPhoto(this, vatInvoiceView.getVatInvoiceRequest(), new VatPhotoFragment.FragmentCallback() {
                    @Override
                    public void onResultSuccess(FragmentBase b) {
                        getVatInfo();
                        back();
                    }
                });
            }
        }
    }

    private void hideSoftInput() {}

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing its message
     * through showTips. For example, a phone_no of 9 characters passes the empty check but fails
     * the minimum of 10. bank_account needs at least 7 characters, and the declaration box is
     * checked last. Returns true only when every check passes.
     */
    @Nullable
    private boolean checkInput(VatInvoiceRequest model) {
        if (TextUtils.isEmpty(model.company)) {
            showInputError("请输入公司名称");
            return false;
        }

        if (TextUtils.isEmpty(model.identification_id)) {
            showInputError("请输入识别号");
            return false;
        }

        if (TextUtils.isEmpty(model.address)) {
            showInputError("请输入注册地址");
            return false;
        }

        if (TextUtils.isEmpty(model.phone_no)) {
            showInputError("请输入注册电话");
            return false;
        }
        if (model.phone_no.length() < 10) {
            showInputError("请输入正确的注册电话");
            return false;
        }

        if (TextUtils.isEmpty(model.deposit_bank)) {
            showInputError("请输入开户银行");
            return false;
        }

        if (TextUtils.isEmpty(model.bank_account)) {
            showInputError("请输入银行帐户");
            return false;
        }
        if (model.bank_account.length() < 7) {
            showInputError("请输入正确的银行帐户");
            return false;
        }

        if (!cbDeclare.isChecked()) {
            showInputError("请同意增值税资质确认书");
            return false;
        }
        hideSoftInput();
        return true;
    }

    private void showInputError(CharSequence msg) {
        showTips(msg);
    }


    /**
     * Posts the new qualification. On success the state becomes UPDATE_SUCCESS, the record is
     * reloaded (which can replace that state with the server's status) and the success dialog is
     * shown. The null check covers a response arriving after the view fields were cleared.
     */
    private void vatCreate(VatInvoiceRequest model) {
        postReq(new OrderService.createAddedTaxQualification(model), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                if (vatInvoiceView == null) {
                    return;
                }
                vatStatus = VatState.UPDATE_SUCCESS;
                getVatInfo();
                showNoAuthorityDialog();
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        });
    }

    /**
     * Loads the saved qualification. vatStatus is replaced only when data and its id are present,
     * so an empty result keeps the current state while updateUI still runs with data, which may be
     * null. The scroll view becomes visible after each successful load.
     */
    private void getVatInfo() {
        postReq(new OrderService.getAddedTaxInvoiceQualification(), new BaseRequestListener<VatInvoiceR>() {
            @Override
            public void onSuccess(VatInvoiceR vatInvoiceR) {
                if (vatInvoiceView == null) {
                    return;
                }
                if (vatInvoiceR.data != null && vatInvoiceR.data.id != null) {
                    vatStatus = vatInvoiceR.data.status;
                }
                updateUI(vatInvoiceR.data);
                scrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        });
    }

    /**
     * Each branch sets the alert, status row, declaration row, editability, checkbox, button text
     * and title for one state. btnSave is made visible first and only the UPDATE_CHECK branch
     * hides it. refreshActionBar runs last so the new title is shown.
     */
    private void updateUI(VatInvoiceResp resp) {
        btnSave.setVisibility(View.VISIBLE);
        if (TextUtils.equals(vatStatus, VatState.EMPTY)) {//未启用状态
            tvDoAlert.setVisibility(View.GONE);
            llStatus.setVisibility(View.GONE);
            llDeclare.setVisibility(View.VISIBLE);
            vatInvoiceView.setEditTextEnable(true);
            cbDeclare.setChecked(false);
            btnSave.setThickText("提交");
            title = "开通增值税发票资质";
        } else if (TextUtils.equals(vatStatus, VatState.UPDATE_SUCCESS)) {//成功状态
            tvDoAlert.setVisibility(View.GONE);
            llStatus.setVisibility(View.VISIBLE);
            tvStatus.setThickText("开通成功");
            llDeclare.setVisibility(View.GONE);
            vatInvoiceView.setEditTextEnable(false);
            cbDeclare.setChecked(true);
            btnSave.setThickText("修改");
            title = "增值税发票资质";
        } else if (TextUtils.equals(vatStatus, VatState.UPDATE)) {//修改状态
            tvDoAlert.setVisibility(View.GONE);
            llStatus.setVisibility(View.GONE);
            llDeclare.setVisibility(View.VISIBLE);
            vatInvoiceView.setEditTextEnable(true);
            // The declaration is unticked on entering edit mode, so the user must agree again
            // before checkInput passes.
            cbDeclare.setChecked(false);
            btnSave.setThickText("下一步,上传税务登记证副本");
            title = "修改增值税发票资质";
        } else if (TextUtils.equals(vatStatus, VatState.UPDATE_CHECK)) {//审核状态
            tvDoAlert.setVisibility(View.VISIBLE);
            tvDoAlert.setText("我们将在1个工作日内审核完成，审核期间无法开具专用发票，很抱歉给您带来不便");
            llStatus.setVisibility(View.VISIBLE);
            tvStatus.setThickText("审核中");
            llDeclare.setVisibility(View.GONE);
            vatInvoiceView.setEditTextEnable(false);
            cbDeclare.setChecked(false);
            btnSave.setVisibility(View.GONE);
            title = "增值税发票资质";
        } else if (TextUtils.equals(vatStatus, VatState.UPDATE_FAILED)) {//审核不通过
            // The failure reason is shown only when the server supplied one. Otherwise tvDoAlert
            // keeps its previous visibility and text.
            if (resp != null && !TextUtils.isEmpty(resp.fail_reason)) {
                tvDoAlert.setVisibility(View.VISIBLE);
                tvDoAlert.setText(resp.fail_reason);
            }
            llStatus.setVisibility(View.VISIBLE);
            tvStatus.setThickText("审核未通过");
            llDeclare.setVisibility(View.GONE);
            vatInvoiceView.setEditTextEnable(false);
            cbDeclare.setChecked(true);
            btnSave.setVisibility(View.VISIBLE);
            btnSave.setThickText("修改");
            title = "增值税发票资质";
        }
        // Values are written only when resp is given, so the null call from init leaves the fields
        // as they are.
        if (resp != null) {
            vatInvoiceView.setValue(resp);
        }
        refreshActionBar();
    }

    /**
     * Builds the success dialog from dialog_home_no_authority unless one is already showing. The
     * cancel button is made invisible and shrunk to 1 pixel high, so only the confirm button
     * remains in use.
     */
    private void showNoAuthorityDialog() {
        if (dialogNoAuthority != null && dialogNoAuthority.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_no_authority, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        TextView tvOpen = (TextView) view.findViewById(R.id.tvOpen);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        ImageView ivIconOk = (ImageView) view.findViewById(R.id.ivIconOK);
        tvTitle.setText("恭喜你, 开通成功");
        tvContent.setText("您可在开具发票时,\n开具专用发票");
        tvOpen.setText("我知道了");
        tvCancel.setVisibility(View.INVISIBLE);
        tvCancel.setHeight(1);
        ivIconOk.setImageResource(R.drawable.icon_ok);
        dialogNoAuthority = ViewUtil.makeSelOptTransparent(getActivity(), view, false);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNoAuthority.isShowing()) {
                    dialogNoAuthority.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNoAuthority.dismiss();
            }
        });
        if (!dialogNoAuthority.isShowing()) {
            dialogNoAuthority.show();
        }
    }

    public interface AddressAddSuccessListener {
        void onAddressAddSuccess(VatInvoiceApplyFragment f, Address a);
    }

    public interface OnAddressDeletedListener {
        void onDeleted(VatInvoiceApplyFragment f, Address a);
    }

    public interface AddressEditSuccessListener {
        void onAddressEditSuccess(VatInvoiceApplyFragment f);
    }

    public void setOnAddressUsedListener(OnAddressUsedListener listener) {
        this.mOnAddressUsedListener = listener;
    }

    public interface OnAddressUsedListener {
        void onUsed(VatInvoiceApplyFragment f, Address a, GyLocation location);
    }

    /**
     * In edit mode UPDATE, back reloads the server record and returns false, so the page falls
     * back to the server's values and status. Every other state returns true.
     */
    @Override
    public boolean needOnBack() {
        if (TextUtils.equals(vatStatus, VatState.UPDATE)) {
            getVatInfo();
            return false;
        }
        return true;
    }
}
