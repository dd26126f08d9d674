/*
 * Shows a scrolling list of products taken from one of four sources chosen by the fragment
 * arguments: an add-more list for a promotion or coupon, a promotion's products with its gift
 * header, paged keyword search results, or a list of product ids. init builds the adapter and
 * list, and requestProductList picks the request; each success ends in loadProducts on the UI
 * thread, which fills the adapter and decides whether pull-up paging stays on. mPageIndex is
 * shared: the refresh listener raises it, requests send it, and failure handlers step it back. A
 * ServiceNotification listener held from onCreate to onDestroy keeps the cart badge current, and
 * adding to cart from a row posts a request, animates a copy of the tapped view into the cart icon
 * and refreshes the promotion alert.
 */
package com.welrirex.teltavia.product;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.cart.CartProductItemView.ProductAdapter.AlertType;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.MyScrollView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.main.BannerItemView;
import com.welrirex.teltavia.main.BannerItemView_;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.product.ProductItemView.ProductAdapter;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.product.Models.ProductPromotionListResult;
import com.welrirex.teltavia.product.Models.PromotionAlertResponse;
import com.welrirex.teltavia.product.view.PromotionGiftItemView;
import com.welrirex.teltavia.product.view.PromotionGiftItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartPmtAddMoreDetailV3;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CouponAlertResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.SearchResultNew;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.AnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.product_list_frag)
public class ProductListFragment extends FragmentBase {

	/**
	 * When positive, selects the promotion request paths and the promotion alert, and turns paging
	 * off in loadProducts.
	 */
	@FragmentArg
	int pmtId;//促销活动id
	/**
	 * Compared with AlertType.A_ADDMORE.ordinal(); any other value lets pmtId, keyword or
	 * productIds choose the list.
	 */
	@FragmentArg
	int type;//列表类型，A_ADDMORE为凑单列表
	/**
	 * getTitle overwrites this for search and coupon lists.
	 */
	@FragmentArg
	String title;//商品列表的标题
	/**
	 * A non-empty keyword selects the search request only when the type is not add-more and pmtId
	 * is not positive; it also switches the add-to-cart feedback in afterAddCart.
	 */
	@FragmentArg
	String keyword;//搜索关键字
	/**
	 * Sent as one string to ProductByIds, and only when no earlier branch of requestProductList
	 * matched.
	 */
	@FragmentArg
	String productIds; // ids 优惠券的
	@FragmentArg
	String orderNo;
	/**
	 * Zero-based page sent with search and id requests; loadProducts clears the adapter only on
	 * page 0.
	 */
	int mPageIndex = 0;
	
	@ViewById
	PullToRefreshListView listView;
	@ViewById 
	View llEmpty;
	@Pref
	MyPref_ myPref;
	@ViewById
	MyThickableTextView promotionAlert;//促销提示
	/**
	 * Last non-null product list handed to loadProducts, dropped in onDestroy.
	 */
	private List<Product> list;
	/**
	 * Banners kept so onDestroy can release each one.
	 */
	private List<Banner> bannerList;
	@ViewById 
	RelativeLayout llWholeLayout;
	@ViewById 
	View vLeftCover;
	@ViewById 
	View vRightCover;
	@ViewById 
	MyScrollView llGiftCover;
	@ViewById
	View dividerGiftCover;
	@ViewById 
	MyThickableTextView tvGiftTips;
	@ViewById 
	View llGiftTips;
	@ViewById 
	View llGiftCoverSmall;
	@ViewById
	TextView tvGiftName;
	@ViewById 
	View ivGiftArrow;
	@ViewById 
	PromotionGiftItemView giftView;
	@ViewById 
	View llLoading;
	/**
	 * Inflated once in loadGifts and reused on later calls.
	 */
	View headerView;
    @ViewById
    View llCart;
	MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView> mAdapter;
	@ViewById
	View llFailed;
	/**
	 * Built in init around the popwindow_layout content, focusable and wrap-content in both
	 * directions.
	 */
	private PopupWindow myPop;
	private View contentView;
	@ViewById
	ImageView ivCart;
	private BadgeView mBadge;
	/**
	 * Flying image of the latest add-to-cart animation; addtocar removes the previous one before
	 * adding a new one.
	 */
	private ImageView vMove;
	/**
	 * Passed on to RouteTo.cart when the cart button is tapped.
	 */
	private FragmentBase fragmentFrom;//谁路由到ProductListFragment
	/**
	 * Shared singleton that holds the cart count read by updateCartNum.
	 */
	private ServiceNotification mNotify = ServiceNotification.getInstance();
	/**
	 * Set and read only through the two accessors below.
	 */
	private boolean isOnSell = false;
	private boolean isStatistics = false;//是否统计过了 商品列表
	
	public void setOnSell(boolean flag){
		this.isOnSell = flag;
	}
	
	public boolean isOnSell(){
		return this.isOnSell;
	}
	
	/**
	 * The listener is registered before the views exist; updateCartNum returns early while ivCart
	 * is still null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNotiListener = new ServiceNotification.onNotifyListener() {
			@Override
			public void onUpdated() {
				int num = mNotify.getmPool().getCartNum();
				LogUtil.logi(TAG, "onUpdated  num:"+num);
				updateCartNum(num);
			}
			
		};
		mNotify.addListener(mNotiListener);
	}
	/**
	 * Removing the listener stops the singleton from calling into a destroyed fragment; banners
	 * are released before the list is dropped.
	 */
	@Override
	public void onDestroy() {
		mNotify.removeListener(mNotiListener);
		if(list!=null){
			list.clear();
			list = null;
		}
		if(bannerList!=null){
			for(Banner banner: bannerList){
				banner.release();
			}
			bannerList.clear();
			bannerList = null;
		}
		super.onDestroy();
	}
	private ServiceNotification.onNotifyListener mNotiListener;
	
	/**
	 * The count is re-read on resume because it can change while this fragment is in the
	 * background.
	 */
	@Override
	public void onFragResume() {
		super.onFragResume();
		updateCartNum(mNotify.getmPool().getCartNum());
	}
	/**
	 * Order matters: mBadge must exist before updateCartNum is called below, and the adapter must
	 * exist before it is set on the list.
	 */
	@AfterViews
	void init(){
		LogUtil.logi(TAG, "init  pmtId："+pmtId+", type:"+type+", title:"+title+", keyword:"+keyword+", orderNo:"+orderNo+", productIds:" + productIds);
		// Touch is turned off so the gift cover moves only through setScrollY from the list's
		// scroll listener.
		if(llGiftCover!=null){
            llGiftCover.setTouchAble(false);
		}
        llCart.setVisibility(View.VISIBLE);
		mBadge = new BadgeView(getActivity(), ivCart);
		MyViewTool.setCartBadgeView(getContext(), mBadge);
        mNotify = ServiceNotification.getInstance();
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_layout, null);
        mypopliner=(LinearLayout) contentView.findViewById(R.id.mypopliner);
        myPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Row views are built with an add-to-cart listener; getView is overridden so banner rows
		// and product rows never share a recycled view.
		mAdapter = new MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView>(getActivity()) {
			@Override
			protected ProductItemView build(Context ctx) {
				ProductItemView view = ProductItemView_.build(ctx);
                view.setOnAddToCartListener(new ProductItemView.OnCartListener() {
                	
                	@Override
					public void onArriveNotice(final Product product) {

					}
                    @Override
                    public void onAddToCart(Product product) {

                    }

                    @Override
                    public void onNumberChanged(Product product, int count) {

                    }

					
                	@Override
					public void onAddToCartLocation(View location,final Product mProduct) {
		                mProduct.setCount(1);
			            postReq(new CartService.addV2(mProduct), new BaseRequestListener<CartV2>(){
			            	public void onSuccess(CartV2 cartV2) {
			            		HashMap<String,String> params = new HashMap<String,String>();
			             		params.put("product_id", String.valueOf(mProduct.getId()));
			            		catchCollectionAction("addToCart", params);
			                	// The badge changes only when the response carries a cart; the
			                	// animation and alert refresh run either way.
			                	if(cartV2!=null && cartV2.getCart()!=null){
			                		afterAddCart(mProduct,cartV2.getCart().getCount());
			                	}
			                	addtocar(location);
                        		refreshPromotionAlert();
			                };
							@Override
                            public void sendEvent() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("name", mProduct.getProduct_name());
                                sendEvent("add_to_cart", params);
                            }
			            });
					}
                });
				return view;
			}

			// Banner rows are built or reused as BannerItemView and bound to item.banner.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ProductAdapter item = this.getItem(position);
				LogUtil.logd("test", "productAdapter's viewType:" + item.viewType);
				if (item.viewType == ProductItemViewType.RECOMMEND_PRODUCT_4SPECIALTOP) {
					BannerItemView bannerView;
					if (convertView == null || !(convertView instanceof ProductGroupHeadView)) {
						bannerView = BannerItemView_.build(this.getContext());
					} else {
						bannerView = (BannerItemView) convertView;
					}
					bannerView.bind(item.banner);
					return bannerView;
				}

				// A recycled banner view is discarded so the base adapter builds a fresh product
				// row instead of reusing it.
				if (convertView instanceof BannerItemView) {
					convertView = null;
				}
				return super.getView(position, convertView, parent);
			}
			
		};
		
		// Paging stays off until loadProducts decides whether more pages exist.
		listView.setMode(Mode.DISABLED);
		listView.setAdapter(mAdapter);
		// A transparent drawable with zero height removes the visible divider between rows.
		listView.getRefreshableView().setDivider(ContextCompat.getDrawable(getContext(), R.color.transparent));
		listView.getRefreshableView().setDividerHeight(0);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the end asks for the next page; failed search and id requests step
				// the index back.
				mPageIndex++;
				requestProductList(false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition is used because list positions include header views, so the
				// raw position would not match the adapter index.
				ProductAdapter item = (ProductAdapter) parent.getItemAtPosition(position);
				itemClicked(item);
			}
		});
		
		// The first request shows the loading view; paging requests pass false.
		requestProductList(true);
		
		updateCartNum(mNotify.getmPool().getCartNum());
		
		refreshPromotionAlert();
		
	}
	
	/**
	 * When not logged in it routes to login, and the login callback pops the login screen if it is
	 * still resumed and then retries with the same product. On code 200 it clears the product's
	 * alert flag and redraws the rows.
	 */
	private void unrequestProductAlert(final Product product) {
		if(!checkLogin()){
			RouteTo.login(this, new LoginFragment.LoginCallback() {
				@Override
				public void onSuccess(LoginFragment frag) {
					if(frag!=null && frag.isResumed()){
						back();
					}
					unrequestProductAlert(product);
				}
			});
			return;
		}
        postReq(new MemberService.AlertProduct("" + product.getId(), product.getStore_id(), false), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                LogUtil.loge(TAG, "AlertProduct onSuccess :: ");
                if(response.getCode() == 200){
                	showTips(response.getMsg());
            		product.setSetAlert(0);
            		mAdapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void onFailed(SpiceException spiceException) {
            	
            }
        }, true, "AlertProduct"+product.getId());
	}
	/**
	 * Mirror of unrequestProductAlert that sends true and sets the alert flag to 1 on code 200;
	 * both use the same "AlertProduct" plus id string for the request.
	 */
	private void requestProductAlert(final Product product){
		if(!checkLogin()){
			RouteTo.login(this, new LoginFragment.LoginCallback() {
				@Override
				public void onSuccess(LoginFragment frag) {
					if(frag!=null && frag.isResumed()){
						back();
					}
					requestProductAlert(product);
				}
			});
			return;
		}
        postReq(new MemberService.AlertProduct("" + product.getId(), product.getStore_id(), true), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
            	if(response.getCode() == 200){
            		showTips(response.getMsg());
            		product.setSetAlert(1);
            		mAdapter.notifyDataSetChanged();
            	}
            }
            
            @Override
            public void onFailed(SpiceException spiceException) {
            	
            }
        }, true, "AlertProduct"+product.getId());
	}
    /**
     * Returns early with no view, layout or context. The new image takes the tapped view's
     * drawable only when that view is an ImageView and matches its width and height; AnimUtil
     * builds an arc from that view to ivCart inside llWholeLayout.
     */
    private void addtocar(View v){
    	if(v==null || llWholeLayout==null){
    		return;
    	}
        Context ctx = getContext();
        if(ctx == null){
        	return;
        }
		if(vMove!=null){
	    	vMove.clearAnimation();
	    	llWholeLayout.removeView(vMove);
		}
        vMove = new ImageView(ctx);
        if(v instanceof ImageView){
        	vMove.setImageDrawable(((ImageView)v).getDrawable());
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(v.getWidth(),v.getHeight());
        llWholeLayout.addView(vMove, lp);
        
        ValueAnimator anim = AnimUtil.getArcAnim(vMove, v, ivCart, llWholeLayout, v.getWidth(), v.getHeight());
        // Captured separately because vMove may be replaced by a later tap before this animation
        // ends, and the end callback must remove this view only.
        final ImageView moving = vMove;
        anim.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Skips removal once the fragment is detached or the layout is gone.
				if(llWholeLayout!=null && getActivity()!=null){
					llWholeLayout.removeView(moving);
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
		});
        anim.start();
    }
	
	@Override
	public void setFragmentFrom(FragmentBase fragment) {
		this.fragmentFrom = fragment;
	}

	
     public FragmentBase getFragmentFrom() {
		return fragmentFrom;
	}



	/**
	 * Branches are tried in order: add-more type first, then a positive pmtId, then a non-empty
	 * keyword, then non-empty productIds; if none match, nothing is requested. For example, a
	 * non-add-more type with pmtId 0 and keyword "tea" sends SearchV2 for page mPageIndex with 20
	 * items.
	 */
	void requestProductList(boolean showLoading) {
		if(AlertType.A_ADDMORE.ordinal()==type){
			if(pmtId>0){
				postReq(new CartService
						.SelpmtAddMoreNew(""+pmtId),
						new BaseRequestListener<CartPmtAddMoreDetailV3>(){
		            			public void onSuccess(final CartPmtAddMoreDetailV3 mCartResponse) {
									// A response without data leaves the list unchanged.
									if(mCartResponse.getData() == null) return;
									LogUtil.loge(TAG, "requestProductList SelpmtAddMoreNew onSuccess :: ");
									if(tvGiftTips!=null){
										// The promotion message is shown at size 18; an empty one
										// hides the tips row.
										if(Tool.isEffective(mCartResponse.getData().getPromotionMsg())){
											tvGiftTips.setThickText(mCartResponse.getData().getPromotionMsg());
											tvGiftTips.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
											tvGiftTips.setTextSize(18);
											llGiftTips.setVisibility(View.VISIBLE);
										}else{
											llGiftTips.setVisibility(View.GONE);
										}
									}
									loadProducts(mCartResponse.getData().getProducts(),null);
								}

						@Override
						public void onFailed(SpiceException spiceException) {
							super.onFailed(spiceException);
						}
					}
				);
				// The statistics event is sent when the request is posted, not when it succeeds.
				statisticsByPromotion();
			}else{
				// Without a promotion id the add-more list comes from the coupon: getCouponAlert
				// fetches the gap and may then request the coupon's products.
				getCouponAlert();
				statisticsByCoupon();
			}
		}else if(pmtId>0){
			postReq(new ProductService.ProductsByPmtId(pmtId),
					new BaseRequestListener<ProductPromotionListResult>(){
            			public void onSuccess(final ProductPromotionListResult result) {
							LogUtil.loge(TAG, "ProductsByPmtId onSuccess :: ");
            				loadProducts(result.getProducts(),null);
            				loadGifts(result.getGiftProducts(),result.getGiftTips());
					};
					@Override
					public void onFailed(SpiceException spiceException) {
						LogUtil.loge(TAG, "ProductsByPmtId onFailed :: ");
                		// Only the code -100 shows the failure panel; other failures leave the
                		// current list on screen.
                		if (fetchRSException(spiceException).getCode() == -100) {
							showError();
						}
					}
				},showLoading
			);
			statisticsByPromotion();
		}else if(!TextUtils.isEmpty(keyword)){
			postReq(new ProductService
					.SearchV2(keyword,myPref.storeId().get(),mPageIndex,10*2),
							new BaseRequestListener<SearchResultNew>(){
						public void onSuccess(SearchResultNew mSearchResponse) {
							loadProducts(mSearchResponse.getData().getList(),null);
						}
						@Override
						public void onFailed(SpiceException spiceException) {
							LogUtil.loge(TAG, "Search onFailed :: fetchRSException(spiceException).getCode():"+fetchRSException(spiceException).getCode());
							if (fetchRSException(spiceException).getCode() == -100) {
								showError();
							}else{
								// Stepping back lets the next pull retry the same page; the guard
								// keeps the index from going below zero.
								if(mPageIndex>0){
									mPageIndex--;
								}
								if(listView!=null){
									listView.onRefreshComplete();
								}
							}
						}
					},showLoading
			);
		}else if(Tool.isEffective(productIds)){
			LogUtil.logd("shaojia", "productlistFragmenttrue"+productIds);
			postReq(new ProductService
					.ProductByIds("1", productIds, 10*2,mPageIndex,"",""),
                    new BaseRequestListener<ProductFocusedListResult>(){
                            public void onSuccess(final ProductFocusedListResult result) {
								LogUtil.logd("shaojia", "success"+result.getData());
                                loadProducts(result.getData(),null);
                            };
							@Override
							public void onFailed(SpiceException spiceException) {
								LogUtil.loge(TAG, "ProductByIds onFailed :: ");
								LogUtil.logd("shaojia", "failed");
								if (fetchRSException(spiceException).getCode() == -100) {
									showError();
								}else{
									if(mPageIndex>0){
										mPageIndex--;
									}
									if(listView!=null){
										listView.onRefreshComplete();
									}
								}
							}
                    },showLoading,"ProductService.ProductByIds"+productIds+mPageIndex
			);
		}
		
	}
    @UiThread
	void afterAddCart(final Product product,final int num){
    	updateCartNum(num);
		if(!TextUtils.isEmpty(keyword)){
	    	hideLoadingView();
			showTips("成功加入购物车");
		}else{
			showCartNotification();
		}
	}
    
	@Override
    protected CharSequence getTitle() {
		if(!TextUtils.isEmpty(keyword)){
			title = "搜索\"" + keyword + "\"";
    	}else if(Tool.isEffective(productIds)){
            title = "优惠券商品列表";
        }
		return title;
    }

	@Override
	public View getLoadingView() {
		return llLoading;
				
	}
    @UiThread
	void showCartNotification(){
		hideLoadingView();
		showTips("成功加入购物车");
	}
	/**
	 * The lists are stored before the detached check so onDestroy can still clear and release
	 * them.
	 */
	@UiThread
	void loadProducts(List<Product> productlist,List<Banner> banners) {
		if(productlist!=null){
			list = productlist;
			LogUtil.logi(TAG, "loadProducts  list.size():"+list.size());
		}
		if(banners!=null){
			bannerList = banners;
		}
		if(getActivity()==null || listView==null){
			return;
		}
		hideLoadingView();
		listView.onRefreshComplete();
		listView.setEmptyView(llEmpty);
		// Page 0 replaces the rows; later pages append to them.
		if(mPageIndex==0){
			mAdapter.clear();
		}
		// Paging is on by default, off for promotion and add-more lists, and off when fewer than
		// 20 products arrive: 13 products on page 2 mark the last page. A null list leaves paging
		// on unless a promotion id is set.
		listView.setMode(Mode.PULL_FROM_END);
		LogUtil.logi(TAG, "loadProducts  pmtId:"+pmtId);
		if(pmtId>0||AlertType.A_ADDMORE.ordinal()==type){//促销和优惠券不加载更多
			listView.setMode(Mode.DISABLED);
		}else if(productlist!=null && productlist.size()<20){
			listView.setMode(Mode.DISABLED);
		}

		List<ProductItemView.ProductAdapter> dataResource = new ArrayList<ProductItemView.ProductAdapter>();

		if(productlist!=null){
			for(Product mProduct: productlist){
				// Products whose getValid is false are skipped; the rest are tagged "normal"
				// before being wrapped.
				if(mProduct.getValid()){
					mProduct.setTypes("normal");
					dataResource.add(new ProductItemView.ProductAdapter(mProduct));
				}
			}
		}
		mAdapter.addAll(dataResource);
		// Banners are added after the products.
		if(banners!=null){
			List<ProductItemView.ProductAdapter> adapters = new ArrayList<ProductItemView.ProductAdapter>();
			for(Banner banner : banners){
				adapters.add(new ProductItemView.ProductAdapter(banner));
			}
			mAdapter.addAll(adapters);
		}

	}
	
	/**
	 * The header is added on every call, and only the first gift is shown in the header and in the
	 * cover. The gift cover starts scrolled so only its small strip shows, then the scroll
	 * listener shows or hides it and shifts it as the header leaves the screen.
	 */
	@UiThread
	void loadGifts(List<Product> giftProducts,String giftTips) {
		LogUtil.logi(TAG, "loadGifts  giftTips:"+giftTips);
		if(getActivity()==null || listView==null){
			return;
		}
		if(headerView==null){
			headerView = LayoutInflater.from(getContext()).inflate(R.layout.promotion_productlist_header_layout, null); 
		}
		listView.getRefreshableView().addHeaderView(headerView); 
		// Cast as final so it can be used from the gift layout code below.
		final LinearLayout giftsParent = (LinearLayout)headerView.findViewById(R.id.llGiftsParent);
		LinearLayout giftsLayout = (LinearLayout)headerView.findViewById(R.id.llGifts);
		if(tvGiftTips!=null){
			if(Tool.isEffective(giftTips)){
				tvGiftTips.setText(giftTips);
				llGiftTips.setVisibility(View.VISIBLE);
			}else{
				llGiftTips.setVisibility(View.GONE);
			}
		}
		LogUtil.logi(TAG, "loadGifts  giftProducts:"+giftProducts);
		if(Tool.isEffective(giftProducts)){
			if(giftsLayout!=null){
	    		giftsLayout.setVisibility(View.VISIBLE);
	    		giftsParent.setVisibility(View.VISIBLE);
				Product product = giftProducts.get(0);
				giftsLayout.addView(makeGiftItem(product));
				giftView.bind(product);
				giftView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if(giftView==null){
							return;
						}
						// The offset is set only once, on the first layout where the gift has
						// height: with a 300px gift and an 80px small strip, scrollY becomes 220
						// and the cover shows only the strip.
						int h = giftView.getHeight();
						if(h!=0 && scrollY<=0){
							scrollY = h-llGiftCoverSmall.getMeasuredHeight();
							llGiftCover.setScrollY(scrollY);
							llGiftCover.setVisibility(View.GONE);
							dividerGiftCover.setVisibility(View.GONE);
						}else if(h==0){
							llGiftCover.setVisibility(View.VISIBLE);
							dividerGiftCover.setVisibility(View.VISIBLE);
						}
					}
				});
				llGiftCover.setVisibility(View.VISIBLE);
	    		tvGiftName.setText(product.getProduct_name());
	    		ivGiftArrow.setVisibility(View.VISIBLE);
	    		vLeftCover.setVisibility(View.VISIBLE);
	    		vRightCover.setVisibility(View.VISIBLE);
	        }
			
			listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if(llGiftCover==null){
						return;
					}
					// Past position 1 the cover always shows; otherwise it shows once the first
					// child's top has scrolled further than scrollY.
					if(firstVisibleItem>1){
						llGiftCover.setVisibility(View.VISIBLE);
					}else if(view.getChildCount()>0){
						View childAt = view.getChildAt(0);
						if(childAt!=null){
							if(scrollY>0 && Math.abs(childAt.getTop())>scrollY){
								llGiftCover.setVisibility(View.VISIBLE);
								dividerGiftCover.setVisibility(View.VISIBLE);
							}else{
								llGiftCover.setVisibility(View.GONE);
								dividerGiftCover.setVisibility(View.GONE);
							}
						}
					}
					if(firstVisibleItem<2 && llGiftCover.getVisibility()==View.VISIBLE){
						Rect rect1 = new Rect();
						llGiftCover.getGlobalVisibleRect(rect1);
						View child0 = view.getChildAt(0);
						if(child0!=null){
							Rect rect0 = new Rect();
							child0.getGlobalVisibleRect(rect0);
							// Shifts the cover by the gap between its bottom and the first visible
							// child's bottom so it follows the header out of view.
							int dy = rect1.bottom-rect0.bottom;
							scrollGift(dy);
						}
					}else if(firstVisibleItem>=2){
						// Past position 1 the shift uses the first visible child's full height.
						int dy = view.getChildAt(0).getHeight();
						scrollGift(dy);
					}
				}
			});
		}
	}
	
	private void scrollGift(int dy){
		// Adds 10dp, converted to pixels, on top of the base offset and the requested shift.
		llGiftCover.setScrollY(scrollY+dy+Tool.dip2px(getContext(), 10));
	}
	private View makeGiftItem(final Product product){
		PromotionGiftItemView promotionItemView = PromotionGiftItemView_.build(getActivity());
		promotionItemView.bind(product);
		return promotionItemView;
	}
	/**
	 * Zero until the gift's first non-zero layout; the layout listener sets it only while it is
	 * zero or less.
	 */
	private int scrollY;
	/**
	 * The menu appears only for search, coupon-id or titled lists.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		//只有搜索、优惠券或有标题的商品列表才显示menu
		if(!TextUtils.isEmpty(keyword) || Tool.isEffective(productIds) || Tool.isEffective(title)){
			super.onCreateOptionsMenu(menu, inflater);
		}
	}
	/**
	 * Banner rows route to the banner switcher; other rows open product detail from the fragment
	 * returned by getRoutoFrom.
	 */
	void itemClicked(ProductAdapter item){
		if(item == null){
			return;
		}
		if (item.viewType == ProductItemViewType.RECOMMEND_PRODUCT_4SPECIALTOP) {
			RouteTo.bannerSwitcher(this, item.banner, myPref);

		} else {
			LogUtil.logi(TAG, "itemClicked :: getParentFragment() = "+getParentFragment());
			RouteTo.product(getRoutoFrom(), item.getId());
		}
	}
	@UiThread
	void showError() {
		LogUtil.loge(TAG, "showError :: ");
		if(getMainActivity()==null){
			return;
		}
		llFailed.setVisibility(View.VISIBLE);
	}
	@Click(R.id.ivRetry)
	void onRetryClick(){
		llFailed.setVisibility(View.GONE);
		requestProductList(true);
	}
    @Click(R.id.llCart)
    void onCartClick() {
    	RouteTo.cart(this, fragmentFrom);
    }
    LinearLayout mypopliner;
	@UiThread
	void updateCartNum(int num) {
		LogUtil.logi(TAG, "updateCartNum  num:"+num);
    	// Returns before mBadge is touched while views are not yet bound.
    	if (ivCart == null) return;
		mBadge.setText(num + "");
		if (num > 0) {
			ivCart.setImageResource(R.drawable.ic_cart_active2);
			mBadge.show(true);
		} else {
			ivCart.setImageResource(R.drawable.ic_cart_invalid2);
			mBadge.hide();
		}
	}

	@Background
	void getLocalJsonData(){
		if(getActivity()==null){
			return;
		}
		String jsonStr = MyStringUtil.getJsonStr(getContext(), "product/promotionList_v550/test.json");
		Gson gson = new Gson();
		ProductPromotionListResult result = gson.fromJson(jsonStr, ProductPromotionListResult.class);
        loadProducts(result.getProducts(),null);
		loadGifts(result.getGiftProducts(),result.getGiftTips());
	}
	
	/**
	 * A null ivCart means the views are not bound, so no alert request is made; a positive pmtId
	 * wins over the add-more type.
	 */
	void refreshPromotionAlert(){
		if(ivCart==null){
			return;
		}
        if(pmtId>0){
        	requestPromotionAlert(pmtId);
        }else if(AlertType.A_ADDMORE.ordinal()==type){
        	getCouponAlert();
        }
	}
	void requestPromotionAlert(int pmtId){
        postReq(new MemberService.getPromotionAlert("" + pmtId), new BaseRequestListener<PromotionAlertResponse>() {
            @Override
            public void onSuccess(final PromotionAlertResponse mResponse) {
            	LogUtil.loge(TAG, "requestPromotionAlert onSuccess :: ");
            	loadPromotionAlert(mResponse);
            }
            @Override
            public void onBaseFailed(SpiceException spiceException) {
            	LogUtil.loge(TAG, "requestPromotionAlert onFailed :: ");
            	super.onBaseFailed(spiceException);
            }
            @Override
            public void onFailed(SpiceException spiceException) {
            	
            	LogUtil.loge(TAG, "requestPromotionAlert onFailed :: ");
            }
        }, true, "getPromotionAlert");
	}
	@UiThread
	void loadPromotionAlert(PromotionAlertResponse response){
		// Returns when the views are gone; otherwise an empty alert message hides the view.
		if(promotionAlert==null){
			return;
		}
		LogUtil.logi(TAG, "loadPromotionAlert  response.getAlert_msg():"+response.getAlert_msg());
		if(Tool.isEffective(response.getAlert_msg())){
			promotionAlert.setText(MyViewTool.getHighLightText(response.getAlert_msg(),getContext()));
			promotionAlert.setVisibility(View.VISIBLE);
		}else{
			promotionAlert.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Returns without routing to login when the user is not logged in. A positive gap such as
	 * "12.5" also requests the coupon's products, while "0" only updates the tips.
	 */
	private void getCouponAlert() {
        if (!checkLogin()) return;

        postReq(new MemberService.getCouponAlert("1"), new BaseRequestListener<CouponAlertResponse>() {
            @Override
            public void onSuccess(CouponAlertResponse response) {
                LogUtil.logi(TAG, "requestCouponInfo onSuccess :: response:"+response);
                loadCouponAlert(response);
                if(Tool.parseDouble(response.getData().getDiff_money())>0){
                	requestCouponProductList(response.getData().getDiff_money());
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        });
    }
	
	/**
	 * Returns when the tips view is gone, so no product request is sent after the views are
	 * released.
	 */
	private void requestCouponProductList(String diff){
		LogUtil.loge(TAG, "requestCouponProductList  diff:"+diff);
		//返回结果 可能产生空数据
		if(tvGiftTips==null){
			return;
		}
			postReq(new CartService
							.CartAddMoreProduct("1",diff),
					new BaseRequestListener<ProductPromotionListResult>(){
						public void onSuccess(final ProductPromotionListResult result) {
							// A response without data leaves the list unchanged.
							if(result.getData() == null) return;
							LogUtil.loge(TAG, "requestCouponProductList CartAddMoreProduct onSuccess :: ");
							loadProducts(result.getData().getRangeProducts(),null);
						}
						@Override
						public void onFailed(SpiceException e) {
							super.onFailed(e);
						}
					}
			);
	}
	@UiThread
    void loadCouponAlert(CouponAlertResponse response) {
		if(tvGiftTips==null){
			return;
		}
		String diff_money_msg = response.getData().getDirection_add_more();
		if(tvGiftTips!=null){
			if(Tool.isEffective(diff_money_msg)){
				tvGiftTips.setThickText(MyViewTool.getHighLightText(diff_money_msg,getContext()));
				tvGiftTips.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
				tvGiftTips.setLines(1);
				tvGiftTips.setTextSize(18);
				TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvGiftTips, 8, 18, 1,TypedValue.COMPLEX_UNIT_SP);
				llGiftTips.setVisibility(View.VISIBLE);
			}else{
				llGiftTips.setVisibility(View.GONE);
			}
		}
		
    	// The gap description goes to the promotion alert view; an empty description hides it.
    	String diff_money_desc = response.getData().getDiff_money_desc();
		if(Tool.isEffective(diff_money_desc)){
    		promotionAlert.setText(MyViewTool.getHighLightText(diff_money_desc,getContext()));
    		promotionAlert.setVisibility(View.VISIBLE);
    	}else{
    		promotionAlert.setVisibility(View.GONE);
    	}
    }
	
	/**
	 * Both statistics methods send the same event name and differ only in the "type" value.
	 */
	private void statisticsByPromotion(){
		HashMap<String, String> params = new HashMap<>();
		params.put("type","promotion");
		sendEvent("custom_product_list",params);
		isStatistics = true;
	}
	private void statisticsByCoupon(){
		HashMap<String, String> params = new HashMap<>();
		params.put("type","coupon");
		sendEvent("custom_product_list",params);
		isStatistics = true;
	}
}
