/*
 * Shows a paged, pull-to-refresh list of invoice records, fetched 20 per page from one of two
 * order-service calls chosen by the "from" argument. init builds the adapter and list, then
 * requests page 1 with the loading view shown. Pull-down resets to page 1 and clears the rows, and
 * pull-up advances mPageIndex. Every successful reply goes through responseInvoiceHistoryList,
 * which appends rows and turns pull-up off once a page comes back short. Rows call back into the
 * fragment to open an invoice image, fetching its URL on first use, or to email an electronic
 * invoice through a dialog.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ChargeInvoice;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.InvoiceHistoryItem;
import com.welrirex.teltavia.service.models.InvoiceHistoryList;
import com.welrirex.teltavia.service.models.InvoiceImgResponse;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.salvage.EmailDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.invoice_history_list)
public class InvoiceHistoryFragment extends FragmentBase {
    @ViewById
    PullToRefreshListView listView;

    @FragmentArg
    String from;

    @ViewById
    View llLoading ;
    @ViewById
    View llEmpty ;

    @ViewById
    TextView tvEmptyTips;
    @ViewById
    TextView tvEmptySubTips;

    @ViewById
    ViewGroup llWholeLayout;
    @ViewById
    ImageView imgEmptyTips;
    /**
     * Filled alongside the adapter each time a page of items arrives in
     * responseInvoiceHistoryList.
     */
    List<ChargeInvoice> invoiceList;

    /**
     * Each row view built by the anonymous subclass below gets this fragment's long-press,
     * watch-image and email listeners before it is returned.
     */
    private MyArrayAdapter<InvoiceHistoryItem, InvoiceHistoryItemView> mAdapter;

    @AfterViews
    void init(){

        setHasOptionsMenu(true);

        // Empty-state art and text are set once here, and become visible only through setEmptyView
        // in responseInvoiceHistoryList.
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_grimaces);
        tvEmptyTips.setText("您没有开票记录噢");

        mAdapter = new MyArrayAdapter<InvoiceHistoryItem, InvoiceHistoryItemView>(getActivity()) {
            @Override
            protected InvoiceHistoryItemView build(Context context) {
                InvoiceHistoryItemView view = InvoiceHistoryItemView_.build(context);
                // Long-press on a row's express line is routed to mOnLongClickListener, which
                // copies the tracking number.
                view.setmOnLongClickListener(mOnLongClickListener);
                view.setOnWatchImgListener(new InvoiceHistoryItemView.OnWatchImgListener() {
                    @Override
                    public void onWatchImg(InvoiceHistoryItem invoiceHistoryItem) {

                        // A cached image URL opens the viewer at once; otherwise requestInvoiceImg
                        // fetches it and stores it on the item, so the next tap on the same row
                        // skips the request.
                        if(Tool.isEffective(invoiceHistoryItem.getImgUrl()))
                            RouteTo.toChatPic(InvoiceHistoryFragment.this, invoiceHistoryItem.getImgUrl());
                        else
                            requestInvoiceImg(invoiceHistoryItem);

                    }
                });
                view.setOnSendToEmailListener(new InvoiceHistoryItemView.OnSendToEmailListener() {
                    @Override
                    public void onSendToEmail(InvoiceHistoryItem invoiceHistoryItem) {
                        tvSendInvoiceToEmail(invoiceHistoryItem);
                    }
                });
                return view;
            }
        };

        // No dividers and a white selector, so rows show no separator lines or pressed highlight
        // colour.
        listView.getRefreshableView().setDividerHeight(0);
        listView.getRefreshableView().setSelector(R.color.white);
        // BOTH enables pull-down refresh and pull-up load-more; responseInvoiceHistoryList narrows
        // it to pull-down only when a short page arrives.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and empties the adapter before the request, so
                // the reply replaces the rows instead of appending to stale ones.
                mPageIndex = 1;
                mAdapter.clear();
                requestInvoiceHistoryList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request; onFailed rolls it back, so a
                // failed page is asked for again on the next pull-up.
                mPageIndex ++ ;
                requestInvoiceHistoryList(false);
            }
        });

        // Must exist before the first reply, because responseInvoiceHistoryList appends to it.
        invoiceList = new ArrayList<>();
        // Only this first load passes true to show the loading view; refreshes pass false because
        // the list's own pull indicator shows progress.
        requestInvoiceHistoryList(true);

    }

    /**
     * One-based page number sent with each request; only pull-down resets it.
     */
    private int mPageIndex = 1;
    private void requestInvoiceHistoryList(boolean showLoading) {
        // 开票历史列表
        if("InvoiceListPlusFragment_".equals(from)){
            BaseRequestListener<InvoiceHistoryList> requestListener = new BaseRequestListener<InvoiceHistoryList>() {
                @Override
                public void onSuccess(InvoiceHistoryList response) {
                    if (null != response){
                        responseInvoiceHistoryList(response.getData());
                    }
                }

                @Override
                public void onFailed(SpiceException exception) {
                    super.onFailed(exception);
                    // Example: pull-up moves the index from 2 to 3, the request fails, and the
                    // index returns to 2, so the next pull-up asks for page 3 again; page 1 is
                    // never decremented. listView is checked because the view may already be
                    // destroyed.
                    if (mPageIndex > 1) mPageIndex--;
                    if (null != listView) listView.onRefreshComplete();
                }
            };
            // The page size of 20 must match the threshold of 20 in responseInvoiceHistoryList, or
            // the last-page detection stops working.
            postReq(new OrderService.getVipInvoiceHistory(mPageIndex,20), requestListener, showLoading);
        }else {
            // Same handling as the VIP branch, differing only in the service call.
            BaseRequestListener<InvoiceHistoryList> requestListener = new BaseRequestListener<InvoiceHistoryList>() {
                @Override
                public void onSuccess(InvoiceHistoryList response) {
                    if (null != response){
                        responseInvoiceHistoryList(response.getData());
                    }
                }

                @Override
                public void onFailed(SpiceException exception) {
                    super.onFailed(exception);
                    if (mPageIndex > 1) mPageIndex--;
                    if (null != listView) listView.onRefreshComplete();
                }
            };
            postReq(new OrderService.getInvoiceHistory(mPageIndex,20), requestListener, showLoading);
        }

    }

    /**
     * Fetches the image URL by invoice id with the loading view shown. A null reply or an
     * ineffective URL does nothing. On success it opens the viewer and caches the URL on the item
     * for the check in the row listener.
     */
    private void requestInvoiceImg(final InvoiceHistoryItem invoiceHistoryItem){
        BaseRequestListener<InvoiceImgResponse> invoiceImgListener = new BaseRequestListener<InvoiceImgResponse>() {
            @Override
            public void onSuccess(InvoiceImgResponse result) {
                if(null != result){
                    String imgUrl = result.getInvoice_url();
                    if(Tool.isEffective(imgUrl)) {
                        RouteTo.toChatPic(InvoiceHistoryFragment.this, imgUrl);
                        invoiceHistoryItem.setImgUrl(imgUrl);
                    }
                }
            }
        };
        postReq(new OrderService.getInvoiceImg(invoiceHistoryItem.getInvoice_id()), invoiceImgListener, true);
    }

    @Background
    void getLocalJsonData() {
        if(getActivity() == null)
            return;

        String json = MyStringUtil.getJsonStr(getContext(), "user/tradeInvoiceHistory_new/test2.json");
        Gson gson = new Gson();
        InvoiceHistoryList data = gson.fromJson(json, InvoiceHistoryList.class);
        final List<InvoiceHistoryItem> invoice_list = data.getData();

        responseInvoiceHistoryList(invoice_list);
    }

    @UiThread
    void responseInvoiceHistoryList(List<InvoiceHistoryItem> invoice_list){
        // 当fragment（activity）发生销毁的时候，当后台数据网络请求成功，尝试更新页面时，因为View、Fragment已经销毁了，那么页面更新时就将会发生空指针异常。
        // 如何避免这种问题？通过在请求下载回来的方法也进行空指针判断可以避免此报错。

        hideLoadingView();
        if(null == listView)
            return;
        listView.onRefreshComplete();
        // Example: a page of 20 items keeps BOTH; a page of 13 is taken as the last page and
        // disables pull-up. A null list leaves the mode unchanged and adds no rows.
        if(null != invoice_list && invoice_list.size() < 20)
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else if(null != invoice_list)
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        if(null != invoice_list) {
            invoiceList.addAll((Collection<? extends ChargeInvoice>) (Collection) invoice_list);
            mAdapter.addAll(invoice_list);
        }
        // Attached after the data, so llEmpty is shown only while the adapter holds no rows.
        listView.setEmptyView(llEmpty);
    }

    /**
     * Treats the pressed view's tag as the text to copy. Returning true consumes the long press so
     * no click follows it.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(getActivity() != null) {
                String express_num = (String) v.getTag();
                Tool.copy(getActivity(), express_num);
                showTips(express_num + " 已拷贝");
            }
            return true;
        }
    };

    @Override
    protected CharSequence getTitle(){
        return "开票记录";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Builds a new EmailDialog on every call. A request is posted only when the user confirms with
     * an address that passes validation.
     */
    void tvSendInvoiceToEmail(final InvoiceHistoryItem invoiceHistoryItem) {
        if(getActivity() == null){
            return;
        }
        final EmailDialog emailDialog = new EmailDialog(getActivity(), this);
        emailDialog.setEmailDialogListener(new EmailDialog.EmailDialogListener() {
            @Override
            public void onComFirmClick(String email) {
                // Empty input and a failed pattern each show a tip and leave the dialog open for
                // another try. The pattern accepts dotted atoms or a quoted string, then "@", then
                // either a bracketed dotted-quad literal or dotted labels ending in two or more
                // letters.
                if(TextUtils.isEmpty(email)) {
                    showTips("请输入电子邮箱");
                } else if (!TextUtils.isEmpty(email) && !email.matches("^(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$")){
                    showTips("请输入正确的电子邮箱");
                } else {
                    // The dialog is dismissed whether sending succeeds or fails, each with its own
                    // tip.
                    BaseRequestListener<GeneralResponse> listener =
                            new BaseRequestListener<GeneralResponse>() {
                                @Override
                                public void onSuccess(GeneralResponse generalResponse) {
                                    showTips("发送成功");
                                    emailDialog.dismiss();
                                }

                                @Override
                                public void onFailed(SpiceException exception) {
                                    super.onFailed(exception);
                                    showTips("发送失败");
                                    emailDialog.dismiss();
                                }
                            };
                    // The email request sends the item's id, whereas the image request uses
                    // invoice_id.
                    postReq(new OrderService.sendEinvoiceToEmail(invoiceHistoryItem.getId(),email), listener, true);
                }
            }
        });

        if(!emailDialog.isShowing()) {
            emailDialog.show();
            // The dialog is prefilled after it is shown, and only when the item already carries an
            // email.
            if(invoiceHistoryItem!=null && !TextUtils.isEmpty(invoiceHistoryItem.getEmail())) {
                emailDialog.setEmail(invoiceHistoryItem.getEmail());
            }
        }
    }

}
