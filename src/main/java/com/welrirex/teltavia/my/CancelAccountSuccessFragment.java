package com.welrirex.teltavia.my;

import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

/**
 * Shown once the account has been cancelled. Like the failure screen, the button posts an event
 * instead of navigating, and the back key is ignored.
 */
@EFragment(R.layout.cancel_account_success_frag)
public class CancelAccountSuccessFragment extends FragmentBase {

    @ViewById View llLoading;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @ViewById MyThickableTextView btnOk;

    @AfterViews
    void init() {
        btnOk.setThickText("我知道了");
    }

    @Override
    protected boolean isShowBack() {
        return false;
    }

    @Click(R.id.btnOk)
    void onClickConfirm() {
        // The "setting_resume" subscriber pops every screen from "CancelAccount" on.
        EventBus.getDefault().post("Cancel Account Success", "setting_resume");
    }

    @Override
    protected CharSequence getTitle() {
        return "注销成功";
    }

    @Override
    public boolean needOnBack() {
        return false;
    }

}
