/*
 * Screen listing the products of one order, mOrderName, that can be appealed. init builds an
 * adapter over ProductItemView.ProductAdapter rows, sends row clicks and report buttons to
 * itemClick, and requests the order. loadData receives the response and flattens the items of each
 * package into rows. itemClick either shows the progress of an existing complaint, opens the
 * report form or shows an alert. A successful report sets isReported and reloads the list.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.product.ProductItemViewType;
import com.welrirex.teltavia.product.ProductItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.IssueAppeal;
import com.welrirex.teltavia.service.models.IssueReportItem;
import com.welrirex.teltavia.service.models.OrderDetail;
import com.welrirex.teltavia.service.models.OrderDetailItem;
import com.welrirex.teltavia.service.models.OrderDetailNew;
import com.welrirex.teltavia.service.models.OrderDetailPackage;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.issue_list)
public class IssueListFragment extends FragmentBase {

    public static final String fTag = "IssueListFragment";

    @ViewById
    RelativeLayout llWholeLayout;

    /**
     * Order identifier sent in the order-info request; filled from the fragment arguments.
     */
    @FragmentArg
    String mOrderName;
    /**
     * When true, loadData sets the top margin of llWholeLayout to 0.
     */
    @FragmentArg
    boolean isTab = false;

    private int mPageIndex = 1;

    @ViewById
    PullToRefreshListView listView;

    @ViewById
    View llEmpty;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    View llLoading;

    private MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView> mAdapter;
    /**
     * Set to true when a report succeeds and never reset; exposed through isReported().
     */
    private boolean isReported = false;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);

        // Rows of type ISSUE_PRODUCT_GROUP_TITLE are drawn by IssueHeadView, and every other row
        // by the ProductItemView made in build().
        mAdapter = new MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView>(
                getActivity()) {

            @Override
            protected ProductItemView build(Context context) {
                final ProductItemView itemView = ProductItemView_.build(context);
                // The product is read from the row when the button is tapped, so a recycled row
                // reports whichever product it shows at that moment.
                itemView.setReportIssueListener(new ProductItemView.ReportIssueListener() {

                    @Override
                    public void report(Product product) {
                        ProductItemView.ProductAdapter productAdapter = itemView.getProductAdapter();
                        itemClick(productAdapter, itemView);
                    }
                });
                return itemView;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ProductItemView.ProductAdapter adapter = getItem(position);
                LogUtil.logd("test", "productAdapter's viewType:"
                        + adapter.viewType);
                if (adapter.viewType == ProductItemViewType.ISSUE_PRODUCT_GROUP_TITLE) {
                    IssueHeadView headerView = null;
                    // A convertView is reused only if it is already a header; otherwise a new
                    // header is built.
                    if (view != null && view instanceof IssueHeadView) {
                        headerView = (IssueHeadView) view;
                    } else {
                        headerView = IssueHeadView_.build(getContext());
                    }
                    headerView.bind(adapter);
                    return headerView;
                } else {
                    // A header must not reach the base adapter as a convertView for a product row,
                    // so it is discarded here.
                    if (view != null && view instanceof IssueHeadView) {
                        view = null;
                    }
                    return super.getView(position, view, parent);
                }
            }

        };

        // Pull-from-end starts enabled; loadData switches it off when fewer than 20 rows arrive.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ProductItemView.ProductAdapter adapter = (ProductItemView.ProductAdapter) parent
                        .getItemAtPosition(position);
                // Header rows are ignored; only ISSUE_PRODUCT rows go on to itemClick.
                if (adapter.viewType == ProductItemViewType.ISSUE_PRODUCT) {
                    itemClick(adapter, view);
                }
            }
        });

        requestIssueList(true);
    }

    /**
     * Checks run in this order: product_type 3 is refused; if isHas_report_issue() is 1, the
     * existing complaint's progress page opens; else a reportable item opens the report form;
     * anything else gets the 48-hour alert.
     */
    void itemClick(ProductItemView.ProductAdapter item, View view) {
        //判断是否是礼品
        if (3 == item.product_type) {
            showAlertDialog("此商品为礼品，不能申请售后");
            return;
        }
        if (1 == item.isHas_report_issue()) {
            // An existing report without a complaint id does nothing on click.
            if (!TextUtils.isEmpty(item.quality_complaints_id)) {

                IssueReportItem reportItem = new IssueReportItem();
                reportItem.id = item.quality_complaints_id;

                RouteTo.issueReportProgress(this, reportItem,
                        new IssueReportProgressFragment.OnIssueReportProgressFragmentBackListener() {

                            @Override
                            public void onIssueReportProgressFragmentBack() {
                            }
                        });
            }
        } else if (item.isCan_report()) {
            RouteTo.reportIssue(IssueListFragment.this, item, mOrderName,
                    new ReportIssueFragment.FragmentCallback() {

                        @Override
                        public void onResultSuccess(FragmentBase fragment,
                                                    IssueAppeal result) {
                            // The list is cleared before the reload, so loadData, which only
                            // appends, rebuilds it with the new report state. The progress page
                            // then opens for the new complaint id taken from the result.
                            isReported = true;
                            mAdapter.clear();
                            requestIssueList(true);

                            IssueReportItem reportItem = new IssueReportItem();
                            reportItem.id = result.getData().getId();
                            RouteTo.issueReportProgress(IssueListFragment.this,
                                    reportItem,
                                    new IssueReportProgressFragment.OnIssueReportProgressFragmentBackListener() {

                                        @Override
                                        public void onIssueReportProgressFragmentBack() {
                                        }
                                    });
                        }
                    });
        } else {
            showAlertDialog("此商品已超过48小时内可售后时间");
        }
    }

    void requestIssueList(boolean refresh) {
        // Each call requests the whole order by mOrderName; on success the OrderDetail goes to
        // loadData, which IssueListFragment_ runs on the UI thread.
        OrderService.OrderInfo reqInfo = new OrderService.OrderInfo(mOrderName);
        postReq(reqInfo, new BaseRequestListener<OrderDetailNew>() {

            @Override
            public void onSuccess(OrderDetailNew result) {
                // getData() may return null, in which case loadData only ends the loading
                // indicators.
                loadData(result.getData());
            }

        });

    }

    @UiThread
    void loadData(OrderDetail result) {
        // Both indicators are stopped before the null check, so even a null result ends the
        // spinner and the pull state.
        hideLoadingView();
        listView.onRefreshComplete();
        if (result == null) {
            return;
        }

        // Null packages and null items are skipped, and no header rows are added; two packages
        // with 3 and 2 items give 5 ISSUE_PRODUCT rows.
        List<ProductItemView.ProductAdapter> adapterList = new ArrayList<ProductItemView.ProductAdapter>();
        ArrayList<OrderDetailPackage> packages = result.getmPackage();
        if (packages != null) {
            for (OrderDetailPackage op : packages) {
                if (op == null) {
                    continue;
                }
                ArrayList<OrderDetailItem> oItems = op.getItem();
                if (oItems != null) {
                    for (OrderDetailItem orderDetailItem : oItems) {
                        if (orderDetailItem == null) {
                            continue;
                        }
                        adapterList.add(new ProductItemView.ProductAdapter(orderDetailItem, ProductItemViewType.ISSUE_PRODUCT));
                    }
                }
            }
        }

        // With 5 rows pulling is switched off; with 20 or more, the mode set in init stays.
        if (adapterList.size() < 20) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // An empty result only sets the empty view; any rows already in the adapter stay.
        if (adapterList.isEmpty()) {
            listView.setEmptyView(llEmpty);
            return;
        }

        // Rows are appended, not replaced, so a reload depends on the caller clearing mAdapter
        // first.
        mAdapter.addAll(adapterList);
        listView.setEmptyView(llEmpty);

        // 在标签页中显示时去掉顶部外边距
        if (isTab && llWholeLayout != null) {
            ViewGroup.LayoutParams lp = llWholeLayout.getLayoutParams();
            // Only margin-capable layout params carry topMargin, and setLayoutParams is needed for
            // the change to take effect.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
                llWholeLayout.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "可申诉的商品";
    }

    /**
     * Lets the host find out whether a report was filed while this fragment existed.
     */
    public boolean isReported() {
        return isReported;
    }

    private IssueListReportedBackRefreshListener issueListReportedBackRefreshListener;

    public interface IssueListReportedBackRefreshListener {
        void onIssueListReportedBackRefresh();
    }

    public IssueListReportedBackRefreshListener getIssueListReportedBackRefreshListener() {
        return issueListReportedBackRefreshListener;
    }

    public void setIssueListReportedBackRefreshListener(
            IssueListReportedBackRefreshListener issueListReportedBackRefreshListener) {
        this.issueListReportedBackRefreshListener = issueListReportedBackRefreshListener;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }
}
