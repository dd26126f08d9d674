/*
 * Shows the paged balance history: fetches pages of 20 records through MemberService, shows the
 * current balance from each response and appends the records to a RecyclerView. The adapter holds
 * one blank ChargeHistory at position 0 as the header row and, once the last page has arrived, one
 * blank item at the end as the footer row; getItemViewType maps positions to those rows. init
 * builds the list and asks for page 1, and scrolling to the bottom asks for the next page. The
 * isRequesting and isNoMore flags, shared by the scroll listener, the request callbacks and the
 * response handler, allow one request at a time and stop paging after a short page.
 */
package com.welrirex.teltavia.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ChargeHistory;
import com.welrirex.teltavia.service.models.ChargeHistoryList;
import com.welrirex.teltavia.service.models.ChargeHistoryResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.charge_history_list)
public class ChargeHistoryFragment extends FragmentBase {

    @ViewById(R.id.llWholeLayout)
    RelativeLayout llWholeLayout;
    @ViewById()
    View llLoading;

    @ViewById(R.id.listView)
    MyBaseRecyclerView listView;
    @ViewById(R.id.llEmpty)
    View llEmpty;
    @ViewById(R.id.llTops)
    View llTops;
    @ViewById(R.id.tvEmptyTips)
    TextView tvEmptyTips;

    @ViewById(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @ViewById(R.id.tvScoreCount)
    MyThickableTextView tvScoreCount;
    @ViewById(R.id.tvScoreCountLeft)
    MyThickableTextView tvScoreCountLeft;

    private MySimpleRecyclerAdapter<ChargeHistory> mAdapter;
    /**
     * One-based page number sent with each request; raised before a scroll-triggered request and
     * lowered again if that request fails.
     */
    protected int mPageIndex = 1;

    public interface ViewType {
        int Top = 0;
        int Mid = 1;
        int Bottom = 2;
    }

    /**
     * isNoMore is set once a page returns fewer than 20 records; it stops scroll paging and makes
     * the last adapter position the footer row.
     */
    boolean isNoMore = false;
    boolean isRequesting = false;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        tvScoreCountLeft.setText("当前可用余额( " + MyViewTool.getSymbolRMB() + ")");
        mAdapter = new MySimpleRecyclerAdapter<ChargeHistory>(getActivity()) {
            @Override
            protected View getView(int viewType) {
                View v = null;
                switch (viewType) {
                    case ViewType.Top: {
                        v = LayoutInflater.from(ChargeHistoryFragment.this.getActivity()).inflate(R.layout.charge_history_item_top, null);
                        initItemViewTop(v);
                    }
                    break;
                    case ViewType.Bottom: {
                        v = LayoutInflater.from(ChargeHistoryFragment.this.getActivity()).
                                inflate(R.layout.charge_history_item_bottom, null);
                    }
                    break;
                    case ViewType.Mid: {
                        v = (View) ChargeHistoryItemView_.build(ChargeHistoryFragment.this.getActivity());
                    }
                    break;
                }

                // Views inflated with a null parent carry no layout params, so each row is given
                // full width and content height here.
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return v;
            }

            @Override
            protected void bind(ChargeHistory item, View view, int position) {
                // Only the record rows are ChargeHistoryItemView instances; the header and footer
                // layouts show no per-item data, so their blank items are not bound.
                if (view instanceof ChargeHistoryItemView)
                    ((ChargeHistoryItemView) view).bind(item, position);
            }

            @Override
            public int getItemViewType(int position) {
                // Example: a first page of 5 records leaves 7 items (header, 5 records, footer),
                // so position 0 is Top, 1 to 5 are Mid and 6 is Bottom while isNoMore is true.
                if (position == 0) return ViewType.Top;

                if (isNoMore && position == getItemCount() - 1) {
                    return ViewType.Bottom;
                }

                return ViewType.Mid;
            }
        };

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(mLayoutManager);
        listView.setAdapter(mAdapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listView == null) return;

                // The page index is advanced before requesting; a failed request rolls it back, so
                // the next scroll asks for the same page again.
                if (listView.isBottom() && !isRequesting && !isNoMore) {
                    // 这里可以分页
                    mPageIndex++;
                    requestData(false);
                }
            }
        });
        requestData(true);
    }

    void showRemainMoney(String money) {
        setMoney(tvScoreCount, money);
    }

    protected void setMoney(TextView textView, String money) {
        LogUtil.logi(TAG, "setMoney  textView:" + textView + ", money:" + money);
        if (textView == null) return;

        // A zero balance keeps the server's text, passed through removeZeroAndDot; any other value
        // is formatted from the parsed double with GetDouble2.
        double money_double = Tool.parseDouble(money);
        LogUtil.logi(TAG, "setMoney  money_double:" + money_double);
        if (money_double == 0) {
            textView.setText(MyStringUtil.removeZeroAndDot(money));
        } else {
            textView.setText(MyStringUtil.GetDouble2(money_double));
        }

    }

    protected void requestData(boolean showProgress) {
        requestChargeHistoryList(showProgress);
    }

    private void requestChargeHistoryList(boolean showProgress) {
        // Only one page request runs at a time. Success and failure both clear the flag, so a
        // failed page lets scrolling request that page again.
        if (isRequesting) return;
        isRequesting = true;

        // The page size of 20 must match the short-page check in responseChargeHistoryList, or
        // isNoMore would be set too early or too late.
        MemberService.getChargeHistoryList getChargeHistoryList =
                new MemberService.getChargeHistoryList(mPageIndex, 20);

        postReq(getChargeHistoryList, new BaseRequestListener<ChargeHistoryResponse>() {
            @Override
            public void onSuccess(ChargeHistoryResponse chargeHistoryResponse) {
                responseChargeHistoryList(chargeHistoryResponse.getData());
                isRequesting = false;
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
                // The index never drops below 1, so a failed first request retries page 1.
                if (mPageIndex > 1) mPageIndex--;
                isRequesting = false;
            }

        }, showProgress);

    }

    @UiThread
    void responseChargeHistoryList(ChargeHistoryList chargeHistoryList) {
        hideLoadingView();

        LogUtil.logi(TAG, "responseChargeHistoryList  llTops:" + llTops + ", listView:" + listView);

        if (listView == null) return;

        // Once isNoMore is set, any later response rebuilds the list from empty, dropping earlier
        // pages and the footer before the header is added again.
        if (isNoMore) mAdapter.clear();

        // The first non-empty page adds the blank header item. An empty first page shows the empty
        // view, hides the list and clears the scroll flags of the app bar's child so the header
        // stays in place. A later empty page matches neither branch.
        if (chargeHistoryList.getList().size() > 0 && mAdapter.getItemCount() == 0) {
            mAdapter.add(new ChargeHistory());
            llTops.setVisibility(View.VISIBLE);
        } else if (chargeHistoryList.getList().size() == 0 && mAdapter.getItemCount() == 0) {
            showEmpty();
            listView.setVisibility(View.GONE);

            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
            layoutParams.setScrollFlags(0); // clear flags so content will not scroll off
        }

        showRemainMoney(chargeHistoryList.getAmount());

        ArrayList<ChargeHistory> list = chargeHistoryList.getList();
        // A short page marks the end. Example: with 40 records, pages 1 and 2 return 20 each and
        // leave isNoMore false; page 3 returns 0, so the flag is set and only the footer is added.
        if (list != null && list.size() < 20) isNoMore = true;

        mAdapter.addList(list);

        // The footer is a blank item; getItemViewType turns the last position into the Bottom row
        // because isNoMore is now true.
        if (isNoMore && mAdapter.getItemCount() > 0) {
            mAdapter.add(new ChargeHistory());
        }
    }

    protected void showEmpty() {
        // 显示空数据网络图
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        return "余额明细";
    }

    /**
     * Hook run on each newly inflated header row; it is empty here, so subclasses can fill it.
     */
    protected void initItemViewTop(View v) {
    }
}
