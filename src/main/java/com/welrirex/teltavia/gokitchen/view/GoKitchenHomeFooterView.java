/*
 * Shows the chef home page's trailing section as a tab indicator over a ViewPager whose pages are
 * vertical cookbook lists, one per category, and lets a pull-up at the bottom of one list advance
 * to the next category. bind takes the category list from the host item, fills one cached adapter
 * per tab and refreshes the pager. Selecting a page fetches that category's cookbooks only when
 * none are cached, and loadResponse stores them on the category and pushes them into the tab's
 * adapter. Page views and adapters are created lazily and kept in two position-keyed maps, so a
 * tab always reuses the same list and adapter. Scroll and page-state callbacks toggle the host
 * GoKitchenHomeFragment's push-to-load-more, and cookbook rows can add their products to the cart,
 * reporting unavailable items in a reusable dialog.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.indicator.HomeTabIndicator;
import com.welrirex.teltavia.common.widget.opensource.SuperSwipeRefreshLayout;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.find.view.HomeChildRecyclerView;
import com.welrirex.teltavia.find.view.HomeParentRecyclerView;
import com.welrirex.teltavia.gokitchen.GoKitchenHomeFragment;
import com.welrirex.teltavia.gokitchen.model.ChefHomeCategoryResponse;
import com.welrirex.teltavia.gokitchen.model.ChefHomeResponse;
import com.welrirex.teltavia.gokitchen.model.CookAdd2CartOneKeyResponse;
import com.welrirex.teltavia.gokitchen.model.Cookbook;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.ChefService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.viewpagerindicator.NotificationPageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.go_kitchen_home_footer)
public class GoKitchenHomeFooterView extends RelativeLayout implements ItemView<ChefHomeResponse.ItemDataAdapter> {

    final private String TAG = "GoKitchenHomeFooterView";

    /**
     * Host item from the last bind; requestCookbooks and loadResponse look categories up in it by
     * tab position, so requestCookbooks returns early before the first bind.
     */
    private ChefHomeResponse.ItemDataAdapter  mData;
    /**
     * Single pager adapter, created in init so it exists before setAdapter hands it to the
     * ViewPager; its page count follows mTabList.
     */
    private MyPagerAdapter mPagerAdapter;
    private HomeParentRecyclerView mHomeParentRecyclerView;
    /**
     * Tab position to its cookbook adapter, filled lazily by getTabAdapter; entries are never
     * removed, so a position keeps its adapter across binds.
     */
    private HashMap<Integer, MySimpleRecyclerAdapter> mAdapterContainter;
    /**
     * Categories shown as tabs; null until bind sees a non-null list, and while null the pager
     * reports zero pages.
     */
    private List<ChefHomeResponse.Category> mTabList;
    /**
     * Tab position to its HomeChildRecyclerView, created lazily by getTabView and kept after the
     * pager destroys the page so the same view can be added again.
     */
    private HashMap<Integer, View> mViewContainter;

    /**
     * Host fragment, used as the request owner, for routing and dialogs, and, when it is a
     * GoKitchenHomeFragment, for the push-to-load-more controls.
     */
    private FragmentBase mFragment;
    /**
     * Height in pixels of the FOOTER row, converted once from 50dp in init.
     */
    private int footViewHeight;

    @ViewById(R.id.viewPager)
    ViewPager mHomeTabViewPager;

    @ViewById(R.id.tabPageIndicator)
    HomeTabIndicator mTabPageIndicator;

    /**
     * Each tab list is later given homeParentRecyclerView through setParentListView; the maps and
     * pager adapter are built here, before the annotated views are bound.
     */
    public GoKitchenHomeFooterView(Context context, FragmentBase fragment, HomeParentRecyclerView homeParentRecyclerView) {
        super(context);
        mHomeParentRecyclerView = homeParentRecyclerView;
        mFragment = fragment;
        init(context);
    }

    private void init(Context context) {
        mViewContainter = new HashMap<>();
        mAdapterContainter = new HashMap<>();
        mPagerAdapter = new MyPagerAdapter();
        footViewHeight = Tool.dip2px(context, 50);
    }

    /**
     * Runs once the layout's views are bound, the earliest point at which mHomeTabViewPager and
     * mTabPageIndicator are non-null.
     */
    @AfterViews
    void initViews() {
        LogUtil.logi(TAG, "GoKitchenHomeFooterView initViews ");
        setAdapter();
    }

    /**
     * Posted to the UI thread; attaches the pager adapter, links the indicator to the pager, and
     * handles page changes through a listener set on the indicator.
     */
    @UiThread
    void setAdapter() {
        LogUtil.logi(TAG, "setAdapter ");
        mHomeTabViewPager.setAdapter(mPagerAdapter);
        mTabPageIndicator.setViewPager(mHomeTabViewPager);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A newly selected page loads its cookbooks if they are missing and gets a
                // load-more listener suited to its position.
                requestCookbooks(position);
                setOnPushLoadMoreListener(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Load-more is allowed only when the pager is at rest and the current page's list
                // is at its bottom; any dragging or settling turns it off, so a pull-up isn't
                // armed during a horizontal swipe.
                if(state == ViewPager.SCROLL_STATE_IDLE) {
                    View tabView = getTabView(mHomeTabViewPager.getCurrentItem());
                    if (tabView instanceof MyBaseRecyclerView) {
                        if (((MyBaseRecyclerView) tabView).isBottom()) {
                            setOnPushLoadMoreEnable(true);
                        }else {
                            setOnPushLoadMoreEnable(false);
                        }
                    }
                }else {
                    setOnPushLoadMoreEnable(false);
                }
            }
        });
    }

    /**
     * Installs on the host fragment a listener tied to this page position; the last tab gets null
     * because there is no next category to move to. For example, with five tabs, position 4 clears
     * the listener and positions 0 to 3 each install one.
     */
    private void setOnPushLoadMoreListener(final int position) {
        //设置上拉加载监听
        if (this.mFragment instanceof GoKitchenHomeFragment) {
            final GoKitchenHomeFragment fragment = (GoKitchenHomeFragment) this.mFragment;
            // Pull distance past which the footer row switches to its release hint; 50dp converted
            // to pixels and compared with the distance passed to onPushDistance.
            final int threshould = Tool.dip2px(getContext(), 50);
            if (position == mPagerAdapter.getCount() - 1) {
                fragment.setOnPushLoadMoreListener(null);
            } else {
                fragment.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
                    @Override
                    public void onLoadMore() {

                        LogUtil.logi(TAG, "onLoadMore  :");
                        // Resets the fragment's load-more state before switching pages, then
                        // advances by one tab.
                        fragment.resetLoadMore();
                        moveToNextPager();
                    }

                    @Override
                    public void onPushDistance(int distance) {

                        // Ignores pushes once the fragment has no activity, since the resources
                        // and views touched below depend on it.
                        if (mFragment.getActivity() == null) {
                            return;
                        }
                        // The footer row is expected to be the last visible item of this page's
                        // list; its ivSearch and tvSearchHint are changed in place, and if either
                        // is absent that part is skipped.
                        View tabView = getTabView(position);
                        if (tabView instanceof HomeChildRecyclerView) {
                            RecyclerView.LayoutManager layoutManager = ((HomeChildRecyclerView) tabView).getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                final int lastPosition = ((LinearLayoutManager) layoutManager)
                                        .findLastVisibleItemPosition();
                                View view = layoutManager.findViewByPosition(lastPosition);
                                if (view != null) {
                                    final ImageView ivSearch = ((ImageView) view
                                            .findViewById(R.id.ivSearch));
                                    final TextView tvSearchHint = ((TextView) view
                                            .findViewById(R.id.tvSearchHint));
                                    // Beyond the threshold the row shows the down arrow and the
                                    // release-to-load-next-category text; at or below it, the up
                                    // arrow and the pull-up text. E.g. with a threshold of 100px,
                                    // a distance of 120 shows the release hint and exactly 100
                                    // still shows the pull-up hint.
                                    if (distance > threshould) {
                                        if (ivSearch != null) {
                                            Drawable d = getResources().getDrawable(
                                                    R.drawable.arrow_down_more2);
                                            ivSearch.setImageDrawable(d);
                                        }
                                        if (tvSearchHint != null) {
                                            tvSearchHint.setText("松开加载下一个类目");
                                        }
                                    } else {
                                        if (ivSearch != null) {
                                            Drawable d = getResources().getDrawable(
                                                    R.drawable.arrow_up_more2);
                                            ivSearch.setImageDrawable(d);
                                        }
                                        if (tvSearchHint != null) {
                                            tvSearchHint.setText("上拉查看下一个类目");
                                        }
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onPushEnable(boolean enable) {
                    }
                });

            }
        }
    }

    /**
     * A null tab list leaves the previous tabs as they are. Each category's cached cookbooks,
     * possibly null, go into its adapter before the pager is refreshed, and the load-more listener
     * is rebuilt for the current page because the tab count may have changed.
     */
    @Override
    public void bind(ChefHomeResponse.ItemDataAdapter data, int position) {
        LogUtil.logi(TAG, "GoKitchenHomeFooterView bind ");
        mData = data;
        List<ChefHomeResponse.Category> tabList = mData.getTabList();
        if (tabList == null) {
            return;
        }
        mTabList = tabList;

        int count = mTabList.size();
        for (int i = 0; i < count; i++) {
            MySimpleRecyclerAdapter adapter = getTabAdapter(i);
            updateList(adapter, mTabList.get(i).getCookbookList());
        }
        mPagerAdapter.notifyDataSetChanged();
        setOnPushLoadMoreListener(mHomeTabViewPager.getCurrentItem());
    }


    /**
     * Requests a category's cookbooks only when the category exists and its list is null; an empty
     * list counts as loaded. The listener captures the position so the response lands in the same
     * tab.
     */
    private void requestCookbooks(final int position) {
        if (mData == null) {
            return;
        }
        ChefHomeResponse.Category category = mData.getTabCategory(position);
        if (category == null) {
            return;
        }

        if (category.getCookbookList() != null) {
            return;
        }
        //request
        BaseRequestListener<ChefHomeCategoryResponse> listener = new BaseRequestListener<ChefHomeCategoryResponse>() {
            @Override
            public void onSuccess(ChefHomeCategoryResponse data) {
                LogUtil.loge(TAG, "requestCookbooks onSuccess :: ");
                // Drops the result if the fragment is gone or detached, so nothing is written to
                // the views of a closed screen.
                if (GoKitchenHomeFooterView.this.mFragment == null
                        || GoKitchenHomeFooterView.this.mFragment.getActivity() == null) {
                    return;
                }
                loadResponse(position, data);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // Failure is only logged; the category's list stays null, so selecting the tab
                // again repeats the request.
                LogUtil.loge(TAG, "requestCookbooks onFailed :: spiceException: " + spiceException.toString());
            }
        };
        listener.setmFragment(mFragment);
        NetRequestIf.postReq(mFragment, new ChefService.GetChefHomeCookbooks(category.getId()), listener, true);
    }

    /**
     * Runs on the UI thread, which lets getLocalJsonData call it from a background thread. The
     * list is stored on the category first, which is what stops requestCookbooks from fetching it
     * again, and then shown through the tab's adapter.
     */
    @UiThread
    void loadResponse(int position, ChefHomeCategoryResponse response) {

        if (response == null) {
            return;
        }
        List<Cookbook> list = response.getData();
        ChefHomeResponse.Category category = mData.getTabCategory(position);
        if (category != null) {
            category.setCookbookList(list);
        }
        MySimpleRecyclerAdapter tabAdapter = getTabAdapter(position);
        updateList(tabAdapter, list);
    }

    /**
     * Replaces the adapter contents and, for a non-empty list, appends a bare Cookbook as a
     * trailing "load next category" row. The last-tab check compares against the adapter of the
     * last tab position, not the page currently shown.
     */
    private void updateList(MySimpleRecyclerAdapter adapter, List<Cookbook> list) {
        adapter.updateList(list);
        if (list != null && !list.isEmpty()) {
            // With three tabs, the adapters at positions 0 and 1 get the extra row and position 2
            // does not; getCount reads mTabList, so the tab list must already be set when this
            // runs.
            if (adapter != mAdapterContainter.get(mPagerAdapter.getCount() - 1)) {
                adapter.add(new Cookbook());
            }
        }
    }

    private boolean isLastTab() {
        return mHomeTabViewPager.getCurrentItem() == mPagerAdapter.getCount() - 1;
    }

    /**
     * Runs on a background thread: reads a JSON string named after the position through
     * MyStringUtil.getJsonStr, parses it with Gson into a ChefHomeCategoryResponse and passes it
     * to loadResponse, which switches back to the UI thread.
     */
    @Background
    void getLocalJsonData(int position) {

        if (mFragment == null || mFragment.getActivity() == null) {
            return;
        }

        String result = MyStringUtil.getJsonStr(getContext(), "chef/homeCategory/test" + position + ".json");
        Gson gson = new Gson();
        ChefHomeCategoryResponse response = gson.fromJson(result, ChefHomeCategoryResponse.class);
        loadResponse(position, response);
    }


    /**
     * Adds the cookbook's products to the cart in one request built from its product id list; a
     * null cookbook sends nothing.
     */
    private void requestAddToCart(final Cookbook cookbook) {
        if(cookbook == null) {
            return;
        }

        BaseRequestListener<CookAdd2CartOneKeyResponse> listener = new BaseRequestListener<CookAdd2CartOneKeyResponse>() {
            @Override
            public void onSuccess(CookAdd2CartOneKeyResponse data) {
                LogUtil.loge(TAG, "requestAddToCart onSuccess :: ");
                if (GoKitchenHomeFooterView.this.mFragment == null
                        || GoKitchenHomeFooterView.this.mFragment.getActivity() == null) {
                    return;
                }
                // The response lists entries that could not be added. When their count equals the
                // cookbook's product count, only a sold-out message is shown; with fewer failures
                // the missing items appear in a dialog and the cart count is refreshed; with none,
                // a success dialog offers the cart. E.g. 3 products with 3 failures gives the
                // sold-out message, with 1 failure the dialog.
                ArrayList<String> list = data.getFailedList();
                if (Tool.isEffective(list)) {
                    if (list.size() == cookbook.getProductGroup().size()) {
                        GoKitchenHomeFooterView.this.mFragment.showAlertDialog("抱歉，菜谱中相关商品都已卖光，去看看其他的吧");
                    } else {
                        showMissProductDialog(GoKitchenHomeFooterView.this.mFragment.getActivity(), list);
                        ServiceNotification.getInstance().asyncCartNum();
                    }
                } else {
                    ViewUtil.showAlertDialog(getActivity(), "加入购物车成功", "去购物车", "取消", new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            RouteTo.cart(GoKitchenHomeFooterView.this.mFragment, null);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    ServiceNotification.getInstance().asyncCartNum();
                }

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestAddToCart onFailed :: spiceException: " + spiceException.toString());
            }
        };
        listener.setmFragment(mFragment);
        NetRequestIf.postReq(mFragment, new OrderService.AddProductListToCart(cookbook.getProductIdList()), listener, true);
    }

    /**
     * Dialog parts built on first use and reused for later shows; they keep the activity passed
     * the first time.
     */
    View missProductLayout;
    AlertDialog alertDialog;
    MySimpleRecyclerAdapter recyclerAdapter;

    /**
     * Refreshes the shared adapter with the failed entries, then shows the dialog only if it isn't
     * already on screen, so repeated failures update one dialog instead of stacking several.
     * initMissProductLayout must run first because it creates recyclerAdapter.
     */
    void showMissProductDialog(FragmentActivity activity, ArrayList<String> list) {
        View view = initMissProductLayout(activity);
        recyclerAdapter.updateList(list);
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(activity).setTitle("提示")
                    .setView(view)
                    .setPositiveButton("去购物车", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RouteTo.cart(mFragment, null);
                        }
                    })
                    .setNegativeButton("我知道了", null)
                    .create();
        }

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

    }

    /**
     * Inflates the miss-product layout once and sets up its horizontal list, in which each entry
     * string is loaded through ImageLoaderAdapter into a 65dp square image with 5dp side margins.
     */
    private View initMissProductLayout(FragmentActivity activity) {

        if (missProductLayout == null) {
            missProductLayout = LayoutInflater.from(activity).inflate(R.layout.cart_missproduct_dialog, null);
            RecyclerView recyclerView = (RecyclerView) missProductLayout.findViewById(R.id.rvMissProduct);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            recyclerAdapter = new MySimpleRecyclerAdapter<String>(activity) {
                @Override
                protected View getView(int type) {

                    ImageView imageView = new ImageView(GoKitchenHomeFooterView.this.getContext());
                    int itemWidth = Tool.dip2px(GoKitchenHomeFooterView.this.getContext(), 65);
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, itemWidth);
                    lp.leftMargin = Tool.dip2px(GoKitchenHomeFooterView.this.getContext(), 5);
                    lp.rightMargin = Tool.dip2px(GoKitchenHomeFooterView.this.getContext(), 5);
                    imageView.setLayoutParams(lp);
                    return imageView;
                }

                @Override
                protected void bind(String data, View view, int position) {
                    if (view instanceof ImageView) {
                        ImageLoaderAdapter.displayImage(GoKitchenHomeFooterView.this.getContext(), data, (ImageView) view, DisplayImageOptionsConfig.home_list_three_products);
                    }
                }
            };
            recyclerView.setAdapter(recyclerAdapter);
        }
        return missProductLayout;
    }

    /**
     * Pages are the cached tab views from getTabView, and isViewFromObject compares by identity
     * because instantiateItem returns the view itself. The notification methods report no count,
     * image or all-flag for any tab.
     */
    class MyPagerAdapter extends PagerAdapter implements NotificationPageAdapter {

        @Override
        public int getCount() {
            if (mTabList == null) {
                return 0;
            }
            return mTabList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (mTabList == null) {
                return "";
            }
            return mTabList.get(position).getTitle();
        }

        /**
         * Removes the page view from the container but keeps it in mViewContainter, so a later
         * instantiateItem adds back the same list and adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = getTabView(position);
            if (view != null) {
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cached view is reused, and destroyItem detached it from the container, so it can
            // be added again.
            View view = getTabView(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getNotificationCount(int position) {
            return 0;
        }

        @Override
        public String getImage(int position) {
            return null;
        }

        @Override
        public boolean isAll(int position) {
            return false;
        }

    }


    /**
     * Returns the page list for a position, creating it on first use with 7dp top and bottom
     * padding that children may draw into, a vertical layout manager and the same adapter that
     * bind and loadResponse update.
     */
    private View getTabView(int position) {
        HomeChildRecyclerView homeChildRecyclerView = (HomeChildRecyclerView) mViewContainter.get(position);
        if (homeChildRecyclerView == null) {
            homeChildRecyclerView = new HomeChildRecyclerView(getContext());
            homeChildRecyclerView.setParentListView(mHomeParentRecyclerView);
            mViewContainter.put(position, homeChildRecyclerView);
            final int top = Tool.dip2px(getContext(), 7);
            homeChildRecyclerView.setPadding(0, top, 0, top);
            homeChildRecyclerView.setClipChildren(false);
            homeChildRecyclerView.setClipToPadding(false);
            MySimpleRecyclerAdapter adapter = getTabAdapter(position);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            homeChildRecyclerView.setLayoutManager(manager);
            homeChildRecyclerView.setAdapter(adapter);
            // While scrolling, load-more is enabled exactly when this list reports it has reached
            // its bottom, and disabled otherwise.
            homeChildRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (recyclerView instanceof MyBaseRecyclerView) {
                        if (((MyBaseRecyclerView) recyclerView).isBottom()) {
                            setOnPushLoadMoreEnable(true);
                        }else {
                            setOnPushLoadMoreEnable(false);
                        }
                    }
                }
            });

        }

        return homeChildRecyclerView;
    }

    /**
     * Forwards to the host fragment; with any other fragment type the call has no effect beyond
     * the log line.
     */
    public void setOnPushLoadMoreEnable(boolean enable) {
        LogUtil.logi(TAG, "setOnPushLoadMoreEnable  enable:" + enable);
        if (mFragment instanceof GoKitchenHomeFragment) {
            ((GoKitchenHomeFragment) mFragment).setOnPushLoadMoreEnable(enable);
        }
    }

    /**
     * Advances one tab with smooth scrolling and stays put on the last tab; e.g. with 3 tabs, from
     * index 2 the next index 3 is not below 3, so nothing changes.
     */
    public void moveToNextPager() {
        if (mHomeTabViewPager == null) {
            return;
        }
        int currentItem = mHomeTabViewPager.getCurrentItem();
        int nextItem = currentItem + 1;
        if (nextItem < mPagerAdapter.getCount()) {
            mHomeTabViewPager.setCurrentItem(nextItem, true);
        }
    }

    /**
     * Returns the position's cookbook adapter, creating it on first call; bind may create it
     * before the page view exists, and getTabView later attaches the same instance.
     */
    private MySimpleRecyclerAdapter getTabAdapter(int position) {
        MySimpleRecyclerAdapter adapter = mAdapterContainter.get(position);
        if (adapter == null) {
            adapter = new MySimpleRecyclerAdapter<Cookbook>(getContext()) {
                @Override
                protected View getView(int type) {
                    View view = null;
                    LogUtil.logi(TAG, "getView  viewType:" + type);
                    // Each view type gets its own row widget; both cookbook rows send cart taps to
                    // requestAddToCart and item taps to the kitchen detail screen by cookbook id,
                    // while FOOTER inflates category_load_more at footViewHeight.
                    switch (type) {
                    case Cookbook.ItemViewType.THREE_OR_LESS: {
                        view = HomeCookbookItemView_.build(GoKitchenHomeFooterView.this.getContext());
                        HomeCookbookItemView itemView = (HomeCookbookItemView) view;
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        itemView.setOnCartClickListener(new HomeCookbookItemView.OnCartClickListener() {
                            @Override
                            public void onCartClick(Cookbook cookbook) {
                                requestAddToCart(cookbook);
                            }
                        });
                        itemView.setOnItemClickListener(new HomeCookbookItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(Cookbook cookbook) {
                                RouteTo.kitchenDetail(mFragment, cookbook.getId());
                            }
                        });
                    }
                    break;
                    case Cookbook.ItemViewType.MORE_THAN_THREE: {
                        view = HomeCookbookItemView2_.build(GoKitchenHomeFooterView.this.getContext());
                        HomeCookbookItemView2 itemView = (HomeCookbookItemView2) view;
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        itemView.setOnCartClickListener(new HomeCookbookItemView.OnCartClickListener() {
                            @Override
                            public void onCartClick(Cookbook cookbook) {
                                requestAddToCart(cookbook);
                            }
                        });
                        itemView.setOnItemClickListener(new HomeCookbookItemView2.OnItemClickListener() {
                            @Override
                            public void onItemClick(Cookbook cookbook) {
                                RouteTo.kitchenDetail(mFragment, cookbook.getId());
                            }

                        });
                    }
                    break;
                    case Cookbook.ItemViewType.FOOTER:
                        view = LayoutInflater.from(GoKitchenHomeFooterView.this.getContext()).inflate(R.layout.category_load_more, null);
                        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, footViewHeight);
                        view.setLayoutParams(lp);
                        break;

                    }
                    return view;
                }

                @Override
                protected void bind(Cookbook data, View view, int position) {

                    // Rows that implement ItemView bind themselves; other views are left unbound.
                    if (view instanceof ItemView) {
                        ((ItemView) view).bind(data, position);
                    }
                }

                // A cookbook with a null id is the placeholder row appended by updateList and
                // becomes FOOTER; otherwise more than three products selects MORE_THAN_THREE, and
                // three or fewer, or a null product list, selects THREE_OR_LESS. E.g. 4 products
                // gives MORE_THAN_THREE and 3 gives THREE_OR_LESS; a null item also falls back to
                // FOOTER.
                @Override
                public int getItemViewType(int position) {
                    Cookbook cookbook = getItem(position);
                    if (cookbook != null) {
                        if (cookbook.getId() == null) {
                            return Cookbook.ItemViewType.FOOTER;
                        } else {
                            List<Product> list = cookbook.getProductGroup();
                            if (list != null && list.size() > 3) {
                                return Cookbook.ItemViewType.MORE_THAN_THREE;
                            } else {
                                return Cookbook.ItemViewType.THREE_OR_LESS;
                            }
                        }
                    }
                    return Cookbook.ItemViewType.FOOTER;
                }
            };
            mAdapterContainter.put(position, adapter);
        }
        return adapter;
    }


}
