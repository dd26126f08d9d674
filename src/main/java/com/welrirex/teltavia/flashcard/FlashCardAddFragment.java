/*
 * Fragment with a form whose enterprise-code and name fields are submitted as a bindFlashCard
 * request; the mobile field is pre-filled from preferences. After the views are bound, init fills
 * the mobile field and adds two text watchers that restyle the button from whether both inputs
 * hold text. Tapping the button checks the trimmed inputs, hides the keyboard and posts the
 * request. On success, afterLogin shows the server message and notifies the registered
 * AddSuccessCallback.
 */
package com.welrirex.teltavia.flashcard;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.flash_card_add)
public class FlashCardAddFragment extends FragmentBase {

    @Pref
    MyPref_ myPref;

    @ViewById
    View llLoading;
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    MaterialEditText etMobileNo;
    @ViewById
    MaterialEditText etName;
    @ViewById
    MaterialEditText etEnterpriseCode;
    @ViewById
    Button btnRegister;

    private AddSuccessCallback mEnterpriseBindCallback;

    @SystemService
    InputMethodManager inputMethodManager;

    /**
     * True while etEnterpriseCode holds text; updated by that field's watcher.
     */
    private boolean userNameEnable;
    /**
     * True while etName holds text; updated by that field's watcher.
     */
    private boolean passwordEnable;
    private boolean hasNoCard;

    @Override
    protected CharSequence getTitle() {
        return "绑定闪鲜卡";
    }

    public void setHasNoCard(boolean hasNoCard) {
        this.hasNoCard = hasNoCard;
    }

    @AfterViews
    void init(){
        // The loading view starts hidden and is hidden again in afterLogin once a response
        // arrives.
        hideLoadingView();
        // Example: an account name of 13912345678 is kept as is, while "alice" or 12345678901
        // (second digit 2) is replaced by the stored mobile.
        String userName = myPref.accountName().get();
        // account names that are not mobile numbers fall back to the stored mobile
        userName = userName.matches("^[1][34578][0-9]{9}$")
                ? userName
                : myPref.mobile().get();
        etMobileNo.setText(userName);

        etEnterpriseCode.setFocusable(true);
        etEnterpriseCode.setFocusableInTouchMode(true);

        // Both watchers act only in afterTextChanged. Each recomputes one flag from the new text
        // length and then restyles the button.
        etEnterpriseCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                userNameEnable = s.toString().length() > 0;
                checkButtonEnable();
            }
        });

        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordEnable = s.toString().length() > 0;
                checkButtonEnable();
            }
        });
    }

    /**
     * Only the background changes: the orange selector when both fields have text, and the other
     * shape otherwise. The button's enabled state is not touched, so register still runs its own
     * empty checks.
     */
    private void checkButtonEnable(){
        if (userNameEnable && passwordEnable) {
            btnRegister.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_button_orange));
        } else {
            btnRegister.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_rect_button_orange_unable));
        }
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    public void addSuccessCallback(AddSuccessCallback enterpriseBindCallback) {
        mEnterpriseBindCallback = enterpriseBindCallback;
    }

    @Click(R.id.btnRegister)
    void register(){
        // The inputs are trimmed first, so a field holding only spaces counts as empty here even
        // though its watcher treated it as filled.
        String enterpriseCode = etEnterpriseCode.getText().toString().trim();
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(enterpriseCode)){
            showTips("请输入联名卡号");
            return;
        }
        if (TextUtils.isEmpty(name)){
            showTips("请输入联名卡密码");
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(etEnterpriseCode.getWindowToken(), 0);
        postReq(new OrderService.bindFlashCard(enterpriseCode, name), new BaseRequestListener<GeneralResponse>(){

            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                afterLogin(generalResponse);
            }

            @Override
            public void sendEvent()
            {
                // The listener's sendEvent is overridden to pass the fixed event name
                // order.bindCard to the base implementation.
                super.sendEvent("order.bindCard");
            }
        });

    }

    @UiThread
    void afterLogin(GeneralResponse generalResponse){
        // Runs on the UI thread through the subclass override. The message shown comes straight
        // from the response, and the callback then receives this fragment.
        hideLoadingView();
        showTips(generalResponse.msg);
        int code = generalResponse.code;
        if (mEnterpriseBindCallback != null) {
            mEnterpriseBindCallback.onAddSuccess(this);
        }
    }

    @Override
    public void onFragStop() {
        // getMainActivity can be null once the fragment is detached, so the keyboard is hidden
        // only while an activity is still available.
        if (getMainActivity() != null) {
            Tool.hideSoftInput(getMainActivity(), etEnterpriseCode);
        }
        super.onFragStop();
    }

    /**
     * Implemented by the host; onAddSuccess receives this fragment instance as its argument.
     */
    public interface AddSuccessCallback{
        void onAddSuccess(FlashCardAddFragment enterpriseBindFragment);
    }
}
