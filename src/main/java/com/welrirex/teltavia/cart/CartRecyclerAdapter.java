/*
 * Feeds the cart list: for each row type it builds the matching custom view, wires that view's
 * clicks back into the owning cart fragment, and binds the row's ProductAdapter data into it.
 * getItemViewType picks the type for each item, moving plain valid products to a separate
 * plus-price type when needed. getView builds a view for a type on request, and bind then pushes
 * the element in. Nearly all behaviour goes through the fragment held in cartFragment: its
 * listeners, lists, preferences, request helper and navigation. The adapter also writes back into
 * that fragment, storing the header and VIP views it builds and the cart returned by an
 * add-to-cart request.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.main.view.HomeListTwoProductsView;
import com.welrirex.teltavia.product.CartCouponAlertView;
import com.welrirex.teltavia.product.CartCouponAlertView_;
import com.welrirex.teltavia.product.CartInvalidTitleView;
import com.welrirex.teltavia.product.CartInvalidTitleView_;
import com.welrirex.teltavia.product.CartListPaddingView_;
import com.welrirex.teltavia.product.CartOpenVipPlusView;
import com.welrirex.teltavia.product.CartOpenVipPlusView_;
import com.welrirex.teltavia.product.CartProductGroupHeadView;
import com.welrirex.teltavia.product.CartProductGroupHeadView_;
import com.welrirex.teltavia.product.CartProductListBottomView;
import com.welrirex.teltavia.product.CartProductListBottomView_;
import com.welrirex.teltavia.product.CartProductListTopView_;
import com.welrirex.teltavia.product.CartProductRecommendBottomView_;
import com.welrirex.teltavia.product.CartProductRecommendTopView_;
import com.welrirex.teltavia.product.CartRecommendTwoProductsView;
import com.welrirex.teltavia.product.CartRecommendTwoProductsView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CouponAlertResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row items are CartProductItemView.ProductAdapter objects, and each item's adapter type decides
 * which view class shows it.
 */
class CartRecyclerAdapter extends MySimpleRecyclerAdapter<CartProductItemView.ProductAdapter> {

    /**
     * Owning fragment, used for the context, listeners, shared lists and state, and as the source
     * for every route the rows open; it is fixed for the adapter's lifetime.
     */
    final CartFragment cartFragment;

    /**
     * The context goes to the base adapter, but the views below are built from
     * cartFragment.getContext() instead.
     */
    CartRecyclerAdapter(CartFragment cartFragment,Context context) {
        super(context);
        this.cartFragment = cartFragment;
    }


    /**
     * Builds a fresh view for a view type and attaches its listeners; bind fills it with data
     * later. The default label comes first in the switch but is still used only when no case
     * matches, so PRODUCT_VALID and any unlisted type get a normal product row. Because of that
     * default, view is never left null before the layout params are set.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected View getView(int viewType) {
        View view=null;
        switch(viewType){
            default:
                // Normal rows share the fragment's cart and selection listeners, read from the
                // fragment each time a row is built.
                view = CartProductItemView_.build(cartFragment.getContext());
                ((CartProductItemView)view).setOnAddToCartListener(cartFragment.mOnCartListener);
                ((CartProductItemView)view).setOnProductSelectedListener(cartFragment.mOnProductSelectedListener);
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCT_INVALID:
                view = CartInvalidProductItemView_.build(cartFragment.getContext());
                ((CartInvalidProductItemView)view).setOnFindSimilarClickListener(new CartInvalidProductItemView.OnFindSimilarClickListener() {
                    @Override public void onFindSimilarClick(CartProductItemView.ProductAdapter productAdapter) {
                        LogUtil.logi(cartFragment.TAG,"onFindSimilarClick  :: productAdapter.tag_id:"+productAdapter.class_id);
                        // Routing happens only when the item's class_id passes Tool.isEffective;
                        // otherwise the fragment shows a tip and stays on the page.
                        if (Tool.isEffective(productAdapter.class_id)) {
                            RouteTo.productFocusedList(cartFragment, productAdapter.getId(),productAdapter.getId());
                        } else {
                            cartFragment.showTips("没有相关商品");
                        }
                    }
                });
                ((CartInvalidProductItemView)view).setOnItemLongClickListener(
                        new CartInvalidProductItemView.OnItemLongClickListener() {
                            @Override
                            public void onItemLongClick(CartProductItemView.ProductAdapter productAdapter) {
                                // A long press on an invalid row hands that single item to the
                                // fragment's deleteProduct.
                                cartFragment.deleteProduct(productAdapter);
                            }
                        });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCTLIST_TITLE:
                view = CartProductGroupHeadView_.build(cartFragment.getContext());
                ((CartProductGroupHeadView)view).setOnCouponClickListener(new CartProductGroupHeadView.OnCouponClickListener() {
                    @Override public void onCouponClick() {

                        // The coupon list is opened through the login-checking route, with null
                        // passed as its second argument.
                        RouteTo.couponListCheckLogin(cartFragment,null);
                    }
                });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCT_ALERT:
                view = CartProductAlertView_.build(cartFragment.getContext());
                ((CartProductAlertView)view).setOnItemClickListener(new CartProductAlertView.OnItemClickListener() {
                    @Override public void onItemClick(Object obj) {
                        // Clicks whose payload is not a ProductAdapter are ignored and do not
                        // reset the right-hand view.
                        if(obj instanceof CartProductItemView.ProductAdapter){
                            cartFragment.resetRightView();
                            CartProductItemView.ProductAdapter product = (CartProductItemView.ProductAdapter)obj;
                            // Checks run in order: a clickable A_ADDMORE alert opens the promotion
                            // product list for the item's pmt_id, parsed to an int. A clickable
                            // A_USERGIFT alert opens the gift list. Any other clickable alert
                            // opens the promotion page with the alert's fields and the fragment's
                            // normal_price. If alertCanBeClick is false, nothing happens. The null
                            // check on alertType keeps equals from being called on null.
                            if(product.alertCanBeClick && product.alertType != null && product.alertType.equals(CartProductItemView.ProductAdapter.AlertType.A_ADDMORE)){
                                //去商品列表
                                RouteTo.productListPromotion(cartFragment,Tool.parseInt(product.getPmt_id()),"促销商品", CartProductItemView.ProductAdapter.AlertType.A_ADDMORE.ordinal());
                            }else if(product.alertCanBeClick && product.alertType != null && product.alertType.equals(CartProductItemView.ProductAdapter.AlertType.A_USERGIFT)){
                                //去领奖
                                RouteTo.giftList(cartFragment,"0");
                            }else if(product.alertCanBeClick){
                                //去活动
                                RouteTo.cartPmt(cartFragment, product.alertType,
                                        product.getPmt_id() + "", product.getStore_id(), product.alertTag,
                                        product.alertName, product.alertOutofmoney, cartFragment.normal_price, new CartPmtFragment.OnBackListener() {
                                    @Override public void OnBack() {
                                    }
                                });

                            }

                        }
                    }
                });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCT_GIFT:
                view = CartProductGiftItemView_.build(cartFragment.getContext());
                ((CartProductGiftItemView)view).setOnItemClickListener(
                        new CartProductGiftItemView.OnItemClickListener() {
                    @Override public void onItemClick(CartProductItemView.ProductAdapter product) {
                                // Gift row clicks go to the same onProductClick handler the
                                // fragment uses for products.
                                cartFragment.onProductClick(product);
                    }
                });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCTLIST_TOP:
                view = CartProductListTopView_.build(cartFragment.getContext());
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCTLIST_BOTTOM:
                view = CartProductListBottomView_.build(cartFragment.getContext());
                ((CartProductListBottomView)view).setOnClickOpenInvalidListener(new CartProductListBottomView.OnClickOpenInvalidListener() {
                    @Override public void onClickOpenInvalid(CartProductListBottomView tv,boolean isOpen) {
                        LogUtil.logi(cartFragment.TAG,"onClickOpenInvalid  isOpen:"+isOpen);
                        // The toggle is ignored while the cart is in edit mode, so the invalid
                        // section keeps its state and the bottom view is not refreshed.
                        if (CartFragment.isEditMode) {return;}
                        cartFragment.onInvalidViewOpen(isOpen);
                        // The bottom view refreshes itself only after the fragment has handled the
                        // new open state.
                        tv.refresh();
                    }
                });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.INVALID_TITLE:
                view = CartInvalidTitleView_.build(cartFragment.getContext());
                ((CartInvalidTitleView)view).setOnClickClearInvalidListener(new CartInvalidTitleView.OnClickClearInvalidListener() {
                    @Override public void onClickClearInvalid() {
                        // Collects only entries that are products and marked not valid, skipping
                        // titles and other non-product rows. For example, from a title row, two
                        // invalid products and one valid product, two items are passed. If none
                        // qualify, an empty list still goes to delete.
                        List<CartProductItemView.ProductAdapter> temp = new ArrayList<>();
                        int size = cartFragment.productInvalidAdapterList.size();
                        for(int i=0;i<size;i++){
                            if(cartFragment.productInvalidAdapterList.get(i).isProduct
                                    && !cartFragment.productInvalidAdapterList.get(i).isValid){
                                temp.add(cartFragment.productInvalidAdapterList.get(i));
                            }
                        }
                        cartFragment.delete(temp);
                    }
                });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.COUPON_ALERT:
                view = CartCouponAlertView_.build(cartFragment.getContext());
                ((CartCouponAlertView)view).setOnItemClickListener(new CartCouponAlertView.OnItemClickListener() {
                    @Override public void onItemClick(CouponAlertResponse response) {
                        // Only when the coupon cannot yet be used does the click open a promotion
                        // list, with promotion id 0, to add more items. A usable coupon's click
                        // does nothing.
                        if(!response.canUseCoupon()){
                            //去凑单
                            cartFragment.resetRightView();
                            RouteTo.productListPromotion(cartFragment,0,"凑单使用优惠券", CartProductItemView.ProductAdapter.AlertType.A_ADDMORE.ordinal());
                        }
                    }
                });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.HEADER_VIEW:
                view = CartHeaderView_.build(cartFragment.getContext(),cartFragment);
                // The fragment keeps the most recently built header view so it can reach it
                // directly; building another header replaces that reference.
                cartFragment.mCartHeaderView = (CartHeaderView)view;
                ((CartHeaderView)view).setOnItemClickListener(new CartHeaderView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Address address, CartAddressView addressView) {
                        cartFragment.addCollectionPoint("cartAddress", null);
                        LogUtil.logi(cartFragment.TAG,"CartHeaderView onItemClick  address:"+address);
                        // With no address yet, or when the address view asks for its list dialog,
                        // the fragment checks the address list with false as its first argument.
                        // Otherwise the address view opens its own dialog.
                        if (address == null || addressView.isShowAddressListDialog) {
                            LogUtil.logi(cartFragment.TAG,"CartHeaderView onItemClick  2");
                            cartFragment.checkAddressList(false, addressView);
                        } else {
                            LogUtil.logi(cartFragment.TAG,"CartHeaderView onItemClick  1");
                            addressView.showAddressDialog(cartFragment);
                        }
                    }
                });
                ((CartHeaderView)view).setOnAddressSelectedListener(new CartHeaderView.OnAddressSelectedListener() {
                    @Override public void onAddressSelected(final Address address, final CartAddressView addressView) {
                        LogUtil.logi(cartFragment.TAG,"CartHeaderView onAddressSelected  address:"+address);
                        cartFragment.setAddress(address, new FragmentBase.OnStoreIdGetListener() {
                            @Override
                            public void onSuccess() {
                                if (addressView != null) {
                                    addressView.refreshAddress(address);
                                }
                                // The store id in preferences is compared with the fragment's
                                // lastStoreId after the address has been applied. A change means
                                // the store serving the cart changed, so the user is warned and
                                // the cart is reloaded.
                                if (!Tool.stringEqual(
                                        cartFragment.lastStoreId, cartFragment.myPref.storeId().get())) {
                                    cartFragment.showAlertDialog("地址信息变动较大，请留意商品状态变化");
                                    // lastStoreId is updated before refreshCart, so a later
                                    // success with the same store does not raise the dialog again.
                                    cartFragment.lastStoreId = cartFragment.myPref.storeId().get();
                                    cartFragment.refreshCart();
                                }
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }
                });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.OPEN_VIP_PLUS:
                view = CartOpenVipPlusView_.build(cartFragment.getContext());
                // As with the header, the fragment keeps the last VIP-plus view built.
                cartFragment.mCartOpenVipPlusView = (CartOpenVipPlusView) view;
                ((CartOpenVipPlusView)view).setOnItemClickListener(new CartOpenVipPlusView.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // Taps during a loading state are dropped, so the price detail never opens
                        // on a cart that is still loading.
                        if(cartFragment.isShowLoading()){ return;}
                        RouteTo.cartPlusPriceDetail(cartFragment.getRoutoFrom(),cartFragment.mCartV2);
                    }
                });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PADDING:
                view = CartListPaddingView_.build(cartFragment.getContext());
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCT_RECOMMEND_TOP:
                view = CartProductRecommendTopView_.build(cartFragment.getContext());
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCT_RECOMMEND_TWO_IN_LINE:
                view = CartRecommendTwoProductsView_.build(cartFragment.getContext());
                ((CartRecommendTwoProductsView)view).setOnBannerClickListener(new HomeListTwoProductsView.OnBannerClickListener() {
                    @Override
                    public void onClick(Banner mBanner) {
                        cartFragment.resetRightView();
                        RouteTo.bannerSwitcher(cartFragment.getRoutoFrom(), mBanner
                                , cartFragment.myPref);
                    }
                });
                ((CartRecommendTwoProductsView)view).setOnAddClickListener(new HomeListTwoProductsView.OnAddClickListener() {
                    @Override
                    public void onAddClick(Banner mBanner, View v) {
                        LogUtil.logi(cartFragment.TAG, "CartRecommendTwoProductsView  onAddClick");
                        // Adds are skipped while a cart sync is running or when the tile has no
                        // banner, so nothing is posted twice or built from missing data.
                        if (cartFragment.isCartAsyncing) return;
                        if (mBanner == null) return;
                        // A minimal "normal" product is built from the banner: its target id
                        // becomes the product id, and its price, title and store id are copied
                        // over.
                        final Product product = new Product();
                        product.setPrice(mBanner.getPrice());
                        product.setId(mBanner.getTarget_id());
                        product.setTypes("normal");
                        product.setProduct_name(mBanner.getTitle());
                        product.setStore_id(mBanner.getStoreId());
                        cartFragment.postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {
                            @Override
                            public void onSuccess(CartV2 result) {
                                // The returned cart is stored in the fragment before the null
                                // checks below, so a null result also replaces mCartV2.
                                cartFragment.mCartV2 = result;
                                Map<String,String> params = new HashMap<>();
                                params.put("product_id", String.valueOf(product.getId()));
                                params.put("from", "猜你喜欢");
                                cartFragment.catchCollectionAction("addToCart",params);
                                cartFragment.showTipsInBackground("成功加入购物车");
                                // The list is touched only while the activity is still valid and
                                // the fragment still has its RecyclerView. In edit mode only the
                                // title view is refreshed; otherwise pull-to-refresh is turned
                                // back on.
                                if (Tool.isEffective(getActivity()) && cartFragment.rvProducts != null) {
                                    if (!CartFragment.isEditMode) cartFragment.setPullRefreshEnable();
                                    else cartFragment.refreshCartTitleView();
                                    // When a cart comes back, its count updates the badge, then
                                    // the cart is saved and reloaded into the list with false as
                                    // the second argument.
                                    if (result != null && result.getCart() != null) {
                                        cartFragment.mNotify.updateCartNum(result.getCart().getCount());
                                        cartFragment.saveCartDataV2(result.getCart());
                                        cartFragment.loadDataV2(result.getCart(), false);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(SpiceException spiceException) {
                                super.onFailed(spiceException);

                            }

                            @Override
                            public void sendEvent() {
                                // The tracking event carries the name of the product built from
                                // the banner.
                                HashMap<String, String> params= new HashMap<>();
                                params.put("name", product.getProduct_name());
                                super.sendEvent("add_to_cart",params);
                            }
                        }, true);
                    }
                });
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCT_RECOMMEND_BOTTOM:
                view = CartProductRecommendBottomView_.build(cartFragment.getContext());
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCT_VALID_PLUS:
                // Valid products shown at the plus price use the same cart and selection listeners
                // as normal rows.
                view = CartProductPlusItemView_.build(cartFragment.getContext());
                ((CartProductPlusItemView)view).setOnAddToCartListener(cartFragment.mOnCartListener);
                ((CartProductPlusItemView)view).setOnProductSelectedListener(cartFragment.mOnProductSelectedListener);
                break;
            case CartProductItemView.ProductAdapter.AdapterType.PRODUCT_EMPTY:
                // The empty-cart layout is inflated without a parent, so the params set below are
                // its only layout params.
                view = LayoutInflater.from(cartFragment.getContext()).inflate(R.layout.empty_cart, null);
                break;

        }
        // Every view gets RecyclerView layout params here: full width and content height. This
        // covers views built without a parent, which would otherwise lack params of the right
        // type.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;

    }

    /**
     * Pushes one element into a view built by getView. ItemView rows get the element with -1 as
     * the second argument, recommendation product views get only the element, and other views are
     * left unbound.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void bind(CartProductItemView.ProductAdapter element, final View view, int position) {
        if(ENABLE_LOG) LogUtil.logi(cartFragment.TAG,"binded  view:"+view);
        // The bottom view reads this static count, and it is reset from the fragment's invalid
        // list on every bind. Any row being bound therefore keeps it in step with the current list
        // size.
        CartProductListBottomView.INVALID_PRODUCT_COUNT = cartFragment.productInvalidAdapterList.size();
        // The plus flag must be set before binding so the recommendation tiles draw with the right
        // price mode.
        if (view instanceof CartRecommendTwoProductsView) {
            ((CartRecommendTwoProductsView)view).setPlus(cartFragment.isPlus);
        }
        if (view instanceof ItemView) {
            ((ItemView)view).bind(element,-1);
        } else if (view instanceof CartRecommendProductView) {
            ((CartRecommendProductView)view).bind(element);
        }

    }

    /**
     * Returns 0 when the position has no item. A PRODUCT_VALID item that isTypePlus accepts for
     * the fragment's isPlus flag is returned as PRODUCT_VALID_PLUS, so it gets the plus row built
     * in getView. For example, a valid product with isPlus true and isTypePlus returning true maps
     * to PRODUCT_VALID_PLUS, while the same item with isTypePlus returning false keeps
     * PRODUCT_VALID and falls to the default normal row.
     */
    @Override
    public int getItemViewType(int position) {
        CartProductItemView.ProductAdapter item = getItem(position);
        int re = 0;
        if (item != null) {
            // plain products shown with the plus price get their own view type
            if (item.getAdapterType() == CartProductItemView.ProductAdapter.AdapterType.PRODUCT_VALID && item.isTypePlus(cartFragment.isPlus)) {
                re = CartProductItemView.ProductAdapter.AdapterType.PRODUCT_VALID_PLUS;
            } else {
                re = item.getAdapterType();
            }
        }
        return re;
    }

}
