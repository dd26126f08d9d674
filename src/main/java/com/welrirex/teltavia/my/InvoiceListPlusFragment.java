/*
 * Lists charges that can be invoiced through OrderService.getCanApplyInvoiceListPlus and reuses
 * the parent's list handling. It adds a three-point notice under the list. It routes the chosen
 * ids to the invoice chooser with fixed personal, ordinary-invoice details. After the chooser
 * reports a selection, the list is emptied and reloaded from page 1 and the total is zeroed.
 */
package com.welrirex.teltavia.my;

import android.view.Menu;
import android.view.MenuInflater;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.order.InvoiceChooseFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.InvoiceInfo;
import com.welrirex.teltavia.service.models.InvoiceListReturn;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.invoice_list)
public class InvoiceListPlusFragment extends InvoiceListFragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only delegates; this screen adds no menu items of its own.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @AfterViews
    void afterViews(){
        // The first line replaces any existing text and the next two are appended with leading
        // newlines, giving three numbered notes.
        tvDoAlert.setText("1.超过3个月以上的会员开通服务费将无法开票请知晓。");
        tvDoAlert.append("\n2.发票内容为会员服务费的电子普通发票，不支持纸质发票。");
        tvDoAlert.append("\n3.电子普通发票和纸质发票具备同等法律效力，如需纸质发票可自行下载打印。");
    }

    @Override
    protected void requestChargeHistoryList(boolean isRefresh) {
        LogUtil.logi(TAG , "requestChargeHistoryList  ");
        postReq(new OrderService.getCanApplyInvoiceListPlus(), new BaseRequestListener<InvoiceListReturn>() {
            @Override
            public void onSuccess(InvoiceListReturn ilr) {
                LogUtil.logi(InvoiceListPlusFragment.this.TAG , "requestChargeHistoryList  onSuccess  list:" + ilr);
                // Hands the result to responseChargeHistoryList, which the binding subclass runs
                // on the UI thread.
                responseChargeHistoryList(ilr);
            }


            @Override
            public void onFailed(SpiceException ex) {
                // Keeps the base listener's failure handling and only adds a log line.
                super.onFailed(ex);
                LogUtil.loge(InvoiceListPlusFragment.this.TAG , "requestChargeHistoryList  onFailed  " + "Message:" + ex.getMessage());
            }
        }, true);
    }

    @Override
    void routeToInvoiceChoose(String invoiceIds) {
        LogUtil.logi(TAG ,"routeToInvoiceChoose  tradeName:" +invoiceIds);
        // Preset details passed to the chooser: the personal title, invoice_type 1 and kp_type 1.
        InvoiceInfo invoiceInfo = new InvoiceInfo();
        invoiceInfo.invoice_username = "个人";
        invoiceInfo.invoice_type = 1;// 1普通发票
        invoiceInfo.kp_type = 1;
        RouteTo.invoiceChoose(this, invoiceInfo, true, invoiceIds, 2, new InvoiceChooseFragment.OnSelectedListener() {
            @Override
            public void onSelected(String invoiceIds, Address addr, boolean bFree, int kp_style, int invoice_kp_type, String invoice_username, String invoice_noshui, FragmentBase frag) {
                frag.back();
                // Both the adapter and invoiceList are cleared and paging reset to 1, so the
                // reload does not append to stale rows.
                getOrderListAdapter().clear();
                invoiceList.clear();
                mPageIndex = 1;
                requestChargeHistoryList(true);

                // Resets the displayed total, since nothing stays selected after the reload.
                ptvPrice.setText(0.0);
            }
        },"开具鹿小天会员发票");
    }

    @Override
    protected CharSequence getTitle() {
        return "开具鹿小天会员发票";
    }
}
