/*
 * Lists the orders that can still be invoiced, lets the user tick some or all of them, and starts
 * an invoice application for the ticked ones. A getCanApplyInvoiceList request goes out through
 * postReq, and loadData puts the result into both the adapter and savedOrderItemList. Each row's
 * selection lives on its DataBean, and changeBtnOkState rebuilds the total, the button look and
 * the select-all box from savedOrderItemList. btnOk sends the ticked order names to
 * replenishmentCheck, and resp4InvoiceCheck then opens the apply screen. When that screen reports
 * back, the list reloads through the parent InvoiceTabFragment if there is one, or on its own if
 * not.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.collection.CollectionService;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.invoice.bean.InvoiceCheck;
import com.welrirex.teltavia.invoice.bean.InvoiceOrderList;
import com.welrirex.teltavia.order.OrderTabListFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.InvoiceInfo;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CancelOrderDialog;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.invoice_order_list)
public class InvoiceOrderListFragment extends FragmentBase {

    /**
     * Paging counter. Pull-down resets it to 0 and pull-up adds 1. postReq takes the 1 back when a
     * pull-up page comes back empty, and loadData treats 0 as the first page, whose rows replace
     * the old ones.
     */
    protected int mPageIndex = 0;

    @FragmentArg
    int invoiceOrderFrom;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    LinearLayout llBottomBar;
    @ViewById
    View ivShadow;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    TextView tvSubEmptyTips;
    @ViewById
    RelativeLayout llWholeLayout;
    @Pref
    MyPref_ myPref;
    @ViewById
    AppCompatCheckBox appCompatCheckBox;
    @ViewById
    MyThickableTextView btnOk;
    @ViewById
    MyThickableTextView ptvSalesPrice;
    @ViewById
    MyThickableTextView tvTotalDiscountText;
    @ViewById
    FloatingActionButton fab;
    @ViewById
    View llLoading;
    @ViewById
    ShadowLayout slOK;
    @ViewById
    View llDoAlert;
    @ViewById
    View llEmpty;
    public CancelOrderDialog cancelOrderDialog;
    /**
     * Set through setFragmentFrom and handed to the dialog in init, so the dialog only gets it if
     * it was set before init ran.
     */
    private FragmentBase fragmentFrom;

    /**
     * Holds the same rows as the adapter, because loadData clears and fills both together. All
     * selection totals and the select-all loop read this list; it is null until the first load.
     */
    private List<InvoiceOrderList.DataBean> savedOrderItemList;

    private MyArrayAdapter<InvoiceOrderList.DataBean, InvoiceOrderListItemView> mOrderListAdapter;

    private boolean logistics;

    public boolean isLogistics() {
        return logistics;
    }

    /**
     * REFRESHALL and FIRSTINIT both count as a full load in loadData's empty check. REFRESHALL
     * also forces page 0 in getOrdersAsync, and PULLUP appends a page.
     */
    interface RefreshType{
        int FIRSTINIT = 0;
        int PULLUP = 1;
        int REFRESHALL = 2;
    }
    public static interface InvoiceOrderFrom{
        int ORDERTAB=0;
        int INVOICEDETAIL=1;

    }
    @AfterViews
    void init() {
        // The menu is requested here, but onCreateOptionsMenu adds items only when this fragment
        // has no parent fragment.
        setHasOptionsMenu(true);

        // When Tool.isEffective rejects the activity, none of the setup below runs.
        if (!Tool.isEffective(getActivity())) return;

        btnOk.setThickText("补开发票");

        // The total starts at zero; every later call that sets the total passes the same 0.6f
        // argument.
        ptvSalesPrice.setThickText(0d, 0.6f);

        cancelOrderDialog = new CancelOrderDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM);
        // Both callbacks ignore the refresh type and reload everything through reLoadAllList.
        cancelOrderDialog.initItemClickListener(this, fragmentFrom, new CancelOrderDialog.PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                reLoadAllList();
            }

            @Override
            public void onPageRefreshNew(int refreshType) {
                reLoadAllList();
            }

        });

        mOrderListAdapter = new MyArrayAdapter<InvoiceOrderList.DataBean, InvoiceOrderListItemView>(getActivity()) {
            @Override
            protected InvoiceOrderListItemView build(Context context) {
                InvoiceOrderListItemView itemView = InvoiceOrderListItemView_.build(context);

                // The parent tab is looked up lazily. If the parent is not an InvoiceTabFragment,
                // rows get no ViewPager.
                if(mTabFragment==null)
                    initTabFragment();
                if(mTabFragment !=null)
                    itemView.setViewPager(mTabFragment.getViewPager());

                itemView.setOnItemClickListener(new InvoiceOrderListItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(InvoiceOrderListItemView view, InvoiceOrderList.DataBean orderList) {
                        LogUtil.logi(TAG, "orderListItemView onItemClick ");

                        // Taps are ignored while isShowLoading reports true, so the selection
                        // cannot change during a request.
                        if (isShowLoading()) {
                            return;
                        }

                        // Flips the bean's own flag and shows it on the row's checkbox before the
                        // totals are rebuilt.
                        boolean isSelected = orderList.isSelected();
                        orderList.setSelected(!isSelected);
                        view.setCheckBox(orderList.isSelected());


                        changeBtnOkState();

                        // Unticking any row clears select-all. Ticking a row never sets it here;
                        // changeBtnOkState does that once every row is ticked.
                        if(isSelected){
                            appCompatCheckBox.setChecked(false);
                        }


                    }
                });
                return itemView;
            }
        };

        tvEmptyTips.setText("您没有需要补开发票的订单哦～");
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_fruitontable);

        // Pull gestures start off. loadData enables pull-from-start only when the first load comes
        // back empty, so the user can pull to retry.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(getOrderListAdapter());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 0, and when the parent is an OrderTabListFragment
                // it also asks that parent to refresh its notice.
                mPageIndex = 0;
                reLoadingList();
                if (getParentFragment() instanceof OrderTabListFragment) {
                    ((OrderTabListFragment) getParentFragment()).requestNotice(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex++;
                getOrdersAsync(false, RefreshType.PULLUP);

            }
        });

        // If savedOrderItemList already has rows when the view is rebuilt, they go back into the
        // adapter without a request. Otherwise a full load starts.
        if(savedOrderItemList!=null && savedOrderItemList.size()>0){
            getOrderListAdapter().clear();
            getOrderListAdapter().addAll(savedOrderItemList);
        }else{
            getOrdersAsync(true, RefreshType.REFRESHALL);
        }

        appCompatCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG, "appCompatCheckBox  onClick");

                // The checkbox has already toggled by the time the click listener runs, so
                // isChecked is the new state, and it is copied to every saved row.
                boolean isCheck = appCompatCheckBox.isChecked();

                if(savedOrderItemList!=null){
                    for(InvoiceOrderList.DataBean dataBean : savedOrderItemList){
                        dataBean.setSelected(isCheck);
                    }

                    getOrderListAdapter().notifyDataSetChanged();
                }

                changeBtnOkState();
            }
        });

        // The bottom bar and its shadow stay hidden until loadData receives a non-empty result.
        llBottomBar.setVisibility(View.GONE);
        ivShadow.setVisibility(View.GONE);

    }


    public MyArrayAdapter getOrderListAdapter() {
        return mOrderListAdapter;
    }

    /**
     * Rebuilds the selection UI from savedOrderItemList. If the list is null or empty it does
     * nothing, so the previous label, total and colours stay as they were.
     */
    protected void changeBtnOkState(){
        LogUtil.logi(TAG, "changeBtnOkState  savedOrderItemList:"+savedOrderItemList);
        if(savedOrderItemList!=null && savedOrderItemList.size()>0){
            double money = 0;
            boolean has = false;
            JsonArray selectedOrderName = new JsonArray();
            for(InvoiceOrderList.DataBean dataBean : savedOrderItemList){
                LogUtil.logi(TAG, "changeBtnOkState  dataBean:"+dataBean);
                boolean isCheck = dataBean.isSelected();
                LogUtil.logi(TAG, "changeBtnOkState  select:"+isCheck);
                if(isCheck){
                    has = true;
                    selectedOrderName.add(dataBean.getOrder_name());
                    // The total is the sum of invoice_money over the ticked rows. For example,
                    // ticking rows of 300 and 250 gives 550.
                    money += dataBean.getInvoice_money();
                    LogUtil.logi(TAG, "changeBtnOkState  getInvoice_money:"+dataBean.getInvoice_money());
                }


            }

            // Two or more ticked orders switch the button to the merge label; zero or one keeps
            // the single-order label.
            if(selectedOrderName.size()>1){
                btnOk.setThickText("合并开票");
            }else{
                btnOk.setThickText("补开发票");
            }

            // This only sets select-all, when every row is ticked. Clearing it is left to row
            // taps, loadData and the apply callback.
            if(selectedOrderName.size() > 0 && savedOrderItemList.size() == selectedOrderName.size()){
                appCompatCheckBox.setChecked(true);
            }

            if(has){

                btnOk.setBackgroundResource(R.drawable.bg_corner100_orange_gradient);
                slOK.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
            }else{
                btnOk.setBackgroundResource(R.drawable.bg_corner100_gray_unable);
                slOK.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }

            ptvSalesPrice.setThickText(money, 0.6f);
            ptvSalesPrice.setVisibility(View.VISIBLE);

            // The test is strictly greater than 500: a total of 550 shows the first text in green,
            // while exactly 500 shows the threshold text in grey.
            if(money>500){
                tvTotalDiscountText.setThickText("已包邮");
                tvTotalDiscountText.setTextColor(ContextCompat.getColor(getContext(), R.color.main_green6));
            }else{
                tvTotalDiscountText.setThickText("满500包邮");
                tvTotalDiscountText.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text5));
            }
        }
    }

    private InvoiceTabFragment mTabFragment;

    /**
     * Sets mTabFragment only when the parent is an InvoiceTabFragment. Otherwise it stays null,
     * and callers fall back to working on this list alone.
     */
    private void initTabFragment() {
        if (getParentFragment() instanceof InvoiceTabFragment) {
            mTabFragment = (InvoiceTabFragment) getParentFragment();
        }
    }




    //删除订单
    private void hideOrder(final InvoiceOrderList.DataBean order) {
        // On confirm, an OrderHide request is posted for the order's name and a successful reply
        // reloads everything. Cancel and a failed request leave the list as it is.
        showAlertDialog("删除后将无法恢复，确认要删除？", "确认", "取消", new DialogL.ClickListener() {
            @Override
            public void onConfirmClick() {
                postReq(new OrderService.OrderHide(order.getOrder_name()), new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        reLoadAllList();
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {

                    }
                },true);
            }

            @Override
            public void onCancelClick() {

            }


        });
    }


    @Override
    protected View.OnClickListener getRightViewListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right header view opens the issue report centre, passing this page as the
                // route source.
                RouteTo.issueReportCenter(getRoutoFrom());
            }
        };
    }

    void getOrdersAsync(boolean showLoading, int refreshType) {
        // REFRESHALL forces page index 0 whatever mPageIndex holds; the page limit is 10.
        int servicePageIndex = mPageIndex, servicePageLimit = 10;
        if (refreshType == RefreshType.REFRESHALL)
            servicePageIndex = 0;

        LogUtil.logd(TAG, "getOrdersAsync refreshType::" + refreshType);
        LogUtil.logd(TAG, "getOrdersAsync mPageIndex::" + mPageIndex + ",AppConfig.LISTVIEW_PAGE_LIMIT2::10");
        LogUtil.logd(TAG, "getOrdersAsync servicePageIndex::" + servicePageIndex + ",servicePageLimit::" + servicePageLimit);

        postReq(refreshType);
    }



    /**
     * Sends the invoiceable-order request. A success corrects the page counter and goes to
     * loadData; a failure stops the pull spinner and then passes the error to the base listener.
     */
    void postReq(final int refreshType) {
        postReq(new OrderService.getCanApplyInvoiceList(), new BaseRequestListener<InvoiceOrderList>() {
            @Override
            public void onSuccess(final InvoiceOrderList dataBeen) {
                //如果是上拉加载更多，代表要加载更多的数据不存在
                if (dataBeen.getData().size() == 0 && refreshType == RefreshType.PULLUP)
                    mPageIndex--;
                // loadData is @UiThread, so the result is applied on the main thread whatever
                // thread this callback runs on.
                loadData(dataBeen, refreshType);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // listView can be null once the view is gone, so the spinner is only stopped while
                // the view exists.
                if (listView != null) listView.onRefreshComplete();
                super.onFailed(spiceException);
            }
        },true);
    }

    /**
     * AndroidAnnotations posts each call to the main thread.
     */
    @UiThread
    void loadData(InvoiceOrderList newOrder, int refreshType) {

        // Results that arrive after the view is destroyed are dropped.
        if (listView == null) return;

        listView.onRefreshComplete();

        // The empty view is attached only after a load completes, so the empty image does not show
        // during the first request.
        listView.setEmptyView(llEmpty);



        if(savedOrderItemList ==null){
            savedOrderItemList = new ArrayList<>();
        }

        LogUtil.logd(TAG, "loadData newOrder.getList()::" + newOrder.getData().size());
        LogUtil.logd(TAG, "loadData mPageIndex::" + mPageIndex);
        //如果list空、全部刷新、第一页，证明该tab下没有订单, 加载空白页面
        if ((newOrder.getData() == null || newOrder.getData().size() < 1) && (refreshType == RefreshType.REFRESHALL || refreshType == RefreshType.FIRSTINIT) && mPageIndex == 0) {
            // For an empty first page, both row lists are cleared and pull-from-start is enabled
            // for retry. The bottom bar keeps its current visibility.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            getOrderListAdapter().clear();
            savedOrderItemList.clear();
        } else {
            // A non-empty result shows the alert strip, the bottom bar and the shadow.
            llDoAlert.setVisibility(View.VISIBLE);
            llBottomBar.setVisibility(View.VISIBLE);
            ivShadow.setVisibility(View.VISIBLE);

            // REFRESHALL, or any load while the page is 0, replaces the rows and clears
            // select-all. For example, a pull-up that has reached page 2 appends instead.
            if (refreshType == RefreshType.REFRESHALL || mPageIndex == 0) {
                getOrderListAdapter().clear();
                savedOrderItemList.clear();
                appCompatCheckBox.setChecked(false);
            }
            // The adapter and savedOrderItemList get the same data so they stay in step.
            getOrderListAdapter().addAll(newOrder.getData());
            savedOrderItemList.addAll(newOrder.getData());
            LogUtil.logd(TAG, "total order count::" + getOrderListAdapter().getCount());

            // The button goes back to its disabled look after each load, then the selection is
            // counted again here.
            btnOk.setBackgroundResource(R.drawable.bg_corner100_gray_unable);
            slOK.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            changeBtnOkState();
        }


    }


    /**
     * Once the parent tab is resolved, page-view collection is registered against it. Without a
     * tab, only the base resume runs.
     */
    @Override
    public void onFragResume() {
        if (mTabFragment == null) {
            initTabFragment();
        }

        if (mTabFragment != null) {
            initRouteDataCollection(mTabFragment, CollectionService.OpertationType.PAGE);
            updateRouteCollectData(CollectionService.OpertationType.PAGE);
        }


        super.onFragResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Menu items are added only when this fragment stands alone, not inside a parent.
        if (getParentFragment() == null) {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }


    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }



    @Click(R.id.fab)
    void fab() {
        // Starts a customer-service call using the tel URI string resource.
        Tool.callCustomerService(getRoutoFrom(), getActivity(), getString(R.string.cs_tel_uri));
    }

    /**
     * Lets the owner inject the tab fragment. The lazy lookup runs only while this field is null,
     * so an injected value is kept.
     */
    public void setmTabFragment(InvoiceTabFragment mTabFragment) {
        this.mTabFragment = mTabFragment;
    }

    /**
     * Goes through the tab fragment's reloadAllData when a tab can be found; only without one does
     * it reload this list alone.
     */
    public void reLoadAllList() {
        if (mTabFragment == null) {
            LogUtil.loge("InvoiceReload", "initTabFragment");
            initTabFragment();
        }
        if (mTabFragment != null) {
            LogUtil.loge("InvoiceReload", "reloadAllData");
            mTabFragment.reloadAllData();
        } else {
            reLoadingList();
        }
    }

    public void reLoadingList() {
        // A request is sent only while the list view, its inner list and an effective activity all
        // exist; otherwise nothing happens.
        if (listView != null && listView.getRefreshableView() != null) {
            if (Tool.isEffective(getActivity())) {
                getOrdersAsync(true, RefreshType.REFRESHALL);
            }
        }
    }


    @Override
    public void setFragmentFrom(FragmentBase fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }


    /**
     * Collects the ticked names and total from savedOrderItemList. With nothing ticked it shows a
     * tip. Otherwise it posts replenishmentCheck with the names as a JSON array string, for
     * example ["A1","B2"].
     */
    @Click(R.id.btnOk)
    void btnOk(){
        JsonArray selectedOrderName = new JsonArray();
        boolean has = false;
        double money = 0;

        if(savedOrderItemList!=null && savedOrderItemList.size()>0){

            for(InvoiceOrderList.DataBean dataBean : savedOrderItemList){
                boolean isCheck = dataBean.isSelected();
                if(isCheck){
                    has = true;
                    selectedOrderName.add(dataBean.getOrder_name());
                    money += dataBean.getInvoice_money();
                }
            }
        }

        if(has){
            // The total is copied into a final local so the anonymous listener can capture it.
            final double finalMoney = money;
            postReq(new OrderService.replenishmentCheck(selectedOrderName.toString()), new BaseRequestListener<InvoiceCheck>() {
                @Override
                public void onSuccess(InvoiceCheck invoiceCheck) {
                    LogUtil.logi(TAG, "replenishmentCheck  onSuccess  resp:"+invoiceCheck);
                    // The same JSON string goes on to the apply screen, so it gets the names that
                    // were checked.
                    resp4InvoiceCheck(invoiceCheck, selectedOrderName.toString(), finalMoney);


                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    LogUtil.loge(TAG, "replenishmentCheck  onFailed  :");

                    super.onFailed(spiceException);
                }
            },true);
        }else{
            showTips("请选择订单");
        }

    }


    @UiThread
    void resp4InvoiceCheck(final InvoiceCheck invoiceCheck, final String orderNames, final double money){
        // The result is dropped once the fragment has left its activity.
        if(getActivity()==null) return;
        InvoiceInfo info = new InvoiceInfo();
        info.invoice_username = "个人";  //默认个人开票
        info.invoice_type = 1;
        info.kp_type = 1;
        info.fp_id_no = "";
        info.einvoice_mobile  = "";

        // 根据可开票方式 way 选出开票种类
        int kind;
        // The checks use substring contains on way and go from broadest to narrowest: all three
        // digits, then pairs, then single digits. For example, "3,1" gives 6 and "2" alone gives
        // 1. A way with none of the three gives 0, the same as all three.
        if(invoiceCheck.getData().getWay().contains("1") && invoiceCheck.getData().getWay().contains("2") && invoiceCheck.getData().getWay().contains("3")){
            kind = 0;
        }else if(invoiceCheck.getData().getWay().contains("1") && invoiceCheck.getData().getWay().contains("2")){
            kind = 4;
        }else if(invoiceCheck.getData().getWay().contains("3") && invoiceCheck.getData().getWay().contains("2")){
            kind = 5;
        }else if(invoiceCheck.getData().getWay().contains("3") && invoiceCheck.getData().getWay().contains("1")) {
            kind = 6;
        }else if(invoiceCheck.getData().getWay().contains("3")){
            kind = 3;
        }else if(invoiceCheck.getData().getWay().contains("1")){
            kind = 2;
        }else if(invoiceCheck.getData().getWay().contains("2")){
            kind = 1;
        }else{
            kind = 0;
        }
        info.type = invoiceCheck.getData().getType();
        info.freight = invoiceCheck.getData().getFreight();

        // The last invoice's mobile and email are reused when present. Otherwise the mobile stays
        // empty and the email is left unset.
        if(invoiceCheck.getData().getLast_invoice_detail()!=null){
            info.einvoice_mobile = invoiceCheck.getData().getLast_invoice_detail().einvoice_mobile;
            info.einvoice_email = invoiceCheck.getData().getLast_invoice_detail().einvoice_email;
        }

        // Opens the apply screen with an empty Address, the true flag, the order names, the chosen
        // kind, the total, the listener below and the VAT-qualification value from the check.
        RouteTo.invoiceApply(getRoutoFrom(), info,new Address(), true, orderNames, kind, money  ,new InvoiceApplyFragment.OnSelectedListener() {
            @Override
            public void onSelected(String title, Address address, boolean needReceipt, int result, int type, String corpNo, String receipt_id, FragmentBase fragmentSource) {
                // After the apply screen reports back, it is closed, the lists reload, and
                // select-all, the shipping text and the total are reset before the tab switches.
                back();

                reLoadAllList();

                appCompatCheckBox.setChecked(false);

                tvTotalDiscountText.setThickText("(满500包邮)");
                ptvSalesPrice.setThickText(0d, 0.6f);

                //切换tab
                int tab;
                // A result of 3 goes to tab 2, any other result to tab 1. The switch happens only
                // while that index is below the pager's page count.
                if (result == 3) {
                    tab = 2;
                } else {
                    tab = 1;
                }
                if(mTabFragment != null && tab>0 && mTabFragment.getViewPager().getAdapter() != null && tab < mTabFragment.getViewPager().getAdapter().getCount()){
                    mTabFragment.getViewPager().setCurrentItem(tab, false);
                }

                // Finally opens the detail page for the new receipt, passing along the result
                // code.
                RouteTo.invoiceDetail(getRoutoFrom(), receipt_id, result);
            }



        }, invoiceCheck.getData().getGoAddVatQualification());
    }


}
