/*
 * Shows one paged list of issue-report orders, filtered by the status passed in as a fragment
 * argument, with its own empty-state text for some statuses. init builds an adapter whose item
 * views open either a product page or a progress page, or start a new report, and then requests
 * the first page. Pulling from the end of the list increments mPageIndex and requests the next
 * page. Every response goes through loadData, which copies order-level fields onto each product
 * item, appends the orders, and turns paging off once a page returns fewer than 10 orders. Each
 * resume resets to page 1 and reloads.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.IssueAppeal;
import com.welrirex.teltavia.service.models.IssueReportItem;
import com.welrirex.teltavia.service.models.IssueReportOrder;
import com.welrirex.teltavia.service.models.IssueReportOrderReturn;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.issue_report_order_list)
public class IssueReportOrderListFragment extends FragmentBase{

    /**
     * Filled from the fragment arguments. It is sent to the server as the list filter and also
     * decides the click behaviour: status 3 opens product pages, and any other value opens
     * progress pages.
     */
    @FragmentArg
    int orderStatus;
    @ViewById
    View llLoading;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    View llEmpty;
    @ViewById
    TextView tvEmptyTips, tvEmptySubTips;
    @ViewById
    ImageView imgEmptyTips;
    private MyArrayAdapter<IssueReportOrder, IssueReportOrderItemView> mAdapter;
    @Pref
    MyPref_ myPref;
    /**
     * 1-based page number sent with each request. It is incremented before a paging pull, reset to
     * 1 by reLoadingList, and decremented when a paging pull fails so the same page is asked for
     * again.
     */
    private int mPageIndex = 1;
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init :: orderStatus = " + orderStatus);

        setHasOptionsMenu(true);

        tvEmptySubTips.setVisibility(View.VISIBLE);
        tvEmptySubTips.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));

        // Each item view built here gets two listeners: one for taps in its inner product grid and
        // one for the report button.
        mAdapter = new MyArrayAdapter<IssueReportOrder, IssueReportOrderItemView>(getActivity()) {

            @Override
            protected IssueReportOrderItemView build(Context context) {
                IssueReportOrderItemView itemView = IssueReportOrderItemView_.build(context);
                // The inner grid may be missing, so the grid listener is attached only when
                // getNoScrollGV() returns a view.
                if (itemView.getNoScrollGV() != null) {
                    itemView.getNoScrollGV().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            LogUtil.logi(TAG, "IssueReportOrderItemView onItemClick  orderStatus:" + orderStatus);
                            // With status 3 a tapped product opens its product page. Otherwise the
                            // progress page opens, and its callback requests the current
                            // mPageIndex again with the loading view shown.
                            if (orderStatus == 3) {
                                IssueReportItem item = (IssueReportItem)parent.getItemAtPosition(position);
                                RouteTo.product(getRoutoFrom(), item.product_id);

                            }else {
                                IssueReportItem item = (IssueReportItem)parent.getItemAtPosition(position);
                                RouteTo.issueReportProgress(IssueReportOrderListFragment.this,item,()->{
                                    getIssueReportOrder(true);
                                });
                            }
                        }
                    });
                }
                //申请售后
                itemView.setmOnClickReportListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtil.logi(TAG, "IssueReportOrderItemView onClick  :");
                        // Taps are ignored while isShowLoading() is true.
                        if (isShowLoading()) {
                            return;
                        }
                        // The button's tag must hold an IssueReportItem; a tag of any other type
                        // makes the tap do nothing.
                        Object object = v.getTag();
                        if (object instanceof IssueReportItem) {
                            IssueReportItem issueReportItem = (IssueReportItem) object;
                            if (issueReportItem != null) {
                                //产品对象
                                Product product = new Product();
                                product.setProduct_name(issueReportItem.product_name);
                                product.setProduct_id(issueReportItem.product_id);
                                product.setProduct_no(issueReportItem.product_no);
                                product.setId(issueReportItem.product_id);
                                RouteTo.reportIssue(IssueReportOrderListFragment.this, product, issueReportItem.order_name, new ReportIssueFragment.FragmentCallback() {
                                    @Override
                                    public void onResultSuccess(FragmentBase fragment, IssueAppeal issueAppeal) {
                                        // After a successful report, a parent fragment is cast to
                                        // IssueReportCenterFragment and told to refresh, so any
                                        // other parent type makes the cast throw. The new appeal's
                                        // progress page is then opened from an item that carries
                                        // only the appeal id, and its back callback does nothing.
                                        if(getParentFragment() != null){
                                            ((IssueReportCenterFragment)getParentFragment()).notifyDataSetChanged();
                                        }

                                        IssueReportItem item = new IssueReportItem();
                                        item.id = issueAppeal.getData().getId();
                                        RouteTo.issueReportProgress(IssueReportOrderListFragment.this,item,new IssueReportProgressFragment.OnIssueReportProgressFragmentBackListener() {
                                            @Override
                                            public void onIssueReportProgressFragmentBack() {
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                });

                return itemView;
            }
        };
        // Only statuses 1 and 3 set the empty-state texts and image; any other value leaves these
        // views unchanged.
        switch (orderStatus) {
            //已申请售后
            case 1: {
                tvEmptyTips.setText("没有已申请售后服务的订单");
                tvEmptySubTips.setText("我们会竭尽全力给您最好的服务");
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_fruitontable);
            }
            break;
            case 3: {
                tvEmptyTips.setText("没有可申请售后服务的订单");
                tvEmptySubTips.setText("果子们会一直努力保持新鲜健康");
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_guitar);
            }
            break;
        }

        // PULL_FROM_END allows pulling only at the bottom, to load further pages; there is no
        // pull-to-refresh at the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(mAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request is sent, and onFailed rolls it back if the
                // request fails.
                mPageIndex++;
                getIssueReportOrder(false);
            }
        });

        // The first load shows the loading view; paging loads pass false and do not.
        getIssueReportOrder(true);
    }

    /**
     * 刷新数据
     */
    void flashOrderList() {
        // Clears the shown rows and requests mPageIndex as it stands, without resetting it to 1
        // and without the loading view.
        if (mAdapter != null) {
            mAdapter.clear();
        }
        getIssueReportOrder(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no menu items and only logs, even though init turns options-menu callbacks on.
        LogUtil.logi("Robin", TAG + " :: onCreateOptionsMenu isRealVisible():" + isRealVisible());
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The listener returned here does nothing when clicked.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
    }

    void getIssueReportOrder(boolean isShowLoadingView) {
        // Asks for page mPageIndex with 10 orders per page, filtered by orderStatus. The last
        // argument, "IssueReportOrderList" plus the status, is a per-status key string handed to
        // postReq.
        postReq(new OrderService.IssueReportOrderList( mPageIndex, 10,orderStatus), new BaseRequestListener<IssueReportOrderReturn>() {

            @Override
            public void onSuccess(IssueReportOrderReturn issueReportOrderReturn) {
                loadData(issueReportOrderReturn.data);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                // Only a failed paging pull is rolled back. For example, if page 2 fails while the
                // list is refreshing, mPageIndex returns to 1, so the next pull asks for page 2
                // again.
                if (listView != null && listView.isRefreshing()) {
                    mPageIndex--;
                    listView.onRefreshComplete();
                }
            }
        }, isShowLoadingView, "IssueReportOrderList" + orderStatus);
    }

    @UiThread
    void loadData(List<IssueReportOrder> list) {
        // The response can arrive after onDestroyView has cleared listView; in that case it is
        // dropped.
        if (listView == null) {
            return;
        }
        if(list == null){
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        LogUtil.logi(TAG, "loadData  list:" + list);
        listView.onRefreshComplete();
        if (list != null) {
            // A short page is taken as the last one. With a page size of 10, a response of 7
            // orders disables further pulls, while exactly 10 orders keeps paging on.
            if (list.size() < 10) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // Page 1 replaces the rows already shown; later pages are appended after them.
            if (mPageIndex == 1) mAdapter.clear();
            for (IssueReportOrder order : list) {
                order.orderStatus = orderStatus;
                if(order != null){
                    if(order.product != null ){
                        // Each product item takes its order's status, name, time and id, so
                        // item.id is overwritten with the order id. Both the grid-tap and
                        // report-button handlers read from these items.
                        for (IssueReportItem item : order.product) {
                            item.orderStatus = orderStatus;
                            item.order_name = order.order_name;
                            item.time = order.time;
                            item.status = order.status;
                            item.id = order.id;
                        }
                    }
                }

            }
            mAdapter.addAll(list);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The empty view is attached only after a response has been handled, so llEmpty is tied to
        // the list only from then on.
        listView.setEmptyView(llEmpty);
    }

    @Override
    public void onFragResume() {
        // Each resume goes back to page 1 with the loading view; when that response arrives, it
        // replaces any further pages that were loaded.
        reLoadingList();
    }

    @Override
    public View getLoadingView() {
        // Hands the base class the view it shows while a request marked with the loading view is
        // running.
        return llLoading;
    }

    /**
     * reLoading list
     */
    void reLoadingList() {
        mPageIndex = 1;
        getIssueReportOrder(true);
    }

    @Override
    protected View getActionBarRightView() {
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }
}
