/*
 * Shows the details of one shop order, identified by the orderName argument, as a vertical list: a
 * head row, one row per product and a bottom row. onCreate builds the recycler adapter; after the
 * views are bound, init attaches that adapter and requests the order through
 * OrderService.OrderShopInfo. On success, loadData rebuilds the row list and hands it to the
 * adapter. The action bar's right text opens chat or the phone dialer depending on a preference
 * flag. The buy-again button routes to online shopping with the loaded order's product code list.
 */
package com.welrirex.teltavia.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.order.model.OrderShopDetail;
import com.welrirex.teltavia.order.model.OrderShopDetailResponse;
import com.welrirex.teltavia.order.view.OrderShopDetailAdapter;
import com.welrirex.teltavia.order.view.OrderShopFragmentBottomItemView;
import com.welrirex.teltavia.order.view.OrderShopFragmentBottomItemView_;
import com.welrirex.teltavia.order.view.OrderShopFragmentHeadItemView;
import com.welrirex.teltavia.order.view.OrderShopFragmentHeadItemView_;
import com.welrirex.teltavia.product.view.ProductShopItemView;
import com.welrirex.teltavia.product.view.ProductShopItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.order_shop_detail_frag)
public class OrderShopFragment extends FragmentBase {

    @FragmentArg
    String orderName;
    @ViewById
    RecyclerView myRecyclerView;

    @ViewById
    View llLoading;
    @ViewById
    Button btnBuyAgain;

    /**
     * Row wrappers in display order. Each wrapper carries its view type plus either the whole
     * order detail (head and bottom) or a single product (list rows).
     */
    ArrayList<OrderShopDetailAdapter> orderShopDetailAdapters = new ArrayList<>();
    private MyRecyclerAdapter<OrderShopDetailAdapter, ItemView> mRecyclerAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set by loadData; stays null until the first successful response, which buyAgain relies on.
     */
    OrderShopDetail mOrderShopDetail;

    /**
     * Row type codes HEAD 0, LIST 1 and BOTTOM 2. getItemViewType returns them, and getView
     * switches on them to pick the row view.
     */
    public interface ItemViewType {
        int HEAD = 0;
        int LIST = HEAD + 1;
        int BOTTOM = LIST + 1;
    }

    @Override
    protected TextView getActionBarRightTextView() {
        // Action bar label meaning "contact customer service", in green; setTextSize(float) is in
        // sp, so 14 scales with the user's font setting.
        TextView tv = new TextView(getContext());
        tv.setText("联系客服");
        tv.setTextColor(getResources().getColor(R.color.main_green));
        tv.setTextSize(14f);
        return tv;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A preference value of exactly "1" means online service is supported, so chat
                // opens. Any other value opens the dialer on the support number from resources;
                // ACTION_DIAL only fills in the number and does not place the call.
                if (myPref.isSupport_online_service().get().equals("1")) {
                    RouteTo.toChat(OrderShopFragment.this);
                } else {
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.cs_tel_uri)));
                    getMainActivity().startActivity(it);
                }
            }
        };
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, so initRecyclerView can attach it as soon as
        // the views are bound.
        mRecyclerAdapter = new MyRecyclerAdapter<OrderShopDetailAdapter, ItemView>(getContext()) {
            @Override
            protected ItemView getView(int viewType) {
                ItemView mItemView = null;
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                switch (viewType) {
                    case ItemViewType.HEAD:
                        OrderShopFragmentHeadItemView mOrderShopFragmentHeadItemView = OrderShopFragmentHeadItemView_.build(getContext());
                        // The head row reports the order code. It is placed on the system
                        // clipboard, and a tip saying the order number was copied is shown.
                        mOrderShopFragmentHeadItemView.setOnCopyViewClickListener(new OrderShopFragmentHeadItemView.OnCopyViewClickListener() {
                            @Override
                            public void onCopyViewClick(String orderCode) {
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(orderCode);
                                showTips("订单编号已复制");
                            }
                        });
                        mItemView = mOrderShopFragmentHeadItemView;
                        break;
                    case ItemViewType.LIST:
                        ProductShopItemView mProductShopItemView = ProductShopItemView_.build(getContext());
                        mItemView = mProductShopItemView;
                        break;
                    case ItemViewType.BOTTOM:
                        OrderShopFragmentBottomItemView mOrderShopFragmentBottomItemView = OrderShopFragmentBottomItemView_.build
                                (getContext());
                        mItemView = mOrderShopFragmentBottomItemView;
                        break;

                }
                ((View) mItemView).setLayoutParams(layoutParams);
                return mItemView;
            }

            @Override
            public int getItemViewType(int position) {
                // A row's type comes from its wrapper. For example, the third wrapper of an order
                // with two products is LIST, so 1 is returned. Only when no wrapper is found does
                // the base adapter decide.
                OrderShopDetailAdapter itemDetailAdapter = getItem(position);
                if (itemDetailAdapter != null) {
                    return itemDetailAdapter.getViewType();
                } else {
                    return super.getItemViewType(position);
                }
            }

            @Override
            protected boolean bindMySelf(OrderShopDetailAdapter item, ItemView view) {
                // Head and bottom rows bind the whole wrapper, while product rows bind only the
                // product inside it. Returning true marks the row as handled; other views go to
                // the base adapter.
                if (view instanceof OrderShopFragmentHeadItemView) {
                    ((OrderShopFragmentHeadItemView) view).bind(item);
                    return true;
                } else if (view instanceof OrderShopFragmentBottomItemView) {
                    ((OrderShopFragmentBottomItemView) view).bind(item);
                    return true;
                } else if (view instanceof ProductShopItemView) {
                    ((ProductShopItemView) view).bind(item.getItem());
                    return true;
                }
                return super.bindMySelf(item, view);
            }
        };
    }


    @AfterViews
    void init() {
        initRecyclerView();
        // Runs once per created view, so recreating the view requests the order again. true is
        // passed as the firstPage flag to postReq.
        requestOrderDetail(true);
    }

    /**
     * 获取订单详情
     */
    private void requestOrderDetail(final boolean firstPage) {
        // Only success is handled here; the response's data goes straight to loadData.
        postReq(new OrderService.OrderShopInfo(orderName), new BaseRequestListener<OrderShopDetailResponse>() {
            @Override
            public void onSuccess(OrderShopDetailResponse response) {
                LogUtil.logi("shaojiashaojia", TAG + " OrderShopInfo : success ");
                OrderShopFragment.this.loadData(response.getData());
            }
        }, firstPage);
    }

    private void loadData(OrderShopDetail data) {//加载数据
        // The response can arrive after the fragment is detached or its view destroyed. In that
        // case the data is dropped, including mOrderShopDetail, so buy-again stays disabled.
        if (getContext() == null || myRecyclerView == null)
            return;
        mOrderShopDetail = data;
        // The list is emptied and the adapter notified before rebuilding, so a repeated load does
        // not stack old rows above new ones. data must be non-null, since its product list is read
        // below.
        orderShopDetailAdapters.clear();
        mRecyclerAdapter.notifyDataSetChanged();
        //head
        OrderShopDetailAdapter orderShopDetailAdapter = new OrderShopDetailAdapter();
        orderShopDetailAdapter.setOrderShopDetail(data);
        orderShopDetailAdapter.setViewType(ItemViewType.HEAD);
        orderShopDetailAdapters.add(orderShopDetailAdapter);
        // With a null or empty product list only the head and bottom rows are added. With two
        // products the types are 0, 1, 1, 2.
        if (data.getProductList() != null && data.getProductList().size() > 0) {
            for (int i = 0; i < data.getProductList().size(); i++) {
                //list
                OrderShopDetailAdapter detail = new OrderShopDetailAdapter();
                detail.setItem(data.getProductList().get(i));
                detail.setViewType(ItemViewType.LIST);
                orderShopDetailAdapters.add(detail);
            }
        }
        //bottom
        OrderShopDetailAdapter orderShopDetailAdapter3 = new OrderShopDetailAdapter();
        orderShopDetailAdapter3.setOrderShopDetail(data);
        orderShopDetailAdapter3.setViewType(ItemViewType.BOTTOM);
        orderShopDetailAdapters.add(orderShopDetailAdapter3);
        // Hands the full list to the adapter in one call, after head, products and bottom are all
        // in place.
        mRecyclerAdapter.addList(orderShopDetailAdapters);
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Vertical list with a custom divider drawable between rows. The adapter is set last,
        // after the layout manager and decoration.
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sj_divider));
        myRecyclerView.addItemDecoration(divider);
        myRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Click(R.id.btnBuyAgain)
    void buyAgain() {
        // Clicks before the first successful load do nothing.
        if (mOrderShopDetail == null)
            return;
        RouteTo.shopOnline(this, mOrderShopDetail.code_pro_list);
    }

    @Override
    protected CharSequence getTitle() {
        // Title text meaning "order details".
        return "订单详情";
    }


}
