/*
 * Shows one page of the home screen. It fetches the page's banner layout for its tab, turns each
 * banner set into adapter rows on a background thread, and shows them in a two-column staggered
 * RecyclerView, or loads a web page instead when the response carries a tab URL. Below the banner
 * rows sits a recommendation tab row; picking a tab loads pages of 30 products, cached per tab in
 * three maps, and a sequence number drops answers for tabs the user has left. Flash-sale sets are
 * fetched one by one after parsing and spliced in as row pairs, each placed after accounting for
 * pairs already inserted. Pull gestures, scroll offsets and tab visibility are reported to a
 * parent HomeNewTabFragment, which can also supply the response and hosts the pull-down page
 * transition.
 */
package com.welrirex.teltavia.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.category.CategoryProductCardView;
import com.welrirex.teltavia.category.CategoryProductCardView_;
import com.welrirex.teltavia.category.CategoryThirdLevelProductItemView;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.dialog.HomeNewsDialog;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyNestedScrollView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.fruitarianism.IFragmentInViewPager;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;
import com.welrirex.teltavia.main.Model.HomeMorningNightMarketTimer;
import com.welrirex.teltavia.main.Model.TimerInfo;
import com.welrirex.teltavia.main.view.HomeHorizontalImagesBigView;
import com.welrirex.teltavia.main.view.HomeHorizontalImagesBigView_;
import com.welrirex.teltavia.main.view.HomeHorizontalImagesTagUnderImageView;
import com.welrirex.teltavia.main.view.HomeHorizontalImagesTagUnderImageView_;
import com.welrirex.teltavia.main.view.HomeHorizontalImagesView;
import com.welrirex.teltavia.main.view.HomeHorizontalImagesView_;
import com.welrirex.teltavia.main.view.HomeHorizontalSeckillProductView;
import com.welrirex.teltavia.main.view.HomeHorizontalSeckillProductView_;
import com.welrirex.teltavia.main.view.HomeListBannerCardView;
import com.welrirex.teltavia.main.view.HomeListBannerCardView_;
import com.welrirex.teltavia.main.view.HomeListBannerNInLineView;
import com.welrirex.teltavia.main.view.HomeListBannerNInLineView_;
import com.welrirex.teltavia.main.view.HomeListBigImageLowView;
import com.welrirex.teltavia.main.view.HomeListBigImageLowView_;
import com.welrirex.teltavia.main.view.HomeListBigImageTopNoBgView;
import com.welrirex.teltavia.main.view.HomeListBigImageTopNoBgView_;
import com.welrirex.teltavia.main.view.HomeListBigImageTopView;
import com.welrirex.teltavia.main.view.HomeListBigImageTopView_;
import com.welrirex.teltavia.main.view.HomeListBrandItemView_;
import com.welrirex.teltavia.main.view.HomeListBuyedCardView;
import com.welrirex.teltavia.main.view.HomeListBuyedCardView_;
import com.welrirex.teltavia.main.view.HomeListCommonItemView;
import com.welrirex.teltavia.main.view.HomeListCommonItemView_;
import com.welrirex.teltavia.main.view.HomeListDivider2DpView_;
import com.welrirex.teltavia.main.view.HomeListDividerView_;
import com.welrirex.teltavia.main.view.HomeListImageTitleView;
import com.welrirex.teltavia.main.view.HomeListImageTitleView_;
import com.welrirex.teltavia.main.view.HomeListMenusView;
import com.welrirex.teltavia.main.view.HomeListMenusView_;
import com.welrirex.teltavia.main.view.HomeListPromotionBannerView;
import com.welrirex.teltavia.main.view.HomeListPromotionBannerView_;
import com.welrirex.teltavia.main.view.HomeListSearchCardView;
import com.welrirex.teltavia.main.view.HomeListSearchCardView_;
import com.welrirex.teltavia.main.view.HomeListSingleProductBigItemView;
import com.welrirex.teltavia.main.view.HomeListSingleProductBigItemView_;
import com.welrirex.teltavia.main.view.HomeListSingleProductCountDownItemView;
import com.welrirex.teltavia.main.view.HomeListSingleProductCountDownItemView_;
import com.welrirex.teltavia.main.view.HomeListSingleProductItemView;
import com.welrirex.teltavia.main.view.HomeListSingleProductItemView_;
import com.welrirex.teltavia.main.view.HomeListSpaceView_;
import com.welrirex.teltavia.main.view.HomeListTabView;
import com.welrirex.teltavia.main.view.HomeListTabView_;
import com.welrirex.teltavia.main.view.HomeListThreeImageView;
import com.welrirex.teltavia.main.view.HomeListThreeImageViewV2;
import com.welrirex.teltavia.main.view.HomeListThreeImageViewV2_;
import com.welrirex.teltavia.main.view.HomeListThreeImageView_;
import com.welrirex.teltavia.main.view.HomeListThreeProductsView;
import com.welrirex.teltavia.main.view.HomeListThreeProductsView_;
import com.welrirex.teltavia.main.view.HomeListTitleView;
import com.welrirex.teltavia.main.view.HomeListTitleView_;
import com.welrirex.teltavia.main.view.HomeListTitleWithTimerView;
import com.welrirex.teltavia.main.view.HomeListTitleWithTimerView_;
import com.welrirex.teltavia.main.view.HomeListTwoImageView;
import com.welrirex.teltavia.main.view.HomeListTwoImageView_;
import com.welrirex.teltavia.main.view.HomeListTwoMenusItemView;
import com.welrirex.teltavia.main.view.HomeListTwoMenusItemView_;
import com.welrirex.teltavia.main.view.HomeListTwoProductsView;
import com.welrirex.teltavia.main.view.HomeListTwoProductsView_;
import com.welrirex.teltavia.main.view.HomeListWhiteSpaceView_;
import com.welrirex.teltavia.main.view.HomeNewsView;
import com.welrirex.teltavia.main.view.HomeNewsView_;
import com.welrirex.teltavia.main.view.HomeRotationImagesView;
import com.welrirex.teltavia.main.view.HomeRotationImagesViewV2;
import com.welrirex.teltavia.main.view.HomeRotationImagesViewV2_;
import com.welrirex.teltavia.main.view.HomeRotationImagesViewV3;
import com.welrirex.teltavia.main.view.HomeRotationImagesViewV3_;
import com.welrirex.teltavia.main.view.HomeRotationImagesView_;
import com.welrirex.teltavia.main.view.HomeRotationProductsView;
import com.welrirex.teltavia.main.view.HomeRotationProductsView_;
import com.welrirex.teltavia.main.view.HomeTopRotationBannerView;
import com.welrirex.teltavia.main.view.HomeTopRotationBannerView_;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.product.CartProductRecommendBottomView;
import com.welrirex.teltavia.product.CartProductRecommendBottomView_;
import com.welrirex.teltavia.product.CartProductRecommendTopView;
import com.welrirex.teltavia.product.CartProductRecommendTopView_;
import com.welrirex.teltavia.product.CartRecommendTwoProductsView;
import com.welrirex.teltavia.product.CartRecommendTwoProductsView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.HomeBannerSeckillResponse;
import com.welrirex.teltavia.service.models.HomeResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ProductRecommendResponse;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.requests.BannerService;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.ServerTimeManager;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ToolNetwork;

import java.io.UnsupportedEncodingException;
import java.net.URI;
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
import org.androidannotations.annotations.res.AnimationRes;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.main_home_new_frag)
public class HomeNewFragment extends FragmentBase implements IFragmentInViewPager {
	/**
	 * Gates only the verbose logging in the adapter's getView and bind; the other log calls in
	 * this class are not affected by it.
	 */
	private static final boolean ENABLE_LOG = true;
	/**
	 * Halo image shown while the user pulls and a turn to the drop-down page is possible. loadData
	 * chooses its white or orange drawable from the parent's color style, and a null value tells
	 * loadData that the view is not there yet.
	 */
	@ViewById
	View shadow;
	/**
	 * Loading indicator returned by getLoadingView; the web page's progress callback shows it
	 * below 100 percent and hides it at 100.
	 */
	@ViewById
	View llLoading;
	/**
	 * Each of the four stubs is inflated at most once, when its content is first needed. After
	 * inflation a stub no longer has a parent, and the show and get methods test for that so they
	 * never inflate it a second time.
	 */
	@ViewById
	ViewStub vsWebView;
	@ViewById
	ViewStub vsEmptyView;
	@ViewById
	ViewStub vsEmptyNoNetView;
	@ViewById
	ViewStub vsRecyclerView;
	/**
	 * Position of this page among its siblings, passed in as an argument. Only the page at 0 sends
	 * the device data in onCreate.
	 */
	@FragmentArg
	int index;
	/**
	 * Sent with the banner request, so each tab gets its own banner layout from the server.
	 */
	@FragmentArg
	String tabId;
	@FragmentArg
	String tabName;
	/**
	 * Read only by isWebViewShowing and getUrl. The web content itself comes from the response's
	 * current tab URL in loadData.
	 */
	@FragmentArg
	String url;
	@FragmentArg
	String storeId;
	/**
	 * Set by requestData. It lets loadDataPre repeat the request when the view is recreated before
	 * any response has arrived.
	 */
	private boolean isRequestedData = false;
	private String currentTabUrl;
	/**
	 * Last response shown. It is written to the saved state, read back in onActivityCreated, and
	 * compared by reference in loadData so the same object is not parsed twice.
	 */
	private HomeResponse mHomeResponse;
	/**
	 * Created once in onCreate and kept when the view is destroyed, so the rows are still there
	 * when the list is inflated again.
	 */
	private MySimpleRecyclerAdapter<HomeListCommonItemView.ItemDataAdapter> mAdapter;
	@ViewById
	FloatingActionButton fab;
	/**
	 * Scroll offset in pixels (50 dp) beyond which the scroll-to-top button is shown.
	 */
	private int fabMinScrollDisdance;
	/**
	 * Read by the canScrollVertically override of both layout managers; the reload callbacks set
	 * it back to true once the request finishes.
	 */
	private boolean canScrollVertically = true;
	/**
	 * Layout manager state saved in onDestroyView and handed back in restoreScrollDistance when
	 * the list is inflated again.
	 */
	private Parcelable mParcelable;
	/**
	 * Created once and attached to every new RecyclerView. saveScrollDistance detaches it from the
	 * old list first, because a layout manager cannot be attached to two lists at once.
	 */
	private RecyclerView.LayoutManager layoutManager;
	private MySuperSwipeRefreshLayout2 swipeRefreshLayout;
	/**
	 * Tab row view most recently bound by the adapter. It stays null until the tab row has been
	 * bound once, and getRecommedTabIndex falls back to tab 0 while it is null.
	 */
	private HomeListTabView mHomeListTabView;
	private Context mContext;
	/**
	 * Adapter position of the recommendation tab row. parseData sets it to the number of banner
	 * rows, and loadSecKillInfo adds 2 for each flash-sale pair it inserts above it. Scrolling,
	 * tab visibility and clearTabData all rely on it.
	 */
	private int mPositionProductRecommend;
	private HtmlTextView webView;
	private MyNestedScrollView scrollViewWeb;
	private SwipeRefreshLayout swipeRefreshLayoutWeb;
	LinearLayoutManager mLinearLayoutManager;
	private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
	/**
	 * The pull-down page, kept so that only one is open at a time. onReset sets it back to null
	 * when the pull layout resets.
	 */
	private ImageFragment mImageFragment;
	boolean isDebug = false;

	/**
	 * Static, so it is shared by every page. parseData overwrites it with each response's
	 * promotion tag color, which means the page parsed last decides the value.
	 */
	public static String bigPromotionTagColor;

	/**
	 * Alpha given to the pull layout in the deep color style; the light style uses 1.
	 */
	public static final float bgAlpha = 0.4f;

	public int getIndex() {
		return index;
	}

	public String getStoreId() {
		return storeId;
	}

	/**
	 * Runs before the view exists. The adapter and the plus flag are set up here so the first bind
	 * already knows the membership state. Registering with EventBus lets this page receive
	 * "anim_end" events through parentAnimEnd.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logi(TAG, "onCreate  index:" + index);
		LogUtil.logi(TAG, "onCreate  savedInstanceState:" + savedInstanceState);
		LogUtil.logi(TAG, "onCreate  mHomeResponse:" + mHomeResponse);
		LogUtil.logi(TAG, "onCreate  mAdapter:" + mAdapter);
		initAdapter();
		fabMinScrollDisdance = Tool.dip2px(getContext(), 50);
		mContext = getActivity();
		checkPlus();
		EventBus.getDefault().register(this);
		// The first home page sends the device data once (the user agent is read on this thread).
		if (index == 0) {
			sendCollectData(ToolNetwork.getUserAgent(getActivity()));
		}
	}

	/**
	 * Creates the three per-tab maps together and sets the card padding (10 dp). The getters call
	 * this lazily, and every setter runs only after a getter in the same flow, so the maps always
	 * exist when they are written.
	 */
	private void initRecommend() {
		mRecommendCache = new HashMap<>();
		mRecommendPageIndex = new HashMap<>();
		mRecommendNoMore = new HashMap<>();
		mRecommendPadding = Tool.dip2px(getContext(), 10);
	}

	/**
	 * The null check builds the adapter only once for this instance. Its getView and bind are
	 * called only after showRecycleView attaches it, so the pull layout and the layout manager
	 * they read are already set by then.
	 */
	private void initAdapter() {
		if (mAdapter == null) {
			mAdapter = new MySimpleRecyclerAdapter<HomeListCommonItemView.ItemDataAdapter>(getContext()) {
				@Override
				protected View getView(int viewType) {
					View view = null;
					switch (viewType) {
						case HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_BLANK:
							// The blank is one screen tall and full width. It reserves room below
							// the tab row while a tab has no products, and
							// removeProductRecommendBlank takes it away once products are
							// appended.
							view = new View(HomeNewFragment.this.getContext());
							StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									HardWare.getScreenHeight(HomeNewFragment.this.getActivity().getApplicationContext()));
							layoutParams.setFullSpan(true);
							view.setLayoutParams(layoutParams);
							break;
						case HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_PRODUCT:
							view = CategoryProductCardView_.build(HomeNewFragment.this.mContext);
							CategoryProductCardView categoryCard = ((CategoryProductCardView) view);
							categoryCard.switchTitle();
							// A tap builds a Product from the group bean, so the same analytics
							// and routing code serves these cards and the other recommendation
							// cards. Adding to the cart passes isBanner false, which makes
							// addToCart send the "home_guess_add_cart" event.
							categoryCard.setOnAdd2CartListener(new CategoryThirdLevelProductItemView.OnAdd2CartListener() {
								@Override
								public void onItemClick(final CategoryThirdLevel.DataBean
										                        .ProductGroupBean productGroupBean, ImageView iv_product, int position) {
									Product product = Product.makeProduct(productGroupBean);
									collectRecommendData(product);
									RouteTo.product(getRoutoFrom(), product.getProduct_id(), product.getStore_id());
								}

								@Override
								public void onAlertClick(CategoryThirdLevel.DataBean.ProductGroupBean productGroupBean, ImageView iv_product) {
								}

								@Override
								public void onAdd2Cart(View vAdd, CategoryThirdLevel.DataBean.ProductGroupBean productGroupBean) {
									addToCart(Product.makeProduct(productGroupBean), vAdd, false);
								}
							});
							break;
						case HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_BUYED:
							view = HomeListBuyedCardView_.build(HomeNewFragment.this.mContext);
							((HomeListBuyedCardView) view).setOnItemClickListener(product -> {
								collectRecommendData(product);
								RouteTo.categoryBuyed(getRoutoFrom());
							});
							break;
						case HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_SEARCH:
							view = HomeListSearchCardView_.build(HomeNewFragment.this.mContext);
							((HomeListSearchCardView) view).setOnItemClickListener((product, tag) -> {
								product.setProduct_name(tag);
								collectRecommendData(product);
								RouteTo.search(getRoutoFrom(), tag);
							});
							break;
						case HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_BANNER:
							view = HomeListBannerCardView_.build(HomeNewFragment.this.mContext);
							((HomeListBannerCardView) view).setOnItemClickListener(new HomeListBannerCardView.OnItemClickListener() {
								@Override
								public void onItemClick(Product product) {
									collectRecommendData(product);
									// Banner cards carry a Product, so a banner is built from it
									// for the shared routing code.
									RouteTo.bannerSwitcher(getRoutoFrom(), product.makeRecommendBanner(), myPref);
								}
							});
							break;
						default:
							// Banner-driven rows. Each case wires the listeners that row type
							// exposes. After the switch, the row is made full span.
							switch (viewType) {
								case HomeListCommonItemView.ItemViewType.SINGLE_PRODUCT:
									view = HomeListSingleProductItemView_.build(HomeNewFragment.this.mContext);
									HomeListSingleProductItemView singleProductItemView = (HomeListSingleProductItemView) view;
									singleProductItemView.setOnBannerClickListener(new HomeListSingleProductItemView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									// When a product's countdown ends, the whole banner list is
									// reloaded one second later through refreshByTimerEnd.
									singleProductItemView.setOnTimerEndListener(new HomeListSingleProductItemView.OnTimerEndListener() {
										@Override
										public void onTimerEnd() {
											refreshByTimerEnd();
										}
									});
									singleProductItemView.setOnAddClickListener(new HomeListSingleProductItemView.OnAddClickListener() {
										@Override
										public void onAddClick(Banner banner, View view) {
											addToCart(banner, view);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.SINGLE_PRODUCT_BIG:
									view = HomeListSingleProductBigItemView_.build(HomeNewFragment.this.mContext);
									((HomeListSingleProductBigItemView) view).setOnBannerClickListener(new HomeListSingleProductBigItemView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.TWO_IMAGE:
									view = HomeListTwoImageView_.build(HomeNewFragment.this.mContext);
									((HomeListTwoImageView) view).setOnBannerClickListener(banner -> {
										collectData(banner);
										RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
									});
									break;
								case HomeListCommonItemView.ItemViewType.THREE_IMAGE:
									view = HomeListThreeImageView_.build(HomeNewFragment.this.mContext);
									((HomeListThreeImageView) view).setOnBannerClickListener(banner -> {
										collectData(banner);
										RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
									});
									break;
								case HomeListCommonItemView.ItemViewType.HORIZONTAL_IMAGES:
									view = HomeHorizontalImagesView_.build(HomeNewFragment.this.mContext);
									HomeHorizontalImagesView homeHorizontalImagesView
											= (HomeHorizontalImagesView) view;
									// The horizontally scrolling rows get the pull layout assigned
									// in showRecycleView, which is set before the adapter is
									// attached and so is available here.
									homeHorizontalImagesView.setSwipeRefreshLayout(swipeRefreshLayout);
									homeHorizontalImagesView.setOnBannerClickListener(new HomeHorizontalImagesView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.HORIZONTAL_IMAGES_TAG_UNDER_IMAGE:
									view = HomeHorizontalImagesTagUnderImageView_.build(HomeNewFragment.this.mContext);
									HomeHorizontalImagesTagUnderImageView horizontalImagesTagUnderImageView
											= (HomeHorizontalImagesTagUnderImageView) view;
									horizontalImagesTagUnderImageView.setSwipeRefreshLayout(swipeRefreshLayout);
									horizontalImagesTagUnderImageView.setOnBannerClickListener(new HomeHorizontalImagesTagUnderImageView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									horizontalImagesTagUnderImageView.setOnAddClickListener(new HomeHorizontalImagesTagUnderImageView.OnAddClickListener() {
										@Override
										public void onAddClick(Banner banner, View view) {
											addToCart(banner, view);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.HORIZONTAL_IMAGES_BIG:
									view = HomeHorizontalImagesBigView_.build(HomeNewFragment.this.mContext);
									HomeHorizontalImagesBigView horizontalImagesBigView
											= (HomeHorizontalImagesBigView) view;
									horizontalImagesBigView.setSwipeRefreshLayout(swipeRefreshLayout);
									horizontalImagesBigView.setOnBannerClickListener(new HomeHorizontalImagesBigView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									horizontalImagesBigView.setOnAddClickListener(new HomeHorizontalImagesBigView.OnAddClickListener() {
										@Override
										public void onAddClick(Banner banner, View view) {
											addToCart(banner, view);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.ROTATION_IMAGES:
									view = HomeRotationImagesView_.build(HomeNewFragment.this.mContext);
									((HomeRotationImagesView) view).setOnBannerClickListener(new HomeRotationImagesView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.TITLE:
									view = HomeListTitleView_.build(HomeNewFragment.this.mContext);
									((HomeListTitleView) view).setOnBannerClickListener(banner -> {
										collectData(banner);
										RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
									});
									break;
								case HomeListCommonItemView.ItemViewType.TOP_ROTATION_BANNER:
									view = HomeTopRotationBannerView_.build(HomeNewFragment.this.mContext);
									HomeTopRotationBannerView topRotationBannerView
											= (HomeTopRotationBannerView) view;
									topRotationBannerView.setSwipeRefreshLayout(swipeRefreshLayout);
									topRotationBannerView.setOnBannerClickListener(new HomeTopRotationBannerView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.NEWS_BANNER:
									view = HomeNewsView_.build(HomeNewFragment.this.mContext);
									((HomeNewsView) view).setOnBannerClickListener(new HomeNewsView.OnBannerClickListener() {
										@Override
										public void onBannerClick(Banner banner, List<Banner> banners) {
											// If a news row holds more than one banner, the tap
											// opens a dialog that lists them all, and picking one
											// routes to it. If it holds one banner or none, the
											// tapped banner is routed directly.
											if (banners != null && banners.size() > 1) {
												HomeNewsDialog dialog = new HomeNewsDialog(HomeNewFragment.this.getActivity());
												dialog.loadCoupons(banners);
												dialog.setOnItemClickListener(new HomeNewsDialog.OnItemClickListener() {
													@Override
													public void onItemClick(int position, AdapterView<?> parent) {
														dialog.dismiss();
														Banner banner = (Banner) parent.getItemAtPosition(position);
														if (MySimpleRecyclerAdapter.ENABLE_LOG) {
															LogUtil.logi(HomeNewFragment.this.TAG, "onItemClick  position:"
																	+ position + ", banner.getTitle:" + banner.getTitle());
														}
														collectData(banner);
														RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
													}
												});
												dialog.show();
											} else {
												collectData(banner);
												RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
											}
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.ICON_MENUS:
									view = HomeListMenusView_.build(HomeNewFragment.this.mContext);
									((HomeListMenusView) view).setOnMenuClickListener(new HomeListMenusView.OnMenuClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.COUNT_DOWN_BANNER:
									view = HomeListSingleProductCountDownItemView_.build(HomeNewFragment.this.mContext);
									((HomeListSingleProductCountDownItemView) view).setOnBannerClickListener(new HomeListSingleProductCountDownItemView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.SPACE:
									view = HomeListSpaceView_.build(HomeNewFragment.this.mContext);
									break;
								case HomeListCommonItemView.ItemViewType.SPACE_WHITE_5DP:
									view = HomeListWhiteSpaceView_.build(HomeNewFragment.this.mContext);
									break;
								case HomeListCommonItemView.ItemViewType.BIG_IMAGE_BANNER_LOW:
									view = HomeListBigImageLowView_.build(HomeNewFragment.this.mContext);
									((HomeListBigImageLowView) view).setOnBannerClickListener(new HomeListCommonItemView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.ROTATION_SMALL_BANNER:
									view = HomeRotationImagesViewV2_.build(HomeNewFragment.this.mContext);
									((HomeRotationImagesViewV2) view).setOnBannerClickListener(new HomeRotationImagesViewV2.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.ROTATION_PRO_BANNER:
									view = HomeRotationProductsView_.build(HomeNewFragment.this.mContext);
									((HomeRotationProductsView) view).setOnBannerClickListener(new HomeRotationProductsView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.ROTATION_SMALL_BANNERV51:
									view = HomeRotationImagesViewV3_.build(HomeNewFragment.this.mContext);
									((HomeRotationImagesViewV3) view).setOnBannerClickListener(new HomeRotationImagesViewV3.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.BANNER_1PLUS2:
									view = HomeListThreeImageViewV2_.build(HomeNewFragment.this.mContext);
									((HomeListThreeImageViewV2) view).setOnBannerClickListener(new HomeListThreeImageViewV2.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.IMAGE_TITLE:
									view = HomeListImageTitleView_.build(HomeNewFragment.this.mContext);
									((HomeListImageTitleView) view).setOnBannerClickListener(new HomeListImageTitleView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.TWO_PRODUCT_IN_LINE:
									view = HomeListTwoProductsView_.build(HomeNewFragment.this.mContext);
									HomeListTwoProductsView twoProductsView = (HomeListTwoProductsView) view;
									twoProductsView.setOnBannerClickListener(new HomeListTwoProductsView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									twoProductsView.setOnAddClickListener(new HomeListTwoProductsView.OnAddClickListener() {
										@Override
										public void onAddClick(Banner banner, View view) {
											addToCart(banner, view);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.THREE_PRODUCT_IN_LINE:
									view = HomeListThreeProductsView_.build(HomeNewFragment.this.mContext);
									HomeListThreeProductsView threeProductsView = (HomeListThreeProductsView) view;
									// The plus flag is applied both when the view is built and
									// again on every bind, so membership changes that checkPlus
									// picks up reach recycled rows too.
									threeProductsView.setPlus(isPlus);
									threeProductsView.setOnBannerClickListener(new HomeListThreeProductsView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									threeProductsView.setOnAddClickListener(new HomeListThreeProductsView.OnAddClickListener() {
										@Override
										public void onAddClick(Banner banner, View view) {
											addToCart(banner, view);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.BIG_IMAGE_BANNER_TOP:
									view = HomeListBigImageTopView_.build(HomeNewFragment.this.mContext);
									((HomeListBigImageTopView) view).setOnBannerClickListener(new HomeListBigImageTopView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.BIG_IMAGE_BANNER_TOP_NO_BG:
									view = HomeListBigImageTopNoBgView_.build(HomeNewFragment.this.mContext);
									((HomeListBigImageTopNoBgView) view).setOnBannerClickListener(new HomeListBigImageTopNoBgView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.DIVIDER:
									view = HomeListDividerView_.build(HomeNewFragment.this.mContext);
									break;
								case HomeListCommonItemView.ItemViewType.PROMOTION_BANNER:
									view = HomeListPromotionBannerView_.build(HomeNewFragment.this.mContext);
									((HomeListPromotionBannerView) view).setOnBannerClickListener(new HomeListPromotionBannerView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.BRAND_BANNER:
									view = HomeListBrandItemView_.build(HomeNewFragment.this.mContext);
									break;
								case HomeListCommonItemView.ItemViewType.TWO_MENUS:
									view = HomeListTwoMenusItemView_.build(HomeNewFragment.this.mContext);
									HomeListTwoMenusItemView homeListTwoMenusItemView = (HomeListTwoMenusItemView) view;
									// These plain RecyclerView params are replaced below by
									// full-span staggered params whenever the staggered layout
									// manager is in use.
									homeListTwoMenusItemView.setLayoutParams(new RecyclerView.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
									homeListTwoMenusItemView.setOnItemClickListener(new HomeListTwoMenusItemView.OnItemClickListener() {
										@Override
										public void onItemClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.SEC_KILL_TITLE:
									view = HomeListTitleWithTimerView_.build(HomeNewFragment.this.mContext);
									HomeListTitleWithTimerView titleWithTimerView
											= (HomeListTitleWithTimerView) view;
									// When the flash-sale title's timer ends, the row's own
									// response and set are passed on, and the product row below it
									// is refreshed for the next time slot.
									titleWithTimerView.setOnTimerEndListener(titleWithTimerAdapter ->
											refreshSecKillInfoProducts(titleWithTimerAdapter.getHomeBannerSeckillResponse(),
													titleWithTimerAdapter.getBannerSet()));
									break;
								case HomeListCommonItemView.ItemViewType.HORIZONTAL_SECKILL_PRODUCTS:
									view = HomeHorizontalSeckillProductView_.build(HomeNewFragment.this.mContext);
									HomeHorizontalSeckillProductView horizontalSeckillProductView
											= (HomeHorizontalSeckillProductView) view;
									horizontalSeckillProductView.setSwipeRefreshLayout(swipeRefreshLayout);
									horizontalSeckillProductView.setOnBannerClickListener(new HomeHorizontalSeckillProductView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.BANNER_N_IN_LINE:
									view = HomeListBannerNInLineView_.build(HomeNewFragment.this.mContext);
									HomeListBannerNInLineView horizontalImagesBigViewLine
											= (HomeListBannerNInLineView) view;
									horizontalImagesBigViewLine.setLayoutParams(new RecyclerView.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
									horizontalImagesBigViewLine.setOnBannerClickListener(new HomeListBannerNInLineView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.DIVIDER_2DP:
									view = HomeListDivider2DpView_.build(HomeNewFragment.this.mContext);
									break;
								case HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TWO_IN_LINE:
									view = CartRecommendTwoProductsView_.build(HomeNewFragment.this.getContext());
									CartRecommendTwoProductsView cartRecommendTwoProductsView = (CartRecommendTwoProductsView) view;
									// Unlike most rows, a tap here routes without logging the
									// banner.
									cartRecommendTwoProductsView.setOnBannerClickListener(banner ->
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref));
									cartRecommendTwoProductsView.setOnAddClickListener(new HomeListTwoProductsView.OnAddClickListener() {
										@Override
										public void onAddClick(Banner banner, View view) {
											// Add-to-cart taps are ignored while the loading view
											// is showing or when the row has no banner.
											if (HomeNewFragment.this.isShowLoading()) {
												return;
											}
											if (banner == null) {
												return;
											}
											addToCart(banner, view);
										}
									});
									break;
								case HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TITLE:
									view = CartProductRecommendTopView_.build(HomeNewFragment.this.getContext());
									view.setLayoutParams(new RecyclerView.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
									break;
								case HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_BOTTOM:
									view = CartProductRecommendBottomView_.build(HomeNewFragment.this.getContext());
									view.setLayoutParams(new RecyclerView.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
									break;
								case HomeListCommonItemView.ItemViewType.LIST_BOTTOM:
									view = makeFooterView();
									view.setLayoutParams(new RecyclerView.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
									break;
								case HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB:
									view = HomeListTabView_.build(HomeNewFragment.this.getContext());
									view.setLayoutParams(new RecyclerView.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
									((HomeListTabView) view).setOnTabClickListener((tabData, pos, isChanged) -> {
										LogUtil.logi(HomeNewFragment.this.TAG, "setOnTabClickListener  isChanged:" + isChanged);
										if (!isChanged) {
											return;
										}
										if (Tool.isEffective(tabData.getTitle())) {
											HashMap<String, String> hashMap = new HashMap<>();
											hashMap.put("title", tabData.getTitle());
											hashMap.put("type", tabData.getSegmentType());
											HomeNewFragment.this.sendEvent("home_guess_like", hashMap);
										}
										Fragment parentFragment = HomeNewFragment.this.getParentFragment();
										if (parentFragment instanceof HomeNewTabFragment) {
											((HomeNewTabFragment) parentFragment)
													.onListTabChange(mHomeListTabView, pos);
										}
										clearTabData(pos);
										fillTabData(tabData, pos);
									});
									break;
								default:
									view = HomeListCommonItemView_.build(HomeNewFragment.this.mContext);
									((HomeListCommonItemView) view).setOnBannerClickListener(new HomeListCommonItemView.OnBannerClickListener() {
										@Override
										public void onClick(Banner banner) {
											collectData(banner);
											RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
										}
									});
									break;
							}
							// layoutManager is assigned in showRecycleView before the adapter is
							// attached, so this test sees the manager the list actually uses.
							if (HomeNewFragment.this.layoutManager instanceof StaggeredGridLayoutManager) {
								StaggeredGridLayoutManager.LayoutParams params
										= new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								params.setFullSpan(true);
								view.setLayoutParams(params);
							}
							break;
					}
					if (HomeNewFragment.ENABLE_LOG) {
						LogUtil.logi(HomeNewFragment.this.TAG, "getView :: viewType:" + viewType
								+ ", view:" + view
								+ ", mContext:" + HomeNewFragment.this.mContext);
					}
					return view;
				}

				@Override
				protected void bind(HomeListCommonItemView.ItemDataAdapter itemData, View view, int position) {
					if (HomeNewFragment.ENABLE_LOG) {
						LogUtil.logi(HomeNewFragment.this.TAG, "bind  view:" + view);
					}

					if (view instanceof CartRecommendTwoProductsView) {
						CartRecommendTwoProductsView twoProductsView = (CartRecommendTwoProductsView) view;
						twoProductsView.setPlus(isPlus);
						twoProductsView.bind(itemData.getBannerList());
					} else if (view instanceof CartProductRecommendTopView) {
						CartProductRecommendTopView recommendTopView = (CartProductRecommendTopView) view;
						recommendTopView.bind(itemData.getTitle(), itemData.getSubTitle());
					} else if (view instanceof CartProductRecommendBottomView) {
					} else {

						if (view instanceof HomeListTabView) {
							// The tab row is remembered here so scrolling, tab clicks and
							// scroll-to-recommendation can find it on screen.
							mHomeListTabView = (HomeListTabView) view;
							((ItemView) view).bind(itemData, -1);
						} else if (view instanceof CategoryProductCardView) {
							// A card holds either a Product, from the "recommend" tab, or a
							// product group bean, from a "class" tab.
							if (itemData.getProduct() != null) {
								((CategoryProductCardView) view).bind(itemData.getProduct(), position);
							} else {
								((CategoryProductCardView) view).bind(itemData.getProductGroupBean(), position);
							}
						} else if (view instanceof HomeListBuyedCardView) {
							((HomeListBuyedCardView) view).bind(itemData.getProduct(), position);
						} else if (view instanceof HomeListSearchCardView) {
							((HomeListSearchCardView) view).bind(itemData.getProduct(), position);
						} else if (view instanceof HomeListBannerCardView) {
							((HomeListBannerCardView) view).bind(itemData.getProduct(), position);
						} else if (view instanceof ItemView) {
							if (view instanceof HomeListThreeProductsView) {
								((HomeListThreeProductsView) view).setPlus(isPlus);
							} else if (view instanceof HomeListTwoProductsView) {
								((HomeListTwoProductsView) view).setPlus(isPlus);
							} else if (view instanceof HomeHorizontalImagesTagUnderImageView) {
								((HomeHorizontalImagesTagUnderImageView) view).setPlus(isPlus);
							}
							((ItemView) view).bind(itemData, -1);
							if (HomeNewFragment.ENABLE_LOG) {
								LogUtil.logi(HomeNewFragment.this.TAG, "binded view:" + view);
							}
						}
					}
				}

				@Override
				public int getItemViewType(int position) {
					HomeListCommonItemView.ItemDataAdapter itemData = getItem(position);
					if (itemData != null) {
						return itemData.getViewType();
					}
					return 0;
				}
			};
		}
	}

	/**
	 * Uses the group id and group type that parseData stamped on each banner, so a click can be
	 * traced to its banner set.
	 */
	private void collectData(Banner item) {
		LogUtil.logi(TAG, "collectData  banner:" + item);
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("group_id", item.groupId);
		hashMap.put("group_type", "" + item.groupType);
		hashMap.put("image", item.getImage());
		hashMap.put("title", item.getTitle());
		hashMap.put("banner_id", item.banner_ad_id);
		sendEvent("home_banner_click", hashMap);
	}

	/**
	 * Logs a recommendation card click with its show_type, so the analytics can tell products,
	 * purchased items, banners and searches apart.
	 */
	private void collectRecommendData(Product product) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("title", product.getProduct_name());
		hashMap.put("image", product.getPhoto());
		hashMap.put("show_type", product.getShow_type());
		sendEvent("home_guess_click", hashMap);
	}

	/**
	 * be call when the view be created success
	 */
	@AfterViews
	void init() {
		LogUtil.logi(TAG, "init :: super.toString():" + super.toString());

	}

	/**
	 * There are three cases. With a response already held, it is shown again without scrolling to
	 * the top. With no response but an earlier request, the request is repeated. With neither,
	 * nothing happens until the pager calls requestData.
	 */
	public void loadDataPre() {
		LogUtil.logi(TAG, "loadDataPre  index:" + index);
		LogUtil.logi(TAG, "loadDataPre  mHomeResponse:" + mHomeResponse);
		LogUtil.logi(TAG, "loadDataPre  isRequestedData:" + isRequestedData);
		LogUtil.logi(TAG, "loadDataPre  mAdapter.getItemCount():" + mAdapter.getItemCount());
		if (mHomeResponse != null) {
			LogUtil.logi(TAG, "loadDataPre  1  getCurrentTabUrl:" + mHomeResponse.getCurrentTabUrl());
			loadData(mHomeResponse, false);
		} else if (mHomeResponse == null && isRequestedData) {
			LogUtil.logi(TAG, "loadDataPre  2:");
			requestData();
		}
	}

	/**
	 * Called by routeToImage, so the pull layout resets half a second after the drop-down page
	 * becomes visible.
	 */
	@UiThread(delay = 500)
	void resetSwipeRefreshLayout() {
		if (swipeRefreshLayout == null) {
			return;
		}
		swipeRefreshLayout.reset();
	}

	/**
	 * Delay used when the drop-down has an image and the page opens at once.
	 */
	@UiThread(delay = 700)
	void routeToImageDelayShort() {
		routeToImage();
	}

	/**
	 * Delay used after the tab host has finished its hide animation, which leaves more time before
	 * the page is revealed.
	 */
	@UiThread(delay = 1400)
	void routeToImageDelayLong() {
		routeToImage();
	}

	/**
	 * Makes the drop-down page fully opaque with its animation flag set, then schedules the pull
	 * layout reset.
	 */
	void routeToImage() {
		LogUtil.logi(TAG, "routeToImage  :: ");
		if (mImageFragment != null) {
			mImageFragment.setAlpha(1f, true);
		}
		resetSwipeRefreshLayout();
	}

	/**
	 * Runs when a pull passes the turn point. If the drop-down has an image, the page opens
	 * transparent and is revealed 700 ms later. Otherwise the parent is faded out fully, the tab
	 * host is hidden with the style's colors, and only when that animation ends is the page opened
	 * and revealed 1400 ms later. With no response or no drop-down it does nothing.
	 */
	private void turnToNextFloor() {
		if (mHomeResponse == null) {
			return;
		}
		HomeResponse.DropDownH5 dropDownH5 = mHomeResponse.getDropDownH5();
		if (dropDownH5 == null) {
			return;
		}
		boolean hasAnim = Tool.isEffective(dropDownH5.getImage());
		if (hasAnim) {
			showDropDownH5(0f);
			routeToImageDelayShort();
		} else {
			final MainActivity mainActivity = getMainActivity();
			if (mainActivity != null) {
				hyalinize(1f);
				mainActivity.hideTabHost(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						LogUtil.logi(TAG, "onAnimationStart  ");
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						LogUtil.logi(TAG, "onAnimationEnd  ");
						showDropDownH5(0f);

						routeToImageDelayLong();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				}, isDeepColorStyle(), getPromotionTopColor());
			}
		}
	}

	/**
	 * Opens the drop-down page at the given alpha. If this page has no response yet, it falls back
	 * to the parent's response. When the drop-down asks for a navigation bar it uses the HOME_H5
	 * type, otherwise the full-screen type.
	 */
	private void showDropDownH5(float alpha) {
		if (mImageFragment != null) {
			return;//to avoid to many ImageFragment
		}
		HomeResponse homeResponse = mHomeResponse;
		if (homeResponse == null) {
			Fragment parentFragment = getParentFragment();
			if (parentFragment instanceof HomeNewTabFragment) {
				homeResponse = ((HomeNewTabFragment) parentFragment).getHomeResponse();
			}
		}
		if (homeResponse != null) {
			HomeResponse.DropDownH5 dropDownH5 = homeResponse.getDropDownH5();
			if (dropDownH5 != null && dropDownH5.isNeed_navigation_bar()) {
				mImageFragment = (ImageFragment) RouteTo.image(getRoutoFrom(), MoreType.HOME_H5,
						homeResponse.getDropDownH5Url(), alpha);
			} else {
				mImageFragment = (ImageFragment) RouteTo.image(getRoutoFrom(), MoreType.HOME_H5_FULLSCREEN,
						homeResponse.getDropDownH5Url(), alpha);
			}
		}
	}

	/**
	 * Turns pull progress into the parent's alpha by inverting it. For example, 0.3 of the way to
	 * the turn gives the parent an alpha of 0.7, a full turn gives 0, and a reset to 0 gives 1.
	 */
	private void hyalinize(float alpha) {
		alpha = 1 - alpha;
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof HomeNewTabFragment) {
			((HomeNewTabFragment) parentFragment).setTurnAlpha(alpha);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.logi(TAG, "onActivityCreated mAdapter:" + mAdapter + ", index:" + index);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("HomeResponse")) {
				mHomeResponse = savedInstanceState.getParcelable("HomeResponse");
			}
		}
		loadDataPre();
	}

	/**
	 * Scroll state is saved before super tears the view down, because saveScrollDistance still
	 * needs the old list. The status goes back to Idle so the parent does not read a stale
	 * direction.
	 */
	@Override
	public void onDestroyView() {
		LogUtil.loge(TAG, "onDestroyView  :");
		saveScrollDistance();
		mScrollStatus = ScrollStatus.Idle;
		super.onDestroyView();
	}

	public int getScrollStatus() {
		return mScrollStatus;
	}

	/**
	 * Saves the layout manager state and the list's own scroll offset, then detaches the manager
	 * so the same instance can be attached to the next list that showRecycleView inflates.
	 */
	private void saveScrollDistance() {
		if (mRecyclerView != null) {
			mParcelable = layoutManager.onSaveInstanceState();
			mRecyclerView.setLayoutManager(null);
			myScrollY = mRecyclerView.getMyScrollY();
		}
	}

	int myScrollY;

	/**
	 * Hands the saved state back to the reused layout manager and restores the custom scroll
	 * offset, then re-runs handlerScroll so the parent's floating tab matches the restored
	 * position.
	 */
	@UiThread
	void restoreScrollDistance() {
		if (layoutManager == null) {
			return;
		}
		layoutManager.onRestoreInstanceState(mParcelable);
		if (mRecyclerView != null) {
			LogUtil.logi(TAG, "restoreScrollDistance :: myScrollY:" + myScrollY);
			mRecyclerView.setMyScrollY(myScrollY);
			handlerScroll();
		}
	}

	/**
	 * Keeps the parent's floating tab in step with the list. If the tab row is currently a child
	 * of the list, the parent positions its copy from the row's top. If the row has scrolled off
	 * above, that is, the first visible position is past the tab row's position, the copy is
	 * shown. Otherwise it is hidden.
	 */
	private void handlerScroll() {
		int firstPos = MyViewTool.findFirstVisibleItemPosition(layoutManager);
		if (mHomeListTabView != null) {
			LogUtil.logi(TAG, "handlerScroll   mHomeListTabView.getTop():" + mHomeListTabView.getTop());
			Fragment parentFragment = getParentFragment();
			if (parentFragment instanceof HomeNewTabFragment) {
				int cFirstPos = MyViewTool.findFirstCompletelyVisibleItemPosition(layoutManager);
				// This local index is the tab row's child slot among the views on screen, not the
				// page index field. It is -1 when the row is not attached.
				int index = mRecyclerView.indexOfChild(mHomeListTabView);
				LogUtil.logi(TAG, "handlerScroll   index:" + index
						+ ", mPositionProductRecommend:" + mPositionProductRecommend);
				LogUtil.logi(TAG, "handlerScroll   cFirstPosition:" + cFirstPos
						+ ", firstPosition:" + firstPos);
				if (index >= 0) {
					((HomeNewTabFragment) parentFragment).onListTabScroll(mHomeListTabView,
							mHomeListTabView.getTop());
					LogUtil.logi(TAG, "handlerScroll   1:");
				} else if (firstPos > mPositionProductRecommend) {
					((HomeNewTabFragment) parentFragment).showListTab(mHomeListTabView);
					LogUtil.logi(TAG, "handlerScroll   2:");
				} else {
					((HomeNewTabFragment) parentFragment).hideListTab();
					LogUtil.logi(TAG, "handlerScroll   3:");
				}
			}
		}
	}

	@Override
	public View getLoadingView() {
		return llLoading;
	}

	@UiThread
	void showFailedView() {
		LogUtil.logi(TAG, "showFailedView :: tabName:" + tabName);
		View emptyNoNetView = getEmptyNoNetView();
		if (emptyNoNetView != null) {
			emptyNoNetView.setVisibility(View.VISIBLE);
		}
	}

	@UiThread
	void showEmptyView() {
		LogUtil.logi(TAG, "showEmptyView :: tabName:" + tabName);
		if (mRecyclerView != null) {
			mRecyclerView.setEmptyView(getEmptyView());
		}
	}

	/**
	 * Requests this tab's banner layout. The no-network view is hidden first. Both callbacks stop
	 * the pull spinner and allow scrolling again. A failure shows the no-network view only when
	 * the list is empty, so content already on screen stays. fromSwipeLayout and needScrollToTop
	 * are passed through to postReq and loadData.
	 */
	public void reloadBannerList(boolean fromSwipeLayout, boolean needScrollToTop) {
		if (llEmptyNoNet != null) {
			llEmptyNoNet.setVisibility(View.GONE);
		}
		// This local index shadows the field. It is this fragment's position in the parent's child
		// fragment list as a string, and stays "" when the fragment is not found there.
		String[] locationAddress = getLocationAddress();
		String index = "";
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null) {
			FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
			if (childFragmentManager != null) {
				List<Fragment> fragments = childFragmentManager.getFragments();
				if (fragments != null && fragments.contains(this)) {
					index = "" + fragments.indexOf(this);
				}
			}
		}
		LogUtil.loge(TAG, "reloadBannerList :: index:" + index);
		// The request takes the constant 3, the first two entries from getLocationAddress, and the
		// tab id.
		postReq(new BannerService.BannerRequest(3,
						locationAddress[0],
						locationAddress[1], tabId),
				new BaseRequestListener<HomeResponse>() {
					@Override
					public void onSuccess(HomeResponse homeResponse) {
						LogUtil.loge(HomeNewFragment.this.TAG, "reloadBannerList :: onSuccess 2 homeResponse = " + homeResponse);
						if (swipeRefreshLayout != null) {
							swipeRefreshLayout.setRefreshing(false);
							canScrollVertically = true;
						}
						loadData(homeResponse, needScrollToTop);
					}

					@Override
					public void onFailed(SpiceException spiceException) {
						LogUtil.loge(HomeNewFragment.this.TAG, "reloadBannerList2 :: onFailed SpiceException = " + spiceException);
						super.onFailed(spiceException);
						if (swipeRefreshLayout != null) {
							swipeRefreshLayout.setRefreshing(false);
							canScrollVertically = true;
						}
						if (mAdapter.getItemCount() == 0) {
							showFailedView();
						}
					}
				}, fromSwipeLayout, index);
	}

	/**
	 * Reload triggered by a product countdown ending. The one-second delay and the false flags
	 * keep the current scroll position and skip the scroll to the top.
	 */
	@UiThread(delay = 1000)
	void refreshByTimerEnd() {
		LogUtil.logi(TAG, "refreshByTimerEnd :: ");
		reloadBannerList(false, false);
	}

	/**
	 * Shows a response on the main thread. A null halo view means the fragment has no view yet,
	 * and in that case the response is not stored either. A non-empty tab URL selects the web page
	 * and hides the scroll-to-top button. Otherwise the list is inflated and rows are rebuilt only
	 * when the response is a different object or the adapter is empty. For example, after view
	 * recreation with the same response and rows already present, parsing is skipped.
	 */
	@UiThread
	void loadData(HomeResponse homeResponse, boolean needScrollToTop) {
		LogUtil.logi(TAG, "loadData :: index:" + index);
		if (shadow == null) {
			return;
		}
		if (isDeepColorStyle()) {
			shadow.setBackgroundResource(R.drawable.icon_halo_white);
		} else {
			shadow.setBackgroundResource(R.drawable.icon_halo_orange);
		}
		currentTabUrl = homeResponse.getCurrentTabUrl();
		LogUtil.logi(TAG, "loadData :: currentTabUrl:" + currentTabUrl);
		boolean isShowWebView = Tool.isEffective(currentTabUrl);
		if (isShowWebView) {
			showWebView(currentTabUrl);
			fab.setVisibility(View.GONE);
		} else {
			showRecycleView(homeResponse);
			fab.setVisibility(View.VISIBLE);
			LogUtil.logi(TAG, "loadData :: mAdapter.getItemCount():" + mAdapter.getItemCount());
			LogUtil.logi(TAG, "loadData :: mHomeResponse != homeResponse:" + (mHomeResponse != homeResponse));
			if (mHomeResponse != homeResponse
					|| mAdapter.getItemCount() == 0) {
				parseData(homeResponse, needScrollToTop);
			}
		}
		mHomeResponse = homeResponse;
	}

	/**
	 * Runs two seconds after being called. The pull layout's opening animation is started only if
	 * the activity, the response, a drop-down with a non-empty URL, the pull layout and the shared
	 * background bitmap all exist. Once it starts, a DropDownH5Shown message is sent.
	 */
	@UiThread(delay = 2000)
	void startInitAnim() {
		LogUtil.loge(TAG, "startInitAnim 1 :: mHomeResponse:" + mHomeResponse);
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (mHomeResponse == null) {
			return;
		}
		HomeResponse.DropDownH5 dropDownH5 = mHomeResponse.getDropDownH5();
		LogUtil.loge(TAG, "startInitAnim 2 :: dropDownH5:" + dropDownH5);
		if (dropDownH5 == null) {
			return;
		}
		if (dropDownH5.getUrl() == null
				|| dropDownH5.getUrl().isEmpty()) {
			return;
		}
		LogUtil.logi(TAG, "startInitAnim :: dropDownH5.getImage():" + dropDownH5.getImage());
		if (swipeRefreshLayout == null) {
			return;
		}
		Bitmap bitmapBG = MySuperSwipeRefreshLayout2.getBitmapBG();
		LogUtil.logi(TAG, "startInitAnim :: swipeRefreshLayout.getBitmapBG():" + bitmapBG);
		if (bitmapBG == null) {
			return;
		}
		swipeRefreshLayout.startInitAnim();
		HardWare.getInstance(activity).sendMessage(HardWare.FragmentMsg.DropDownH5Shown);
	}

	/**
	 * Turns the response's banner sets into a flat list of rows on a worker thread and then hands
	 * the list to loadList on the main thread. Locking on the response keeps two parses of the
	 * same object from interleaving. A null banner list shows the empty view and returns without
	 * touching the adapter or the tab position.
	 */
	@Background
	void parseData(HomeResponse homeResponse, boolean needScrollToTop) {
		LogUtil.logi(TAG, "parseData  super.toString():" + super.toString());
		if (homeResponse == null) {
			return;
		}
		synchronized (homeResponse) {
			// Counts the flash-sale sets found in this parse, starting again from zero.
			seckillCount = 0;
			// The map is also changed by seckill answers on the UI thread, so it is cleared there.
			new Handler(Looper.getMainLooper()).post(() -> {
				if (seckillSet != null) {
					seckillSet.clear();
				}
			});
			// Updated before the rows are built, so the row views read this page's tag color when
			// they bind.
			bigPromotionTagColor = homeResponse.getPromotionTagColor();
			List<BannerSet> bannerSets = homeResponse.getMainBanners();
			List<HomeListCommonItemView.ItemDataAdapter> list = new ArrayList<>();
			if (bannerSets != null) {
				// type and background color of the previous banner set
				String type = null, bgColor = null;
				for (BannerSet bannerSet : bannerSets) {
					List<Banner> banners = bannerSet.getContent();
					if (banners != null) {
						// When a set asks for space and has banners, it gets a spacer row first.
						// If the set before it was a "3perLineBanner", the spacer takes that set's
						// background color.
						if (!banners.isEmpty() && bannerSet.isHasSpace()) {
							HomeListCommonItemView.ItemDataAdapter itemDataAdapter = addPaddingAdapter(bannerSet, list);
							if ("3perLineBanner".equals(type)) {
								itemDataAdapter.setSpaceColor(bgColor);
							}
						}
						// Each banner gets its 1-based position in its set plus the set's group id
						// and type. collectData reports these on a click.
						int tjIndex = 1;
						for (Banner banner : banners) {
							if (banner == null)
								continue;
							banner.tjIndex = tjIndex;
							banner.groupId = bannerSet.getGroupId();
							banner.groupType = bannerSet.getType();
							tjIndex++;
						}
					}
					if ("rotationBanner".equals(bannerSet.getType())) {
						if (banners != null && !banners.isEmpty()) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.TOP_ROTATION_BANNER));
						}
					} else if ("iconBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.ICON_MENUS));
						}
					} else if ("newsBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.NEWS_BANNER));
						}
					} else if ("topBanner".equals(bannerSet.getType())) {
						if (banners != null) {
							addItemAdapter(list, banners, HomeListCommonItemView.ItemViewType.TWO_IMAGE, bannerSet);
						}
					} else if ("topBanner_Big".equals(bannerSet.getType())) {
						// The first banner becomes a full-width image and the rest go into
						// two-image rows. The rest are found by reference inequality, so a second
						// reference to the first banner object would also be left out.
						if (banners != null && !banners.isEmpty()) {
							Banner banner0 = banners.get(0);
							list.add(new HomeListCommonItemView.ItemDataAdapter(banner0, HomeListCommonItemView.ItemViewType.SINGLE_IMAGE));
							List<Banner> banners1 = new ArrayList<>();
							for (Banner banner : banners) {
								if (banner0 != banner) {
									banners1.add(banner);
								}
							}
							addItemAdapter(list, banners1, HomeListCommonItemView.ItemViewType.TWO_IMAGE, bannerSet);
						}
					} else if ("normalBanner_v51".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							addItemAdapter(list, banners, HomeListCommonItemView.ItemViewType.SINGLE_PRODUCT, bannerSet);
						}
					} else if ("singleProBanner".equals(bannerSet.getType())) {
						if (banners != null) {
							addItemAdapter(list, banners, HomeListCommonItemView.ItemViewType.SINGLE_PRODUCT_BIG, bannerSet);
						}
					} else if ("fourInOneBanner".equals(bannerSet.getType())) {
						// Banners are taken in groups of four: the first of each group becomes a
						// full-width image and the next three form a three-image row. Because len
						// / 4 is rounded down, for example 9 banners give 2 groups and banner 8 is
						// not shown, and 2 or 3 banners give no rows at all.
						if (banners != null) {
							int len = banners.size();
							if (len > 1) {
								int targetLen = len / 4;
								for (int i = 0; i < targetLen; i++) {
									Banner banner0 = banners.get(i * 4);
									list.add(new HomeListCommonItemView.ItemDataAdapter(banner0, HomeListCommonItemView.ItemViewType.SINGLE_IMAGE));
									List<Banner> banners1 = new ArrayList<>();
									banners1.add(banners.get(i * 4 + 1));
									banners1.add(banners.get(i * 4 + 2));
									banners1.add(banners.get(i * 4 + 3));
									addItemAdapter(list, banners1, HomeListCommonItemView.ItemViewType.THREE_IMAGE, bannerSet);
								}
							}
						}
					} else if ("horizontalBanner_TypeOne".equals(bannerSet.getType())
							|| "proBannerTagTopLeft".equals(bannerSet.getType())) {
						if (banners != null && !banners.isEmpty()) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.HORIZONTAL_IMAGES));
						}
					} else if ("proBannerTagUnderImage".equals(bannerSet.getType())) {
						if (banners != null && !banners.isEmpty()) {
							// If the previous set was a big image banner, the last row already in
							// the list is flagged with setHasBannerCircle before this set's row is
							// added.
							if ("bigImageBanner".equals(type)) {
								list.get(list.size() - 1).setHasBannerCircle(true);
							}
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.HORIZONTAL_IMAGES_TAG_UNDER_IMAGE));
						}
					} else if ("proBannerBigImage_v51".equals(bannerSet.getType())) {
						if (banners != null && !banners.isEmpty()) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.HORIZONTAL_IMAGES_BIG));
						}
					} else if ("horizontalBanner_TypeTwo".equals(bannerSet.getType())) {
						if (banners != null && !banners.isEmpty()) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(banners, HomeListCommonItemView.ItemViewType.ROTATION_IMAGES, bannerSet.isShowCart()));
						}
					} else if ("titleBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							addTitleAdapter(list, banners.get(0));
						}
					} else if ("timerTitleBanner".equals(bannerSet.getType())) {
						// A title row built from the set's title and group id comes before the
						// horizontal product row.
						if (Tool.isEffective(banners)) {
							String title = bannerSet.getTitle();
							LogUtil.logi(TAG, "addTitleAdapter  title:" + title);
							list.add(new HomeListCommonItemView.ItemDataAdapter(title, null, bannerSet.getGroupId()));
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.HORIZONTAL_IMAGES_TAG_UNDER_IMAGE));
						}
					} else if ("1plusnBanner".equals(bannerSet.getType())) {
						// The first banner becomes an image with an arrow, and the others go into
						// a fresh BannerSet that is shown as one horizontal row.
						if (Tool.isEffective(banners)) {
							Banner banner0 = banners.get(0);
							list.add(new HomeListCommonItemView.ItemDataAdapter(banner0, HomeListCommonItemView.ItemViewType.SINGLE_IMAGE_BOTTOM_HAS_ARROW));
							BannerSet bannerSet2 = new BannerSet();
							List<Banner> banners1 = new ArrayList<>();
							bannerSet2.setContent(banners1);
							for (Banner banner : banners) {
								if (banner0 != banner) {
									banners1.add(banner);
								}
							}
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet2, HomeListCommonItemView.ItemViewType.HORIZONTAL_IMAGES));
						}
					} else if ("1plus2nBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							Banner banner0 = banners.get(0);
							list.add(new HomeListCommonItemView.ItemDataAdapter(banner0, HomeListCommonItemView.ItemViewType.SINGLE_IMAGE));
							List<Banner> banners1 = new ArrayList<>();
							for (Banner banner : banners) {
								if (banner0 != banner) {
									banners1.add(banner);
								}
							}
							addItemAdapter(list, banners1, HomeListCommonItemView.ItemViewType.TWO_IMAGE, bannerSet);
						}
					} else if ("2nBanner_v51".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							addItemAdapter(list, banners, HomeListCommonItemView.ItemViewType.TWO_IMAGE, bannerSet);
						}
					} else if ("bigImageBanner".equals(bannerSet.getType())) {
						// A single banner becomes one big top image, with or without a background
						// depending on whether the set has a background color. Several banners
						// become one full-width image row each.
						if (Tool.isEffective(banners)) {
							if (banners.size() == 1) {
								if (Tool.isEffective(bannerSet.getBgColor())) {
									list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.BIG_IMAGE_BANNER_TOP));
								} else {
									list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.BIG_IMAGE_BANNER_TOP_NO_BG));
								}
							} else {
								addItemAdapter(list, banners, HomeListCommonItemView.ItemViewType.SINGLE_IMAGE, bannerSet);
							}
						}
					} else if ("bigImageBannerLow".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.BIG_IMAGE_BANNER_LOW));
						}
					} else if ("countdownBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							Banner banner0 = banners.get(0);
							HomeMorningNightMarketTimer marketTimer = new HomeMorningNightMarketTimer();
							// Only the first banner is shown, and it gets its own new
							// morning/night market timer.
							list.add(new HomeListCommonItemView.ItemDataAdapter(banner0, marketTimer, HomeListCommonItemView.ItemViewType.COUNT_DOWN_BANNER, bannerSet.isShowCart()));
						}
					} else if ("imageTitleBanner".equals(bannerSet.getType())) {
						// A non-empty xsg_end_time makes the title row a timer title built from
						// the whole set. Otherwise the first banner becomes an image title.
						String xsg_end_time = bannerSet.getXsg_end_time();
						LogUtil.logi(TAG, "addTitleAdapter  ImageTitleBanner  xsg_end_time:" + xsg_end_time);

						if (Tool.isEffective(xsg_end_time)) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.SEC_KILL_TITLE));
						} else {
							if (Tool.isEffective(banners)) {
								Banner banner0 = banners.get(0);
								list.add(new HomeListCommonItemView.ItemDataAdapter(banner0, HomeListCommonItemView.ItemViewType.IMAGE_TITLE));
							}
						}
					} else if ("rotationSmallBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(banners, HomeListCommonItemView.ItemViewType.ROTATION_SMALL_BANNER, bannerSet.isShowCart()));
						}
					} else if ("rotationSmallBanner_v51".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(banners, HomeListCommonItemView.ItemViewType.ROTATION_SMALL_BANNERV51, bannerSet.isShowCart()));
						}
					} else if ("rotationProBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(banners, HomeListCommonItemView.ItemViewType.ROTATION_PRO_BANNER, bannerSet.isShowCart()));
						}
					} else if ("1plus2Banner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(banners, HomeListCommonItemView.ItemViewType.BANNER_1PLUS2, bannerSet.isShowCart()));
						}
					} else if ("2perLineBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							if ("bigImageBanner".equals(type)) {
								list.get(list.size() - 1).setHasBannerCircle(true);
							}
							addItemAdapter(list, banners, HomeListCommonItemView.ItemViewType.TWO_PRODUCT_IN_LINE, bannerSet);
						}
					} else if ("3perLineBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							if ("bigImageBanner".equals(type)) {
								list.get(list.size() - 1).setHasBannerCircle(true);
							}
							// Banners are split into rows of up to three, each row holding its own
							// copy of the set. For example, 7 banners give (7 + 2) / 3 = 3 rows
							// holding 3, 3 and 1 banners.
							int len = banners.size();
							if (len > 0) {
								int size = (len + 2) / 3;
								for (int i = 0; i < size; i++) {
									List<Banner> banners1 = new ArrayList<>();
									int index = i * 3;
									banners1.add(banners.get(index));
									if (index + 1 < len) {
										banners1.add(banners.get(index + 1));
									}
									if (index + 2 < len) {
										banners1.add(banners.get(index + 2));
									}
									BannerSet bannerSet2 = new BannerSet(bannerSet);
									bannerSet2.setContent(banners1);
									list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet2, HomeListCommonItemView.ItemViewType.THREE_PRODUCT_IN_LINE));
								}
							}
							// addItemAdapter has no case for THREE_PRODUCT_IN_LINE, so this call
							// adds no rows.
							addItemAdapter(list, banners, HomeListCommonItemView.ItemViewType.THREE_PRODUCT_IN_LINE, bannerSet);
						}
					} else if ("promotionBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							Banner banner = banners.get(0);
							list.add(new HomeListCommonItemView.ItemDataAdapter(banner, HomeListCommonItemView.ItemViewType.PROMOTION_BANNER));
						}
					} else if ("brandBanner".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							Banner banner = banners.get(0);
							list.add(new HomeListCommonItemView.ItemDataAdapter(banner, HomeListCommonItemView.ItemViewType.BRAND_BANNER));
						}
					} else if ("2perLineBanner_v593".equals(bannerSet.getType())) {
						if (Tool.isEffective(banners)) {
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.TWO_MENUS));
						}
					} else if ("22".equals(bannerSet.getType())) {
						LogUtil.logi(TAG, "parseData  SecKill bannerSet:" + bannerSet);
						bannerSet.setIndex(list.size());
						requestSecKillInfo(bannerSet);
						seckillCount++;
					} else if ("23".equals(bannerSet.getType())) {
						LogUtil.logi(TAG, "parseData  BannerNInLine bannerSet:" + bannerSet);
						// The row height is scaled from a 375-wide design to the screen width with
						// integer arithmetic. For example, a per-line height of 100 on a
						// 1080-pixel screen gives 1080 * 100 / 375 = 288 pixels.
						if (Tool.isEffective(banners)) {
							int perLineHeight = bannerSet.getPerLineHeight();
							int designWidth = 375;
							int screenWidth = HardWare.getScreenWidth(getActivity().getApplicationContext());
							int actualHeight = screenWidth * perLineHeight / designWidth;
							LogUtil.logi(TAG, "parseData  BannerNInLine height:" + actualHeight
									+ ", perLineHeight:" + perLineHeight);
							bannerSet.setMy_per_line_height(actualHeight);
							list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.BANNER_N_IN_LINE));
						}
					}
					// Remembered so the next set can adjust to its predecessor (spacer color,
					// banner circle).
					type = bannerSet.getType();
					bgColor = bannerSet.getBgColor();
				}
			} else {
				showEmptyView();
				return;
			}
			// The tab row is added straight after these rows in loadList, so its position equals
			// the number of banner rows.
			mPositionProductRecommend = list.size();
			loadList(list, needScrollToTop, homeResponse);
		}
	}

	private int seckillCount;

	/**
	 * Fetches the flash-sale list by the set's cms id. A successful answer goes to
	 * loadSecKillInfo. A failure only logs, and this set then gets no rows.
	 */
	private void requestSecKillInfo(BannerSet bannerSet) {
		LogUtil.loge(TAG, "requestSecKillInfo getTitle:" + bannerSet.getTitle()
				+ ", bannerSet.getIndex:" + bannerSet.getIndex());
		String postData = bannerSet.getCms_id();
		BannerService.getSeckillList getSeckillList
				= new BannerService.getSeckillList(postData);
		postReq(getSeckillList, new BaseRequestListener<HomeBannerSeckillResponse>() {
			@Override
			public void onSuccess(HomeBannerSeckillResponse homeBannerSeckillResponse) {
				LogUtil.logi(HomeNewFragment.this.TAG, "requestSecKillInfo  onSuccess getTitle:" + bannerSet.getTitle());
				loadSecKillInfo(homeBannerSeckillResponse, bannerSet);
			}

			@Override
			public void onFailed(SpiceException spiceException) {
				super.onFailed(spiceException);
				LogUtil.loge(HomeNewFragment.this.TAG, "requestSecKillInfo  onFailed");
			}
		}, false);
	}

	/**
	 * Called when a flash-sale title's timer ends. If the current time slot has products, the
	 * products row just after the title is redrawn. The offset is the same one that
	 * loadSecKillInfo used to place the pair.
	 */
	@UiThread
	void refreshSecKillInfoProducts(HomeBannerSeckillResponse homeBannerSeckillResponse, BannerSet bannerSet) {

		int index = bannerSet.getIndex();
		LogUtil.loge(TAG, "refreshSecKillInfoProducts  index:" + index
				+ ", getTitle:" + bannerSet.getTitle());
		TimerInfo timerInfo = homeBannerSeckillResponse.getCurTimerInfo(ServerTimeManager.getInstance().getServerTime() * 1000L);
		if (timerInfo != null
				&& timerInfo.getContent() != null
				&& !timerInfo.getContent().isEmpty()) {
			int indexOffset = getSeckillInfoIndexOffset(index);
			mAdapter.notifyItemChanged(index + indexOffset + 1);
		}
	}

	/**
	 * Flash-sale sets already inserted, keyed by their position in the parsed list. It is used to
	 * shift later insertions and to find a pair to replace.
	 */
	private SparseArray<BannerSet> seckillSet;

	/**
	 * Inserts a flash-sale title and product row pair when the current slot, taken from server
	 * time in milliseconds, has products. A set that was inserted before has its old pair removed
	 * and replaced at the same place. A new set moves the tab row down. Empty slots and null
	 * answers add nothing.
	 */
	@UiThread
	void loadSecKillInfo(HomeBannerSeckillResponse homeBannerSeckillResponse, BannerSet bannerSet) {
		if (homeBannerSeckillResponse == null) {
			return;
		}
		int index = bannerSet.getIndex();
		LogUtil.loge(TAG, "loadSecKillInfo  getData:" + homeBannerSeckillResponse.getData());
		LogUtil.loge(TAG, "loadSecKillInfo  index:" + index
				+ ", getTitle:" + bannerSet.getTitle());
		TimerInfo timerInfo = homeBannerSeckillResponse.getCurTimerInfo(ServerTimeManager.getInstance().getServerTime() * 1000L);
		if (timerInfo != null
				&& timerInfo.getContent() != null
				&& !timerInfo.getContent().isEmpty()) {
			homeBannerSeckillResponse.initIndex();
			if (seckillSet == null) {
				seckillSet = new SparseArray<>();
			}
			int indexOffset = getSeckillInfoIndexOffset(index);
			BannerSet bannerSetOld = seckillSet.get(index);
			if (bannerSetOld != null) {
				int finalIndex = index + indexOffset;
				removeOldAdapter(finalIndex);
			} else {
				// A new pair sits above the recommendation tab row and moves it down by two.
				mPositionProductRecommend += 2;
			}
			seckillSet.put(index, bannerSet);
			addToAdapter(homeBannerSeckillResponse, bannerSet, index + indexOffset);
		}
	}

	/**
	 * Each already-inserted set that sits before the given position pushes it down by two rows.
	 * For example, with sets at 3 and 7 both inserted, the set at 7 now starts at 7 + 2 = 9, while
	 * the set at 3 stays at 3.
	 */
	private int getSeckillInfoIndexOffset(int index) {
		int offset = 0;
		int size = seckillSet.size();
		for (int i = 0; i < size; i++) {
			int keyAt = seckillSet.keyAt(i);
			if (index > keyAt) {
				offset += 2;
			}
		}
		LogUtil.loge(TAG, "getSeckillInfoIndexOffset  size:" + size
				+ ", indexOffset:" + offset);
		return offset;
	}

	/**
	 * The second remove deletes the row that slid into the same slot after the first one was
	 * removed, so together they drop the title and then its product row.
	 */
	private void removeOldAdapter(int finalIndex) {
		LogUtil.loge(TAG, "removeOldAdapter  finalIndex:" + finalIndex);
		mAdapter.remove(finalIndex);
		mAdapter.remove(finalIndex);
	}

	/**
	 * Adds the title at the given position and the product row right after it. An empty title is
	 * replaced by a fixed default that is also stored on the set, so later binds see it. The set's
	 * content becomes the products of the current time slot.
	 */
	private void addToAdapter(HomeBannerSeckillResponse homeBannerSeckillResponse, BannerSet bannerSet, int finalIndex) {
		LogUtil.loge(TAG, "addToAdapter  finalIndex:" + finalIndex);
		String title = bannerSet.getTitle();
		if (TextUtils.isEmpty(title)) {
			title = "限时秒杀";
			bannerSet.setTitle(title);
		}
		HomeListCommonItemView.ItemDataAdapter titleAdapter = new HomeListCommonItemView.ItemDataAdapter(bannerSet, homeBannerSeckillResponse, HomeListCommonItemView.ItemViewType.SEC_KILL_TITLE);
		mAdapter.add(titleAdapter, finalIndex);
		TimerInfo timerInfo = homeBannerSeckillResponse.getCurTimerInfo(ServerTimeManager.getInstance().getServerTime() * 1000L);
		bannerSet.setContent(timerInfo.getContent());
		HomeListCommonItemView.ItemDataAdapter productAdapter
				= new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.HORIZONTAL_SECKILL_PRODUCTS);
		productAdapter.setHomeBannerSeckillResponse(homeBannerSeckillResponse);
		mAdapter.add(productAdapter, finalIndex + 1);
	}

	@Background
	void getLocalJsonData(boolean needScrollToTop) {
		if (getActivity() == null) {
			return;
		}
		String fileName = "banner/mobileHomepage/test_banner_n_in_line.json";
		String jsonStr = MyStringUtil.getJsonStr(getContext(), fileName);
		Gson gson = new Gson();
		HomeResponse homeResponse = gson.fromJson(jsonStr, HomeResponse.class);
		LogUtil.logi(TAG, "getLocalJsonData :: homeResponse = " + homeResponse);
		parseData(homeResponse, needScrollToTop);
		mHomeResponse = homeResponse;
	}

	@Background
	void getLocalSeckillInfoJsonData(BannerSet bannerSet) {
		if (getActivity() == null) {
			return;
		}
		String fileName = "banner/get_seckill_list/test_2018_4_12_id2300_1.json";
		String jsonStr = MyStringUtil.getJsonStr(getContext(), fileName);
		Gson gson = new Gson();
		HomeBannerSeckillResponse homeBannerSeckillResponse = gson.fromJson(jsonStr, HomeBannerSeckillResponse.class);
		LogUtil.logi(TAG, "getLocalJsonData :: mHomeResponse = " + mHomeResponse);
		loadSecKillInfo(homeBannerSeckillResponse, bannerSet);
	}

	/**
	 * Applies a parsed list on the main thread. A null scroll-to-top button means the view is
	 * gone, and a null activity means the fragment is detached; in both cases nothing is changed.
	 */
	@UiThread
	void loadList(final List<HomeListCommonItemView.ItemDataAdapter> list
			, boolean needScrollToTop, HomeResponse homeResponse) {
		if (fab == null || list == null) {
			return;
		}
		if (getActivity() == null) {
			return;
		}
		LogUtil.logi(TAG, "loadList :: mAdapter:" + mAdapter);
		LogUtil.logi(TAG, "loadList :: size:" + list.size()
				+ ", index:" + index);
		// The diff is taken here, on the UI thread, against the rows on screen: another answer's
		// rows may have landed since this one was parsed in the background.
		mAdapter.updateListByDiffUtil(list);
		if (needScrollToTop) {
			scrollToTop(false);
			fab.hide(true);
		}
		// The tab row and the blank are appended after the diff update, so they always follow the
		// banner rows, at the position parseData stored.
		addProductRecommendTitle(homeResponse);
		addProductRecommendBlank();
	}

	/**
	 * Appends rows for one banner set in the given layout. A null banner list adds nothing, and
	 * view types without a case here add nothing either.
	 */
	private void addItemAdapter(List<HomeListCommonItemView.ItemDataAdapter> list, List<Banner> banners
			, int viewType, BannerSet bannerSet) {
		if (banners == null) {
			return;
		}
		boolean isShowCart = bannerSet.isShowCart();
		switch (viewType) {
			case HomeListCommonItemView.ItemViewType.SINGLE_IMAGE:
				for (Banner banner : banners) {
					list.add(new HomeListCommonItemView.ItemDataAdapter(banner, HomeListCommonItemView.ItemViewType.SINGLE_IMAGE));
				}
				break;
			case HomeListCommonItemView.ItemViewType.COUNT_DOWN_BANNER:
				for (Banner banner : banners) {
					HomeMorningNightMarketTimer marketTimer = new HomeMorningNightMarketTimer();
					list.add(new HomeListCommonItemView.ItemDataAdapter(banner, marketTimer, HomeListCommonItemView.ItemViewType.COUNT_DOWN_BANNER, isShowCart));
				}
				break;
			case HomeListCommonItemView.ItemViewType.TWO_PRODUCT_IN_LINE: {
				int len = banners.size();
				if (len > 0) {
					// Pairs of banners, each row holding its own copy of the set. For example, 5
					// banners give (5 + 1) / 2 = 3 rows, and the last row holds one banner.
					int size = (len + 1) / 2;
					for (int i = 0; i < size; i++) {
						List<Banner> banners1 = new ArrayList<>();
						int index = i * 2;
						banners1.add(banners.get(index));
						if (index + 1 < len) {
							banners1.add(banners.get(index + 1));
						}
						BannerSet bannerSet2 = new BannerSet(bannerSet);
						bannerSet2.setContent(banners1);
						list.add(new HomeListCommonItemView.ItemDataAdapter(bannerSet2, HomeListCommonItemView.ItemViewType.TWO_PRODUCT_IN_LINE));
					}
				}
				break;
			}
			case HomeListCommonItemView.ItemViewType.SINGLE_PRODUCT:
				for (Banner banner : banners) {
					long startTime = DateUtil.parseDateLong(banner.getStartTime());
					long endTime = DateUtil.parseDateLong(banner.getEndTime());
					// A countdown timer is attached only when the parsed end time is not 0. With
					// no timer the row shows the product without a countdown.
					HomeBaseTimer marketTimer = endTime != 0 ? new HomeBaseTimer(startTime, endTime) : null;
					list.add(new HomeListCommonItemView.ItemDataAdapter(banner, marketTimer, HomeListCommonItemView.ItemViewType.SINGLE_PRODUCT, isShowCart));
				}
				break;
			case HomeListCommonItemView.ItemViewType.SINGLE_PRODUCT_BIG:
				Banner banner0 = banners.get(0);
				if (banner0 != null) {
					list.add(new HomeListCommonItemView.ItemDataAdapter(banner0, HomeListCommonItemView.ItemViewType.SINGLE_PRODUCT_BIG));
				}
				break;
			case HomeListCommonItemView.ItemViewType.TWO_IMAGE: {
				int len = banners.size();
				// Whole pairs only. For example, 5 banners give 5 / 2 = 2 rows (banners 0–1 and
				// 2–3), banner 4 is not shown, and a single banner gives no rows. Two 5 dp white
				// spacers come before the first pair unless the last row is already a two-image
				// row, and one more spacer closes the block.
				if (len > 1) {
					int size = len / 2;
					for (int i = 0; i < size; i++) {
						if (i == 0) {
							int adapterListSize = list.size();
							LogUtil.logi(TAG, "addItemAdapter  TWO_IMAGE  adapterListSize:" + adapterListSize);
							if (adapterListSize > 0) {
								if (list.get(list.size() - 1).getViewType() != HomeListCommonItemView.ItemViewType.TWO_IMAGE) {
									list.add(new HomeListCommonItemView.ItemDataAdapter(null, HomeListCommonItemView.ItemViewType.SPACE_WHITE_5DP, isShowCart));
									list.add(new HomeListCommonItemView.ItemDataAdapter(null, HomeListCommonItemView.ItemViewType.SPACE_WHITE_5DP, isShowCart));
									LogUtil.logi(TAG, "addItemAdapter  TWO_IMAGE  add  1 SPACE_WHITE:");
								}
							} else {
								list.add(new HomeListCommonItemView.ItemDataAdapter(null, HomeListCommonItemView.ItemViewType.SPACE_WHITE_5DP, isShowCart));
								list.add(new HomeListCommonItemView.ItemDataAdapter(null, HomeListCommonItemView.ItemViewType.SPACE_WHITE_5DP, isShowCart));
								LogUtil.logi(TAG, "addItemAdapter  TWO_IMAGE  add  2 SPACE_WHITE:");
							}
						}
						List<Banner> banners1 = new ArrayList<>();
						int index = i * 2;
						banners1.add(banners.get(index));
						banners1.add(banners.get(index + 1));
						list.add(new HomeListCommonItemView.ItemDataAdapter(banners1, HomeListCommonItemView.ItemViewType.TWO_IMAGE, isShowCart));
						LogUtil.logi(TAG, "addItemAdapter  TWO_IMAGE  add  TWO_IMAGE:");
					}
					addPaddingAdapterWhite(list);
				}
				break;
			}
			case HomeListCommonItemView.ItemViewType.THREE_IMAGE:
				list.add(new HomeListCommonItemView.ItemDataAdapter(banners, HomeListCommonItemView.ItemViewType.THREE_IMAGE, isShowCart));
				break;
		}
	}

	/**
	 * The spacer carries the whole set, so its view can use the set's settings. It is returned so
	 * the caller can change its color.
	 */
	private HomeListCommonItemView.ItemDataAdapter addPaddingAdapter(BannerSet bannerSet, List<HomeListCommonItemView.ItemDataAdapter> list) {
		HomeListCommonItemView.ItemDataAdapter adapter = new HomeListCommonItemView.ItemDataAdapter(bannerSet, HomeListCommonItemView.ItemViewType.SPACE);
		list.add(adapter);
		return adapter;
	}

	private HomeListCommonItemView.ItemDataAdapter addPaddingAdapterWhite(List<HomeListCommonItemView.ItemDataAdapter> list) {
		HomeListCommonItemView.ItemDataAdapter adapter = new HomeListCommonItemView.ItemDataAdapter(HomeListCommonItemView.ItemViewType.SPACE_WHITE_5DP);
		list.add(adapter);
		return adapter;
	}

	private void addTitleAdapter(List<HomeListCommonItemView.ItemDataAdapter> list, Banner banner) {
		list.add(new HomeListCommonItemView.ItemDataAdapter(banner, HomeListCommonItemView.ItemViewType.TITLE));
	}

	/**
	 * Smooth-scrolls to the top and hides the button, which the scroll listener shows again past
	 * 50 dp.
	 */
	@Click(R.id.fab)
	void onFabClick() {
		scrollToTop(true);
		fab.hide(true);
	}

	/**
	 * Retry from the error view. requestData only reloads when no response is held.
	 */
	@Click(R.id.errorText1)
	void onRefeshClick() {
		requestData();
	}

	/**
	 * Inflated without a parent, so the caller sets the RecyclerView layout params.
	 */
	private View makeFooterView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		return inflater.inflate(R.layout.home_swap_layout_footer, null);
	}

	/**
	 * Starts one second later and gives up if the activity is gone or finishing. A separate thread
	 * takes the MainActivity's collection lock and waits on its condition until a device id is
	 * stored. It then saves the client IP and user agent in preferences and posts them together
	 * with the SDK level, IMEI and Android ID. It also stops when the MainActivity is gone.
	 * Waiting on the condition releases the lock, and the finally block wakes all waiters and
	 * unlocks so other senders can check again.
	 */
	@Background(delay = 1000)
	void sendCollectData(final String user_agent) {
		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new Thread(() -> {
			MainActivity lockOwner = null;
			try {
				lockOwner = getMainActivity();
				lockOwner.getSendCollectionLock().lock();
				while (true) {
					if (Tool.isEffective(myPref.deviceId().get())) {
						LogUtil.logd("CollectionData", "tester sendCollectData postReq");
						if (Tool.isEffective(getMainActivity())) {
							String clientIp = (ToolNetwork.getIp());
							myPref.edit().clientIp().put(clientIp).apply();
							myPref.edit().userAgent().put(user_agent).apply();
							postReq(new MemberService.collectData("" + Build.VERSION.SDK_INT,
											getIEMI(activity), getAndroidId(activity), clientIp, user_agent),
									new BaseRequestListener() {
										@Override
										public void onSuccess(Object object) {
											LogUtil.logd("CollectionData", "tester sendCollectData onSuccess");
										}

										@Override
										public void onFailed(SpiceException spiceException) {
											super.onFailed(spiceException);
										}
									}, false);
							break;
						} else {
							break;
						}
					} else {
						LogUtil.logd("CollectionService", "tester sendCollectData.await()");
						if (Tool.isEffective(getMainActivity())) {
							getMainActivity().getSendCollectionCondition().await();
						} else {
							break;
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (lockOwner != null) {
					lockOwner.getSendCollectionCondition().signalAll();
					lockOwner.getSendCollectionLock().unlock();
				}
			}
		}).start();
	}

	private void collectJq() {
		if (!myPref.userId().get().isEmpty()) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet();
				String userId = encryptedId(myPref.userId().get());
				String url = "http://" + userId + ".jq.example";
				URI uri = new URI(url);
				httpGet.setURI(uri);
				httpClient.execute(httpGet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String encryptedId(String uid) {
		String str = "";
		try {
			byte[] bytes = uid.getBytes("US-ASCII");
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) (bytes[i] + 54);
			}
			if (bytes.length >= 2) {
				byte temp = bytes[0];
				bytes[0] = bytes[1];
				bytes[1] = temp;
			}
			str = new String(bytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * whether the parent page uses the deep color style
	 *
	 * @return
	 */
	private boolean isDeepColorStyle() {
		// Outside a HomeNewTabFragment parent, the light style is assumed.
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof HomeNewTabFragment) {
			return ((HomeNewTabFragment) parentFragment).isDeepColorStyle();
		}
		return false;
	}

	/**
	 * Returns 0 as the color when the parent is not a HomeNewTabFragment.
	 */
	private int getPromotionTopColor() {
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof HomeNewTabFragment) {
			return ((HomeNewTabFragment) parentFragment).getPromotionTopColor();
		}
		return 0;
	}

	/**
	 * Pulsing halo animation started by showHalo and cleared by hideHalo.
	 */
	@AnimationRes
	Animation anim_halo;

	/**
	 * Shows the halo only when a turn is possible; see onPullEnable.
	 */
	private void showHalo() {
		if (shadow != null) {
			shadow.startAnimation(anim_halo);
			shadow.setVisibility(View.VISIBLE);
		}
	}

	private void hideHalo() {
		if (shadow != null) {
			shadow.clearAnimation();
			shadow.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean needOnBack() {
		if (swipeRefreshLayout != null && swipeRefreshLayout.isTurned()) {
			return false;
		}
		return super.needOnBack();
	}

	/**
	 * The pager asks this before requesting data. As a side effect, the scroll-to-top button is
	 * shown or hidden to match the list's current offset. Either an earlier request or a held
	 * response counts as requested.
	 */
	@Override
	public boolean isRequestedData() {
		LogUtil.logi(TAG, "isRequestedData  index:" + index);
		LogUtil.logi(TAG, "isRequestedData  isRequestedData:" + isRequestedData
				+ ", tabId:" + tabId
				+ ", mHomeResponse:" + mHomeResponse);
		if (mRecyclerView != null
				&& mRecyclerView.computeVerticalScrollOffset() > fabMinScrollDisdance) {
			fab.show();
		} else {
			fab.hide();
		}
		return isRequestedData || mHomeResponse != null;
	}

	/**
	 * Marks the page as requested even when nothing is sent. The network is hit only while no
	 * response is held, and then as a pull refresh that scrolls to the top.
	 */
	@Override
	public void requestData() {
		String storeIdList = myPref.storeId().get();
		LogUtil.logi(TAG, "requestData  storeIdList:" + storeIdList
				+ ", tabId:" + tabId
				+ ", index:" + index);
		LogUtil.logi(TAG, "requestData  mHomeResponse:" + mHomeResponse);
		isRequestedData = true;
		if (mHomeResponse == null) {
			reloadBannerList(true, true);
		}
	}

	/**
	 * Builds a cart product from a banner's price, target id, subtitle, store and photo, using the
	 * type "normal". It is then added with isBanner true, so the banner add-cart event is sent.
	 */
	private void addToCart(Banner banner, View vAdd) {
		if (banner == null) {
			return;
		}
		Product product = new Product();
		product.setPrice(banner.getPrice());
		product.setId(banner.getTarget_id());
		product.setTypes("normal");
		product.setProduct_name(banner.getSubtitle());
		product.setStore_id(banner.getStoreId());
		product.setPhoto(banner.getPhoto());
		addToCart(product, vAdd, true);
	}

	/**
	 * Posts the add request. On success one of two analytics events is sent, depending on the
	 * source: banner rows send no show_type, while recommendation cards send theirs. The parent
	 * then plays the add-to-cart animation from the tapped view. The sendEvent override reports a
	 * generic "add_to_cart" event with the product name.
	 */
	private void addToCart(final Product product, final View vAdd, boolean isBanner) {
		if (product == null) {
			return;
		}
		CartService.addV2 addV2 = new CartService.addV2(product);
		postReq(addV2, new BaseRequestListener<CartV2>() {
			@Override
			public void onSuccess(CartV2 homeData) {
				if (isBanner) {
					HashMap<String, String> hashMap = new HashMap<>();
					hashMap.put("product_no", "" + product.getProduct_id());
					hashMap.put("product_name", product.getProduct_name());
					hashMap.put("image", product.getPhoto());
					sendEvent("home_banner_add_cart", hashMap);
				} else {
					HashMap<String, String> hashMap = new HashMap<>();
					hashMap.put("product_no", "" + product.getProduct_id());
					hashMap.put("product_name", product.getProduct_name());
					hashMap.put("image", product.getPhoto());
					hashMap.put("show_type", product.getShow_type());
					sendEvent("home_guess_add_cart", hashMap);
				}
				Fragment parentFragment = getParentFragment();
				if (parentFragment instanceof HomeNewTabFragment) {
					((HomeNewTabFragment) parentFragment).showAddCartAnim(vAdd);
				}
			}

			@Override
			public void onFailed(SpiceException spiceException) {
				super.onFailed(spiceException);
			}

			@Override
			public void sendEvent() {
				HashMap<String, String> hashMapEvent = new HashMap<>();
				hashMapEvent.put("name", product.getProduct_name());
				super.sendEvent("add_to_cart", hashMapEvent);
			}
		}, false);
	}

	/**
	 * Lets the parent hand over a response it already has. The response is only stored here and is
	 * shown later by loadDataPre.
	 */
	public void setHomeResponse(HomeResponse homeResponse) {
		LogUtil.logi(TAG, "setHomeResponse  index:" + index
				+ ", homeResponse:" + homeResponse);
		mHomeResponse = homeResponse;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[##");
		sb.append(super.toString());
		sb.append(", index:" + index);
		sb.append(", tabId:" + tabId);
		sb.append(", tabName:" + tabName);
		sb.append(", isRequestedData:" + isRequestedData);
		sb.append(", getActivity()!=null:" + (getActivity() != null));
		sb.append(", mHomeResponse!= null:" + (mHomeResponse != null));
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.logi(TAG, "onSaveInstanceState  index:" + index);
		LogUtil.logi(TAG, "onSaveInstanceState  currentTabUrl:" + currentTabUrl);
		LogUtil.logi(TAG, "onSaveInstanceState  mHomeResponse:" + mHomeResponse);
		if (outState != null) {
			outState.putParcelable("HomeResponse", mHomeResponse);
		}
		if (webView != null) {
			webView.saveState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Stops the web pull spinner half a second after a reload starts, without waiting for the page
	 * to finish.
	 */
	@UiThread(delay = 500)
	void hideRefreshLayout() {
		if (swipeRefreshLayoutWeb != null) {
			swipeRefreshLayoutWeb.setRefreshing(false);
		}
	}

	/**
	 * Decided by the url argument alone. loadData decides whether to show the web page from the
	 * response's tab URL instead.
	 */
	public boolean isWebViewShowing() {
		return Tool.isEffective(url);
	}

	public String getUrl() {
		return url;
	}

	private View llEmpty;

	/**
	 * Inflates the empty view the first time it is needed and then returns the cached view. It
	 * returns null when the stub was not injected or has already been replaced.
	 */
	private View getEmptyView() {
		if (llEmpty != null) {
			return llEmpty;
		}
		if (vsEmptyView == null) {
			return null;
		}
		ViewParent parent = vsEmptyView.getParent();
		if (parent != null
				&& parent instanceof ViewGroup) {
			llEmpty = vsEmptyView.inflate();
			return llEmpty;
		} else {
			return null;
		}
	}

	private View llEmptyNoNet;

	/**
	 * Same single-inflate pattern as getEmptyView, for the no-network view.
	 */
	private View getEmptyNoNetView() {
		if (llEmptyNoNet != null) {
			return llEmptyNoNet;
		}
		if (vsEmptyNoNetView == null) {
			return null;
		}
		ViewParent parent = vsEmptyNoNetView.getParent();
		if (parent != null
				&& parent instanceof ViewGroup) {
			llEmptyNoNet = vsEmptyNoNetView.inflate();
			return llEmptyNoNet;
		} else {
			return null;
		}
	}


	private MyBaseRecyclerView mRecyclerView;

	/**
	 * Inflates the list and its pull layout the first time a response without a tab URL is shown.
	 * Later calls find the stub already detached and do nothing, so the pull texts and turn
	 * settings come from that first response. The order matters: the layout manager and listeners
	 * are attached before the adapter, and the saved scroll position is restored last.
	 */
	private void showRecycleView(HomeResponse homeResponse) {
		if (vsRecyclerView == null) {
			return;
		}
		ViewParent parent = vsRecyclerView.getParent();
		if (parent != null
				&& parent instanceof ViewGroup) {
			LogUtil.logi(TAG, "showRecycleView  layoutManager:" + layoutManager);
			View contentView = vsRecyclerView.inflate();
			mRecyclerView = contentView.findViewById(R.id.myRecyclerView);
			swipeRefreshLayout = contentView.findViewById(R.id.swipeRefreshLayout);
			HomeResponse.DropDownH5 dropDownH5 = homeResponse.getDropDownH5();
			if (dropDownH5 != null) {
				swipeRefreshLayout.setStrRefreshing(dropDownH5.getTextRefreshing());
				swipeRefreshLayout.setStrPullToRefresh(dropDownH5.getTextPullToRefresh());
				swipeRefreshLayout.setStrLeaveHandRefresh(dropDownH5.getTextLeaveHandRefresh());
			}
			// A turn past the refresh point to the drop-down page is enabled only when the
			// response has a drop-down URL. That case also sets the turn texts and loads the
			// shared background image.
			if (Tool.isEffective(homeResponse.getDropDownH5Url())) {
				swipeRefreshLayout.setTurnEnable(true);

				swipeRefreshLayout.setStrHasAnim(dropDownH5.getTextAnim());
				swipeRefreshLayout.setStrKeepDownSurprise(dropDownH5.getTextKeepDownSurprise());
				swipeRefreshLayout.setStrLeaveHandSurprise(dropDownH5.getTextLeaveHandSurprise());
				LogUtil.logi(TAG, "showRecycleView  swipeRefreshLayout  getWidth():" + swipeRefreshLayout.getWidth()
						+ ", getHeight:" + swipeRefreshLayout.getHeight());
				getBitmapDropDownBackground(dropDownH5);
			} else {
				swipeRefreshLayout.setTurnEnable(false);
			}


			// Reuses the manager kept from the previous view, so restoreScrollDistance can apply
			// its saved state. It is a two-column staggered grid.
			if (layoutManager == null) {
				layoutManager = getStaggeredGridLayoutManager();
			}
			RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
			mRecyclerView.addItemDecoration(itemDecoration);
			// On every scroll this listener reports the offset to the parent, records the
			// direction, toggles the scroll-to-top button past 50 dp, loads more recommendations
			// near the end of the list, tells the activity whether the tab row has been reached,
			// and updates the floating tab.
			mRecyclerView.setScrollYListener((scrollY, dy) -> {
				LogUtil.logi(TAG, "setScrollYListener  scrollY:" + scrollY
						+ ", dy:" + dy);
				handler(scrollY, false);
				if (dy > 0) {
					mScrollStatus = ScrollStatus.Down;
				} else if (dy < 0) {
					mScrollStatus = ScrollStatus.Up;
				}
				if (fab != null) {
					if (scrollY > fabMinScrollDisdance) {
						fab.show();
					} else {
						fab.hide();
					}
				}
				checkScroll(homeResponse);
				int firstPos = MyViewTool.findFirstVisibleItemPosition(layoutManager);
				MainActivity mainActivity = getMainActivity();
				if (mainActivity != null) {
					// For example, with the tab row at position 20, a first visible position of 20
					// or more switches the home tab icon to its recommendation state.
					if (firstPos >= mPositionProductRecommend) {
						mainActivity.updateHomeTabIcon(true);
					} else {
						mainActivity.updateHomeTabIcon(false);
					}
				}
				handlerScroll();
			});
			mRecyclerView.setLayoutManager(layoutManager);
			// A pull refresh clears every tab's cached recommendations, because the reload
			// rebuilds the tab row, then reloads the banners and scrolls to the top.
			swipeRefreshLayout.setOnPullRefreshListener(new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
				@Override
				public void onRefresh() {
					LogUtil.logi(TAG, "init  onRefresh:");
					resetRecommend();
					reloadBannerList(true, true);
					hideHalo();
				}

				@Override
				public void onPullEnable(boolean enable) {
					// The halo is shown only while a turn is possible and the pull has reached the
					// point where releasing would turn.
					if (swipeRefreshLayout.isTurnEnable()) {
						if (enable) {
							showHalo();
						} else {
							hideHalo();
						}
					} else {
						hideHalo();
					}
				}

				@Override
				public void onPullDistance(int distance) {

				}
			});
			// A turn hides the halo, restyles the pull layout, and opens the drop-down page. While
			// the user is dragging, the distance fades the parent. A reset restores the parent and
			// the tab host and clears mImageFragment, so the next turn can open a new page.
			swipeRefreshLayout.setOnPullTurnListener(new MySuperSwipeRefreshLayout2.OnPullTurnListener() {
				@Override
				public void onTurnStart() {
					LogUtil.logi(TAG, "init  onTurnStart");
					hideHalo();
					refreshSwipeRefreshLayoutByStyle(isDeepColorStyle());
					turnToNextFloor();
				}

				@Override
				public void onTurnEnd() {
					LogUtil.logi(TAG, "init  onTurnEnd");
				}

				@Override
				public void onTurnDistance(int distance, float percent) {
					hyalinize(percent);
				}

				@Override
				public void onReset() {
					LogUtil.logi(TAG, "init  onReset");
					hyalinize(0);
					MainActivity mainActivity = getMainActivity();
					if (mainActivity != null) {
						mainActivity.showTabHost();
					}
					mImageFragment = null;
				}

				@Override
				public void onTurnPre(int distance, float percent) {
					LogUtil.logi(TAG, "init  onTurnPre distance:" + distance
							+ ", percent:" + percent);
				}
			});
			mRecyclerView.setAdapter(mAdapter);
			restoreScrollDistance();
		}
	}

	/**
	 * Re-checks for more recommendations 1.1 seconds after rows are added, in case the new rows
	 * still do not reach past the end of the screen. The argument is only passed in and is not
	 * used.
	 */
	@UiThread(delay = 1100)
	void checkScrollDelay(int index) {
		checkScroll(mHomeResponse);
	}

	/**
	 * Requests the next page of the selected tab when the list reports it is within its last three
	 * rows, no loading view is showing, and the tab has more pages. The segment is looked up by
	 * the selected tab's index.
	 */
	void checkScroll(HomeResponse homeResponse) {
		LogUtil.logi(TAG, "checkScroll  1  isNoMore:" + isRecommendNoMore(getRecommedTabIndex()));
		LogUtil.logi(TAG, "checkScroll  1  isLast(3):" + mRecyclerView.isLast(3));
		LogUtil.logi(TAG, "checkScroll  1  isShowLoading():" + isShowLoading());
		if (mRecyclerView.isLast(3)
				&& !isShowLoading()
				&& !isRecommendNoMore(getRecommedTabIndex())) {
			LogUtil.logi(TAG, "checkScroll  2:");
			int index = getRecommedTabIndex();
			List<HomeResponse.Segment> segments = homeResponse.getSegments();
			if (segments != null) {
				requestProductRecommend(segments.get(index), index);
			}
		}
	}

	/**
	 * True while a recommendation request is running. It is cleared by that request's answer or by
	 * clearTabData.
	 */
	private boolean isRequestProductRecommend = false;
	/**
	 * Incremented on every tab change. Answers whose captured value no longer matches are for a
	 * tab the user has left and are ignored.
	 */
	private int mRecommendRequestSeq;

	/**
	 * Loads one page of 30 for a tab. "class" tabs ask for a category's product list, cached under
	 * the category ids and the store id. "recommend" tabs ask for the personal recommendation list
	 * under one fixed cache key. Both use the tab's current page index, which starts at 1.
	 */
	private void requestProductRecommend(HomeResponse.Segment segment, int tabIndex) {
		LogUtil.loge(TAG, "requestProductRecommend  index:" + index);
		// Only one recommendation request runs at a time. Both the success and the failure
		// callbacks clear the flag; answers for a tab left since the request are dropped.
		if (isRequestProductRecommend) {
			return;
		}
		isRequestProductRecommend = true;
		final int requestSeq = mRecommendRequestSeq;
		if ("class".equals(segment.getSegmentType())) {
			ProductService.CategoryThirdLevelRequest recommend
					= new ProductService.CategoryThirdLevelRequest(segment.getCategory_2_id()
					, segment.getCategory_3_id()
					, "", getRecommendPageIndex(tabIndex), 30);
			postReq(recommend, new BaseRequestListener<CategoryThirdLevel>() {

				@Override
				public void onSuccess(CategoryThirdLevel response) {
					LogUtil.loge(HomeNewFragment.this.TAG, "CategoryThirdLevelRequest onSuccess :: ");
					if (requestSeq != mRecommendRequestSeq) {
						return;
					}
					responseProductRecommend(response, tabIndex, true);
					isRequestProductRecommend = false;
				}

				@Override
				public void onFailed(SpiceException spiceException) {
					super.onFailed(spiceException);
					if (requestSeq == mRecommendRequestSeq) {
						isRequestProductRecommend = false;
					}
				}
			}, true, "CategoryProduct" + segment.getCategory_2_id() + segment.getCategory_3_id()
					+ myPref.storeId().get());
		} else if ("recommend".equals(segment.getSegmentType())) {
			ProductService.ProductRecommend recommend = new ProductService.ProductRecommend(getRecommendPageIndex(tabIndex), 30);
			postReq(recommend, new BaseRequestListener<ProductRecommendResponse>() {
				@Override
				public void onSuccess(ProductRecommendResponse response) {
					LogUtil.loge(HomeNewFragment.this.TAG, "ProductRecommend onSuccess :: ");
					if (requestSeq != mRecommendRequestSeq) {
						return;
					}
					responseProductRecommend(response, tabIndex, true);
					isRequestProductRecommend = false;
				}

				@Override
				public void onFailed(SpiceException spiceException) {
					LogUtil.loge(HomeNewFragment.this.TAG, "ProductRecommend onFailed :: fetchRSException(spiceException).getCode():"
							+ fetchRSException(spiceException).getCode());
					if (requestSeq == mRecommendRequestSeq) {
						isRequestProductRecommend = false;
					}
				}
			}, true, "ProductRecommend");
		}
	}

	/**
	 * Removes every recommendation card, the footer and the blank, keeping the banner rows and the
	 * tab row. A tab with nothing cached gets a fresh blank so the list keeps its height. The list
	 * is then scrolled so the tab row is at the top, unless the tab row is showing its subtitle.
	 */
	private void clearTabData(int pos) {
		// A page still loading for the previous tab is dropped, so the new tab can load.
		mRecommendRequestSeq++;
		isRequestProductRecommend = false;
		int itemCount = mAdapter.getItemCount();
		LogUtil.logi(TAG, "clearTabData  itemCount:" + itemCount
				+ ", mPositionProductRecommend:" + mPositionProductRecommend);
		List<HomeListCommonItemView.ItemDataAdapter> list = mAdapter.getAllList();
		List<HomeListCommonItemView.ItemDataAdapter> listNew = new ArrayList<>();
		for (HomeListCommonItemView.ItemDataAdapter itemDataAdapter : list) {
			if (itemDataAdapter.getViewType() == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_PRODUCT
					|| itemDataAdapter.getViewType() == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_SEARCH
					|| itemDataAdapter.getViewType() == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_BANNER
					|| itemDataAdapter.getViewType() == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_BUYED
					|| itemDataAdapter.getViewType() == HomeListCommonItemView.ItemViewType.LIST_BOTTOM
					|| itemDataAdapter.getViewType() == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_BLANK) {

			} else {
				listNew.add(itemDataAdapter);
			}
		}

		Object recommendCache = getRecommendCache(pos);
		if (recommendCache == null) {
			listNew.add(new HomeListCommonItemView.ItemDataAdapter(HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_BLANK));
		}
		mAdapter.updateList(listNew);
		LogUtil.logi(TAG, "clearTabData  recommendCache:" + recommendCache);
		if (mHomeListTabView != null) {
			LogUtil.logi(TAG, "clearTabData  1:");
			if (mHomeListTabView.getSubTitleVisibility() == View.VISIBLE) {
				LogUtil.logi(TAG, "clearTabData  2:");
			} else {
				LogUtil.logi(TAG, "clearTabData  3:");
				scrollToProductRecommendImm(mRecyclerView);
			}
		}
	}

	/**
	 * A tab with cached data is redrawn from the cache with isNet false, which leaves the cache
	 * and page counters unchanged. A tab with nothing cached is requested from the network.
	 */
	private void fillTabData(HomeResponse.Segment tabData, int pos) {
		Object recommendCache = getRecommendCache(pos);
		LogUtil.logi(TAG, "fillTabData  recommendCache:" + recommendCache);
		if (recommendCache == null) {
			requestProductRecommend(tabData, pos);
		} else {
			if (recommendCache instanceof ProductRecommendResponse) {
				responseProductRecommend((ProductRecommendResponse) recommendCache,
						pos, false);
			} else if (recommendCache instanceof CategoryThirdLevel) {
				responseProductRecommend((CategoryThirdLevel) recommendCache,
						pos, false);
			}
		}
	}

	/**
	 * Appends one page of recommendations. Network pages are added to the tab's cache, or become
	 * the cache if there is none, so switching back to the tab replays every loaded page. Each
	 * item becomes a card matching its show_type. Products with a stock of 0 and unknown show
	 * types are skipped.
	 */
	private void responseProductRecommend(ProductRecommendResponse response, int index, boolean isNet) {
		removeProductRecommendBlank();
		List<Product> list = response.getData();
		int size = list.size();
		LogUtil.logi(TAG, "responseProductRecommend  size:" + size);
		if (isNet) {
			Object recommendCache = getRecommendCache(index);
			if (recommendCache != null) {
				((ProductRecommendResponse) recommendCache).getData().addAll(list);
			} else {
				setRecommendCache(index, response);
			}
		}
		for (Product item : list) {
			String show_type = item.getShow_type();
			LogUtil.logi(TAG, "responseProductRecommend  show_type:" + show_type);
			if ("product".equals(show_type)) {
				int stock = item.getStock();
				if (stock == 0) {
					continue;
				}
				HomeListCommonItemView.ItemDataAdapter itemDataAdapter = new HomeListCommonItemView.ItemDataAdapter(item
						, HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_PRODUCT);
				mAdapter.add(itemDataAdapter);
			} else if ("buyed".equals(show_type)) {
				HomeListCommonItemView.ItemDataAdapter itemDataAdapter = new HomeListCommonItemView.ItemDataAdapter(item
						, HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_BUYED);
				mAdapter.add(itemDataAdapter);
			} else if ("banner".equals(show_type)) {
				HomeListCommonItemView.ItemDataAdapter itemDataAdapter = new HomeListCommonItemView.ItemDataAdapter(item
						, HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_BANNER);
				mAdapter.add(itemDataAdapter);
			} else if ("search".equals(show_type)) {
				HomeListCommonItemView.ItemDataAdapter itemDataAdapter = new HomeListCommonItemView.ItemDataAdapter(item
						, HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_SEARCH);
				mAdapter.add(itemDataAdapter);
			}
		}
		if (isNet) {
			// A full page of 30 moves the page index forward; a shorter page marks the tab as
			// finished. For example, page 1 with 30 items makes page 2 next, and page 2 with 12
			// items ends the tab and adds the footer.
			if (size < 30) {
				setRemmendNoMore(index, true);
			} else {
				setRecommendPageIndex(index, getRecommendPageIndex(index) + 1);
			}
		}
		if (isRecommendNoMore(index)) {
			HomeListCommonItemView.ItemDataAdapter itemDataAdapter = new HomeListCommonItemView.ItemDataAdapter(
					HomeListCommonItemView.ItemViewType.LIST_BOTTOM);
			mAdapter.add(itemDataAdapter);
		}
		// Checks again after a delay in case the appended rows did not fill the screen.
		checkScrollDelay(getRecommendPageIndex(index));
	}

	/**
	 * Category tabs load a single page. The blank is removed only when items arrived. Each product
	 * with stock is tagged with the show type "class" before it is shown. The tab is always marked
	 * finished, so the footer follows the products.
	 */
	private void responseProductRecommend(CategoryThirdLevel response, int index, boolean isNet) {
		CategoryThirdLevel.DataBean data = response.getData();
		if (data == null) {
			return;
		}
		List<CategoryThirdLevel.DataBean.ProductGroupBean> productGroup = data.getProductGroup();
		if (productGroup != null) {
			int size = productGroup.size();
			LogUtil.logi(TAG, "responseProductRecommend  size:" + size);
			if (size > 0) {
				removeProductRecommendBlank();
			}
			if (isNet) {
				Object recommendCache = getRecommendCache(index);
				if (recommendCache != null) {
					((CategoryThirdLevel) recommendCache).getData().getProductGroup().addAll(productGroup);
				} else {
					setRecommendCache(index, response);
				}
			}
			for (CategoryThirdLevel.DataBean.ProductGroupBean productGroupBean : productGroup) {
				int stock = Tool.parseInt(productGroupBean.getStock());
				if (stock == 0) {
					continue;
				}
				productGroupBean.setShow_type("class");
				HomeListCommonItemView.ItemDataAdapter itemDataAdapter = new HomeListCommonItemView.ItemDataAdapter(productGroupBean
						, HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_PRODUCT);
				mAdapter.add(itemDataAdapter);
			}
		}
		setRemmendNoMore(index, true);
		if (isRecommendNoMore(index)) {
			HomeListCommonItemView.ItemDataAdapter itemDataAdapter = new HomeListCommonItemView.ItemDataAdapter(
					HomeListCommonItemView.ItemViewType.LIST_BOTTOM);
			mAdapter.add(itemDataAdapter);
		}
	}

	/**
	 * The tab row is built from the response's segments. The segment at the selected index is the
	 * one checkScroll requests.
	 */
	private void addProductRecommendTitle(HomeResponse homeResponse) {
		HomeListCommonItemView.ItemDataAdapter itemDataAdapter = new HomeListCommonItemView.ItemDataAdapter(
				homeResponse.getSegments());
		mAdapter.add(itemDataAdapter);
	}

	private void addProductRecommendBlank() {
		HomeListCommonItemView.ItemDataAdapter itemDataAdapter = new HomeListCommonItemView.ItemDataAdapter(
				HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_BLANK);
		mAdapter.add(itemDataAdapter);
	}

	/**
	 * Only the last row is checked, because the blank is always appended after the tab row and
	 * before any products.
	 */
	private void removeProductRecommendBlank() {
		LogUtil.logi(TAG, "removeProductRecommendBlank  ");
		int pos = mAdapter.getItemCount() - 1;
		if (mAdapter.getItem(pos).getViewType() == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_BLANK) {
			mAdapter.remove(mAdapter.getItemCount() - 1);
		}
	}

	/**
	 * In the deep style the pull layout takes the parent's promotion color at 0.4 alpha. Otherwise
	 * it uses the standard color at full alpha.
	 */
	private void refreshSwipeRefreshLayoutByStyle(final boolean isDeepColorStyle) {
		if (isDeepColorStyle) {

			swipeRefreshLayout.setBackgroundColor(getPromotionTopColor());
			swipeRefreshLayout.setAlpha(bgAlpha);
		} else {
			swipeRefreshLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.home_swap_layout));
			swipeRefreshLayout.setAlpha(1);
		}
	}

	/**
	 * Downloads the drop-down background once and stores it in the pull layout's shared static
	 * slot, scaled against the stored root height. While that slot holds a bitmap, later calls
	 * return at once, even when called from other pages.
	 */
	@UiThread
	void getBitmapDropDownBackground(HomeResponse.DropDownH5 dropDownH5) {
		LogUtil.logi(TAG, "getBitmapDropDownBackground  swipeRefreshLayout  getWidth():" + swipeRefreshLayout.getWidth()
				+ ", getHeight:" + swipeRefreshLayout.getHeight());
		if (MySuperSwipeRefreshLayout2.getBitmapBG() != null) {
			return;
		}
		Glide.with(swipeRefreshLayout.getContext())
				.asBitmap()
				.load(dropDownH5.getImage())
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						LogUtil.logi(HomeNewFragment.this.TAG, "onResourceReady  resource:" + resource);
						LogUtil.logi(HomeNewFragment.this.TAG, "onResourceReady  swipeRefreshLayout  getWidth():" + swipeRefreshLayout.getWidth()
								+ ", getHeight:" + swipeRefreshLayout.getHeight());
						if (resource != null) {
							LogUtil.logi(HomeNewFragment.this.TAG, "onResourceReady  resource  getWidth():" + resource.getWidth()
									+ ", getHeight:" + resource.getHeight());
						}
						int displayHeight = myPref.rootHeight().get();
						MySuperSwipeRefreshLayout2.setBitmapBG(resource, displayHeight);
					}
				});
	}

	/**
	 * Inflates the web page the first time a tab URL is shown. It wires the loading indicator to
	 * the page's progress, reports scroll direction and offset from the wrapping scroll view, and
	 * reloads the page on a pull or after login. Finally it reports the starting offset with
	 * forceHidden set, which updates the pull enable state without telling the parent.
	 */
	private void showWebView(final String url) {
		LogUtil.logi(TAG, "showWebView  vsWebView:" + vsWebView);
		if (vsWebView == null) {
			return;
		}
		ViewParent parent = vsWebView.getParent();
		if (parent != null
				&& parent instanceof ViewGroup) {
			View contentView = vsWebView.inflate();
			webView = contentView.findViewById(R.id.webView);
			swipeRefreshLayoutWeb = contentView.findViewById(R.id.swipeRefreshLayoutWeb);
			scrollViewWeb = contentView.findViewById(R.id.scrollView);
			webView.setFragment(HomeNewFragment.this, getChildFragmentManager());
			webView.setOnLoginListener(() -> webView.reload());
			WebChromeClient webChromeClient = new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					LogUtil.logi(TAG, "onProgressChanged newProgress:" + newProgress);
					if (llLoading != null) {
						if (newProgress < 100) {
							getLoadingView().setVisibility(View.VISIBLE);
						} else {
							getLoadingView().setVisibility(View.GONE);
						}
					}
				}
			};
			webView.setWebChromeClient(webChromeClient);
			webView.setOnScrollYChangeListener(scrollY -> LogUtil.logi(TAG, "webView  onScroll  scrollY:" + scrollY));
			scrollViewWeb.setOnScrollChangedListener((l, scrollY, oldl, oldt) -> {
				LogUtil.logi(TAG, "scrollViewWeb  setOnScrollChangedListener  scrollY:" + scrollY
						+ ", oldt:" + oldt);
				if (scrollY > oldt) {
					mScrollStatus = ScrollStatus.Down;
				} else if (scrollY < oldt) {
					mScrollStatus = ScrollStatus.Up;
				}
				handler(scrollY, false);
			});

			swipeRefreshLayoutWeb.setColorSchemeResources(R.color.main_green, R.color.orange, R.color.coupon_red);
			swipeRefreshLayoutWeb.setOnRefreshListener(() -> {
				LogUtil.logi(TAG, "onRefresh :: ");
				webView.reload();
				hideRefreshLayout();
			});
			// Web state saved with the fragment is restored first. The URL is loaded only when the
			// view holds no URL of its own loadUrl; restoreState does not set one.
			if (mSavedInstanceState != null) {
				webView.restoreState(mSavedInstanceState);
				if (webView.getOriUrl() == null) {
					webView.loadUrl(url);
				}
			} else {
				webView.loadUrl(url);
			}
			handler(scrollViewWeb.getScrollY(), true);
			LogUtil.logi(TAG, "showWebView :: end");
		}
	}

	@Background
	void writeLogToSdCard(Object obj) {
		LogUtil.logi(TAG, "writeLogToSdCard  ");
		Tool.writeLogToSdCard(obj);
	}

	/**
	 * Login and logout change membership, so the plus flag is recomputed and the banners are
	 * reloaded without scrolling to the top.
	 */
	@Override
	protected void handleMyMessage(Message msg) {
		super.handleMyMessage(msg);
		int what = msg.what;
		switch (what) {
			case HardWare.UserMsg.LogOut:
				LogUtil.logi(TAG, "handleMyMessage UserMsg.LogOut  ");
				checkPlus();
				refresh();
				break;
			case HardWare.UserMsg.LogIn:
				LogUtil.logi(TAG, "handleMyMessage UserMsg.LogIn  ");
				checkPlus();
				refresh();
				break;
			default:
				break;
		}

	}

	private boolean isPlus = false;

	/**
	 * Reads the stored online rank and asks UserInfo whether that rank counts as plus. Product
	 * rows read the result the next time they bind.
	 */
	private void checkPlus() {
		String onlineRankStr = myPref.onlineRank().get();
		LogUtil.logi(TAG, "checkPlus  onlineRank:" + onlineRankStr);
		int onlineRank = Tool.parseInt(onlineRankStr);
		isPlus = UserInfo.isPlus(onlineRank);
		LogUtil.logi(TAG, "checkPlus  isPlus:" + isPlus);
	}

	private void refresh() {
		reloadBannerList(true, false);
	}

	@Override
	protected boolean registerHandler() {
		return true;
	}

	/**
	 * Runs when the parent's "anim_end" event arrives, and re-decides whether pulling is allowed.
	 * The web page uses the pull layout's own scroll offset, while the list allows pulling only at
	 * the top. Both also require the parent's app bar offset to be 0, no parent animation running,
	 * and the search tab bar not closed.
	 */
	@Subscriber(tag = "anim_end")
	public void parentAnimEnd(String msg) {
		LogUtil.logi(TAG, "parentAnimEnd  code:" + msg);
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof HomeNewTabFragment) {
			mScrollStatus = ScrollStatus.Idle;
			if (swipeRefreshLayoutWeb != null) {
				boolean enable = false;
				LogUtil.logi(TAG, "parentAnimEnd  1 swipeRefreshLayoutWeb.getScrollY():" + swipeRefreshLayoutWeb.getScrollY());
				if (swipeRefreshLayoutWeb.getScrollY() == 0) {
					enable = true;
				}
				LogUtil.logi(TAG, "parentAnimEnd  1 enable:" + enable
						+ ", isAnimStarting():" + ((HomeNewTabFragment) parentFragment).isAnimStarting());
				LogUtil.logi(TAG, "parentAnimEnd  1 isSearchTabBarClose():" + ((HomeNewTabFragment) parentFragment).isSearchTabBarClose());
				LogUtil.logi(TAG, "parentAnimEnd  1 getAppBarOffset():" + ((HomeNewTabFragment) parentFragment).getAppBarOffset());
				enable = enable
						&& ((HomeNewTabFragment) parentFragment).getAppBarOffset() == 0
						&& !((HomeNewTabFragment) parentFragment).isAnimStarting()
						&& !((HomeNewTabFragment) parentFragment).isSearchTabBarClose();
				LogUtil.loge(TAG, "parentAnimEnd  1 result:" + enable);
				swipeRefreshLayoutWeb.setEnabled(enable);
			} else if (swipeRefreshLayout != null) {
				boolean enable = mRecyclerView.isTop();
				LogUtil.logi(TAG, "parentAnimEnd  2 enable:" + enable
						+ ", isAnimStarting():" + ((HomeNewTabFragment) parentFragment).isAnimStarting());
				LogUtil.logi(TAG, "parentAnimEnd  2 isSearchTabBarClose():" + ((HomeNewTabFragment) parentFragment).isSearchTabBarClose());
				LogUtil.logi(TAG, "parentAnimEnd  2 getAppBarOffset():" + ((HomeNewTabFragment) parentFragment).getAppBarOffset());
				enable = enable
						&& ((HomeNewTabFragment) parentFragment).getAppBarOffset() == 0
						&& !((HomeNewTabFragment) parentFragment).isAnimStarting()
						&& !((HomeNewTabFragment) parentFragment).isSearchTabBarClose();
				LogUtil.loge(TAG, "parentAnimEnd  2 result:" + enable);
				swipeRefreshLayout.setEnabled(enable);
			}
		}

	}

	/**
	 * Reports the scroll offset to the parent only when this page is the parent's current child,
	 * and not when forceHidden is set. It then enables the web pull only at offset 0, and the list
	 * pull at the top or the bottom of the list, each under the same parent conditions as
	 * parentAnimEnd.
	 */
	private void handler(int scrollY, boolean forceHidden) {
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof HomeNewTabFragment) {
			if (!forceHidden) {
				IFragmentInViewPager childFragment = ((HomeNewTabFragment) parentFragment).getCurChildFragment();
				if (childFragment != null
						&& childFragment.equals(this)) {
					((HomeNewTabFragment) parentFragment).onChildScrollY(scrollY);
				}
			}
			if (swipeRefreshLayoutWeb != null) {
				boolean enable = (scrollY == 0);
				enable = enable && ((HomeNewTabFragment) parentFragment).getAppBarOffset() == 0
						&& !((HomeNewTabFragment) parentFragment).isAnimStarting()
						&& !((HomeNewTabFragment) parentFragment).isSearchTabBarClose();
				swipeRefreshLayoutWeb.setEnabled(enable);
			}
			if (swipeRefreshLayout != null) {
				boolean enable = mRecyclerView.isTop() || mRecyclerView.isBottom();
				enable = enable && ((HomeNewTabFragment) parentFragment).getAppBarOffset() == 0
						&& !((HomeNewTabFragment) parentFragment).isAnimStarting()
						&& !((HomeNewTabFragment) parentFragment).isSearchTabBarClose();
				swipeRefreshLayout.setEnabled(enable);
			}
		}
	}

	/**
	 * Smooth scrolling is used for user taps; the instant jump is used after a reload.
	 */
	void scrollToTop(boolean smooth) {
		LogUtil.logi(TAG, "scrollToTop  smooth:" + smooth);
		if (mRecyclerView == null) {
			return;
		}
		if (smooth) {
			scrollSmoothToTop(mRecyclerView);
		} else {
			scrollToTop(mRecyclerView);
		}
		// cancel any touch gesture still in progress
		mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, 0, 0, 0));
	}

	/**
	 * Jumps straight to the first row on the main thread.
	 */
	@UiThread
	void scrollToTop(MyBaseRecyclerView myRecyclerView) {
		LogUtil.logi(TAG, "scrollToTop  1 getMyScrollY:" + myRecyclerView.getMyScrollY());
		myRecyclerView.scrollToPosition(0);
		LogUtil.logi(TAG, "scrollToTop  2 getMyScrollY:" + myRecyclerView.getMyScrollY());
	}

	/**
	 * Jumps to position 6 first, then smooth-scrolls to 0 after 200 ms, so the animated part never
	 * covers more than a few rows however far down the list is.
	 */
	@UiThread
	void scrollSmoothToTop(MyBaseRecyclerView myRecyclerView) {
		LogUtil.logi(TAG, "scrollSmoothToTop");
		MyViewTool.scrollToPositionWithOffset(myRecyclerView.getLayoutManager(), 6, 0);
		smoothScrollViewByPositionUp(myRecyclerView);
	}

	/**
	 * Closes the parent's search tab bar first, then scrolls so the tab row reaches the top.
	 */
	public void scrollToProductRecommend() {
		if (mRecyclerView == null) {
			return;
		}
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof HomeNewTabFragment) {
			((HomeNewTabFragment) parentFragment).closeSearchTabBar();
		}
		scrollToProductRecommend(mRecyclerView);
		// cancel any touch gesture still in progress
		mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, 0, 0, 0));
	}

	/**
	 * If the adapter holds exactly the tab row and the blank after the banner rows, the list jumps
	 * straight to the tab row. Otherwise it jumps to three rows above it and smooth-scrolls by
	 * their combined height. For example, with the tab row at 20 it jumps to 17 and then scrolls
	 * by the heights of rows 17, 18 and 19.
	 */
	@UiThread(delay = 150)
	void scrollToProductRecommend(RecyclerView myRecyclerView) {
		LogUtil.logi(TAG, "scrollToProductRecommend  mAdapter.getItemCount():" + mAdapter.getItemCount()
				+ ", mPositionProductRecommend:" + mPositionProductRecommend);
		RecyclerView.LayoutManager layoutManager1 = myRecyclerView.getLayoutManager();
		if (mAdapter.getItemCount() == mPositionProductRecommend + 2) {
			LogUtil.logi(TAG, "scrollToProductRecommend  1");
			MyViewTool.scrollToPositionWithOffset(layoutManager1, mPositionProductRecommend, 0);
		} else {
			LogUtil.logi(TAG, "scrollToProductRecommend  2");
			int position = mPositionProductRecommend - 3;
			MyViewTool.scrollToPositionWithOffset(layoutManager1, position, 0);
			smoothScrollViewByPositionDown(layoutManager1, position, 3);
		}

	}

	/**
	 * Jumps straight to the tab row after 150 ms, which lets the adapter update from clearTabData
	 * take effect first.
	 */
	@UiThread(delay = 150)
	void scrollToProductRecommendImm(RecyclerView myRecyclerView) {
		LogUtil.logi(TAG, "scrollToProductRecommendImm  mAdapter.getItemCount():" + mAdapter.getItemCount()
				+ ", mPositionProductRecommend:" + mPositionProductRecommend);
		RecyclerView.LayoutManager layoutManager1 = myRecyclerView.getLayoutManager();
		MyViewTool.scrollToPositionWithOffset(layoutManager1, mPositionProductRecommend, 0);
	}

	/**
	 * Adds up the heights of the rows that are laid out from the given position. Rows that are not
	 * on screen count as 0, so the scroll may fall short of the target.
	 */
	@UiThread(delay = 200)
	void smoothScrollViewByPositionDown(RecyclerView.LayoutManager layoutManager, int position, int count) {
		if (layoutManager == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < count; i++) {
			View itemView = layoutManager.findViewByPosition(position + i);
			if (itemView != null) {
				height += itemView.getHeight();
			}
		}
		mRecyclerView.smoothScrollBy(0, height);
	}

	@UiThread(delay = 200)
	void smoothScrollViewByPositionUp(MyBaseRecyclerView myRecyclerView) {
		myRecyclerView.smoothScrollToPosition(0);
	}

	private LinearLayoutManager getLinearLayoutManager() {
		if (mLinearLayoutManager != null) {
			return mLinearLayoutManager;
		}
		mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return canScrollVertically;
			}
		};
		return mLinearLayoutManager;
	}

	/**
	 * Two columns, vertical. Its canScrollVertically override reads the shared flag.
	 */
	private StaggeredGridLayoutManager getStaggeredGridLayoutManager() {
		if (mStaggeredGridLayoutManager != null) {
			return mStaggeredGridLayoutManager;
		}
		mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
			@Override
			public boolean canScrollVertically() {
				return canScrollVertically;
			}
		};
		return mStaggeredGridLayoutManager;
	}

	/**
	 * One of the ScrollStatus values, set by the list and web scroll listeners and reset to Idle
	 * on view destruction and in parentAnimEnd.
	 */
	int mScrollStatus;

	/**
	 * A repeated tap on the home tab toggles between two positions. When the last fully visible
	 * row is at or past the tab row, the list returns to the top; otherwise it scrolls down to the
	 * recommendations.
	 */
	public void handlerOnTabRepeatClick() {
		if (mRecyclerView == null) {
			return;
		}
		int position = MyViewTool.findLastCompletelyVisibleItemPosition(mRecyclerView.getLayoutManager());
		LogUtil.logi(TAG, "handlerOnTabRepeatClick  position:" + position
				+ ", mPositionProductRecommend:" + mPositionProductRecommend);
		if (position >= mPositionProductRecommend) {
			scrollToTop(true);
		} else {
			scrollToProductRecommend();
		}
	}

	public interface ScrollStatus {
		int Idle = 0;
		int Up = 1;//向上运动
		int Down = 2;//向下运动
	}

	/**
	 * Per-tab recommendation state, keyed by tab index. The cache holds either a
	 * ProductRecommendResponse or a CategoryThirdLevel, and grows as pages are added.
	 */
	private HashMap<Integer, Object> mRecommendCache;
	private HashMap<Integer, Integer> mRecommendPageIndex;
	private HashMap<Integer, Boolean> mRecommendNoMore;
	private int mRecommendPadding;

	private Object getRecommendCache(int index) {
		if (mRecommendCache == null) {
			initRecommend();
		}
		return mRecommendCache.get(index);
	}

	private void setRecommendCache(int index, Object object) {
		mRecommendCache.put(index, object);
	}

	/**
	 * Pages start at 1 for a tab that has not loaded anything yet.
	 */
	private int getRecommendPageIndex(int index) {
		if (mRecommendPageIndex == null) {
			initRecommend();
		}
		Integer integer = mRecommendPageIndex.get(index);
		if (integer == null) {
			return 1;
		}
		return integer;
	}

	private void setRecommendPageIndex(int index, int pageIndex) {
		mRecommendPageIndex.put(index, pageIndex);
	}

	/**
	 * The tab row's selected index, or 0 while the tab row has not been bound.
	 */
	private int getRecommedTabIndex() {
		if (mHomeListTabView == null) {
			return 0;
		}
		return mHomeListTabView.getSelectedIndex();
	}

	/**
	 * A tab with no entry, or a false entry, still has more pages to load.
	 */
	private boolean isRecommendNoMore(int index) {
		if (mRecommendNoMore == null) {
			initRecommend();
		}
		Boolean isNoMore = mRecommendNoMore.get(index);
		if (isNoMore == null
				|| !isNoMore) {
			return false;
		}
		return true;
	}

	private void setRemmendNoMore(int index, boolean isNoMore) {
		mRecommendNoMore.put(index, isNoMore);
	}

	/**
	 * Empties all three maps without replacing them and tells the parent to reset its tab copy, so
	 * every tab is loaded again from its first page.
	 */
	private void resetRecommend() {
		if (mRecommendCache != null) {
			mRecommendCache.clear();
		}
		if (mRecommendPageIndex != null) {
			mRecommendPageIndex.clear();
		}
		if (mRecommendNoMore != null) {
			mRecommendNoMore.clear();
		}
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof HomeNewTabFragment) {
			((HomeNewTabFragment) parentFragment).resetTabPageRecommand();
		}
	}

	/**
	 * Adds 10 dp on the outer edge of each recommendation card column: a left inset for the first
	 * span and a right inset for the second. Full-width rows get no inset.
	 */
	private RecyclerView.ItemDecoration getItemDecoration() {
		return new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				int position = parent.getChildAdapterPosition(view);
				int viewType = mAdapter.getItemViewType(position);
				LogUtil.logi(TAG, "showRecycleView  getItemOffsets  viewType:" + viewType);
				if (viewType == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_PRODUCT
						|| viewType == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_BUYED
						|| viewType == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_SEARCH
						|| viewType == HomeListCommonItemView.ItemViewType.PRODUCT_RECOMMEND_TAB_BANNER) {
					LogUtil.logi(TAG, "showRecycleView  getItemOffsets  ItemViewType PRODUCT_RECOMMEND_TAB_PRODUCT:");
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
						int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
						LogUtil.logi(TAG, "showRecycleView  getItemOffsets  spanIndex:" + spanIndex);
						if (spanIndex == 0) {
							outRect.left = mRecommendPadding;
						} else if (spanIndex == 1) {
							outRect.right = mRecommendPadding;
						}
					}
				}
			}
		};
	}

	/**
	 * Reports the web page's offset when one is shown, otherwise the list's offset. When neither
	 * exists, it returns the value saved in onDestroyView.
	 */
	public int getMyScrollY() {
		if (scrollViewWeb != null) {
			return scrollViewWeb.getScrollY();
		} else if (mRecyclerView != null) {
			return mRecyclerView.getMyScrollY();
		}
		return myScrollY;
	}

	@Override
	protected CharSequence getTitle() {
		return "天天果园";
	}

	@Override
	protected boolean isShowActionBar() {
		return false;
	}
}
