/*
 * Shows a two-column staggered list of products the member has bought before, with a cart icon and
 * badge on top. When the entry animation ends, the fragment creates the badge, attaches the
 * adapter and sends a cached product request; the result replaces the adapter's list on the UI
 * thread. Each product card sends its add-to-cart, item-click and alert-toggle events back to this
 * fragment. Adding to cart posts a cart request, refreshes the badge from the server's count and
 * flies a copy of the tapped image to the cart icon. An alert toggle goes through login first and
 * reloads the list when it succeeds.
 */
package com.welrirex.teltavia.category;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.AnimUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.category_buyed_frag)
public class CategoryBuyedFragment extends FragmentBase{

    @ViewById
    MyBaseRecyclerView recyclerView;
    /**
     * Built in onCreate, before any view exists, but attached to recyclerView only in
     * onEnterAnimationEnd, so it holds no rows until requestData answers.
     */
    MySimpleRecyclerAdapter<Product> mAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new row gets its own card view whose listener sends all three card events to this
        // fragment; bind only hands the Product and its position to that card.
        mAdapter = new MySimpleRecyclerAdapter<Product>(getContext()) {
            @Override
            protected View getView(int i) {
                CategoryProductCardView view = CategoryProductCardView_.build(CategoryBuyedFragment.this.getContext());
                view.setOnAdd2CartListener(new CategoryThirdLevelProductItemView.OnAdd2CartListener() {
                    @Override
                    public void onAdd2Cart(View view, CategoryThirdLevel.DataBean.ProductGroupBean bean) {
                        // The group bean is turned into a Product for the cart request, and the
                        // tapped view becomes the start point of the flying image.
                        addToCart(Product.makeProduct(bean),view);
                    }

                    @Override
                    public void onItemClick(CategoryThirdLevel.DataBean.ProductGroupBean bean, ImageView v,int position) {
                        // The bean carries its id as a string, so it is parsed to an int before
                        // routing to the product page.
                        RouteTo.product(getRoutoFrom(), Tool.parseInt(bean.getId()), bean.getStore_id());
                    }

                    @Override
                    public void onAlertClick(CategoryThirdLevel.DataBean.ProductGroupBean bean, ImageView img) {
                        requestProductAlert(bean);
                    }
                });

                return view;
            }

            @Override
            protected void bind(Product mobject, View view, int position) {
                CategoryProductCardView cardView = (CategoryProductCardView) view;
                cardView.bind(mobject, position);
            }
        };
    }

    @ViewById
    View llLoading;
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Created only once the entry animation ends, so updateCartIconInside returns early while this
     * is still null.
     */
    private BadgeView mBadge;
    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        // The badge is anchored on ivCart, which is bound by now; its first count comes from the
        // shared notification pool, not from a network call.
        mBadge = new BadgeView(getActivity(),ivCart);
        MyViewTool.setCartBadgeView(getContext(),mBadge);
        updateCartIconInside(ServiceNotification.getInstance().getmPool().getCartNum());
        // Two columns of varying height, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Sent after the adapter is attached, so the answer always has a list to fill.
        requestData();
    }

    private void requestData(){
        // Also called again after a successful alert change, so the cards re-read their alert
        // flags from the server.
        postReqWithCache(new ProductService.ProductBuyed(), new BaseRequestListener<ProductFocusedListResult>() {
            @Override
            public void onSuccess(ProductFocusedListResult groupListResult) {
                onResponseData(groupListResult);
            }
        },true,"ProductBuyed");
    }
    /**
     * Replaces the whole list through updateList instead of appending; the subclass runs this on
     * the UI thread.
     */
    @UiThread
    void onResponseData(ProductFocusedListResult result) {
        ArrayList<Product> data = result.getData();
        mAdapter.updateList(data);
    }

    private void addToCart(final Product product, View vStart ) {
        // A null product ends here: no request, no tip and no animation.
        if(product==null)return;

        postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 cartV2) {
                CategoryBuyedFragment.this.showTips("加入购物车成功");
                // The badge takes the count from the server's cart response instead of adding one
                // locally, so it stays in step with the server.
                updateCartIconInside(cartV2.getCart().getCount());
                addtocar(vStart);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }

            // Reports an add_to_cart event carrying the product name; when it fires is decided by
            // BaseRequestListener.
            @Override
            public void sendEvent() {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("name", product.getProduct_name());
                super.sendEvent("add_to_cart", eventMap);
            }
        }, true);
    }

    /**
     * 设置商品到货提醒
     */
    private void requestProductAlert(final CategoryThirdLevel.DataBean.ProductGroupBean bean) {
        // Without a login, the login page opens; its callback pops that page if it is still
        // resumed and then retries this call with the same bean, which checks the login again.
        if(!checkLogin()){
            RouteTo.login(this, lf -> {
                if(lf != null && lf.isResumed()){
                    back();
                }
                requestProductAlert(bean);
            });
            return;
        }
        // Toggles the flag: "1" gives false, any other value, null included, gives true; for
        // example "0" gives true.
        boolean to_alert = !TextUtils.equals(bean.getSetAlert(),"1"); //如果当前状态是0，则设置为1，反之亦然
        String pid = ""+bean.getId();
        postReq(new MemberService.AlertProduct(pid,bean.getStore_id(),to_alert), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                respAlertProduct(generalResponse,bean);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        },true,"AlertProduct"+bean.getId());
    }
    @UiThread
    void respAlertProduct(GeneralResponse generalResponse, CategoryThirdLevel.DataBean.ProductGroupBean bean) {
        // Only code 200 shows the server's message and reloads the list; other codes are dropped
        // without any message.
        if(generalResponse.getCode()==200){
            showTips(generalResponse.getMsg());
            requestData();
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "你买过的商品";
    }

    @ViewById
    View llCart;
    @ViewById
    ViewGroup llWholeLayout;
    @ViewById
    ImageView ivCart;
    /**
     * Called from network callbacks and posted to the UI thread by the subclass; it returns early
     * until the views are bound, the main activity is present and the badge exists.
     */
    @UiThread
    void updateCartIconInside( int num) {
        LogUtil.logi(TAG,"updateCartIconInside num:"+num);
        if(llCart==null || getMainActivity() == null || mBadge == null )
            return;
        LogUtil.logi(TAG,"updateCartIconInside 2");
        llCart.setVisibility(View.VISIBLE);
        // A count of 3 shows the active icon with "3" on the badge, while 0 shows the inactive
        // icon and hides the badge; negative counts take the non-zero branch.
        if (num != 0) {
            ivCart.setImageResource(R.drawable.ic_cart_active2);
            mBadge.setText(""+num);
            mBadge.show(true);
        } else {
            ivCart.setImageResource(R.drawable.ic_cart_invalid2);
            mBadge.hide();
        }
        // After the local icon and badge, the count is also handed to the base class's
        // updateCartIcon.
        super.updateCartIcon(num);
    }
    /**
     * Only one flying copy exists at a time: a copy still on screen from an earlier tap is stopped
     * and removed before a new one is made.
     */
    protected void addtocar(View view) {
        if(view == null )return;
        if(vMove!=null){
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }
        vMove = new ImageView(getContext());
        // A start view that is not an ImageView yields an empty ImageView.
        if(view instanceof ImageView)
            vMove.setImageDrawable(((ImageView) view).getDrawable());
        // Without the cart icon there is no target, so nothing is added or animated.
        if(ivCart == null)return;
        // The copy takes the start view's current laid-out width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getWidth(), view
                .getHeight());
        vMove.setLayoutParams(layoutParams);
        llWholeLayout.addView(vMove);
        // This final local keeps a handle on this copy, so the end callback removes this one even
        // after a later tap has replaced vMove.
        final ImageView moving = vMove;
        ValueAnimator anim = AnimUtil.getArcAnim(vMove,view, ivCart, llWholeLayout, view.getWidth(), view.getHeight());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout is null if the view was destroyed before the animation ended.
                if(llWholeLayout==null)return;
                llWholeLayout.removeView(moving);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationStart(Animator animation) {}
        });
        anim.start();
    }
    /**
     * The copy added most recently; addtocar keeps it so the next call can clear it.
     */
    private ImageView vMove;
}
