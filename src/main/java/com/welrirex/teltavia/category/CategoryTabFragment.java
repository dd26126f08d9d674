/*
 * Builds a category screen as a row of tabs over pages of product lists, one CategoryFragment per
 * tab, and fills it from a category request made when the enter animation ends. The response is
 * flattened into a list of Tab objects. That one list feeds two pagers: the main pager under the
 * scrolling tab strip, and a second pager that drives a floating tab strip shown once the app bar
 * has collapsed past a threshold. Page changes, tab clicks and the "more" index panel all write
 * the shared pagePosition, and they keep both pagers on the same index. A sort popup, a list/card
 * display toggle and a cart badge with a fly-to-cart animation push their state into the already
 * created child pages.
 */
package com.welrirex.teltavia.category;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CategoryTopLevel;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.AnimUtil;
import com.viewpagerindicator.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.Nullable;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@EFragment(R.layout.category_tab_frag)
public class CategoryTabFragment extends FragmentBase {

    /**
     * Holder of the shared cart count. It is set in initAdd2CartIcon, and onFragResume,
     * afterAddCart and updateCategoryProduct read it, so those paths expect that setup to have run
     * first.
     */
    private ServiceNotification mNotify;
    //购物车小红点
    private BadgeView mBadge;
    @ViewById
    ViewPager viewPager;
    @ViewById(R.id.tabPageIndicator)
    PagerSlidingTabStrip indicator;
    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    ViewPager vpHidden;
    @ViewById(R.id.tabPageIndicator2)
    PagerSlidingTabStrip tabPageIndicator2;

    @ViewById
    TextView tvSearchHint;
    @ViewById
    ImageView ivCart;
    @ViewById
    ImageView ivMore;
    @ViewById
    ImageView ivDisplayType;
    @ViewById
    MyThickableTextView tvShortType;

    @ViewById
    View llLoading;
    @ViewById
    View llCart;
    @ViewById
    View llMore;
    @ViewById
    View tabIndexContainer;
    @ViewById
    View ivShadow;
    @ViewById
    View llEmpty;

    @ViewById
    View llSortPop;
    /** 点击加入购物车时，商品图的移动--飞行动画的遮罩层 */
    @ViewById
    RelativeLayout llWholeLayout;
    /**
     * The image currently flying toward the cart. addtocar removes it before starting a new one,
     * so at most one stays in llWholeLayout.
     */
    private ImageView vMove;

    /**
     * Height difference between the inline tab strip and the floating one. It is measured once in
     * initAppBarLayout, which is why that method runs after the views are laid out.
     */
    private int distanceOuterTabShow;

    /**
     * Flattened tabs in pager order. Indexes into this list match page positions in both viewPager
     * and vpHidden.
     */
    private List<Tab> tabs;
    public static String classId;
    public static int position = -1;
    /**
     * Created lazily on the first openMore call, then reused and only shown or hidden afterwards.
     */
    private CategoryTabIndexFragment mCategoryTabIndexFragment;
    // 从网络请求下来的数据
    private CategoryTopLevel mCategoryThirdLevel;
    /**
     * Adapter of the main pager. catchBi and refreshChildFragment read its map of already created
     * pages, keyed by position.
     */
    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;
    private MyFragmentNotificationPagerAdapter myFragmentAdapterHidden;


    /**
     * Only assigned here, so getTitle and the secCategory_title analytics value both carry this
     * initial value.
     */
    private String title = "";
    /**
     * Only the first effective id among class_id, class2_id and class3_id picks the request in
     * requestCategoryTabs. class2_id and class3_id also choose the starting tab.
     */
    @FragmentArg
    String class_id;
    @FragmentArg
    String class2_id;
    @FragmentArg
    String class3_id;
    @FragmentArg
    String sort_type;
    /**
     * Index of the selected page. Tab clicks, onPageSelected and updateStatePager set it.
     * getCurFragment, openMore and onFragResume analytics read it.
     */
    private int pagePosition = 0;
    @Override
    protected CharSequence getTitle() {
        return title;
    }

    /**
     * Tag posted on the default EventBus when the display type flips. Subscribers receive an empty
     * string and read the new value from preferences.
     */
    public static final String EVENT_BUS_DISPLAY_CHANGE = "categoryDisplayChange";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the "startTransition" subscriber below. onDestroy unregisters
        // it, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    /**
     * Resumes the enter transition that onEnterAnimationEnd postponed, either from a posted
     * "startTransition" event or from the delayed safeForBack call.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "startTransition")
    private void startTransition(String msg) {

        startPostponedEnterTransition();
    }



    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * @return 搜索
     */
    @Override
    protected View.OnClickListener getRightViewListener() {
        return v -> RouteTo.search(CategoryTabFragment.this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        // When no usable sort type came in as an argument, "6" becomes the default. The popup and
        // the child pages are set from it below.
        if (!Tool.isEffective(sort_type)) {
            sort_type = "6";
        }

        // llSortPop is null when the view is not bound. In that case nothing is set up and the
        // transition is never postponed.
        if (llSortPop == null) {
            return;
        }
        // The transition stays postponed until startTransition runs. safeForBack makes sure that
        // happens within about 500 ms even if no event arrives.
        postponeEnterTransition();

        initSortPopView();
        // 初始化购物车图标
        initAdd2CartIcon();
        // 初始设值  搜索框
        initSearchView();
        // 监听tabLayout滚动到顶部
        initAppBarLayout();

        LogUtil.logi(TAG, "onEnterAnimationEnd  mCategoryThirdLevel:" + mCategoryThirdLevel);
        LogUtil.logi(TAG, "onEnterAnimationEnd  class3_id:" + class3_id +", class2_id:"+class2_id
                +", class_id:"+class_id);

        // This runs before the tabs exist, so sort_type is already set when the pager creators
        // later build each child page. refreshChildFragment finds no pages yet at this point.
        selectSortType(sort_type);
        // A cached response from an earlier pass rebuilds the tabs without a new request. Only a
        // first pass goes to the network, with the loading view shown.
        if (mCategoryThirdLevel == null) {
            requestCategoryTabs(class3_id, true);
        } else {
            updateCategoryProduct(mCategoryThirdLevel);
        }
        // The call is scheduled 500 ms later on the UI thread, so the postponed transition still
        // starts if the children never post "startTransition".
        safeForBack();
        //根据缓存初始化显示图标
        refreshDisplayIcon(false);
    }

    /**
     * The 500 ms delay comes from the UiThread annotation. The call then just posts to the same
     * handler as the event.
     */
    @UiThread(delay = 500)
    void safeForBack() {
        startTransition("");
    }

    private void initSearchView() {
        // The saved hint replaces the layout text only when Tool.isEffective accepts it. Otherwise
        // the layout default stays.
        String hint = myPref.searchHint().get();
        if (Tool.isEffective(hint)) {
            tvSearchHint.setText(hint);
        }
    }

    private void initViewPager(List<MyFragmentNotificationPagerAdapter.Creator> creatorList) {
        LogUtil.logd(TAG, "initViewPager  creatorList:" + creatorList);
        // view 已销毁时不处理
        if (viewPager == null) {
            return;
        }

        // Each call builds a fresh adapter from the creators. The child fragment manager is shared
        // with the hidden pager's adapter.
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), creatorList);
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        indicator.setOnPageChangeListener(onPageChangeListener);
        indicator.setViewPager(viewPager);

        // A tab tap records the position and closes the index panel. The indicator itself handles
        // switching the page.
        indicator.setOnTabClickListener((position, view) -> {
            this.pagePosition = position;
            LogUtil.loge(TAG, "indicator onTabClick  position:" + position);
            hideTabIndexFragment();
        });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.logd("CollectionService", "onPageSelected catchBi::position::" + position);

            LogUtil.loge("Carl", "[CategoryTabFragment]  onPageSelected  position:" + position);
            LogUtil.loge(TAG, "onPageSelected  position:" + position);

            // Keeps the hidden pager, and through it the floating strip, on the same index as the
            // main pager.
            vpHidden.setCurrentItem(position);

            // Rebinds the open index panel with the newly selected position.
            if (isMoreOpened) {
                Tab tab = tabs.get(position);
                mCategoryTabIndexFragment.bindData(mCategoryThirdLevel, tab);
            }
            pagePosition = position;
            // Reports the newly shown tab with its current sort tag. If the page is not created
            // yet, the tag falls back to "recommend".
            catchBi(position);
            // Redraws the floating strip so its selected tab styling follows the new position.
            tabPageIndicator2.notifyDataSetChanged();

        }
    };

    private void initViewPagerHidden(List<MyFragmentNotificationPagerAdapter.Creator> creatorList) {
        LogUtil.logd(TAG, "initViewPagerHidden  creatorList:" + creatorList);
        // view 已销毁时不处理
        if (vpHidden == null) {
            return;
        }

        // The hidden pager gets its own adapter built from a separate creator list. Each creator
        // builds its own CategoryFragment instances.
        myFragmentAdapterHidden = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), creatorList);
        vpHidden.setAdapter(myFragmentAdapterHidden);
        //attach viewPager
        tabPageIndicator2.setViewPager(vpHidden);
        // 悬浮的tab与viewPager联动
        viewPager.addOnPageChangeListener(tabPageIndicator2.getPageListener());
        // A tap on the floating strip drives the main pager. The main pager's listener then syncs
        // vpHidden back, so both end on the same index.
        tabPageIndicator2.setOnTabClickListener((position, view) -> {
            this.pagePosition = position;
            viewPager.setCurrentItem(position);
            LogUtil.loge(TAG, "tabPageIndicator2 onTabClick  position:" + position);
            hideTabIndexFragment();
        });
    }

    /**
     * [初始设置 : 购物车图标]
     */
    private void initAdd2CartIcon() {
        // 初始化购物车小红点
        mBadge = new BadgeView(getActivity(), ivCart);
        // 设置 wordColor, background, textsize
        MyViewTool.setCartBadgeView(getContext(), mBadge);

        // ServiceNotification.getInstance() supplies the object whose pool holds the cart count
        // used across this screen.
        mNotify = ServiceNotification.getInstance();

    }

    private void initAppBarLayout() {
        // Example: with an inline strip 120 px high and a floating strip 100 px high, the floating
        // strip appears once the app bar has scrolled 20 px or more.
        distanceOuterTabShow = indicator.getHeight() - tabPageIndicator2.getHeight();
        LogUtil.logi(TAG, "initAppBarLayout  indicator.getHeight():" + indicator.getHeight());
        LogUtil.logi(TAG, "initAppBarLayout  tabPageIndicator2.getHeight():" + tabPageIndicator2.getHeight());
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                LogUtil.logi(TAG, "OnOffsetChangedListener  offset:" + offset);
                LogUtil.logi("CategoryFragment", "OnOffsetChangedListener  setScrollYListener  offset:" + offset);
                // view 已销毁时不处理
                if (tabPageIndicator2 == null) {
                    return;
                }
                //保证悬浮view在达到完全覆盖的状态后才显示
                if (Math.abs(offset) >= distanceOuterTabShow) {
                    //区分是否处于固定状态，非固定状态也不显示该view
                    if (tabPageIndicator2.getVisibility() != View.VISIBLE) {
                        // The visibility check means the floating strip and shadow are switched
                        // only on the first offset past the threshold, not on every scroll
                        // callback.
                        tabPageIndicator2.setVisibility(View.VISIBLE);
                        // The shadow only accompanies the floating strip when the "more" button is
                        // shown, matching the rule in updateMoreIconVisiable.
                        if (llMore.getVisibility() == View.VISIBLE) {
                            ivShadow.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Below the threshold the strip becomes INVISIBLE rather than GONE, so it
                    // keeps its measured height. openMore reads that height for the panel's
                    // margin.
                    tabPageIndicator2.setVisibility(View.INVISIBLE);
                    ivShadow.setVisibility(View.GONE);
                }
                // 偏移量等于 indicator 高度时才启用刷新控件
                CategoryFragment curFragment = getCurFragment();
                if (curFragment != null) {
                    // Example: with a 120 px indicator, an offset of -120 enables the current
                    // page's refresh layout, while -119 or 0 disables it.
                    curFragment.setRefreshLayout(Math.abs(offset) == indicator.getHeight());
                }
            }
        });

    }

    @Override
    public void onFragResume() {
        super.onFragResume();

        // Re-reads the shared cart count on every resume, so changes made on other screens show on
        // the badge. It then logs the current tab for analytics.
        updateCartIconInside(mNotify.getmPool().getCartNum());

        catchBi(pagePosition);
    }

    public void updateStatePager(List<Tab> tabs, String curClass3Id, String curClass2Id) {
        LogUtil.logd(TAG, "updateStatePager  curClass3Id:" + curClass3Id);
        LogUtil.logd(TAG, "updateStatePager  tabs:" + tabs);
        // view 已销毁时不处理
        if (viewPager == null) {
            return;
        }

        // A null or empty tab list leaves the pagers, the selected page and the indicator as they
        // were.
        if (tabs != null && tabs.size() > 0) {
            // 两个地方使用了同一种样式 FragmentPagerAdapter
            List<MyFragmentNotificationPagerAdapter.Creator> creatorList = new ArrayList<>();

            List<MyFragmentNotificationPagerAdapter.Creator> creatorListHidden = new ArrayList<>();
            int targetPos = 0;
            for (int i = 0; i < tabs.size(); i++) {
                Tab tab = tabs.get(i);

                // The last matching tab wins because the loop never breaks. Example: with tabs
                // [header (class3Id "0"), "11", "12"] and curClass3Id "12", targetPos becomes 2. A
                // tab without an effective class2Id matches on class3Id alone. Otherwise class2Id
                // must match too.
                if(TextUtils.equals(curClass3Id, tab.getClass3Id())){
                    //tab的class2Id无效时不用再判断class2Id
                    if(!Tool.isEffective(tab.getClass2Id())){
                        targetPos = i;
                    }else if(TextUtils.equals(curClass2Id, tab.getClass2Id())){
                        targetPos = i;
                    }
                }

                // A per-iteration copy of i for the creators. Each created page reports it back
                // through getViewPagerPosition, which getChildFragment uses.
                int viewPagerPosition = i;

                creatorList.add(new MyFragmentNotificationPagerAdapter.Creator(tab) {
                    @Override
                    public Fragment create(int position) {
                        LogUtil.logd(TAG, "updateStatePager  create  position:" + position);
                        CategoryFragment categoryFragment = CategoryFragment_.builder().class2_id(tab.getClass2Id())
                                .class3_id(tab.getClass3Id()).class_title(tab.getName())
                                .viewPagerPosition(viewPagerPosition)
                                .build();
                        // sort_type is read when the page is created, not when the creator is
                        // built, so pages made after a sort change start with the new type.
                        categoryFragment.setSort_type(sort_type);
                        categoryFragment.setOnSortClickListener((title, sortTag) -> {
                            LogUtil.logd("CollectionService", "onSortClick::classTitle::"+title+",sortTag::"+sortTag);
                            catchBi(title, sortTag);
                        });

                        return categoryFragment;
                    }
                });

                // Builds the same kind of page as the main creator for the hidden pager, so both
                // pagers hold a page per tab.
                creatorListHidden.add(new MyFragmentNotificationPagerAdapter.Creator(tab) {
                    @Override
                    public Fragment create(int position) {
                        LogUtil.logd(TAG, "updateStatePager  create  position:" + position);
                        CategoryFragment categoryFragment = CategoryFragment_.builder().class2_id(tab.getClass2Id())
                                .class3_id(tab.getClass3Id()).class_title(tab.getName())
                                .viewPagerPosition(viewPagerPosition)
                                .build();
                        categoryFragment.setSort_type(sort_type);
                        categoryFragment.setOnSortClickListener((title, sortTag) -> {
                            LogUtil.logd("CollectionService", "onSortClick::classTitle::"+title+",sortTag::"+sortTag);
                            catchBi(title, sortTag);
                        });

                        return categoryFragment;
                    }
                });

            }
            LogUtil.logd(TAG, "updateStatePager  targetPos:" + targetPos);
            LogUtil.logd("CollectionService", "onPageSelected init::targetPos::" + targetPos);

            // The target is recorded before the pagers are built, so tab clicks and getCurFragment
            // use the right index from the start.
            pagePosition = targetPos;
            catchBi(targetPos);

            initViewPager(creatorList);
            initViewPagerHidden(creatorListHidden);
            this.tabs = tabs;
            // Both pagers are positioned explicitly, because each new adapter starts at page 0.
            viewPager.setCurrentItem(targetPos);
            vpHidden.setCurrentItem(targetPos);
            // 显示tab容器
            indicator.setVisibility(View.VISIBLE);
            ivMore.setImageResource(R.drawable.vector_ic_more_black);
        }
    }

    /**
     * Prefers the live pager index and falls back to pagePosition once the view is gone.
     */
    public int getTargetPagePosition() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        } else {
            return pagePosition;
        }
    }

    /**
     * Skips reporting when the adapter, its page map or tabs are missing, or when position is past
     * the end of tabs.
     */
    private void catchBi(int position) {
        if(myFragmentStatePagerAdapter != null){
            HashMap<Integer, Fragment> mFragmentList = myFragmentStatePagerAdapter.getFragmentList();
            if(mFragmentList != null && tabs != null && position < tabs.size() && tabs.get(position) != null){
                CategoryFragment categoryFragment = (CategoryFragment)mFragmentList.get(position);
                // A page not created yet has no sort tag, so "recommend" is reported in its place.
                String sortTag = (categoryFragment == null)?"recommend":categoryFragment.getSortTag();
                catchBi(tabs.get(position).getName(), sortTag);
            }
        }
    }

    /**
     * Sends one "secCategory" event carrying the tab name, the sort tag and the screen title.
     */
    private void catchBi(String classTitle, String sortTag){
        Map<String, String> map = new HashMap<>();
        map.put("secCategory_tab", classTitle);
        map.put("secCategory_sort", sortTag);
        map.put("secCategory_title", title);

        catchCollectionAction("secCategory", map);
    }

    /**
     * The request is chosen by priority: class_id if effective, else class2_id, else the class3_id
     * parameter. Each success caches the result and rebuilds the tabs.
     */
    private void requestCategoryTabs(String class3_id, boolean showLoading) {
        LogUtil.logi(TAG, "requestCategoryTabs  class3_id:" + class3_id);
        // The "more" icon plays its loading animation while the request is made.
        Tool.vectorAnimPlay(ivMore, R.drawable.ic_more_loading, R.drawable.vector_ic_more_black);
        //判断class_id是否为空
        if(!Tool.isEffective(class_id)){
            //判断class2_id是否为空
            if(Tool.isEffective(class2_id)){
                ProductService.CategoryTopLevelRequest categoryTopLevelRequest
                        = new ProductService.CategoryTopLevelRequest("", class2_id, "");
                // The last argument is a string built from the chosen id, the sort type and the
                // store id from preferences. It differs per id, sort and store.
                postReq(categoryTopLevelRequest, new BaseRequestListener<CategoryTopLevel>() {
                    @Override
                    public void onSuccess(CategoryTopLevel result) {
                        mCategoryThirdLevel = result;
                        updateCategoryProduct(result);
                    }
                }, showLoading, "CategoryProduct class2_id:" + class2_id + sort_type + myPref.storeId().get());
            }else{
                ProductService.CategoryTopLevelRequest categoryTopLevelRequest = new ProductService.CategoryTopLevelRequest("", "", class3_id);
                postReq(categoryTopLevelRequest, new BaseRequestListener<CategoryTopLevel>() {
                    @Override
                    public void onSuccess(CategoryTopLevel result) {
                        mCategoryThirdLevel = result;
                        updateCategoryProduct(result);
                    }
                }, showLoading, "CategoryProduct class3_id:" + class3_id + sort_type + myPref.storeId().get());
            }
        }else{
            ProductService.CategoryTopLevelRequest categoryTopLevelRequest
                    = new ProductService.CategoryTopLevelRequest(class_id, "", "");
            postReq(categoryTopLevelRequest, new BaseRequestListener<CategoryTopLevel>() {
                @Override
                public void onSuccess(CategoryTopLevel result) {
                    mCategoryThirdLevel = result;
                    updateCategoryProduct(result);
                }
            }, showLoading, "CategoryProduct class_id:" + class_id + sort_type + myPref.storeId().get());

        }
    }

    /**
     * 根据分类数据更新tab、页面、更多图标和购物车图标
     */
    @UiThread
    void updateCategoryProduct(CategoryTopLevel mCategoryThirdLevel) {
        LogUtil.logd(TAG, "updateCategoryProduct  1:");
        // A late response after the view or activity is gone is dropped. This runs on the UI
        // thread because of the annotation.
        if (getActivity() == null || viewPager == null) {
            return;
        }
        LogUtil.logd(TAG, "updateCategoryProduct  2:");
        if (mCategoryThirdLevel != null && mCategoryThirdLevel.getData() != null) {
            LogUtil.logd(TAG, "updateCategoryProduct  3:");

            List<CategoryTopLevel.DataBean.ChildrenListBean> childrenList = mCategoryThirdLevel.getData()
                    .getChildrenList();
            LogUtil.logd(TAG, "updateCategoryProduct  childrenList:" + childrenList);
            // Example: child A with groups [a1, a2] and child B with group [b1] give tabs [A, a1,
            // a2, b1]. B gets no header because it has a single group.
            if (Tool.isEffective(childrenList)) {
                List<Tab> tabs = new ArrayList<>();
                for (CategoryTopLevel.DataBean.ChildrenListBean child : childrenList) {
                    if (child == null) {
                        continue;
                    }
                    List<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean> class3Group = child.getClass3Group();
                    //判断class3Group是否有两个以上数据，否则不需要显示标题
                    if(class3Group != null && class3Group.size() > 1){
                        // A header tab uses the Class2NameBean constructor, so its class3Id is "0"
                        // and isAll returns true.
                        CategoryTopLevel.DataBean.ChildrenListBean.Class2NameBean parent = child.getClass2Name();
                        if (parent != null) {
                            tabs.add(new Tab(parent));
                        }
                    }

                    // Group tabs are added whether or not a header was added, so every class-3
                    // group gets its own page.
                    if (class3Group != null) {
                        for (CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean group : class3Group) {
                            tabs.add(new Tab(group));
                        }
                    }
                }
                // Uses the fragment arguments, not the response, to pick the starting tab.
                updateStatePager(tabs, class3_id, class2_id);
            }
            // These run even when childrenList is empty and no tabs were built, so the more
            // button, badge and indicator still update.
            updateMoreIconVisiable(childrenList);
            updateCartIconInside(mNotify.getmPool().getCartNum());

            indicator.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 根据业务决定view的显示于否
     * @param childrenList
     */
    private void updateMoreIconVisiable(List<CategoryTopLevel.DataBean.ChildrenListBean> childrenList) {
        // 业务:
        // 1、如果只有一个分类, 而且该分类下面的三级分类少于三个,  viewMore隐藏 + 底部阴影隐藏
        // 2、如果只有一个分类, 而且该分类下面的三级分类不少于三个 , viewMore显示 + 底部阴影显示
        // 3、如果有两个以上分类 , viewMore显示 + 底部阴影显示
        if(childrenList != null && !childrenList.isEmpty()) {
            // A null or empty list changes nothing, so the earlier visibility of llMore and
            // ivShadow remains.
            if (childrenList.size() > 1) {
                llMore.setVisibility(View.VISIBLE);
                ivShadow.setVisibility(View.VISIBLE);
            } else if (childrenList.size() == 1) {
                List<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean> groups = childrenList.get(0).getClass3Group();
                if (groups != null && groups.size() >= 3) {
                    llMore.setVisibility(View.VISIBLE);
                    ivShadow.setVisibility(View.VISIBLE);

                } else {
                    llMore.setVisibility(View.GONE);
                    ivShadow.setVisibility(View.GONE);

                }
            }
        }
    }

    /** 加入购物车成功回调 */
    @UiThread
    void afterAddCart(Product product, int cartNum) {
        // Stores the new count in the shared pool first, so a later resume reads the same value
        // the badge shows.
        mNotify.updateCartNum(cartNum);
        updateCartIcon(cartNum);
        hideLoadingView();
        showTips("\u6210\u529f\u52a0\u5165\u8d2d\u7269\u8f66");

        updateCartIconInside(cartNum);
    }

    @UiThread
    void showCartNotification() {
        hideLoadingView();
        showTips("\u6210\u529f\u52a0\u5165\u8d2d\u7269\u8f66");
    }

    @Click(R.id.llCart)
    void enterCart() {
        // A tap with an empty cart, or before mNotify is set, does nothing.
        if (mNotify != null && mNotify.getmPool().getCartNum() > 0) {
            RouteTo.cart(CategoryTabFragment.this, fragmentFrom);
        }
    }

    @Click(R.id.llBack)
    void llBack() {
        back();
    }

    @Click(R.id.tvSearchHint)
    void onSearchClick() {
        RouteTo.search(CategoryTabFragment.this);
    }

    /**
     * orderBy 排序
     */
    @Click(R.id.llMenu)
    void onActionBarRightClick() {
        // The sort button toggles: a second tap only closes the popup.
        if (llSortPop.getVisibility() == View.VISIBLE) {
            llSortPop.setVisibility(View.GONE);
            return;
        }
        // Opening the sort popup first closes the index panel, so the two overlays never show
        // together.
        hideTabIndexFragment();
        llSortPop.setVisibility(View.VISIBLE);
        // start with select sort type
        MyViewTool.setMenuSortType(sort_type, llSortPop);

    }

    /**
     * Closes through onMoreClick so the icon animation and isMoreOpened stay in step with the
     * panel.
     */
    private void hideTabIndexFragment() {
        if (isMoreOpened) {
            onMoreClick();
        }
    }

    /**
     * 切换列表/卡片显示方式并通知子页面
     */
    @Click(2131297364)
    void onDisplayTypeClick() {
        LogUtil.logi(TAG, "onDisplayTypeClick  ::");
        hideTabIndexFragment();
        // Flips the stored type. 0 becomes 1, and any non-zero value becomes 0.
        int displayType = myPref.categoryDisplayType().get() == 0 ? 1 : 0;
        myPref.edit().categoryDisplayType().put(displayType).apply();
        // The value is saved before posting, so subscribers that read the preference see the new
        // type.
        EventBus.getDefault().post("", EVENT_BUS_DISPLAY_CHANGE);
        refreshDisplayIcon(true);
    }

    /**
     * Toggled only by onMoreClick. onPageSelected, hideTabIndexFragment and needOnBack read it to
     * keep the panel state consistent.
     */
    private boolean isMoreOpened = false;
    @Click(R.id.llMore)
    void onMoreClick() {

        // The flag flips before openMore, so the first call always arrives with true and creates
        // the panel.
        isMoreOpened = !isMoreOpened;

        if (isMoreOpened) {
            Tool.vectorAnimPlay(ivMore, R.drawable.ic_more_to_arrow, R.drawable.vector_ic_more_sel);
        } else {
            Tool.vectorAnimPlay(ivMore, R.drawable.ic_arrow_to_more, R.drawable.vector_ic_more_black);
        }

        openMore(isMoreOpened);

    }

    private void openMore(boolean isMoreOpened) {
        LogUtil.logi(TAG, "openMore  isMoreOpened:" + isMoreOpened);
        // The first call creates the panel and adds it with replace. Later calls only show or hide
        // it.
        if (mCategoryTabIndexFragment == null) {
            mCategoryTabIndexFragment = CategoryTabIndexFragment_.builder().build();
            mCategoryTabIndexFragment.setOnTabClickListener(new CategoryTabIndexFragment.OnTabClickListener() {
                @Override
                public void onTabClick(CategoryTabIndexFragment.Item item) {
                    if(tabs != null) {
                        for (Tab tab : tabs) {
                            // Matches by name and stops at the first hit, so with duplicate names
                            // the earliest tab is selected.
                            if (tab.getName().equals(item.getName())) {
                                viewPager.setCurrentItem(tabs.indexOf(tab));
                                break;
                            }
                        }
                    }
                    // Picking an item or tapping blank space closes the panel through the same
                    // toggle.
                    onMoreClick();
                }

                @Override
                public void onBlankClick() {
                    onMoreClick();
                }
            });
            LogUtil.logi(TAG, "openMore  1:");

            // When the activity is not resumed, no transaction runs, but the flag and icon have
            // still toggled.
            if (isActivityResumed()) {
                LogUtil.logi(TAG, "openMore  11:");

                getChildFragmentManager().beginTransaction()
                        .replace(R.id.tabIndexContainer, mCategoryTabIndexFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE) //过渡效果，淡入淡出
                        .commitAllowingStateLoss(); //允许在状态保存后提交，不会抛出exception
            }
        } else {
            LogUtil.logi(TAG, "openMore  2:");

            if (isActivityResumed()) {
                // The passed flag decides between show and hide. It has already been flipped by
                // onMoreClick.
                if (isMoreOpened) {
                    getChildFragmentManager().beginTransaction()
                            .show(mCategoryTabIndexFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE) //过渡效果，淡入淡出
                            .commitAllowingStateLoss(); //允许在状态保存后提交，不会抛出exception

                } else {
                    getChildFragmentManager().beginTransaction()
                            .hide(mCategoryTabIndexFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE) //过渡效果，淡入淡出
                            .commitAllowingStateLoss(); //允许在状态保存后提交，不会抛出exception

                }
            }
        }
        // The panel is bound to the tab at pagePosition on every open and close, so it highlights
        // the current tab.
        Tab tab = tabs.get(pagePosition);
        CategoryTopLevel categoryTopLevel = mCategoryThirdLevel;
        mCategoryTabIndexFragment.bindData(categoryTopLevel, tab);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabIndexContainer.getLayoutParams();
        // The panel is placed right below whichever tab strip is visible: the floating strip's
        // height when collapsed, otherwise the inline indicator's height.
        if (tabPageIndicator2.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = tabPageIndicator2.getHeight();
        } else {
            layoutParams.topMargin = indicator.getHeight();
        }
        tabIndexContainer.requestLayout();

    }

    /**
     * 参数为true时播放图标切换动画, 否则直接设置图标
     */
    private void refreshDisplayIcon(boolean shouldTocompositeDrawable) {
        // Preference 0 shows the card icon. Any other value shows the list icon.
        if (myPref.categoryDisplayType().get() == 0) {
            if(shouldTocompositeDrawable){
                Tool.vectorAnimPlay(ivDisplayType, R.drawable.ic_cate_list_to_grid, R.drawable.vector_ic_display_card);
            }else{
                ivDisplayType.setImageResource(R.drawable.vector_ic_display_card);
            }

        } else {
            if(shouldTocompositeDrawable){
                Tool.vectorAnimPlay(ivDisplayType, R.drawable.ic_cate_grid_to_list, R.drawable.vector_ic_display_list);
            }else{
                ivDisplayType.setImageResource(R.drawable.vector_ic_display_list);
            }
        }
        ivDisplayType.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化排序弹窗, 每个选项对应一种排序类型
     */
    void initSortPopView() {
        // 点击空白处关闭弹窗
        llSortPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSortPop.setVisibility(View.GONE);
            }
        });
        llSortPop.findViewById(R.id.llSales).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSortPop.setVisibility(View.GONE);
                // Every option closes the popup first and then applies its own sort code through
                // selectSortType.
                selectSortType("6");
            }
        });
        llSortPop.findViewById(R.id.llGeneral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSortPop.setVisibility(View.GONE);
                selectSortType("1");
            }
        });
        llSortPop.findViewById(R.id.llNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSortPop.setVisibility(View.GONE);
                selectSortType("2");
            }
        });

        llSortPop.findViewById(R.id.llPriceInc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSortPop.setVisibility(View.GONE);
                selectSortType("3");
            }
        });

        llSortPop.findViewById(R.id.llPriceDes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSortPop.setVisibility(View.GONE);
                selectSortType("4");
            }
        });
        llSortPop.findViewById(R.id.llArriveToday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSortPop.setVisibility(View.GONE);
                selectSortType("5");
            }
        });

        llSortPop.findViewById(R.id.llPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSortPop.setVisibility(View.GONE);
                selectSortType("7");
            }
        });


    }

    /**
     * 筛选排序重新请求商品list
     */
    private void selectSortType(String sort_type) {
        // Stores the type for future pages, then updates the label and the existing pages.
        this.sort_type = sort_type;
        String sortTag = MyViewTool.getSortTag(sort_type);
        tvShortType.setThickText(sortTag);

        // Only pages that already exist are touched. Pages created later read sort_type in their
        // creator.
        refreshChildFragment();
    }

    private void requestCategoryProductBySortType(int position){
        if(myFragmentStatePagerAdapter != null){
            HashMap<Integer, Fragment> mFragmentList = myFragmentStatePagerAdapter.getFragmentList();
            if(mFragmentList != null && position < myFragmentStatePagerAdapter.getCount()){
                CategoryFragment categoryFragment = (CategoryFragment) mFragmentList.get(position);
                if(categoryFragment != null && !TextUtils.equals(sort_type, categoryFragment.getSort_type())){
                    categoryFragment.setSort_type(sort_type);
                    categoryFragment.requestCategoryProduct(true);
                }
            }
        }
    }

    /**
     * Example: after choosing "3" with created pages at positions 0 and 1 both on "6", both get
     * "3" and request again. Pages already on "3" are skipped.
     */
    private void refreshChildFragment(){
        if(myFragmentStatePagerAdapter != null){
            HashMap<Integer, Fragment> mFragmentList = myFragmentStatePagerAdapter.getFragmentList();
            for (Map.Entry<Integer,Fragment> entry:mFragmentList.entrySet()){
                Fragment fragment = entry.getValue();
                if(fragment instanceof CategoryFragment){
                    // Pages already using this type are skipped, so reselecting the current sort
                    // fires no request.
                    if(!TextUtils.equals(sort_type, ((CategoryFragment) fragment).getSort_type())){
                        ((CategoryFragment) fragment).setSort_type(sort_type);
                        ((CategoryFragment) fragment).requestCategoryProduct(true);
                    }
                }
            }

        }
    }

    @UiThread
    void updateCartIconInside(int num) {
        // Skips when detached, since updates may be posted to the UI thread after the view is
        // gone.
        if (getActivity() == null) {
            return;
        }

        if (mBadge != null && llCart != null) {
            llCart.setVisibility(View.VISIBLE);

            // A non-zero count shows the active icon with the number on the badge. Zero switches
            // to the inactive icon and hides the badge.
            if (num != 0) {
                ivCart.setImageResource(R.drawable.ic_cart_active2);
                mBadge.setText(num + "");
                mBadge.show(true);
            } else {
                ivCart.setImageResource(R.drawable.ic_cart_invalid2);
                mBadge.hide();
            }
            // The base class is updated as well, but only after the badge has been set up.
            super.updateCartIcon(num);
        }
    }

    //购物车动画
    protected void addtocar(View view) {
        // A null source view starts no animation.
        if (view == null) {
            return;
        }
        // Drops any flight still in progress, so a quick second add doesn't leave an orphan image
        // in the overlay.
        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }
        vMove = new ImageView(getContext());
        if (view instanceof ImageView) {
            vMove.setImageDrawable(((ImageView) view).getDrawable());
        }
        // When there is no cart icon, the new image is never added to the overlay.
        if (ivCart == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        vMove.setLayoutParams(lp);
        llWholeLayout.addView(vMove);
        // The end listener captures this exact view, so it cannot remove a newer flying image that
        // vMove points to by then.
        final ImageView moving = vMove;
        // AnimUtil builds an arc animation at the source view's size, moving the copy from the
        // tapped view to ivCart inside llWholeLayout.
        ValueAnimator anim = AnimUtil.getArcAnim(vMove, view, ivCart, llWholeLayout, view.getWidth(), view.getHeight());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (llWholeLayout == null) {
                    return;
                }
                // The copy is removed from the overlay once it reaches the cart, unless the
                // overlay is gone.
                llWholeLayout.removeView(moving);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        anim.start();
    }

    public void moveToNextPager() {
        if(viewPager == null){
            return;
        }
        int pos = viewPager.getCurrentItem();
        // Example: with 4 pages and page 3 current, nothing happens. From page 2 it scrolls
        // smoothly to 3.
        if (pos + 1 < myFragmentStatePagerAdapter.getCount()) {

            viewPager.setCurrentItem(pos + 1, true);
        }
    }

    /**
     * Returns false only when the given id equals the last tab's class3Id. With no tabs it returns
     * true.
     */
    public boolean canMoveToNextPager(String curTab3Id) {
        if (tabs != null && tabs.size() > 0) {
            if (TextUtils.equals(tabs.get(tabs.size() - 1).getClass3Id(), curTab3Id)) {
                return false;
            }
        }
        return true;
    }

    private CategoryFragment getCurFragment() {
        return getChildFragment(pagePosition);
    }

    /**
     * Both pagers create pages with the same viewPagerPosition in this one child manager, so the
     * first match in the manager's list is returned.
     */
    private CategoryFragment getChildFragment(int viewPagerPosition) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if(fragments != null){
            for (Fragment fragment:fragments) {
                if(fragment instanceof CategoryFragment){
                    if(((CategoryFragment) fragment).getViewPagerPosition() == viewPagerPosition){
                        return (CategoryFragment) fragment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Back first closes the sort popup, then the index panel, each time consuming the press. Only
     * with both closed does it reach the base class.
     */
    @Override
    public boolean needOnBack() {
        if(llSortPop != null && llSortPop.getVisibility() == View.VISIBLE){
            llSortPop.setVisibility(View.GONE);
            return false;
        }else if (isMoreOpened) {
            onMoreClick();
            return false;
        }
        return super.needOnBack();
    }

    @Override
    protected int getActionBarRightDrawableId() {
        return R.drawable.search_black;
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    /**
     * One page of the pager: either a class-2 header covering its groups, or a single class-3
     * group.
     */
    public static class Tab {
        String class2Id;
        String class3Id;
        String name;
        String photo;


        /**
         * The header constructor sets class3Id to "0", which is the marker isAll checks.
         */
        public Tab(CategoryTopLevel.DataBean.ChildrenListBean.Class2NameBean class2) {
            this.class2Id = class2.getId();
            this.class3Id = "0";
            this.name = class2.getName();
            this.photo = class2.getClassPhoto();
        }

        /**
         * The group constructor leaves class2Id null, so updateStatePager matches these tabs on
         * class3Id alone.
         */
        public Tab(CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean class3) {
            this.class3Id = class3.getId();
            this.name = class3.getName();
            this.photo = class3.getClass_photo();
        }

        public String getClass2Id() {
            return class2Id;
        }

        public String getClass3Id() {
            return class3Id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        /**
         * True only for header tabs built from a Class2NameBean.
         */
        public boolean isAll() {
            return "0".equals(class3Id);
        }

        @NonNull
        @Override
        public String toString() {
            // Appends the ids and name to the default object string for logging.
            return super.toString()+"[class2Id:"+class2Id+"]"+"[class3Id:"+class3Id+"]"+"[name:"+name+"]";
        }
    }



}
