/*
 * First step of account cancellation. It shows the risk notice and, when the user confirms, asks
 * the server whether this account may be cancelled. It then routes to the apply screen or to the
 * failed screen with the server's reasons.
 */
package com.welrirex.teltavia.my;

import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.my.model.CancelAccountQueryResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.MemberService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.cancel_account_frag)
public class CancelAccountFragment extends FragmentBase {

    /**
     * The log tag for this class.
     */
    public static final String TAG = "CancelAccount";
    @ViewById View llLoading;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @ViewById MyThickableTextView btnOk;

    @AfterViews
    void afterViews() {
        btnOk.setThickText("已清楚风险，确定继续注销");
    }

    @Override
    protected CharSequence getTitle() {
        return "账户注销";
    }

    @Click(R.id.btnOk)
    void onClickConfirm() {
        // Each tap sends a new query; nothing here blocks repeated taps.
        requestQueryDestory();
    }

    private void requestQueryDestory() {
        // Only onSuccess is overridden here, so failures are handled however BaseRequestListener
        // handles them by default.
        postReq(new MemberService.QueryDestory(), new BaseRequestListener<CancelAccountQueryResponse>() {
            @Override
            public void onSuccess(CancelAccountQueryResponse response) {
                // A true result continues to the code-verification screen. A false result opens
                // the failed screen, passing the reasons list as its argument.
                if (response.getResult()) {
                    RouteTo.cancelAccountApply(CancelAccountFragment.this);
                } else {
                    RouteTo.cancelAccountFailed(CancelAccountFragment.this, response.getReasons());
                }
            }
        });
    }
}
