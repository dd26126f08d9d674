/*
 * Shows the refund progress of one order: a state text, a list of refund detail rows and a list of
 * processing log rows. init requests the data for the orderNo argument, and the success callback
 * hands the response data to loadData. loadData runs on the UI thread and appends one view per
 * entry. An empty layout is shown when neither list has entries.
 */
package com.welrirex.teltavia.order;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.RefundDetails;
import com.welrirex.teltavia.service.models.RefundProgress;
import com.welrirex.teltavia.service.models.RefundProgressReturn;
import com.welrirex.teltavia.service.models.RefundProgressReturnAdapter;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

//退款进度
@EFragment(R.layout.refund_progress)
public class RefundProgressFragment extends FragmentBase {
    /**
     * Arrives as a fragment argument and is the only parameter passed to the refund progress
     * request.
     */
    @FragmentArg
    String orderNo;// 订单号
    @Pref
    MyPref_ myPref;

    @ViewById
    LinearLayout llLog, llRefundContent, llContainer;// 容器
    @ViewById
    View llEmpty, llLoading;// 空布局,加载布局
    @ViewById
    RelativeLayout llWholeLayout, rl_top;
    @ViewById
    TextView stv_state, tv_detail;
    @ViewById
    ImageView iv_line, iv_temp;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        // Hides the loading view before the request is posted.
        hideLoadingView();
        requestRefundProgressDetail(orderNo);
    }

    // 退款详情请求
    public void requestRefundProgressDetail(String orderno) {
        postReq(new OrderService.RefundProgress(orderno),
                new BaseRequestListener<RefundProgressReturnAdapter>() {
                    @Override
                    public void onSuccess(RefundProgressReturnAdapter response) {
                        // 返回数据
                        loadData(response.getData());
                    }

                    @Override
                    public void onFailed(SpiceException spice) {
                        // Failure handling is left to the base listener. loadData is not called,
                        // so no rows are added.
                        super.onFailed(spice);
                    }
                }, true);
    }

    // 加载数据
    @UiThread
    void loadData(RefundProgressReturn rpr) {
        // The response can arrive after the fragment has left its activity or lost its views. In
        // either case this returns without touching views, since both are needed to build rows.
        if (getActivity() == null)
            return;
        if (llContainer == null)
            return;
        llContainer.setVisibility(View.VISIBLE);
        // An empty state string leaves the state view with whatever it already shows.
        if (!TextUtils.isEmpty(rpr.getRefundState()))// 退款状态描述
            stv_state.setText(rpr.getRefundState());

        // 退款明细
        int index = 0;
        if (rpr.RefundDetails != null && rpr.RefundDetails.size() > 0) {
            for (RefundDetails details : rpr.RefundDetails) {
                // This repeats for each entry but has the same effect: the detail header views
                // become visible whenever at least one detail exists.
                tv_detail.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                iv_temp.setVisibility(View.VISIBLE);
                // RefundContentItemView_.build inflates and binds the row, so bind can fill it
                // straight away.
                RefundContentItemView invoice = RefundContentItemView_
                        .build(getActivity());
                invoice.bind(details, index);
                // addView appends, so each call adds rows after any already in llRefundContent.
                llRefundContent.addView(invoice);
                index++;
            }
        } else {
            tv_detail.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
            iv_temp.setVisibility(View.GONE);
        }

        // 处理日志
        int logIndex = 0;
        if (rpr.RefundProcess != null && rpr.RefundProcess.size() > 0) {
            for (RefundProgress detail : rpr.RefundProcess) {
                RefundProgressItemView log = RefundProgressItemView_
                        .build(getActivity());
                // Only the first log entry is bound with position 0, and every later one with 1.
                // For example, three entries bind with 0, 1, 1.
                if (logIndex == 0) {
                    log.bind(detail, 0);// 第一个item
                } else {
                    log.bind(detail, 1);
                }
                logIndex++;
                llLog.addView(log);
            }
        }
        // 都没数据
        if (index == 0 && logIndex == 0) { // 空页面
            // index and logIndex count the detail and log rows added. The empty layout appears only
            // when both lists produced none.
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected CharSequence getTitle() {
        return "退款进度";
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    // 隐藏页面元素
    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

}
