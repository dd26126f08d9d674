/*
 * Shows the user's cash-out records as a paged pull-to-refresh list. init sets up the adapter and
 * pull listeners and asks for page 1, and requestList posts a charge-history request for
 * mPageIndex. Both success and failure end in loadData, which runs on the UI thread. mPageIndex is
 * the shared cursor: pull-down resets it to 1, pull-up raises it before the request, and loadData
 * clears the adapter on page 1 and steps the cursor back when a later page fails. Only entries
 * whose status contains "提现" are shown, but paging counts every entry the server returned.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ChargeHistory;
import com.welrirex.teltavia.service.models.ChargeHistoryList;
import com.welrirex.teltavia.service.models.ChargeHistoryResponse;
import com.welrirex.teltavia.service.requests.MemberService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 提现记录：余额明细（user.userTransaction）中说明含“提现”的记录，下拉刷新、上拉加载下一页
 */
@EFragment(R.layout.cash_out_list_frag)
public class CashOutListFragment extends FragmentBase {

    /**
     * Rows asked for per request; loadData also compares the unfiltered page length with it to
     * decide whether more pages exist.
     */
    private static final int PAGE_SIZE = 20;

    @ViewById
    PullToRefreshListView listView;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    TextView tvEmptyTips;

    /**
     * The 1-based page of the request in flight; loadData reads it after the response to choose
     * between clearing and appending.
     */
    private int mPageIndex = 1;
    private MyArrayAdapter<ChargeHistory, ChargeHistoryItemView> mAdapter;

    @Override
    protected CharSequence getTitle() {
        return "提现记录";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        tvEmptyTips.setText("暂时没有提现记录哦~");
        mAdapter = new MyArrayAdapter<ChargeHistory, ChargeHistoryItemView>(getActivity()) {
            @Override
            protected ChargeHistoryItemView build(Context context) {
                return ChargeHistoryItemView_.build(context);
            }
        };
        listView.setAdapter(mAdapter);
        // Both directions are allowed at start; loadData narrows this to pull-down only once a
        // short page arrives.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mPageIndex = 1;
                requestList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The index is raised before the request so requestList sends the next page; if
                // that request fails, loadData undoes the increment.
                mPageIndex++;
                requestList(false);
            }
        });
        mPageIndex = 1;
        // Only this first load shows the loading view; pull refreshes rely on the list's own
        // indicator.
        requestList(true);
    }

    private void requestList(boolean showLoading) {
        postReq(new MemberService.getChargeHistoryList(mPageIndex, PAGE_SIZE), new BaseRequestListener<ChargeHistoryResponse>() {
            @Override
            public void onSuccess(ChargeHistoryResponse response) {
                loadData(response.getData());
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                // Passing null lets loadData still stop the refresh indicator and roll back the
                // page index.
                loadData(null);
            }
        }, showLoading);
    }

    @UiThread
    void loadData(ChargeHistoryList data) {
        // The view fields are nulled when the view is destroyed, so a response that arrives
        // afterwards is dropped here.
        if (listView == null) {
            return;
        }
        listView.onRefreshComplete();
        listView.setEmptyView(llEmpty);
        if (mPageIndex == 1) {
            mAdapter.clear();
        }
        if (data == null) {
            // Example: a pull-up from page 2 sets page 3; if that fails the index returns to 2, so
            // the next pull asks for page 3 again. On page 1 the list has already been cleared.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            return;
        }
        List<ChargeHistory> cashOuts = new ArrayList<>();
        // Null items and items without a status are skipped. With 20 entries of which 5 are
        // cash-outs, 5 rows are added, but the page still counts as full below.
        for (ChargeHistory item : data.getList()) {
            if (item != null && item.status != null && item.status.contains("提现")) {
                cashOuts.add(item);
            }
        }
        mAdapter.addAll(cashOuts);
        // 不满一页说明没有更多了
        if (data.getList().size() < PAGE_SIZE) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
}
