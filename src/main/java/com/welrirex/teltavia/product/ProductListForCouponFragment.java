/*
 * Shows the products a coupon or card discount applies to, fetched by coupon id, in a list with a
 * tip bar, a cart icon with a count badge and an add-to-cart fly animation. onCreate turns the
 * fragment arguments into the tip text. init runs once the views are bound: it sets up the badge,
 * adapter and listeners, then makes the first request. The request's success hands the products to
 * loadProducts, which fills the adapter and toggles the tip and empty views. A row's add-to-cart
 * starts the animation and posts a cart request, and its success pushes the server's cart count
 * into the shared notification pool and the icon.
 */
package com.welrirex.teltavia.product;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.main.BannerItemView;
import com.welrirex.teltavia.main.BannerItemView_;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.AnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The ProductListForCouponFragment_ subclass fills the argument, preference and view fields and
 * calls init; an instance of this class alone leaves them unset.
 */
@EFragment(R.layout.product_list_for_coupon_frag)
public class ProductListForCouponFragment extends FragmentBase {

    /**
     * Sent as the only parameter of ProductsByCouponId.
     */
    @FragmentArg
    int couponId;

    /**
     * Parsed with Tool.parseDouble; only a positive value adds the spend-threshold clause to the
     * tip.
     */
    @FragmentArg
    String orderMoneyLimit;

    /**
     * A positive value makes onCreate build a tip, worded as an amount off when no card discount
     * applies.
     */
    @FragmentArg
    double couponValue;

    /**
     * A fraction such as "0.85"; below 1 it is shown multiplied by ten (8.5) with the "折" wording,
     * and exactly 1 falls back to the coupon amount wording.
     */
    @FragmentArg
    String cardDiscount;

    @Pref
    MyPref_ myPref;

    private View contentView;
    /**
     * The image now flying toward the cart; addtocar removes the previous one before starting
     * another.
     */
    private ImageView vMove;
    private PopupWindow myPop;
    private LinearLayout mypopliner;
    //分页用到这个属性
    private int mPageIndex =0;
    /**
     * Last non-null product list received, dropped in onDestroy.
     */
    private List<Product> list;
    /**
     * Kept so onDestroy can release each banner.
     */
    private List<Banner> bannerList;
    /**
     * Stays null unless onCreate's condition held; loadProducts shows it only when products
     * arrive.
     */
    private String tips;

    /**
     * Passed to RouteTo.cart by both cart entry points.
     */
    private FragmentBase fragmentFrom ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double dCardDiscout = Tool.parseDouble(cardDiscount);
        // A tip is built only for a positive coupon amount or a discount below 1, e.g. couponValue
        // 10 with orderMoneyLimit "100" and no cardDiscount gives the threshold clause followed by
        // the amount-off clause.
        if (couponValue > 0 || dCardDiscout < 1) {
            double enoughMoney = Tool.parseDouble(orderMoneyLimit);
            StringBuilder tmp = new StringBuilder("以下商品");
            if (enoughMoney > 0) {
                tmp.append("满" + MyStringUtil.removeZeroAndDot(orderMoneyLimit) + "元,即");
            }
            // A discount above 1 appends nothing, so the tip then ends after the threshold clause.
            if (cardDiscount != null && dCardDiscout != 1) {
                if (dCardDiscout < 1) {
                    tmp.append("可使用" + MyStringUtil.removeZeroAndDot(
                            MyStringUtil.GetDouble1(dCardDiscout * 10))
                    );
                    tmp.append("折优惠券");
                }
            } else {
                tmp.append("可使用" + MyStringUtil.removeZeroAndDot(couponValue + ""));
                tmp.append("元优惠券");
            }
            tips = tmp.toString();
        }
    }

    @Override
    public void onDestroy() {
        if (list != null) {
            list.clear();
            list = null;
        }
        if (bannerList != null) {
            // Banners are released before the list is cleared, so each one is released once here.
            for (Banner banner : bannerList){
                banner.release();
            }
            bannerList.clear();
            bannerList = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // Reads the count from the shared pool, since the cart may have changed while this
        // fragment was hidden.
        updateCartIconInside(ServiceNotification.getInstance()
                .getmPool().getCartNum());
    }

    /**
     * The view fields below are filled by the subclass's onViewChanged and set to null in
     * onDestroyView, hence the null checks in later callbacks.
     */
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    View llFailed;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    View llCart;
    @ViewById
    View llTips;
    @ViewById
    ImageView ivCart;
    @ViewById
    TextView tvTips;

    /**
     * Attached to ivCart in initAdd2CartIcon; updateCartIconInside does nothing while it is null.
     */
    private BadgeView mBadge;

    /**
     * Builds a blank 36dp header that keeps the first rows clear of the tip bar; it returns null
     * when the fragment has no activity.
     */
    private View makeHeaderView() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        View view = new View(activity);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Tool.dip2px(activity, 36)));
        return view;
    }

    /**
     * The badge is made first because updateCartIconInside needs it, and the list is requested
     * last, once the adapter and listeners exist.
     */
    @AfterViews
    void init() {
        //购物车按钮
        initAdd2CartIcon();
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_layout,null);
        mypopliner = (LinearLayout) contentView.findViewById(R.id.mypopliner);
        myPop = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);

        // Product rows and banner rows share this adapter; only banner rows bypass build().
        mAdapter = new MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView>(getActivity()) {

            @Override
            protected ProductItemView build(Context context) {
                ProductItemView view = ProductItemView_.build(context);
                // Of the four callbacks, only onAddToCartLocation does anything.
                view.setOnAddToCartListener(new ProductItemView.OnCartListener() {

                    @Override
                    public void onAddToCart(Product product) {

                    }

                    @Override
                    public void onAddToCartLocation(View addView, final Product product) {
                        // The animation starts at once, before the server answers, and the
                        // quantity sent is always 1.
                        addtocar(addView);
                        product.setCount(1);
                        // On success it records an addToCart action with the product id and, when
                        // the reply carries a cart, passes its count to afterAddCart.
                        postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {
                            @Override
                            public void onSuccess(CartV2 result) {
                                LogUtil.logi(ProductListForCouponFragment.this.TAG, "addV2  onSuccess  ::");
                                Map<String, String> properties = new HashMap<String, String>();
                                properties.put("product_id", String.valueOf(product.getId()));
                                catchCollectionAction("addToCart", properties);

                                if (result != null && result.getCart() != null) {
                                    afterAddCart(product, result.getCart().getCount());
                                }
                            }

                            @Override
                            public void sendEvent() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("name", product.getProduct_name());
                                super.sendEvent("add_to_cart", params);
                            }
                        });
                    }

                    @Override
                    public void onArriveNotice(Product product) {
                    }

                    @Override
                    public void onNumberChanged(Product product, int count) {
                    }
                });
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ProductItemView.ProductAdapter productAdapter = getItem(position);
                LogUtil.logd("test", "productAdapter's viewType:" + productAdapter.viewType);
                // Banner rows reuse convertView only when it is already a BannerItemView.
                if (productAdapter.viewType == ProductItemViewType.RECOMMEND_PRODUCT_4SPECIALTOP) {
                    final BannerItemView bannerItemView;
                    if ((convertView != null) && (convertView instanceof BannerItemView)) {
                        bannerItemView = (BannerItemView) convertView;
                    } else {
                        bannerItemView = BannerItemView_.build(getContext());
                    }
                    bannerItemView.bind(productAdapter.banner);
                    return bannerItemView;
                } else {
                    // A recycled banner view is dropped so super.getView builds a ProductItemView
                    // for product rows.
                    if (convertView instanceof BannerItemView) {
                        convertView = null;
                    }
                    return super.getView(position, convertView, parent);
                }
            }
        };

        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // Requests without the cache; the page index is not sent with the request.
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex++;
                requestProductList(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition takes the list header into account; a header click yields no
                // row data, which itemClicked ignores.
                ProductItemView.ProductAdapter product = (ProductItemView.ProductAdapter)parent.getItemAtPosition(position);
                itemClicked(product);
            }
        });
        // The first load may be answered from the cache.
        requestProductList(true);
    }

    public void setFragmentFrom(FragmentBase fragmentFrom){
        this.fragmentFrom = fragmentFrom;
    }

    public FragmentBase getFragmentFrom(){
        return this.fragmentFrom;
    }

    /**
     * Success passes the data with no banners; on failure only the code -100 shows the retry view,
     * and any other code is only logged.
     */
    void requestProductList(boolean fromCache) {

        postReq(new ProductService.ProductsByCouponId(couponId),
                new BaseRequestListener<ProductFocusedListResult>() {

                    @Override
                    public void onSuccess(ProductFocusedListResult result) {
                        LogUtil.logd("shaojia", "success"+result.getData());
                        loadProducts(result.getData(), null);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        LogUtil.loge(ProductListForCouponFragment.this.TAG, "ProductByIds onFailed :: getCode:" +
                                fetchRSException(spiceException).getCode());
                        LogUtil.logd("shaojia", "failed");
                        if (fetchRSException(spiceException).getCode() == -100) {
                            ProductListForCouponFragment.this.showError();
                        }
                    }
                }, fromCache);
    }

    /**
     * Gives the base class the view to hide once data or a cart reply arrives.
     */
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @UiThread
    void showCartNotification() {
        hideLoadingView();
        showTips("成功加入购物车");
    }

    /**
     * The activity check drops results that arrive after the fragment has detached.
     */
    @UiThread
    void loadProducts(List<Product> data, List<Banner> bannerList) {
        if (getActivity() == null) {
            return;
        }
        // The badge is refreshed only when products arrive.
        if (data != null && !data.isEmpty()) {
            updateCartIconInside(ServiceNotification.getInstance()
                    .getmPool().getCartNum());
        }

        if (Tool.isEffective(tips) && data != null && !data.isEmpty()) {
            tvTips.setText(tips);
            llTips.setVisibility(View.VISIBLE);
            // Adds a header on each call that shows the tip.
            listView.getRefreshableView().addHeaderView(makeHeaderView());
        } else {
            llTips.setVisibility(View.GONE);
        }

        // A null list keeps the previous one.
        if (data != null) {
            list = data;
        }
        if (bannerList != null) {
            this.bannerList = bannerList;
        }

        this.hideLoadingView();
        // Call onRefreshComplete when the list has been refreshed.
        listView.onRefreshComplete();
        // Page 0 replaces the rows; later pages append to them.
        if (mPageIndex == 0) {
            mAdapter.clear();
        }
        // Pull mode is set to disabled again on every load.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        List<ProductItemView.ProductAdapter> new_list = new ArrayList<>();
        // Null data counts as empty, so the rest of the method still runs.
        Iterator<Product> iterator = (data != null ? data : new ArrayList<Product>()).iterator();
        while (iterator.hasNext()) {
            Product product = iterator.next();
            // Each product is marked "normal" before it is wrapped as a row.
            product.setTypes("normal");
            new_list.add(new ProductItemView.ProductAdapter(product));
        }
        mAdapter.addAll(new_list);

        // Checks the adapter's total, so an empty later page keeps the earlier rows visible.
        if (mAdapter.getCount() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }

        // Banners go after the products; callers that pass null skip this.
        if(bannerList != null){
            List<ProductItemView.ProductAdapter> productAdapterList = new ArrayList<>();
            Iterator<Banner> bannerIterator = bannerList.iterator();
            while (bannerIterator.hasNext()) {
                Banner banner = bannerIterator.next();
                productAdapterList.add(new ProductItemView.ProductAdapter(banner));
            }
            mAdapter.addAll(productAdapterList);
        }
    }

    /**
     * Banner rows go to bannerSwitcher, other rows open the product by id through getRoutoFrom().
     */
    void itemClicked(ProductItemView.ProductAdapter productAdapter) {

        if (productAdapter != null) {
            if (productAdapter.viewType == ProductItemViewType.RECOMMEND_PRODUCT_4SPECIALTOP) {
                RouteTo.bannerSwitcher(this, productAdapter.banner, myPref);
            } else {
                LogUtil.logi(TAG, "itemClicked :: getParentFragment() = " + getParentFragment());
                RouteTo.product(getRoutoFrom(), productAdapter.getId());
            }
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "商品列表";
    }

    /**
     * Opens the cart the same way as tapping ivCart.
     */
    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            RouteTo.cart(ProductListForCouponFragment.this, fragmentFrom);
            }
        };
    }

    @UiThread
    void showError() {
        LogUtil.loge(TAG, "showError :: ");
        // Skips the update once the fragment has left its activity.
        if (getMainActivity() == null) {
            return;
        }
		llFailed.setVisibility(View.VISIBLE);
    }

	/**
	 * Hides the failure view and requests from the cache again; mPageIndex is left unchanged.
	 */
	@Click(R.id.llFailed)
	void onRetryClick() {
		llFailed.setVisibility(View.GONE);
		requestProductList(true);
	}

    /**
     * Created in init.
     */
    private MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView> mAdapter;

    /**
     * Only logs the count.
     */
    @UiThread
    void updateCartNum(int goodsCount) {
        LogUtil.logi(TAG, "updateCartNum  num:" + goodsCount);
    }

    /**
     * Must run before any updateCartIconInside call, or that call returns early.
     */
    private void initAdd2CartIcon() {
        mBadge = new BadgeView(getActivity(), ivCart);
        MyViewTool.setCartBadgeView(getContext(), mBadge);
    }

    @UiThread
    void afterAddCart(final Product product,final int goodsCount) {
        // Updates the shared pool first so onFragResume later reads the new count.
        ServiceNotification.getInstance().updateCartNum(goodsCount);
        updateCartIcon(goodsCount);
        hideLoadingView();
        showTips("成功加入购物车");
        updateCartIconInside(goodsCount);
    }

    /**
     * May run after the view is gone, hence the guard, e.g. after onDestroyView nulls llCart.
     */
    @UiThread
    void updateCartIconInside(int goodsCount) {
        if (getMainActivity() == null
                || mBadge == null
                || llCart == null) {
            return;
        }
        llCart.setVisibility(View.VISIBLE);
        // A count of 3 shows the active icon with a badge "3"; 0 shows the inactive icon with the
        // badge hidden.
        if (goodsCount != 0) {
            ivCart.setImageResource(R.drawable.ic_cart_active2);
            mBadge.setText(goodsCount + "");
            mBadge.show(true);
        } else {
            ivCart.setImageResource(R.drawable.ic_cart_invalid2);
            mBadge.hide();
        }
        super.updateCartIcon(goodsCount);
    }

    /**
     * Copies the tapped view's size and, for an ImageView, its drawable into a new image, then
     * moves it along an arc to ivCart inside llWholeLayout.
     */
    protected void addtocar(final View view) {
        if (view == null) {
            return;
        }
        // Cuts short a flight still in progress so only one image flies at a time.
        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }
        vMove = new ImageView(getContext());
        if (view instanceof ImageView) {
            vMove.setImageDrawable(((ImageView) view).getDrawable());
        }
        // Returns before vMove is added to the layout, so nothing is shown.
        if (ivCart == null) {
            return;
        }
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getWidth(),
                view.getHeight());
        vMove.setLayoutParams(params);
        llWholeLayout.addView(vMove);
        final ValueAnimator mCurAnim = AnimUtil.getArcAnim(vMove, view, ivCart, llWholeLayout, view.getWidth(), view.getHeight());
        // Keeps a final reference so the end callback removes this image even if a later add
        // replaces vMove.
        final ImageView moving = vMove;
        mCurAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view may be destroyed before the animation ends.
                if (llWholeLayout == null) {
                    return;
                }
                llWholeLayout.removeView(moving);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        mCurAnim.start();
    }

    /**
     * Opens the cart, passing fragmentFrom like the title bar button.
     */
    @Click(R.id.ivCart)
    void onCartClick() {
        RouteTo.cart(ProductListForCouponFragment.this, fragmentFrom);
    }
}
