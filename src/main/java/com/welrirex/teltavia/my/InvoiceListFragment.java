/*
 * Lists the recharges that can still be invoiced, loaded 20 per page. The user selects items one
 * by one or all at once; a running total is shown, and the selected identifiers are sent on to the
 * invoice-choice screen. invoiceList is the shared state. Each loaded page is appended to it, and
 * the row checkbox listener, the select-all box, confirm and updateBtnOrder all read selection and
 * money from it. A successful invoice resets the list, the adapter and the page index, then
 * reloads page 1.
 */
package com.welrirex.teltavia.my;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.order.InvoiceChooseFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.ChargeInvoice;
import com.welrirex.teltavia.service.models.InvoiceInfo;
import com.welrirex.teltavia.service.models.InvoiceListReturn;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.invoice_list)
public class InvoiceListFragment extends FragmentBase {

    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    TextView tvEmptySubTips;
    @ViewById
    MyThickableTextView btnOk;
    @ViewById
    ShadowLayout btnOrder;

    @ViewById
    PullToRefreshListView listView;
    @ViewById
    AppCompatCheckBox cbAll;
    @ViewById
    View llBottom;
    @ViewById
    View ivShadow;
    @ViewById
    PriceTextView ptvPrice;
    @ViewById
    TextView tvScoreCount;

    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    TextView tvDoAlert;

    /**
     * 1-based page number. It is raised before each pull-up request and lowered again when that
     * request fails.
     */
    protected int mPageIndex = 1;

    @AfterViews
    void init(){
        setHasOptionsMenu(true);
        btnOk.setThickText("合并开票");

        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_fruitontable);
        tvEmptyTips.setText("您没有可开具的发票噢");

        // Each row built by the adapter gets a checked-change listener that updates its item and
        // recomputes the select-all state, the total and the button style.
        mAdapter = new MyArrayAdapter<ChargeInvoice, InvoiceItemView>(getActivity()) {
            @Override
            protected InvoiceItemView build(Context parent) {
                final InvoiceItemView view = InvoiceItemView_.build(parent);

                view.getCbItem().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The item comes from the tag that bind set before calling setChecked.
                        ChargeInvoice item = (ChargeInvoice) buttonView.getTag();
                        item.selected = isChecked;

                        // isAllChecked stays true only while every item is selected. For three
                        // items where only the second is unselected, it turns false at index 1 and
                        // stays false, while amount sums the money of the first and third.
                        if (invoiceList != null && invoiceList.size() > 0) {
                            boolean isAllChecked = true;
                            double amount = 0;
                            for (int i = 0; i < invoiceList.size(); i++) {
                                ChargeInvoice checkedOrder = invoiceList.get(i);
                                if (isAllChecked && checkedOrder.selected) {
                                    isAllChecked = true;
                                } else {
                                    isAllChecked = false;
                                }
                                if (checkedOrder.selected) {
                                    amount += checkedOrder.money;
                                }
                            }
                            // setChecked does not fire cbAll's click listener, so this does not
                            // select or clear every item.
                            cbAll.setChecked(isAllChecked);
                            ptvPrice.setText(amount);
                        }
                        updateBtnOrder();
                    }
                });
                view.setOnItemClickListener(new InvoiceItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(ChargeInvoice item, AppCompatCheckBox checkBox) {

                        // performClick toggles the checkbox, which fires the checked-change
                        // listener above.
                        checkBox.performClick();
                    }
                });
                return view;
            }
        };
        listView.getRefreshableView().setDividerHeight(1);
        // Only a pull from the bottom loads more; pull-down refresh is not offered.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(getOrderListAdapter());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                ++mPageIndex;
                requestChargeHistoryList(false);
            }
        });

        // Created before the first request so every response can append to it.
        invoiceList = new ArrayList<>();

        // By the time the click listener runs, cbAll has already toggled, so isChecked is the new
        // state, and that state is copied to every item. Only the last setText inside the loop is
        // left showing, and it carries the full total.
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (invoiceList != null && invoiceList.size() > 0) {
                    double amount = 0;
                    for (int i = 0; i < invoiceList.size(); i++) {
                        ChargeInvoice checkedOrder = invoiceList.get(i);
                        checkedOrder.selected = cbAll.isChecked();
                        if (checkedOrder.selected) {
                            amount += checkedOrder.money;
                        }
                        ptvPrice.setText(amount);
                    }
                    // Rows rebind so their checkboxes show the new selection.
                    getOrderListAdapter().notifyDataSetChanged();
                }
                updateBtnOrder();
            }
        });

        requestChargeHistoryList(true);
    }

    private MyArrayAdapter<ChargeInvoice, InvoiceItemView> mAdapter;

    public MyArrayAdapter getOrderListAdapter() {
        return mAdapter;
    }

    protected void requestChargeHistoryList(boolean showLoading) {
       // Requests pages of 20 items; that size matches the end-of-list check in
       // responseChargeHistoryList.
       OrderService.getInvoice req = new OrderService.getInvoice(mPageIndex, 20, "0");
        postReq(req, new BaseRequestListener<InvoiceListReturn>() {
            @Override
            public void onSuccess(InvoiceListReturn result) {
                responseChargeHistoryList(result);
            }

            @Override
            public void onFailed(SpiceException exception) {
                super.onFailed(exception);
                // Page 1 is never rolled back. Later pages are lowered so the next pull retries
                // the same page.
                if (mPageIndex > 1) mPageIndex--;
                if (null != listView) listView.onRefreshComplete();
            }
        }, showLoading);
    }

    /**
     * Loads a page from the test.json asset on a background thread and hands it to the UI-thread
     * handler. It returns early when the fragment is no longer attached to an activity.
     */
    @Background
    void getLocalJsonData() {
        Activity act = getActivity();
        if (act == null) return;

        String json = MyStringUtil.getJsonStr(getContext(), "test.json");
        Gson gson = new Gson();
        InvoiceListReturn ilr = gson.fromJson(json, InvoiceListReturn.class);

        responseChargeHistoryList(ilr);
    }

    @UiThread
    void responseChargeHistoryList(InvoiceListReturn ilr) {
        hideLoadingView();
        // The list view is null once the fragment's view is gone, so the response is dropped.
        if(listView==null)
            return;

        List<ChargeInvoice> list = ilr.data;
        listView.onRefreshComplete();
        // A page shorter than 20 is taken as the last one, so paging is turned off. A full page of
        // 20 leaves it on, and a null list leaves the mode unchanged.
        if (list != null && list.size() < 20) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        if (list != null) {
            // Appended to both in the same order, so the totals computed from invoiceList match
            // the rows shown.
            invoiceList.addAll(list);
            getOrderListAdapter().addAll(list);
            // Any non-empty page clears select-all. On page 1 the performClick below then turns it
            // back on and selects everything; on later pages earlier selections stay as they were.
            if (list.size() > 0)
                cbAll.setChecked(false);
        }
        listView.setEmptyView(llEmpty);

        if (list != null && list.size() > 0) {
            LogUtil.logi(TAG, "responseChargeHistoryList  1:");
            // The bottom bar follows the latest page: it is shown when the page has items and
            // hidden when it is empty.
            llBottom.setVisibility(View.VISIBLE);
            ivShadow.setVisibility(View.VISIBLE);

            // cbAll was just cleared, so the click checks it and runs its listener, which selects
            // every loaded item and sets the total.
            if (mPageIndex == 1)  // 列表刷新回来需要重新全选
                cbAll.performClick();

        } else {
            LogUtil.logi(TAG, "responseChargeHistoryList  2:");
            llBottom.setVisibility(View.GONE);
            ivShadow.setVisibility(View.GONE);
        }
        LogUtil.logi(TAG, "responseChargeHistoryList  end:");
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    List<ChargeInvoice> invoiceList;

    @Click(resName = "btnOk")
    void confirm() {
        if (invoiceList != null) {
            StringBuffer sb = new StringBuffer();
            double amount = 0.0;
            for (int j=0;j<invoiceList.size();j++){
                ChargeInvoice invoice = invoiceList.get(j);
                if (invoice.selected) {
                    LogUtil.logi(TAG, "confirm  order_name:" + invoice.order_name);
                    sb.append(TextUtils.isEmpty(invoice.trade_number) ? invoice.order_name : invoice.trade_number)
                            .append(",");
                    amount += invoice.money;
                }
            }
            if(amount == 0.0 || amount<0.0) {
                showTips("请选择需开发票");
                return;
            }
            // A total of 6.5 stops here. Any total of 10 or more can only come from at least one
            // selected item, so sb always has an entry when its last comma is deleted.
            if(amount<10){
                showTips("低于10元无法开具发票,请阅读说明");
                return;
            }

            routeToInvoiceChoose(sb.deleteCharAt(sb.length() - 1).toString());
        }
    }

    /**
     * Opens the invoice-choice screen with a personal title as the default invoice info. Its
     * callback closes that screen, empties the adapter and invoiceList, resets paging to page 1,
     * reloads with the loading view shown and zeroes the displayed total.
     */
    void routeToInvoiceChoose(String orderNos) {
        LogUtil.logi(TAG, "routeToInvoiceChoose  tradeNumber:" + orderNos);

        InvoiceInfo info = new InvoiceInfo();
        info.invoice_username = "个人";
        info.invoice_type = 0;
        info.kp_type = 1;

        RouteTo.invoiceChoose(this, info, new Address(), true, orderNos, 2, new InvoiceChooseFragment.OnSelectedListener() {
            @Override
            public void onSelected(String tradeNumber, Address address, boolean isNeedAlter, int invoice_type, int kp_type, String invoiceName, String email, FragmentBase f) {
                f.back();
                getOrderListAdapter().clear();
                invoiceList.clear();
                mPageIndex = 1;
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                requestChargeHistoryList(true);
                ptvPrice.setText(0.0);
            }
        });
    }

    /**
     * The action-bar right text opens the invoice history screen.
     */
    protected View.OnClickListener getRightViewListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.invoiceHistory(InvoiceListFragment.this);
            }
        };
    }

    /**
     * Recomputes the selected total from invoiceList on its own. A total of zero or less shows the
     * gray button with a transparent shadow; any positive total shows the orange one.
     */
    protected void updateBtnOrder(){

        double amount = 0;
        for(ChargeInvoice order: invoiceList){
            if(order.selected)
                amount += order.money;
        }

        if(amount==0.0 || amount<0.0){
            btnOk.setBackgroundResource(R.drawable.bg_corner100_gray_unable);
            btnOrder.setShadowColor(ContextCompat.getColor(getContext(),R.color.transparent));
        }else{
            btnOk.setBackgroundResource(R.drawable.bg_corner100_orange_gradient);
            btnOrder.setShadowColor(ContextCompat.getColor(getContext(),R.color.card_shadow_color_orange));
        }
    }

    @Override
    protected int getActionBarRightTextViewColorResId() {
        return R.color.actionbar_text_color;
    }

    @Override
    public String getRightText() {
        return "开票记录";
    }

    @Override
    protected CharSequence getTitle() {
        return "充值开票";
    }
}
