/*
 * Fragment listing products fetched page by page with ProductService.MarkedProducts for
 * product_id, with add-to-cart, arrival-alert toggles and a cart badge. init runs once the views
 * are bound: it sets up the badge and an adapter whose rows are either banners or
 * ProductItemViews, then requests the first page. Responses reach loadProducts, which clears the
 * rows on page 0 and appends on later pages, and decides whether pull-to-load-more stays enabled.
 * The cart count reaches the UI from a ServiceNotification listener, added in onCreate and removed
 * in onDestroy, and from each add-to-cart response. A handler message sets shouldRefresh, and the
 * next onFragResume reloads from page 0.
 */
package com.welrirex.teltavia.product;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.datacontrol.ServiceNotification.onNotifyListener;
import com.welrirex.teltavia.main.BannerItemView;
import com.welrirex.teltavia.main.BannerItemView_;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.product.ProductItemView.OnCartListener;
import com.welrirex.teltavia.product.ProductItemView.OnItemClickListener;
import com.welrirex.teltavia.product.ProductItemView.ProductAdapter;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.view.AnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.product_focus_list_frag)
public class ProductFocusedListFragment extends FragmentBase {

    /**
     * targetId is used only in the collection data; product_id goes into every list request and
     * decides the paging mode in loadProducts.
     */
    @FragmentArg
    int targetId;
    @FragmentArg
    int product_id;
    /**
     * The last non-null page of products received, dropped in onDestroy.
     */
    private List<Product> list;

    @ViewById PullToRefreshListView listView;
    @ViewById RelativeLayout llWholeLayout;
    @ViewById View llEmpty;
    @ViewById View llLoading;

    /** 移动的imageview */
    private ImageView vMove;

    @ViewById View llCart;
    @ViewById ImageView ivCart;
    @Pref MyPref_ myPref;

    private TextView tvCartNum;

    public ProductFocusedListFragment() {
    }

    private ServiceNotification mNotify;
    private onNotifyListener mNotiListener;

    @Override
    public void onDestroy() {
        // Removes the listener added in onCreate, so the shared ServiceNotification instance stops
        // calling into this destroyed fragment.
        mNotify.removeListener(mNotiListener);

        if (list != null) {
            list.clear();
            list = null;
        }

        super.onDestroy();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();

        // The flag is consumed once, and resetting the page index to 0 makes loadProducts clear
        // the old rows before adding the reloaded ones.
        if (shouldRefresh) {
            shouldRefresh = false;
            mPageIndex = 0;
            requestProductList(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNotiListener = new onNotifyListener() {

            @Override
            public void onUpdated() {
                // The count is read from the shared pool, not from the callback; updateCartNum is
                // a @UiThread method, so the listener may fire from any thread.
                int num = mNotify.getmPool().getCartNum();

                LogUtil.logi(TAG, "onUpdated  num:" + num);
                updateCartNum(num);
            }
        };

        mNotify = ServiceNotification.getInstance();
        mNotify.addListener(mNotiListener);
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    private boolean shouldRefresh = false;

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        // Only this message code marks the list stale, and the reload is deferred until the
        // fragment next resumes.
        if (msg.what == 16711695) {
            shouldRefresh = true;
        }
    }

    /**
     * The page index starts at zero, while requests send mPageIndex + 1, so page 0 asks the server
     * for page 1.
     */
    int mPageIndex = 0;

    @SuppressWarnings("deprecation")
    @AfterViews void init() {

        LogUtil.logd("shaojia", targetId + "  " + product_id);
        initAdd2CartIcon();

        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_layout, null);
        mypopliner = (LinearLayout) contentView.findViewById(R.id.mypopliner);
        myPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The adapter wires each product row's item clicks to itemClicked and its cart and alert
        // callbacks to the requests below.
        mAdapter = new MyArrayAdapter<ProductAdapter, ProductItemView>(getActivity()) {

            @Override
            protected ProductItemView build(Context con) {
                final ProductItemView view = ProductItemView_.build(con);
                view.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(ProductAdapter adapter) {
                        itemClicked(adapter);
                    }
                });

                view.setOnAddToCartListener(new OnCartListener() {
                    @Override
                    public void onAddToCartLocation(View view, final Product product) {
                        // The flying-icon animation starts before the request for immediate
                        // feedback, and the product is sent with count 1 and type "normal".
                        addtocar(view);
                        product.setCount(1);
                        product.setTypes("normal");
                        postReq(new CartService.addV2(product),
                                new BaseRequestListener<CartV2>() {

                                    @Override
                                    public void onSuccess(CartV2 newCart) {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("product_id", String.valueOf(product.getId()));
                                        catchCollectionAction("addToCart", params);

                                        // Only a response that carries a cart updates the badge
                                        // and shows the success tip; otherwise nothing visible
                                        // follows the request.
                                        if (newCart != null && newCart.getCart() != null) {
                                            afterAddCart(product, newCart.getCart().getCount());
                                        }
                                    }

                                    @Override
                                    public void sendEvent() {

                                        HashMap<String, String> eventParams = new HashMap<>();
                                        eventParams.put("name", product.getProduct_name());
                                        super.sendEvent("add_to_cart", eventParams);
                                    }

                                });
                    }

                    @Override
                    public void onAddToCart(Product product) {
                    }

                    @Override
                    public void onArriveNotice(Product product) {
                        // setAlert 1 means an alert is set, so a tap sends the opposite request;
                        // the local flag flips only after a code-200 reply.
                        if (product.getSetAlert() == 1) {
                            unrequestProductAlert(product);
                        } else {
                            requestProductAlert(product);
                        }
                    }

                    @Override
                    public void onNumberChanged(Product product, int number) {
                    };

                });

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ProductAdapter productAdapter = getItem(position);
                LogUtil.logd("test", "productAdapter's viewType:" + productAdapter.viewType);

                if (productAdapter.viewType == ProductItemViewType.RECOMMEND_PRODUCT_4SPECIALTOP) {
                    BannerItemView bannerItemView;
                    if (convertView == null || !(convertView instanceof ProductGroupHeadView)) {
                        bannerItemView = BannerItemView_.build(getContext());
                    } else {
                        bannerItemView = (BannerItemView) convertView;
                    }
                    bannerItemView.bind(productAdapter.banner);
                    return bannerItemView;
                } else {
                    // A recycled banner view is discarded, so super.getView builds a product row
                    // instead of reusing a view of the wrong kind.
                    if (convertView instanceof BannerItemView) {
                        convertView = null;
                    }
                }
                return super.getView(position, convertView, parent);
            }
        };

        // Paging stays disabled until the first response arrives, and loadProducts then sets the
        // real mode.
        listView.setMode(Mode.DISABLED);
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index advances before the request, so the response is appended rather
                // than replacing the current rows.
                mPageIndex++;
                requestProductList(false);
            }
        });

        requestProductList(true);
    }

    @Override
    public FragmentBase getFragmentFrom() {
        return this.fragmentFrom;
    }

    void requestProductList(boolean showTips) {
        // Each request asks for up to 50 products for the current page of product_id.
        postReq(new ProductService.MarkedProducts(product_id, 50, mPageIndex + 1),
                new BaseRequestListener<ProductFocusedListResult>() {
                    @Override
                    public void onSuccess(ProductFocusedListResult response) {
                        loadProducts(response);
                    }

                }, showTips, "ProductService.MarkedProducts" + product_id);
    }

    @UiThread
    void afterAddCart(final Product product, int num) {
        LogUtil.logi(TAG, "afterAddCart  product:" + product + ", num:" + num);

        updateCartIconInside(num);
        hideLoadingView();
        showTips("成功加入购物车");
    }

    @Override
    protected CharSequence getTitle() {
        if (this.fragmentFrom != null) {
            String fromName = this.fragmentFrom.getClass().getSimpleName();
            if (fromName.contains("CartFragment")) {
            }
        }

        return "相似商品";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @UiThread void showCartNotification() {
        hideLoadingView();
        showTips("成功加入购物车");
    }

    @UiThread void loadProducts(ProductFocusedListResult response) {
        // After the view is destroyed, listView is null and the response is dropped.
        if (listView == null)
            return;

        // When getData returns null, list keeps its previous value and no rows are added, but page
        // 0 still clears the adapter below.
        List<Product> products = response.getData();
        if (products != null) {
            this.list = products;
        }

        hideLoadingView();
        listView.onRefreshComplete();
        listView.setEmptyView(llEmpty);

        // Only the first page replaces the current rows, while later pages add to them.
        if (mPageIndex == 0) {
            mAdapter.clear();
        }
        // For example, product_id 5 always disables paging, and product_id 0 with 50 items enables
        // pulling from the end; any page with fewer than 20 items then disables paging regardless.
        if (product_id > 0) {
            listView.setMode(Mode.DISABLED);
        } else {
            listView.setMode(Mode.PULL_FROM_END);
        }
        if (products != null && products.size() < 20) {
            listView.setMode(Mode.DISABLED);
        }

        List<ProductAdapter> listAdapter = new ArrayList<ProductAdapter>();
        if (products != null) {
            for (Product product : products) {
                // Each product is tagged "normal", the same type used when adding to the cart.
                product.setTypes("normal");
                listAdapter.add(new ProductAdapter(product, ""));
            }
        }
        mAdapter.addAll(listAdapter);

        // The badge is refreshed from the shared pool only when this page contains products.
        if (products != null && !products.isEmpty()) {
            int cartNum = ServiceNotification.getInstance().getmPool().getCartNum();

            updateCartIconInside(cartNum);
        }
    }

    void itemClicked(ProductAdapter adapter) {
        if (adapter != null) {
            // Banner rows go to bannerSwitcher, and every other row opens the product page by its
            // id and store id.
            if (adapter.viewType == ProductItemViewType.RECOMMEND_PRODUCT_4SPECIALTOP) {
                RouteTo.bannerSwitcher(this, adapter.banner, myPref);
            } else {
                LogUtil.logi(TAG, "itemClicked :: getParentFragment() = " + getParentFragment());
                RouteTo.product(getRoutoFrom(), adapter.getId(), adapter.getStore_id());
            }
        }
    }

    @Override
    public HashMap<String, String> getCollectionData() {
        HashMap<String, String> collectionData = new HashMap<>();
        // target_id is the only value reported.
        collectionData.put("target_id", String.valueOf(targetId));
        return collectionData;
    }

    private BadgeView mBadge;

    private void initAdd2CartIcon() {
        mBadge = new BadgeView(getActivity(), ivCart);
        MyViewTool.setCartBadgeView(getContext(), mBadge);
    }

    @UiThread void updateCartNum(int num) {
        // Returns early when the count text view is null or the fragment is not really visible, so
        // the count is not applied then.
        if (tvCartNum == null || !isRealVisible())
            return;

        LogUtil.loge("upddate cart num");

        if (num > 0) {
            tvCartNum.setText("" + num);
            tvCartNum.setVisibility(View.VISIBLE);
        } else {
            tvCartNum.setVisibility(View.GONE);
        }
    }

    @UiThread void updateCartIconInside(int num) {
        LogUtil.logi(TAG, "updateCartIconInside num:" + num);

        // Returns early until the cart view, the main activity and the badge all exist;
        // initAdd2CartIcon must therefore run before any count can show.
        if (llCart == null || getMainActivity() == null || mBadge == null)
            return;

        LogUtil.logi(TAG, "updateCartIconInside 2");
        llCart.setVisibility(View.VISIBLE);
        // A nonzero count shows the active icon and the badge with that number, while zero
        // switches to the inactive icon and hides the badge.
        if (num != 0) {
            ivCart.setImageResource(R.drawable.ic_cart_active2);
            mBadge.setText("" + num);
            mBadge.show(true);
        } else {
            ivCart.setImageResource(R.drawable.ic_cart_invalid2);
            mBadge.hide();
        }

        // The same count is also passed to the base class.
        super.updateCartIcon(num);
    }

    @Click(R.id.llSkip) void onSkipClick() {
        RouteTo.my(getMainActivity());
    }

    @Click(R.id.llCart) void onCartClick() {
        RouteTo.cart(this, this.fragmentFrom);
    }

    private void unrequestProductAlert(final Product product) {
        // Sends false to clear the arrival alert for this product in its store.
        postReq(new MemberService.AlertProduct("" + product.getId(), product.getStore_id(), false),
                new BaseRequestListener<GeneralResponse>() {

                    @Override
                    public void onSuccess(GeneralResponse result) {
                        LogUtil.loge(TAG, "AlertProduct onSuccess :: ");
                        // Local state and the row change only on code 200; failures are ignored,
                        // so the toggle stays as it was.
                        if (result.getCode() == 200) {
                            showTips(result.getMsg());
                            product.setSetAlert(0);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(SpiceException e) {
                    }
                }, true, "AlertProduct" + product.getId());
    }

    /** 提交到货提醒 */
    private void requestProductAlert(final Product product) {
        // Sends true to set an arrival alert for this product in its store.
        postReq(new MemberService.AlertProduct("" + product.getId(), product.getStore_id(), true),
                new BaseRequestListener<GeneralResponse>() {

                    @Override
                    public void onSuccess(GeneralResponse result) {
                        LogUtil.loge(TAG, "AlertProduct onSuccess :: ");
                        if (result.getCode() == 200) {
                            showTips(result.getMsg());
                            product.setSetAlert(1);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(SpiceException e) {
                    }
                }, true, "AlertProduct" + product.getId());
    }

    //以下是弹框的参数
    private PopupWindow myPop;
    private LinearLayout mypopliner;

    private View contentView;
    private MyArrayAdapter<ProductAdapter, ProductItemView> mAdapter;

    //移动图标的动画
    private void addtocar(View v) {
        if (v == null) {
            return;
        }

        // Removes an icon still in flight, so rapid taps leave only one moving copy in the layout.
        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }

        vMove = new ImageView(getContext());
        if (v instanceof ImageView) {
            vMove.setImageDrawable(((ImageView) v).getDrawable());
        }
        // The moving copy takes the tapped view's current width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(v.getWidth(), v.getHeight());
        llWholeLayout.addView(vMove, params);

        ValueAnimator va = AnimUtil.getArcAnim(vMove, v, ivCart, llWholeLayout, v.getWidth(), v.getHeight());
        // Captured so onAnimationEnd removes this icon even after vMove points to a newer one.
        final ImageView moving = vMove;
        va.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout reference is null if the view was destroyed mid-animation, and then
                // there is nothing to remove.
                if (llWholeLayout == null)
                    return;

                llWholeLayout.removeView(moving);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        va.start();
    }

}
