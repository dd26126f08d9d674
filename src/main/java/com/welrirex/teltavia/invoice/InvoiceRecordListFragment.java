/*
 * Shows a paged list of invoice records in a pull-to-refresh list. After the views are bound, init
 * builds the adapter and listeners, then either refills the list from savedOrderItemList or
 * fetches the first page. getOrdersAsync sends one of two history requests, chosen by getType(),
 * for pages of 10 rows. loadData, on the UI thread, adds each result to both the adapter and
 * savedOrderItemList, then allows pull-up only after a full page. mPageIndex is shared state:
 * pull-down and reloads reset it to 0, pull-up raises it, and a failed pull-up lowers it again.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.collection.CollectionService;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.invoice.bean.InvoiceRecord;
import com.welrirex.teltavia.order.OrderTabListFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CancelOrderDialog;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 开票记录列表
 **/
@EFragment(R.layout.invoice_record_list)
public class InvoiceRecordListFragment extends FragmentBase {

    @Pref
    MyPref_ myPref;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    View llEmpty;
    @ViewById
    View llLoading;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    TextView tvSubEmptyTips;
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    FloatingActionButton fab;

    /**
     * Only logged in init in the code shown here.
     */
    int orderStatus;

    private int firstVisiblePosition = 0;
    /**
     * Mirrors the adapter's rows; init uses it to refill a recreated list view instead of fetching
     * again.
     */
    private List<InvoiceRecord.DataBean> savedOrderItemList;
    /**
     * Zero-based page index sent with each request; loadData compares it with 0 to tell a first
     * page from a later one.
     */
    private int mPageIndex = 0;
    private MyArrayAdapter<InvoiceRecord.DataBean, InvoiceRecordItemView> mOrderListAdapter;
    /**
     * Passed to the cancel dialog in init, so it must be set before init runs to reach the dialog.
     */
    private FragmentBase fragmentFrom;

    /**
     * app通知，需要刷新列表或者某个单条所需的标记
     */
    private boolean isShouldRefresh = false;
    /**
     * Parent tab fragment, resolved lazily by initTabFragment; stays null when the parent is
     * another type.
     */
    private InvoiceTabFragment mTabFragment;

    private boolean logistics;//是否是物流来的

    public boolean isLogistics() {
        return logistics;
    }

    /**
     * Defaults to -1; the value 3 selects the VAT history request, and every value is also handed
     * to each item view.
     */
    private int type = -1;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Tells getOrdersAsync and loadData whether a result replaces the list or extends it.
     */
    interface RefreshType {
        int FIRSTINIT = 0;//首次初始化列表，下拉刷新
        int PULLUP = 1;//上拉加载更多
        int REFRESHALL = 2;//重新加载全部
    }

    public InvoiceRecordListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    protected void handleMyMessage(Message hdmsg) {
        super.handleMyMessage(hdmsg);
        // Only sets a flag; the reload itself waits for the next onFragResume.
        if (hdmsg.what == HardWare.FragmentMsg.INVOICE_POST_PAYED) {
            isShouldRefresh = true;
        }
    }

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init :: orderStatus = " + orderStatus);
        setHasOptionsMenu(true);

        // Returning here leaves the adapter and listeners unset, so the list shows nothing until
        // the view is rebuilt.
        if (!Tool.isEffective(getActivity())) {
            return;
        }


        cancelOrderDialog = new CancelOrderDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM);
        // Both callbacks reload everything through reLoadAllList; the status passed to
        // onPageRefreshNew is ignored.
        cancelOrderDialog.initItemClickListener(this, fragmentFrom, new CancelOrderDialog.PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                reLoadAllList();
            }

            @Override
            public void onPageRefreshNew(int status) {
                reLoadAllList();
            }
        });
        // Each new row view takes the fragment's current type, and building one also retries
        // resolving the parent tab fragment.
        mOrderListAdapter = new MyArrayAdapter<InvoiceRecord.DataBean, InvoiceRecordItemView>(this.getActivity()) {
            @Override
            protected InvoiceRecordItemView build(Context context) {
                //最核心的也是最重要的方法，由使用者实现，返回要构建的数据项视图
                InvoiceRecordItemView invoiceRecordItemView = InvoiceRecordItemView_.build(context);
               invoiceRecordItemView.setType(InvoiceRecordListFragment.this.getType());
                if (mTabFragment == null) {
                    initTabFragment();
                }
                return invoiceRecordItemView;
            }
        };
        tvEmptyTips.setText("您还没有开票记录哦～");
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_grimaces);
        listView.getRefreshableView().setSelector(R.color.white);

        // Starts with pull-down only; loadData switches to BOTH once a full page of 10 arrives.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置数据适配器
        listView.setAdapter(mOrderListAdapter);

        // 为listView设置下拉刷新和上拉加载
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 0 is set before reLoadingList, which sets it again and requests with
                // REFRESHALL so the old rows are replaced.
                mPageIndex = 0;
                reLoadingList();
                if (InvoiceRecordListFragment.this.getParentFragment() instanceof OrderTabListFragment) {
                    ((OrderTabListFragment) InvoiceRecordListFragment.this.getParentFragment()).requestNotice(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request; onFailed lowers it again for PULLUP so
                // the same page is retried.
                ++mPageIndex;
                getOrdersAsync(false, RefreshType.PULLUP);
            }
        });
        // 为listViewitem设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition on the inner ListView returns the bound InvoiceRecord.DataBean
                // for the tapped row.
                InvoiceRecord.DataBean orderItem = (InvoiceRecord.DataBean) parent.getItemAtPosition(position);
                // invoice_type "1" maps to 1, "2" maps to 3, and anything else, including null,
                // maps to 0. The result is kept in a local variable and only passed to the detail
                // page.
                int type;
                if (TextUtils.equals(orderItem.getInvoice_type(),"1")){
                    type = 1;
                }else if (TextUtils.equals(orderItem.getInvoice_type(),"2")){
                    type = 3;
                }else {
                    type = 0;
                }
                RouteTo.invoiceDetail(InvoiceRecordListFragment.this, orderItem.getInvoice_id(),type);
            }
        });

        // A non-empty saved list means data survived the view being destroyed, so no network call
        // is made; otherwise the first page loads with the wait indicator shown.
        if (null != savedOrderItemList && savedOrderItemList.size() > 0) {
            mOrderListAdapter.clear();
            mOrderListAdapter.addAll(savedOrderItemList);
        } else {
            getOrdersAsync(true, RefreshType.FIRSTINIT);
        }
    }

    /**
     * Assigns only when the parent is an InvoiceTabFragment; callers check for null and retry
     * later.
     */
    private void initTabFragment() {
        if (getParentFragment() instanceof InvoiceTabFragment) {
            mTabFragment = (InvoiceTabFragment) getParentFragment();
        }
    }




    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.issueReportCenter(getRoutoFrom());
            }
        };
    }


    //分页请求开票记录
    void getOrdersAsync(boolean showWait, int refreshType) {

        // REFRESHALL always asks for page 0, whatever mPageIndex holds.
        int servicePageIndex = mPageIndex;

        if (refreshType == RefreshType.REFRESHALL) {
            servicePageIndex = 0;
        }
        // Page size of 10; loadData uses the same number to decide whether more pages may exist.
        int servicePageLimit = 10;

        LogUtil.logd(TAG, "getOrdersAsync refreshType::" + refreshType);
        LogUtil.logd(TAG, "getOrdersAsync mPageIndex::" + mPageIndex + ",AppConfig.LISTVIEW_PAGE_LIMIT2::10");
        LogUtil.logd(TAG, "getOrdersAsync servicePageIndex::" + servicePageIndex + ",servicePageLimit::" + servicePageLimit);
        LogUtil.logd("dev_trace",servicePageLimit + "  " + servicePageIndex);
        // Any type other than 3, including the default -1, uses the general invoice history
        // request.
        if (getType() != 3) {
            postReq(new OrderService.invoiceHistory(servicePageIndex, servicePageLimit), new BaseRequestListener<InvoiceRecord>() {
                @Override
                public void onSuccess(InvoiceRecord invoiceRecord) {
                    loadData(invoiceRecord, refreshType);
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    LogUtil.logi(InvoiceRecordListFragment.this.TAG, "OrderList onFailed :: spiceException = " + spiceException);
                    // Example: a pull-up from page 1 raised mPageIndex to 2; on failure it drops
                    // back to 1, so the next pull-up asks for page 2 again.
                    if (refreshType == RefreshType.PULLUP) --mPageIndex;
                    // The view may already be destroyed when the response arrives, so the refresh
                    // spinner is stopped only if it still exists.
                    if (listView != null) listView.onRefreshComplete();
                    super.onFailed(spiceException);
                }
            }, showWait);
        } else {
            postReq(new OrderService.vatInvoiceHistory(servicePageIndex, servicePageLimit), new BaseRequestListener<InvoiceRecord>() {
                @Override
                public void onSuccess(InvoiceRecord invoiceRecord) {
                    loadData(invoiceRecord, refreshType);
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    LogUtil.logi(InvoiceRecordListFragment.this.TAG, "OrderList onFailed :: spiceException = " + spiceException);
                    if (refreshType == RefreshType.PULLUP) --mPageIndex;
                    if (listView != null) listView.onRefreshComplete();
                    super.onFailed(spiceException);
                }
            }, showWait);
        }

    }

    /**
     * Runs on the UI thread through the generated subclass, so it may touch views even when the
     * response arrives on another thread.
     */
    @UiThread
    void loadData(InvoiceRecord response, int refreshType) {

        // Skips the result when the view is gone or the fragment is detached; the spinner is
        // stopped before the data check so a null payload still ends the refresh.
        if (listView == null || getActivity() == null) return;
        listView.onRefreshComplete();
        if (response.getData() == null) return;

        List<InvoiceRecord.DataBean> orderList = response.getData();
        // The empty layout is attached only after a response, so it does not show while the first
        // page is loading.
        listView.setEmptyView(llEmpty);

        if (savedOrderItemList == null)
            savedOrderItemList = new ArrayList<>();

        // An empty first page clears both lists and leaves only pull-down enabled; an empty later
        // page falls through, adds nothing and also ends pull-up.
        if ((orderList == null || orderList.size() < 1) && (refreshType == RefreshType.REFRESHALL || refreshType == RefreshType.FIRSTINIT) && mPageIndex == 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mOrderListAdapter.clear();
            savedOrderItemList.clear();
            return;
        }

        // The first page or a full reload replaces the rows; later pages are appended.
        if (refreshType == RefreshType.REFRESHALL || mPageIndex == 0) {
            mOrderListAdapter.clear();
            savedOrderItemList.clear();
        }

        mOrderListAdapter.addAll(orderList);
        savedOrderItemList.addAll(orderList);


        // Example: page 0 with 7 rows gives PULL_FROM_START; page 1 with 10 rows gives BOTH; page
        // 2 with 3 rows gives PULL_FROM_START. Fewer than 10 rows ends pull-up whatever the page
        // index.
        PullToRefreshBase.Mode listViewmode = PullToRefreshBase.Mode.BOTH;
        //不足一页时，说明已经到底了，不再允许上拉加载
        if ((orderList != null && orderList.size() < 10 && mPageIndex != 0)) {
            listViewmode = PullToRefreshBase.Mode.PULL_FROM_START;
        } else if (orderList.size() < 10 && mPageIndex == 0) {
            listViewmode = PullToRefreshBase.Mode.PULL_FROM_START;
        } else {
            listViewmode = PullToRefreshBase.Mode.BOTH;
        }
        LogUtil.logd(TAG, "total order count::" + mOrderListAdapter.getCount());
        listView.setMode(listViewmode);

    }

    @Override
    public void onFragResume() {
        if (mTabFragment == null) {
            initTabFragment();
        }
        if (mTabFragment != null) {
            initRouteDataCollection(mTabFragment, CollectionService.OpertationType.PAGE);    //做页面对象加载 页面统计初始化操作
            updateRouteCollectData(CollectionService.OpertationType.PAGE);    //记录记录该页面被访问一次
        }
        if (isShouldRefresh) {
            isShouldRefresh = false;
            reLoadAllList();
        }
        super.onFragResume();
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    public void setmTabFragment(InvoiceTabFragment mTabFragment) {
        this.mTabFragment = mTabFragment;
    }

    /**
     * With a parent tab fragment the reload is handed to its reloadAllData; without one, only this
     * list reloads itself.
     */
    public void reLoadAllList() {
        if (mTabFragment == null) {
            LogUtil.loge("dev_trace","initTabFragment");
            initTabFragment();
        }
        if (mTabFragment != null) {
            LogUtil.loge("dev_trace","reloadAllData");
            mTabFragment.reloadAllData();
        } else {
            reLoadingList();
        }
    }

    /**
     * Does nothing when the list view is gone or the activity check fails; otherwise it restarts
     * from page 0 with the wait indicator shown.
     */
    public void reLoadingList() {
        if (listView != null && listView.getRefreshableView() != null && Tool.isEffective(getActivity())) {
            firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
            mPageIndex = 0;
            getOrdersAsync(true, RefreshType.REFRESHALL);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void setFragmentFrom(FragmentBase fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }

    public void setLogistics(boolean logistics) {
        this.logistics = logistics;
    }

    /**
     * Created in init; its page-refresh callbacks reload this list.
     */
    public CancelOrderDialog cancelOrderDialog;
}
