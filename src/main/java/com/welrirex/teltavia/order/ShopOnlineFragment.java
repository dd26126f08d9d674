/*
 * Shows a list of products fetched for the code argument, lets the user open a product, add it to
 * the cart or toggle an arrival alert, and keeps a floating cart icon with a count badge current.
 * onCreate builds the product adapter and its per-row listeners once. init runs each time a view
 * is bound: it attaches that adapter, posts the list request and wires the badge to the shared
 * ServiceNotification instance. loadData fills the adapter from the response, and a successful add
 * asks the notifier for a fresh count, whose listener redraws the badge; onDestroyView must
 * unregister that listener.
 */
package com.welrirex.teltavia.order;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.order.model.ShopOnlineResponse;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.product.ProductItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.LogUtil;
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

@EFragment(R.layout.shop_online_frag)
public class ShopOnlineFragment extends FragmentBase {

    /**
     * Product list code taken from the fragment arguments before onCreate; sent as the "code"
     * parameter of the list request.
     */
    @FragmentArg
    String code_pro_list;

    @ViewById
    PullToRefreshListView plvProduct;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    RelativeLayout llCart;
    @ViewById
    RelativeLayout llWholeLayout;

    @ViewById
    ImageView ivCart;

    /**
     * The list starts with pulling disabled, and nothing in this class changes the mode.
     */
    private PullToRefreshBase.Mode mCurMode = PullToRefreshBase.Mode.DISABLED;
    /**
     * Created in onCreate, so it lives across view recreation while the list view is rebound in
     * init.
     */
    private MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView> mProductAdapter;
    /**
     * The image currently flying to the cart; kept so a new tap can remove the previous copy.
     */
    private ImageView vMove;
    private BadgeView mBadge;

    private View footerview;
    private ServiceNotification noti;
    /**
     * Never reassigned here, so in updateCartIconInside the comparison with -1 lets every nonzero
     * count through.
     */
    private int cartNum = -1;
    ServiceNotification.onNotifyListener mNotiListener;

    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each row view built by the adapter gets its own listener, and the callbacks act only on
        // the Product passed in for that row.
        mProductAdapter = new MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView>(getActivity()) {

            @Override
            protected ProductItemView build(Context context) {

                ProductItemView view = ProductItemView_.build(context);

                view.setOnAddToCartListener(new ProductItemView.OnCartListener() {

                    @Override
                    public void onAddToCartLocation(View view, final Product product) {
                        // The fly-to-cart animation starts at once, before the server answers, so
                        // it plays even if the add fails.
                        addtocar(view);

                        //加入购物车
                        product.setCount(1);
                        // Each tap adds a quantity of one: the count is set on the shared Product
                        // model just before the request is built from it.
                        postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {

                            @Override
                            public void onSuccess(CartV2 result) {
                                LogUtil.logi(TAG, "addV2 :: onSuccess");

                                hideLoadingView();
                                showTips("成功加入购物车");

                                Map<String, String> params = new HashMap<>();
                                params.put("product_id", String.valueOf(product.getId()));
                                catchCollectionAction("addToCart", params);

                                // Asks the notifier to refetch the count; when it reports back,
                                // mNotiListener redraws the badge and icon.
                                noti.asyncCartNum();
                            }

                            @Override
                            public void onFailed(SpiceException spiceException) {
                                super.onFailed(spiceException);

                                LogUtil.logi(TAG, "addV2 :: onFailed");
                            }

                            // Reports an "add_to_cart" event carrying the product name.
                            @Override
                            public void sendEvent() {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("name", product.getProduct_name());
                                super.sendEvent("add_to_cart", map);
                            }

                        });
                    }

                    @Override
                    public void onAddToCart(final Product product) {
                    }

                    // A setAlert of 1 means an alert is on, so a tap turns it off; any other value
                    // turns it on.
                    @Override
                    public void onArriveNotice(Product product) {
                        //到货提醒
                        if (product.getSetAlert() == 1) {
                            unrequestProductAlert(product);
                        } else {
                            requestProductAlert(product);
                        }
                    }

                    @Override
                    public void onNumberChanged(Product product, int num) {

                    }

                });

                return view;
            }

        };

    }

    /**
     * Turns the arrival alert on. Only a response code of 200 sets the local flag to 1 and redraws
     * the rows; other codes and failures leave the button unchanged.
     */
    private void requestProductAlert(final Product product) {
        postReq(new MemberService.AlertProduct("" + product.getId(), product.getStore_id(), true), new BaseRequestListener<GeneralResponse>() {

            @Override
            public void onFailed(SpiceException spiceException) {
            }

            @Override
            public void onSuccess(GeneralResponse generalResponse) {

                LogUtil.loge(TAG, "AlertProduct onSuccess :: ");

                if (generalResponse.getCode() == 200) {
                    showTips(generalResponse.getMsg());
                    product.setSetAlert(1);
                    mProductAdapter.notifyDataSetChanged();
                }

            }
        }, true, "AlertProduct" + product.getId()
        );
    }

    /**
     * Counterpart of requestProductAlert that turns the alert off and sets the flag back to 0 on a
     * 200 response, using the same key string for a given product.
     */
    private void unrequestProductAlert(final Product product) {
        postReq(new MemberService.AlertProduct("" + product.getId(), product.getStore_id(), false), new BaseRequestListener<GeneralResponse>() {

                    @Override
                    public void onFailed(SpiceException spiceException) {
                    }

                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {

                        LogUtil.loge(TAG, "AlertProduct onSuccess :: ");

                        if (generalResponse.getCode() == 200) {
                            showTips(generalResponse.getMsg());
                            product.setSetAlert(0);
                            mProductAdapter.notifyDataSetChanged();
                        }

                    }
                }, true, "AlertProduct" + product.getId()
        );
    }

    /**
     * Runs after views are bound, once per created view. The adapter is attached before the
     * request so loadData has a list to fill, and the footer is inflated here because loadData
     * removes and adds it.
     */
    @AfterViews
    void init() {
        setHasOptionsMenu(true);

        plvProduct.setAdapter(mProductAdapter);
        plvProduct.setMode(mCurMode);

        plvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Positions that hold no product, such as the footer added without data, yield
                // null and are ignored.
                ProductItemView.ProductAdapter product = (ProductItemView.ProductAdapter) adapterView.getItemAtPosition(i);
                if (product != null)
                    itemClicked(product);
            }
        });

        footerview = LayoutInflater.from(getActivity()).inflate(R.layout.extra_footerview, null);

        requestOnlineList(true);

        // The badge on the cart icon starts hidden until a count is known.
        mBadge = new BadgeView(getActivity(), ivCart);
        MyViewTool.setCartBadgeView(getContext(), mBadge);
        mBadge.hide();

        //用于悬浮按购物车的更新
        noti = ServiceNotification.getInstance();
        // Syncs the count, pushes the pool's current value through updateCartNum, then draws it
        // once here so the icon is right before any notification arrives.
        noti.syncCartNum();
        noti.updateCartNum(noti.getmPool().getCartNum(), false);
        updateCartIconInside(noti.getmPool().getCartNum());

        // 设置监听器
        mNotiListener = new ServiceNotification.onNotifyListener() {

            @Override
            public void onUpdated() {
                updateCartIcon(noti.getmPool().getCartNum());
                updateCartIconInside(noti.getmPool().getCartNum());
            }
        };
        // Registered on the shared singleton, which holds this listener beyond the view's life
        // until onDestroyView removes it.
        noti.addListener(mNotiListener);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, each recreated view would add another listener, and old ones would keep
        // updating a destroyed layout.
        ServiceNotification.getInstance().removeListener(mNotiListener);
    }

    void itemClicked(ProductItemView.ProductAdapter item) {
        RouteTo.product(this, item.getId(), item.getStore_id());
    }

    /**
     * showLoading is passed on to postReq; after logging, failures are left to the base listener.
     */
    private void requestOnlineList(boolean showLoading) {

        LogUtil.logi("onlinelistlog", TAG + " code :: " + code_pro_list);

        postReq(new ProductService.OnlineProduct("code", code_pro_list), new BaseRequestListener<ShopOnlineResponse>() {

            @Override
            public void onFailed(SpiceException spiceException) {

                LogUtil.logi("onlinelistlog", "OrderList onFailed :: spiceException = " + spiceException);

                super.onFailed(spiceException);

            }

            @Override
            public void onSuccess(ShopOnlineResponse onlineProductResponse) {

                LogUtil.logi("onlinelistlog", TAG + " onSuccess :: ");

                loadData(onlineProductResponse);

            }

        }, showLoading);

    }

    /**
     * Returns early when the response or its data is missing, or when plvProduct is null because
     * the view was destroyed before the answer came. An empty list hides the cart and shows the
     * empty view; otherwise the cart is shown.
     */
    private void loadData(ShopOnlineResponse onlineProductResponse) {

        if (onlineProductResponse == null || onlineProductResponse.getData() == null || plvProduct == null)
            return;

        if (onlineProductResponse.getData() == null || onlineProductResponse.getData().size() == 0) {
            llCart.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llCart.setVisibility(View.VISIBLE);
        }

        // Removed first so repeated loads never stack two footers.
        plvProduct.getRefreshableView().removeFooterView(footerview);

        List<ProductItemView.ProductAdapter> adapters = new ArrayList<>();
        // Every product is marked "normal" and wrapped as a "search" row.
        for (Product p : onlineProductResponse.getData()) {
            p.setTypes("normal");
            adapters.add(new ProductItemView.ProductAdapter(p, "search"));
        }
        // Replaces the adapter's items: the adapter outlives a recreated view, whose init loads
        // the list again.
        mProductAdapter.clear();
        mProductAdapter.addAll(adapters);

        // Footer only for more than five items: six products get it, five do not.
        if (adapters.size() > 5) {
            plvProduct.getRefreshableView().addFooterView(footerview);
        }
    }

    /**
     * Copies the tapped view's image into a new ImageView of the same size on the whole layout and
     * animates it along an arc to the cart icon. A copy still flying from an earlier tap is
     * stopped and removed first; a view that is not an ImageView gives an empty copy of the same
     * size.
     */
    private void addtocar(View view) {
        if (view == null) return;
        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }
        vMove = new ImageView(getContext());
        if (view instanceof ImageView) {
            vMove.setImageDrawable(((ImageView) view).getDrawable());
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        llWholeLayout.addView(vMove, lp);

        ValueAnimator valueAnimator = AnimUtil.getArcAnim(vMove, view, ivCart, llWholeLayout, view.getWidth(), view.getHeight());
        // Captured so the end callback removes this copy, not whatever vMove points to after a
        // later tap.
        final ImageView moving = vMove;

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view fields are nulled when the view is destroyed, so an animation ending
                // afterwards skips removal.
                if (llWholeLayout == null) return;
                llWholeLayout.removeView(moving);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        valueAnimator.start();
    }

    // 更新购物车的图标
    @UiThread
    void updateCartIconInside(int num) {

        // Returns when detached or when the view is gone. Example: with cartNum at -1, a count of
        // 3 shows the active icon and a badge reading 3, while a count of 0 shows the inactive
        // icon and hides the badge. Once these checks pass, updateCartIcon gets the count
        // whichever branch ran.
        if (getMainActivity() == null) return;
        if (mBadge == null) return;
        if (ivCart == null) return;

        if (cartNum != num && num != 0) {
            ivCart.setImageResource(R.drawable.ic_cart_active2);
            mBadge.setText(num + "");
            LogUtil.loge("llll", "show1");
            mBadge.show();
        } else if (num == 0) {
            ivCart.setImageResource(R.drawable.ic_cart_invalid2);
            LogUtil.loge("llll", "hide1");
            mBadge.hide();
        }

        updateCartIcon(num);
    }

    @Override
    protected CharSequence getTitle() {
        return "在线购买";
    }

    /**
     * Opens the cart, passing on fragmentFrom.
     */
    @Click(R.id.ivCart)
    void enterCart() {
        RouteTo.cart(this, fragmentFrom);
    }

}
