/*
 * Shows the withdrawable balance, sends the user to the customer-service chat to withdraw, and
 * adds a title-bar link to the withdrawal records. init() labels the button and requests the
 * charge history. The success callback passes the data to loadBalance, which formats the amount on
 * the UI thread.
 */
package com.welrirex.teltavia.my;

import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ChargeHistoryList;
import com.welrirex.teltavia.service.models.ChargeHistoryResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 余额提现：显示可提现的余额，提现由客服办理（联系在线客服），右上角进入提现记录
 */
@EFragment(R.layout.cash_out_frag)
public class CashOutFragment extends FragmentBase {

    @ViewById
    View llLoading;
    @ViewById
    TextView tvBalance;
    @ViewById
    MyThickableTextView btnOk;

    @Override
    protected CharSequence getTitle() {
        return "余额提现";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public String getRightText() {
        return "提现记录";
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // Each call returns a new listener, which opens cashOutList from this fragment.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.cashOutList(CashOutFragment.this);
            }
        };
    }

    @AfterViews
    void init() {
        // Set in init() because the label goes through MyThickableTextView.setThickText rather
        // than the layout.
        btnOk.setThickText("联系客服提现");
        requestBalance();
    }

    /**
     * 余额取自余额明细的第一页
     */
    private void requestBalance() {
        // The arguments 1 and 20 go to getChargeHistoryList unchanged. Only the amount in the
        // reply is used, not the history entries.
        postReq(new MemberService.getChargeHistoryList(1, 20), new BaseRequestListener<ChargeHistoryResponse>() {
            @Override
            public void onSuccess(ChargeHistoryResponse response) {
                loadBalance(response.getData());
            }
        });
    }

    @UiThread
    void loadBalance(ChargeHistoryList data) {
        // A missing body, or a text view that is no longer bound, leaves the displayed balance
        // unchanged.
        if (data == null || tvBalance == null) {
            return;
        }
        // The amount string is parsed by Tool.parseDouble and then formatted by
        // MyStringUtil.GetDouble2 before display.
        tvBalance.setText(MyStringUtil.GetDouble2(Tool.parseDouble(data.getAmount())));
    }

    @Click(R.id.btnOk)
    void onCashOutClick() {
        // Withdrawal is not done in the app; the button only opens the chat screen.
        RouteTo.toChat(this);
    }
}
