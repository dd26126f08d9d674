/*
 * Lets the user redeem a charging code, typed in or filled from a camera scan, and sends it as a
 * gift-card charge request. chargeClick hides the keyboard and rejects an empty field. Otherwise
 * it makes the button unclickable and calls charge, and every response path makes the button
 * clickable again. Only a response with code 200 reaches afterCharge. afterCharge shows a tip,
 * posts EVENT_BUS_TAG_CHARGE_SUCCESS and goes back. The scan callback fills OCRResult and
 * OCRImagePath, and afterCharge reads them to decide whether to send the scan data through
 * sentDataToBI.
 */
package com.welrirex.teltavia.my;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.main.CameraFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.StatisticsUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;

@EFragment(R.layout.charge_offline)
public class ChargeOfflineFragment extends FragmentBase {
    /**
     * Posted with an empty-string payload, so subscribers react to the tag alone and get no charge
     * details.
     */
    public final static String EVENT_BUS_TAG_CHARGE_SUCCESS = "charge_offline_success";
    /**
     * Set only by the scan callback and never cleared, so they keep the last scan until another
     * scan replaces them.
     */
    private String OCRImagePath;
    private String OCRResult;

    @ViewById
    View llLoading;
    @ViewById
    View dividerEditText;
    @ViewById
    EditText etChargingCode;
    @ViewById
    ImageView ivDelete;
    @ViewById
    RelativeLayout llWholeLayout;

    @ViewById(R.id.btnOk)
    MyThickableTextView btnCharge;

    @ViewById(R.id.tvConfirm)
    ShadowLayout slCharge;

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @AfterViews
    void init() {
        btnCharge.setThickText("确认充值");
        slCharge.setVisibility(View.VISIBLE);
        // Ties the clear icon's visibility to whether the code field has any text.
        initTextWatcher(etChargingCode, ivDelete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which hides the icon as well.
                etChargingCode.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });
        etChargingCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The view fields are set to null in onDestroyView, so a focus change that arrives
                // late must not touch a released divider.
                if (dividerEditText != null)
                    dividerEditText.setSelected(hasFocus);
            }
        });
    }

    void initTextWatcher(EditText editText, final ImageView ivDelete) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so pasting, typing and setText from a scan all update
                // the icon the same way.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }


    @Click(R.id.btnOk)
    void chargeClick() {
        Tool.hideSoftInput(getMainActivity(), etChargingCode);
        // Only a zero-length field is rejected here; a code made only of spaces still goes to the
        // server.
        if (TextUtils.isEmpty(etChargingCode.getText())) {
            showAlertDialog("请输入充值码");
        } else {
            // Making the button unclickable blocks a second submission while a request is in
            // flight; each callback in charge turns it back on.
            setBtnChargeEnable(false);
            charge(etChargingCode.getText().toString());
        }
    }

    protected void charge(String code) {
        MemberService.chargeByGiftCard chargeByGiftCard = new MemberService.chargeByGiftCard(code);
        postReq(chargeByGiftCard, new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse resp) {
                // Any other response code skips afterCharge but still re-enables the button.
                if (resp.code == 200) {
                    afterCharge();
                }
                setBtnChargeEnable(true);
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                setBtnChargeEnable(true);
                // The button is re-enabled before the base listener handles the failure.
                super.onRequestFailure(spiceException);
            }

            @Override
            public void onFailed(SpiceException error) {
                setBtnChargeEnable(true);
                super.onFailed(error);
            }
        });
    }

    @Background
    void sendPayEvent() {
        StatisticsUtil.onEvent(getActivity(), "go_topup");
    }


    @UiThread
    void afterCharge() {
        hideLoadingView();
        showTips("充值成功");
        // Scan data is reported only when the submitted text still equals the scanned value. For
        // example, a scan of "AB 12" stores "AB12"; an unchanged field "AB12" is reported, while
        // an edit to "AB13" is not.
        if (isORCResultNotChange(OCRResult)) {
            sentDataToBI(OCRImagePath, OCRResult);
        }
        EventBus.getDefault().post("", EVENT_BUS_TAG_CHARGE_SUCCESS);
        // The success event is posted before leaving this screen, so listeners can refresh while
        // it closes.
        back();
    }

    @Override
    protected String eventID() {
        return "go_topup";
    }


    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected View getActionBarRightView() {
        // Builds a new action-bar text view on each call, using the action-bar text colour.
        TextView vHistory = new TextView(getActivity());
        vHistory.setText("历史(发票)");
        vHistory.setTextColor(getResources().getColor(R.color.actionbar_text_color));
        return vHistory;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteTo.chargeHistory(ChargeOfflineFragment.this);
            }
        };
    }

    @Click(R.id.ivScan)
    void ivScan() {
        Tool.hideSoftInput(getMainActivity(), etChargingCode);
        chooseUpload();
    }

    void chooseUpload() {
        RouteTo.cameraC(this, "charge", new CameraFragment.QRCodeScanBack() {
            @Override
            public void onScanSuccess(String value1, String value2, String imagePath, Fragment fragment) {
                LogUtil.logi(TAG, "onScanSuccess  value1:" + value1 + ", imagePath:" + imagePath + ", fragment:" + fragment);
                // The view may already be destroyed when the scan returns, so the result is
                // dropped.
                if (etChargingCode == null) {
                    return;
                }
                // The camera screen is closed before the null-value check, so it also closes when
                // nothing was recognised.
                if (fragment instanceof FragmentBase) {
                    ((FragmentBase) fragment).back();
                }
                if (value1 == null) {
                    return;
                }
                // Whitespace is removed before the value is stored and shown, so the later
                // equality check compares the stripped text.
                OCRResult = StringUtils.deleteWhitespace(value1);
                OCRImagePath = imagePath;
                etChargingCode.setText(OCRResult);
                // Puts the cursor after the inserted code.
                etChargingCode.setSelection(OCRResult.length());
            }

            @Override
            public void onBack(Fragment fragment) {
                LogUtil.logi(TAG, "onBack  fragment:" + fragment);
            }
        });

    }


    @Click(R.id.tvBuy)
    void buy() {
        RouteTo.search(getRoutoFrom(), "充值卡");
    }

    void sentDataToBI(String imagePath, String result) {
        MemberService.sentOCRDataToBI sentOCRDataToBI = new MemberService.sentOCRDataToBI(imagePath, result);
        postReq(sentOCRDataToBI, new BaseRequestListener<GeneralResponse>() {
            // Reporting is fire-and-forget: failures and the listener's event hook are overridden
            // to do nothing, and success is only logged.
            @Override
            public void onSuccess(GeneralResponse response) {
                LogUtil.logi(TAG, "onSuccess  resp:" + response);
            }

            @Override
            public void onFailed(SpiceException error) {
            }

            @Override
            public void sendEvent() {
            }
        });
    }

    boolean isORCResultNotChange(String value1) {
        // Returns false when there was no scan or the field is already released.
        if (value1 == null || etChargingCode == null) return false;
        return value1.equals(etChargingCode.getText().toString());
    }

    protected void setBtnChargeEnable(boolean isEnable) {
        // btnCharge is null after onDestroyView, so late callbacks return here.
        if (btnCharge == null) return;
        btnCharge.setClickable(isEnable);
    }
}
