/*
 * Renders the kitchen home screen as one vertical RecyclerView whose rows are typed items. After
 * the views are bound, init disables pull-to-refresh, attaches the adapter and fires the home
 * request. On success, loadHomeInfo hands the response to a background parse that builds a flat
 * row list: banners, chef title and carousel, spacers, recipe title, divider and a final category
 * tab row. loadList then pushes that list to the adapter on the UI thread. The adapter's getView
 * picks a row view by each item's view type, and the last row's height is taken from the whole
 * layout, so layout changes refresh that row.
 */
package com.welrirex.teltavia.gokitchen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.OverlayableRelativeLayout;
import com.welrirex.teltavia.common.widget.opensource.SuperSwipeRefreshLayout;
import com.welrirex.teltavia.find.view.HomeParentRecyclerView;
import com.welrirex.teltavia.gokitchen.model.Chef;
import com.welrirex.teltavia.gokitchen.model.ChefHomeResponse;
import com.welrirex.teltavia.gokitchen.model.Cookbook;
import com.welrirex.teltavia.gokitchen.view.GoKitchenHomeFooterView;
import com.welrirex.teltavia.gokitchen.view.GoKitchenHomeFooterView_;
import com.welrirex.teltavia.gokitchen.view.GoKitchenHomeHorChefsView;
import com.welrirex.teltavia.gokitchen.view.GoKitchenHomeListDividerView_;
import com.welrirex.teltavia.gokitchen.view.GoKitchenHomeTopRotationView;
import com.welrirex.teltavia.gokitchen.view.GoKitchenHomeTopRotationView_;
import com.welrirex.teltavia.gokitchen.view.HomeListSpaceView_;
import com.welrirex.teltavia.gokitchen.view.HomeTitleView;
import com.welrirex.teltavia.gokitchen.view.HomeTitleView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.service.requests.ChefService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * @description: 今天下厨的首页
 */
@EFragment(R.layout.go_kitchen_home_frag)
public class GoKitchenHomeFragment extends FragmentBase {

    /**
     * Created in onCreate, before any view exists, and shared by getView, init's layout listener
     * and loadList; the order of its items is the order on screen.
     */
    private MyRecyclerAdapter<ChefHomeResponse.ItemDataAdapter, ItemView> mRecyclerAdapter;

    @ViewById(R.id.recyclerView)
    HomeParentRecyclerView mRecyclerView;

    @ViewById
    View llLoading;

    @ViewById
    ViewStub vsEmptyView;

    @ViewById
    SuperSwipeRefreshLayout refreshLayout;


    @ViewById
    OverlayableRelativeLayout llWholeLayout;

    /**
     * Last response accepted by loadHomeInfo, stored before the background parse starts.
     */
    private ChefHomeResponse mChefHomeResponse;

    private LinearLayoutManager mLinearLayoutManager;

    @Override
    protected CharSequence getTitle() {
        return "今天下厨";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous adapter captures the fragment, so getView reads mRecyclerView and
        // llWholeLayout at the moment a row is created, which happens only after the views are
        // bound.
        mRecyclerAdapter = new MyRecyclerAdapter<ChefHomeResponse.ItemDataAdapter, ItemView>(getContext()) {
            @Override
            public ItemView getView(int viewType) {
                LogUtil.logi(GoKitchenHomeFragment.this.TAG, "getView  viewType:" + viewType);
                ItemView view = null;
                // A view type not listed here leaves view null, and that null is returned to the
                // adapter.
                switch (viewType) {
                    case ChefHomeResponse.ItemViewType.TOP_ROTATION: // 顶部轮播图
                        // Banner clicks are routed through RouteTo.bannerSwitcher with this
                        // fragment and myPref.
                        view = GoKitchenHomeTopRotationView_.build(GoKitchenHomeFragment.this.getContext());
                        ((GoKitchenHomeTopRotationView)view).setOnBannerClickListener(new GoKitchenHomeTopRotationView.OnBannerClickListener() {
                            @Override
                            public void onClick(Banner url) {
                                RouteTo.bannerSwitcher(GoKitchenHomeFragment.this,url, myPref);
                            }
                        });
                        break;
                    case ChefHomeResponse.ItemViewType.SPACE: // 分割区域
                        view = HomeListSpaceView_.build(GoKitchenHomeFragment.this.getContext());
                        break;
                    case ChefHomeResponse.ItemViewType.TITLE: // 标题
                        // Title rows get explicit RecyclerView layout params, matching the
                        // parent's width and wrapping their content's height.
                        view = HomeTitleView_.build(GoKitchenHomeFragment.this.getContext());
                        ((HomeTitleView) view).setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        break;
                    case ChefHomeResponse.ItemViewType.DIVIDER: // 分割线
                        view = GoKitchenHomeListDividerView_.build(GoKitchenHomeFragment.this.getContext());
                        break;
                    case ChefHomeResponse.ItemViewType.CHEF_HORIZONTAL: // 大厨列表
                        // Chef carousel row; clicking a chef opens that chef's cook page by the
                        // chef's id.
                        view = GoKitchenHomeHorChefsView.build(GoKitchenHomeFragment.this.getContext());
                        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ((View) view).setLayoutParams(layoutParams);
                        ((GoKitchenHomeHorChefsView)view).setOnItemClickListener(new GoKitchenHomeHorChefsView.OnItemClickListener() {
                            @Override
                            public void onItemClick(Chef item) {
								LogUtil.logi(GoKitchenHomeFragment.this.TAG,"GoKitchenHomeHorChefsView  onItemClick  item.getId():" + item.getId());
								RouteTo.goKitchenCook(GoKitchenHomeFragment.this, item.getId());
                            }
                        });
                        break;
                    case ChefHomeResponse.ItemViewType.TAB: // 菜谱分类
                        // The tab row receives the fragment and the recycler view, and its height
                        // is set to llWholeLayout's current height. If that layout has not been
                        // measured yet, getHeight returns 0, which is why init refreshes the last
                        // item on each layout change.
                        view = GoKitchenHomeFooterView_.build(GoKitchenHomeFragment.this.getContext(),GoKitchenHomeFragment.this,mRecyclerView);
                        ((GoKitchenHomeFooterView) view).setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, llWholeLayout.getHeight()));
                        break;
                }
                return view;
            }
            @Override
            protected boolean bindMySelf(ChefHomeResponse.ItemDataAdapter itemData, ItemView view) {
                return super.bindMySelf(itemData, view);
            }

            @Override
            public int getItemViewType(int position) {
                // Items that getItem returns as null fall back to the base adapter's view type.
                ChefHomeResponse.ItemDataAdapter item = getItem(position);
                if(item != null) {
                    return item.getViewType();
                }
                return super.getItemViewType(position);
            }
        };
    }

	// 向 List 添加分割线
	private void addDividerAdapter(List<ChefHomeResponse.ItemDataAdapter> adapterList, @ColorInt int color) {
		// A divider item carries only its color and the DIVIDER type.
		ChefHomeResponse.ItemDataAdapter adapter = new ChefHomeResponse.ItemDataAdapter(color, ChefHomeResponse.ItemViewType.DIVIDER);
		adapterList.add(adapter);
	}

	/** 向 List 添加指定颜色和高度的分割区域
	 *
	 * @param adapterList 目标 List
	 * @param color 分割区域颜色
	 * @param heightInDp 分割区域高度
	 */
	private void addPaddingAdapter(List<ChefHomeResponse.ItemDataAdapter> adapterList, @ColorInt int color, int heightInDp) {
		ChefHomeResponse.ItemDataAdapter paddingAdapter = new ChefHomeResponse.ItemDataAdapter(color, ChefHomeResponse.ItemViewType.SPACE, heightInDp);
		adapterList.add(paddingAdapter);
	}

	/** 向 List 添加指定颜色的分割区域
	 *
	 * @param adapterList 目标 List
	 * @param color 分割区域颜色
	 */
	private void addPaddingAdapter(List<ChefHomeResponse.ItemDataAdapter> adapterList, @ColorInt int color) {
		ChefHomeResponse.ItemDataAdapter paddingAdapter = new ChefHomeResponse.ItemDataAdapter(color, ChefHomeResponse.ItemViewType.SPACE);
		adapterList.add(paddingAdapter);
	}


	/** 向 List 添加透明的分割区域
	 *
	 * @param adapterList 目标 List
	 */
	private void addPaddingAdapter(List<ChefHomeResponse.ItemDataAdapter> adapterList) {
		ChefHomeResponse.ItemDataAdapter paddingAdapter = new ChefHomeResponse.ItemDataAdapter(Color.TRANSPARENT, ChefHomeResponse.ItemViewType.SPACE);
		adapterList.add(paddingAdapter);
	}


    @AfterViews
    void init() {
        // 整体布局变化时刷新最后一项（其高度取自整体布局高度）
        llWholeLayout.setOnLayoutChangedListener(new OverlayableRelativeLayout.OnLayoutChangedListener() {
            @Override
            public void onLayoutChanged() {
                LogUtil.logi(TAG, "onLayoutChanged  :");
                // The guard keeps the index at 0 or above; an empty list has no row to refresh.
                if (mRecyclerAdapter.getItemCount() > 0) {
                    mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getItemCount() - 1);
                }
            }
        });

        // init runs each time the view is created, through onViewChanged, so a recreated view
        // re-attaches the same adapter and sends a new request.
        initRefreshLayout();
        initRecyclerView();

        // 请求数据
        requestHomeInfo(true, false);
    }

    private void initRefreshLayout() {
        // 设置为不能下拉刷新
        refreshLayout.setEnabled(false);
    }

    /**
     * Lets a host register the push-up load-more callback. refreshLayout must already be bound,
     * because this method has no null check, unlike the two methods below.
     */
    public void setOnPushLoadMoreListener(SuperSwipeRefreshLayout.OnPushLoadMoreListener onPushLoadMoreListener) {
        LogUtil.logi(TAG, "setOnPushLoadMoreListener  onPushLoadMoreListener:" + onPushLoadMoreListener);
        this.refreshLayout.setOnPushLoadMoreListener(onPushLoadMoreListener);
    }

    public void resetLoadMore() {
        LogUtil.logi(TAG, "resetLoadMore  :");
        // The null check covers calls made after onDestroyView has cleared refreshLayout.
        if (this.refreshLayout != null) {
            this.refreshLayout.setLoadMore(false);
        }
    }

    public void setOnPushLoadMoreEnable(boolean enable) {
        LogUtil.logi(TAG, "setOnPushLoadMoreEnable  enable:" + enable);
        if (this.refreshLayout != null) {
            // Enabling here overrides the disabling done in initRefreshLayout for the whole swipe
            // layout.
            this.refreshLayout.setEnabled(enable);
        }
    }

    private void initRecyclerView() {
        // LinearLayoutManager
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 纵向排列
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * 首页获取对应的组件信息
     */
    void requestHomeInfo(boolean isShowLoading, boolean isCache) {
        // isCache is only logged; isShowLoading is passed on to postReq.
        LogUtil.loge(TAG, "requestHomeInfo :: isShowLoading:"+isShowLoading+", cache:"+isCache);
        ChefService.GetChefHome homeInfoReq = new ChefService.GetChefHome();
        postReq(homeInfoReq, new BaseRequestListener<ChefHomeResponse>() {
            @Override
            public void onSuccess(ChefHomeResponse chefHomeResponse) {
                LogUtil.loge(TAG, "requestHomeInfo onSuccess :: ");
                // Success only forwards the response. Failures are logged and leave the list as it
                // was.
                loadHomeInfo(chefHomeResponse);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestHomeInfo onFailed :: spiceException: "+spiceException.toString());
            }
        }, isShowLoading);
    }

    @UiThread
    void loadHomeInfo(ChefHomeResponse mChefHomeResponse) {
        // Returns early when the view is gone, the response is missing or the fragment is
        // detached, since the response can arrive after the screen has been left.
        if (mRecyclerView == null || mChefHomeResponse == null || getActivity() == null) {
            return;
        }
        this.mChefHomeResponse = mChefHomeResponse;
        // This method runs on the UI thread; the list is built on a background thread.
        parseDataMainBanners(mChefHomeResponse);
    }

    @Background
    void parseDataMainBanners(ChefHomeResponse mChefHomeResponse) {
        // Locking on the fragment serialises parses, so two responses arriving close together
        // build their lists one after the other; each still ends in its own loadList call.
        synchronized (GoKitchenHomeFragment.this) {
            List<BannerSet> bannerSetList = mChefHomeResponse.getMainBanners();
            LogUtil.logi(TAG, "parseDataMainBanners  bannerSetList:"+bannerSetList);
            List<ChefHomeResponse.ItemDataAdapter> adapterList = new ArrayList<>();
            if (bannerSetList != null) {
                for (BannerSet bannerSet : bannerSetList) {
                    List<Banner> bannerList = bannerSet.getContent();
                    FragmentActivity activity = getActivity();
                    // Returning here drops the whole update: later steps need a live activity for
                    // colors, and loadList is never reached.
                    if (activity == null) return;
                    // Only sets of type homeBanner with at least one banner become rows, and only
                    // the first such row is preceded by a white spacer. For example, two
                    // qualifying sets give spacer, rotation, rotation.
                    if ("homeBanner".equals(bannerSet.getType()) && bannerList != null && bannerList.size() > 0) {
                        if(adapterList.isEmpty()) addPaddingAdapter(adapterList, ContextCompat.getColor(activity, R.color.background_white));
                        ChefHomeResponse.ItemDataAdapter itemData = new ChefHomeResponse.ItemDataAdapter(bannerSet, ChefHomeResponse.ItemViewType.TOP_ROTATION);
                        adapterList.add(itemData);
                    }
                }
            }

            // 主厨推荐，大厨来了
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            List<Chef> chefList = mChefHomeResponse.getChefGroup();
            // When chefs are present, four rows are added: the title, the carousel and two white
            // spacers.
            if (Tool.isEffective(chefList)) {
                //添加大厨来了的标题
                ChefHomeResponse.TitleBean chefTitle = new ChefHomeResponse.TitleBean("大厨来了", "大厨为您精心挑选的美味");
                ChefHomeResponse.ItemDataAdapter chefTitleData = new ChefHomeResponse.ItemDataAdapter(chefTitle, ChefHomeResponse.ItemViewType.TITLE);
                adapterList.add(chefTitleData);
                ChefHomeResponse.ItemDataAdapter itemData = new ChefHomeResponse.ItemDataAdapter(ChefHomeResponse.ItemViewType.CHEF_HORIZONTAL, chefList);
                adapterList.add(itemData);
                addPaddingAdapter(adapterList, ContextCompat.getColor(activity, R.color.background_white));
                addPaddingAdapter(adapterList, ContextCompat.getColor(activity, R.color.background_white));
            }

            List<ChefHomeResponse.Category> categoryList = mChefHomeResponse.getCategoryGroup();
            LogUtil.logi(TAG, "parseDataMainBanners  categoryGroup:"+categoryList);
            // With categories present, ten rows are added: two transparent and three white
            // spacers, the recipe title, two white spacers, a divider and the tab row. The tab row
            // always comes last, which the layout listener in init relies on.
            if (Tool.isEffective(categoryList)) {
                // 在大厨来了与天天菜谱之间添加分割区域
                addPaddingAdapter(adapterList);
                addPaddingAdapter(adapterList);
                addPaddingAdapter(adapterList, ContextCompat.getColor(activity, R.color.background_white));
                addPaddingAdapter(adapterList, ContextCompat.getColor(activity, R.color.background_white));
                addPaddingAdapter(adapterList, ContextCompat.getColor(activity, R.color.background_white));


                //添加天天菜谱的标题
                ChefHomeResponse.TitleBean titleAdapter = new ChefHomeResponse.TitleBean("天天菜谱", "一键购齐，轻松搞定一桌菜");
                ChefHomeResponse.ItemDataAdapter titleData = new ChefHomeResponse.ItemDataAdapter(titleAdapter, ChefHomeResponse.ItemViewType.TITLE);
                adapterList.add(titleData);

                //添加内容视图
                addPaddingAdapter(adapterList, ContextCompat.getColor(activity, R.color.background_white));
                addPaddingAdapter(adapterList, ContextCompat.getColor(activity, R.color.background_white));
                addDividerAdapter(adapterList, ContextCompat.getColor(activity, R.color.divider_gray2));

                // Today's cookbooks are attached to the first category only, changing the
                // response's own category object; the TAB item then carries the whole category
                // list.
                List<Cookbook> dayCooks = mChefHomeResponse.getCookbooksList();
                (categoryList.get(0)).setCookbookList(dayCooks);

                ChefHomeResponse.ItemDataAdapter categoryData = new ChefHomeResponse.ItemDataAdapter(categoryList, ChefHomeResponse.ItemViewType.TAB);
                adapterList.add(categoryData);
            }
            // Called even when no section qualified, in which case the adapter gets an empty list.
            loadList(adapterList);
        }
    }

    @UiThread
    void loadList(List<ChefHomeResponse.ItemDataAdapter> adapterList) {
        LogUtil.logi(TAG,"loadList :: adapterList = "+adapterList);
        // Same late-arrival guard as in loadHomeInfo, checked again because this runs after the
        // background parse.
        if (mRecyclerView == null || adapterList == null || getActivity() == null) {
            return;
        }
        LogUtil.logi(TAG, "loadList :: adapterList.size = " + adapterList.size());
        // Replaces the adapter's items with the newly built list.
        mRecyclerAdapter.updateList(adapterList);
        LogUtil.logi(TAG, "loadList :: end");
    }

    @Background
    void getLocalJsonData() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Reads a JSON file by relative path through MyStringUtil and parses it with Gson. The
        // result then takes the same loadHomeInfo path as a network response.
        String s = MyStringUtil.getJsonStr(getContext(), "chef/home/test2017_12_19.json");
        ChefHomeResponse goKitchenHomeModel = new Gson().fromJson(s, ChefHomeResponse.class);
        loadHomeInfo(goKitchenHomeModel);
    }

    public HomeParentRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

}
