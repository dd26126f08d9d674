/*
 * Builds the discovery home screen as a two-column staggered list: home data is requested (cached
 * first, then fresh on refresh), its banner sets and chosen articles are flattened on a background
 * thread into typed rows, and those rows are diffed into an adapter whose getView and bind pick
 * one view class per row type. onCreate must build the adapter before init attaches it to the
 * RecyclerView. Scrolling to the bottom pages in more chosen articles, which are appended to
 * mFindHomeInfo and trigger a full rebuild of the rows. Login, follow and message-center events
 * arrive through handleMyMessage and drive subscription requests, a deferred refresh on resume and
 * the red point.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.diffutil.MyDiffUtilCallBack;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.faxian.model.ArticleLike;
import com.welrirex.teltavia.find.model.Article;
import com.welrirex.teltavia.find.model.ArticleListInfo;
import com.welrirex.teltavia.find.model.ArticleSelectionInfo;
import com.welrirex.teltavia.find.model.ExpertListInfo;
import com.welrirex.teltavia.find.model.FindHomeInfo;
import com.welrirex.teltavia.find.model.FocusFindFansInfo;
import com.welrirex.teltavia.find.view.ArticleItemView;
import com.welrirex.teltavia.find.view.ArticleItemView_;
import com.welrirex.teltavia.find.view.ExpertView;
import com.welrirex.teltavia.find.view.FindHome3ThemesView;
import com.welrirex.teltavia.find.view.FindHome3ThemesView_;
import com.welrirex.teltavia.find.view.FindHome4ThemesView;
import com.welrirex.teltavia.find.view.FindHome4ThemesView_;
import com.welrirex.teltavia.find.view.FindHomeHorizontalHotTagsView;
import com.welrirex.teltavia.find.view.FindHomeHorizontalHotTagsView_;
import com.welrirex.teltavia.find.view.FindHomeListDividerView_;
import com.welrirex.teltavia.find.view.FindHomeListSpaceView_;
import com.welrirex.teltavia.find.view.FindHomeTopRotationView;
import com.welrirex.teltavia.find.view.FindHomeTopRotationView_;
import com.welrirex.teltavia.find.view.FindHomeTwoThemesView;
import com.welrirex.teltavia.find.view.FindHomeTwoThemesView_;
import com.welrirex.teltavia.find.view.HomeExpertsView;
import com.welrirex.teltavia.find.view.HomeExpertsView_;
import com.welrirex.teltavia.find.view.HomeHorizontalThemesView;
import com.welrirex.teltavia.find.view.HomeHorizontalThemesView_;
import com.welrirex.teltavia.find.view.HotTopicItemView;
import com.welrirex.teltavia.find.view.HotTopicItemView_;
import com.welrirex.teltavia.main.view.HomeListChosenTitleView;
import com.welrirex.teltavia.main.view.HomeListChosenTitleView_;
import com.welrirex.teltavia.main.view.HomeListTitleView;
import com.welrirex.teltavia.main.view.HomeListTitleView_;
import com.welrirex.teltavia.main.view.TopRotationView;
import com.welrirex.teltavia.messagecenter.model.MessageCenterInfo;
import com.welrirex.teltavia.messagecenter.model.MessageResults;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 发现频道主界面
 */
@EFragment(R.layout.find_home_frag)
public class FindHomeFragment extends FragmentBase {
    /**
     * Page size for chosen articles. The load-more guard needs at least this many items before
     * paging, and a returned page shorter than this ends paging.
     */
    private static final int ChosenPageSize = 20;
    /**
     * Limit for the subscription list requests sent on login and on a deferred refresh; both of
     * those calls ask from offset 0.
     */
    private static final int FocusedPageSize = 10;
    @ViewById(R.id.recyclerView)
    MyBaseRecyclerView mRecyclerView;
    /**
     * Pull-to-refresh container. The scroll listener disables it while the list sits at the
     * bottom, and the rotation and horizontal theme rows are handed a reference to it.
     */
    @ViewById
    MySuperSwipeRefreshLayout2 swipeRefreshLayout;
    /**
     * Back-to-top button, shown once the list's vertical scroll offset passes fabMinScrollDisdance
     * and hidden again below it.
     */
    @ViewById(R.id.fabBackTop)
    FloatingActionButton mFabBackTop;
    /**
     * Post button whose visibility comes from the stored black-list and can-post flags in
     * updateFabVisibility.
     */
    @ViewById(R.id.fabEdit)
    FloatingActionButton mFabEdit;
    /**
     * Error panel filled by responseError. loadList hides it whenever rows are applied, and also
     * treats a null value as a sign that the views are not bound.
     */
    @ViewById
    View llEmpty;
    /**
     * Returned by getLoadingView as the view the base class shows while a request with a loading
     * indicator runs.
     */
    @ViewById
    View llLoading;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    View llButtons;
    @ViewById
    TextView tvButton;
    @ViewById
    View llActionbar;

    /**
     * Spacer under the bar, shown only when the current rows have no top rotation banner.
     */
    @ViewById
    View paddingView;
    @ViewById
    View llSearch;
    @ViewById
    TextView tvSearchHint;
    /**
     * Unread marker, set by refreshMessage from the stored message-center results.
     */
    @ViewById
    View red_point;

    @ViewById
    ImageView ivMyCollection;
    @ViewById
    ImageView ivMessage;
    @ViewById
    ImageView ivSearch;
    /**
     * Bar shadow, shown with the dark bar style and hidden with the light one.
     */
    @ViewById
    View shadow;

    /**
     * Created in onCreate, before any view exists, so it outlives view re-creation and keeps its
     * rows when init attaches it again. Each row's view type selects the view class built in
     * getView.
     */
    private MySimpleRecyclerAdapter<FindHomeInfo.ItemDataAdapter> mRecyclerAdapter;
    /**
     * Last home response. Its chosen list grows as pages are appended, and null means nothing has
     * loaded yet, which decides whether failures show the error panel and blocks load-more.
     */
    private FindHomeInfo mFindHomeInfo;
    /**
     * A two-span vertical staggered grid despite the field name; loadExpertList and updateTitleBar
     * use it to find laid-out rows by position.
     */
    private StaggeredGridLayoutManager mLinearLayoutManager;
    /**
     * Set by responseError to 111 when the failure message equals AppConfig.NET_INVALID and to 114
     * for any other failure.
     */
    private int mErrorType;
    /**
     * 50dp converted to pixels in onCreate; for example, at a density of 3 the back-top button
     * appears after 150 px of scroll.
     */
    private int fabMinScrollDisdance;
    /**
     * Reset and recomputed on each row rebuild; true only when a rotation set with content
     * produced a TOP_ROTATION row.
     */
    private boolean isHasTopBanner = false;
    /**
     * Raised by follow messages and consumed once in onFragResume, so the subscription list
     * reloads when the screen is shown again rather than at once.
     */
    private boolean shouldRefreshFocusedList = false;

    /**
     * Builds the adapter once per fragment instance, converts the back-top threshold to pixels,
     * and sends a default action count.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logi(TAG, "onCreate :: ");
        mRecyclerAdapter = new MySimpleRecyclerAdapter<FindHomeInfo.ItemDataAdapter>(getContext()) {
            @Override
            public View getView(int viewType) {
                if (ENABLE_LOG) {
                    LogUtil.logi(FindHomeFragment.this.TAG, "getView  viewType:" + viewType);
                }
                View view = null;
                switch (viewType) {
                    case FindHomeInfo.ItemViewType.TOP_ROTATION: // 主要轮播图
                        view = FindHomeTopRotationView_.build(FindHomeFragment.this.getContext());
                        FindHomeTopRotationView mTopRotationView = (FindHomeTopRotationView) view;
                        // The rotation row is given the refresh layout, and its banner clicks are
                        // routed with the fragment's routing origin.
                        mTopRotationView.setSwipeRefreshLayout(swipeRefreshLayout);
                        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        mTopRotationView.setLayoutParams(lp);
                        mTopRotationView.setOnBannerClickListener(new FindHomeTopRotationView.OnBannerClickListener() {
                            @Override
                            public void onClick(Banner banner) {
                                RouteTo.bannerSwitcherFind(getRoutoFrom(), banner);
                            }
                        });
                        break;

                    // Horizontal theme row: full span, given the refresh layout, and routes banner
                    // clicks like the rotation row.
                    case FindHomeInfo.ItemViewType.THEME_HORIZONTAL: // 横向滚动主题
                        view = HomeHorizontalThemesView_.build(FindHomeFragment.this.getContext());
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        view.setLayoutParams(lp);
                        HomeHorizontalThemesView mHomeHorizontalThemesView = (HomeHorizontalThemesView) view;
                        mHomeHorizontalThemesView.setSwipeRefreshLayout(swipeRefreshLayout);
                        mHomeHorizontalThemesView.setOnBannerClickListener(new HomeHorizontalThemesView.OnBannerClickListener() {
                            @Override
                            public void onClick(Banner banner) {
                                RouteTo.bannerSwitcherFind(getRoutoFrom(), banner);
                            }
                        });
                        break;
                    case FindHomeInfo.ItemViewType.SINGLE_TOPIC: // 热门话题
                        view = HotTopicItemView_.build(FindHomeFragment.this.getContext());
                        // Topic rows route banner clicks through the banner switcher and user
                        // clicks to a profile.
                        HotTopicItemView mHotTopicItemView = (HotTopicItemView) view;
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        mHotTopicItemView.setLayoutParams(lp);
                        mHotTopicItemView.setOnBannerClickListener(new HotTopicItemView.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(Banner banner) {
                                LogUtil.logi(FindHomeFragment.this.TAG, "HotTopicItemView onClick  banner.getTarget_id():" + banner.getTarget_id());
                                RouteTo.bannerSwitcherFind(getRoutoFrom(), banner);
                            }
                        });
                        mHotTopicItemView.setOnUserClickListener(new HotTopicItemView.OnUserClickListener() {
                            @Override
                            public void onUserClick(String userId) {
                                LogUtil.logi(FindHomeFragment.this.TAG, "HotTopicItemView onUserClick  userId:" + userId);
                                // The user id arrives as a string and is converted with
                                // Tool.parseInt before routing.
                                RouteTo.userProfile(getRoutoFrom(), Tool.parseInt(userId));
                            }
                        });
                        break;

                    case FindHomeInfo.ItemViewType.HOT_TAG: // 横向排列的 热门标签
                        view = FindHomeHorizontalHotTagsView_.build(FindHomeFragment.this.getContext());
                        FindHomeHorizontalHotTagsView mFindHomeHorizontalHotTagsView = (FindHomeHorizontalHotTagsView) view;
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        mFindHomeHorizontalHotTagsView.setLayoutParams(lp);
                        mFindHomeHorizontalHotTagsView.setOnBannerClickListener(new FindHomeHorizontalHotTagsView.OnBannerClickListener() {
                            @Override
                            public void onClick(Banner banner) {
                                RouteTo.bannerSwitcherFind(getRoutoFrom(), banner);
                            }
                        });
                        break;

                    case FindHomeInfo.ItemViewType.SPACE: // 间隔
                        view = FindHomeListSpaceView_.build(FindHomeFragment.this.getContext());
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        view.setLayoutParams(lp);
                        break;

                    // No layout params are set here, so a divider takes one column of the grid
                    // rather than the full width.
                    case FindHomeInfo.ItemViewType.DIVIDER: // 分割线
                        view = FindHomeListDividerView_.build(FindHomeFragment.this.getContext());
                        break;

                    // The 2, 3 and 4 theme views differ only in class; parseDataMainBanners picks
                    // among them by the banner count of the set.
                    case FindHomeInfo.ItemViewType.THEME_2_IN_1_LINE: // 2个主题

                        view = FindHomeTwoThemesView_.build(FindHomeFragment.this.getContext());
                        FindHomeTwoThemesView findHomeTwoThemesView = (FindHomeTwoThemesView) view;
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        findHomeTwoThemesView.setLayoutParams(lp);
                        findHomeTwoThemesView.setOnBannerClickListener(new FindHomeTwoThemesView.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(Banner banner) {
                                RouteTo.bannerSwitcherFind(getRoutoFrom(), banner);
                            }
                        });
                        break;

                    case FindHomeInfo.ItemViewType.THEME_3_IN_1_LINE: // 3个主题

                        view = FindHome3ThemesView_.build(FindHomeFragment.this.getContext());
                        FindHome3ThemesView findHome3ThemesView = (FindHome3ThemesView) view;
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        findHome3ThemesView.setLayoutParams(lp);
                        findHome3ThemesView.setOnBannerClickListener(new FindHome3ThemesView.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(Banner banner) {
                                RouteTo.bannerSwitcherFind(getRoutoFrom(), banner);
                            }
                        });
                        break;

                    case FindHomeInfo.ItemViewType.THEME_4_IN_1_LINE: // 4个主题


                        view = FindHome4ThemesView_.build(FindHomeFragment.this.getContext());
                        FindHome4ThemesView findHome4ThemesView = (FindHome4ThemesView) view;
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        findHome4ThemesView.setLayoutParams(lp);
                        findHome4ThemesView.setOnBannerClickListener(new FindHome4ThemesView.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(Banner banner) {
                                RouteTo.bannerSwitcherFind(getRoutoFrom(), banner);
                            }
                        });
                        break;

                    case FindHomeInfo.ItemViewType.EXPERTS: // 达人
                        view = HomeExpertsView_.build(FindHomeFragment.this.getContext());
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        view.setLayoutParams(lp);
                        // Expert cards open the expert's profile, and the change action asks for a
                        // new expert list.
                        HomeExpertsView mHomeExpertsView = (HomeExpertsView) view;
                        mHomeExpertsView.setOnItemClickListener(new ExpertView.OnItemClickListener() {
                            @Override
                            public void onItemClick(FocusFindFansInfo expertInfo, ExpertView view) {
                                LogUtil.logi(FindHomeFragment.this.TAG, "HomeExpertsView onItemClick  getId:" + expertInfo.getId());
                                RouteTo.userProfile(getRoutoFrom(), Tool.parseInt(expertInfo.getId()));
                            }
                        });
                        mHomeExpertsView.setOnChangeClickListener(new HomeExpertsView.OnChangeClickListener() {
                            @Override
                            public void onClickChange() {
                                // Sent without a loading view; loadExpertList then rebinds this
                                // row in place rather than rebuilding the list.
                                requestExpertList(false);
                            }
                        });
                        break;

                    // Article cards share the four listener fields declared on the fragment, so
                    // each card reports to the same handlers.
                    case FindHomeInfo.ItemViewType.ARITCLE:    // 文章view
                        view = ArticleItemView_.build(FindHomeFragment.this.getContext());
                        ArticleItemView mArticleItemView = (ArticleItemView) view;
                        mArticleItemView.setOnItemClickListener(mOnArticleClickListener);
                        mArticleItemView.setOnUserInfoClickListener(mOnUserInfoClickListener);
                        mArticleItemView.setOnFavouriteClickListener(mOnFavouriteClickListener);
                        mArticleItemView.setOnCommentClickListener(mOnCommentClickListener);
                        break;

                    case FindHomeInfo.ItemViewType.TITLE: // 区块标题
                        view = HomeListTitleView_.build(FindHomeFragment.this.getContext());
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        view.setLayoutParams(lp);
                        HomeListTitleView mHomeListTitleView = (HomeListTitleView) view;
                        mHomeListTitleView.setOnBannerClickListener(new HomeListTitleView.OnBannerClickListener() {
                            @Override
                            public void onClick(Banner banner) {
                                RouteTo.bannerSwitcherFind(getRoutoFrom(), banner);
                            }
                        });
                        break;

                    // The chosen-title row only sets full span here; its banner is attached in
                    // bind.
                    case FindHomeInfo.ItemViewType.TITLE_CHOSEN: // 精选区块标题
                        view = HomeListChosenTitleView_.build(FindHomeFragment.this.getContext());
                        lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setFullSpan(true);
                        view.setLayoutParams(lp);
                        break;

                    default:
                        break;
                }
                if (ENABLE_LOG) {
                    LogUtil.logi(FindHomeFragment.this.TAG, "getView  view:" + view);
                }
                return view;
            }

            @Override
            protected void bind(FindHomeInfo.ItemDataAdapter adapter, View view, int position) {
                if (ENABLE_LOG) {
                    LogUtil.logi(FindHomeFragment.this.TAG, "bind  view:" + view);
                }
                if (view instanceof FindHomeTwoThemesView) {
                    ((FindHomeTwoThemesView) view).bind(adapter.getBannerSet());
                } else if (view instanceof FindHome3ThemesView) {
                    ((FindHome3ThemesView) view).bind(adapter.getBannerSet());
                } else if (view instanceof FindHome4ThemesView) {
                    ((FindHome4ThemesView) view).bind(adapter.getBannerSet());
                } else if (view instanceof HomeListTitleView) {
                    ((HomeListTitleView) view).bind(adapter.getBanner());
                } else if (view instanceof HomeListChosenTitleView) {
                    ((HomeListChosenTitleView) view).bind(adapter.getBanner());
                } else if (view instanceof HomeExpertsView) {
                    ((HomeExpertsView) view).bind(adapter.getExperts());
                } else if (view instanceof HotTopicItemView) {
                    ((HotTopicItemView) view).bind(adapter.getBanner());
                } else if (view instanceof ArticleItemView) {
                    ((ArticleItemView) view).bind(adapter.getArticle());
                } else if (view instanceof ItemView) {
                    ((ItemView) view).bind(adapter, -1);
                    if (ENABLE_LOG) {
                        LogUtil.logi(FindHomeFragment.this.TAG, "binded view:" + view);
                    }
                }
            }

            @Override
            public int getItemViewType(int position) {
                FindHomeInfo.ItemDataAdapter item = getItem(position);
                if (item != null) {
                    return item.getViewType();
                }
                return super.getItemViewType(position);
            }
        };
        fabMinScrollDisdance = Tool.dip2px(getContext(), 50);
        // Sends the default action count once each time a fragment instance is created.
        actionCount();
    }

    /**
     * Kept on the fragment across view re-creation, so init can redraw the red point from it
     * without asking the server again.
     */
    private MessageResults mMessageResults;

    /**
     * The article message is handed to FindTool first, with the article view that was opened last,
     * which may be null after a resume.
     */
    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        FindTool.handlerArticleMessage(msg, mArticleItemView);
        switch (msg.what) {
            case HardWare.UserMsg.LogIn:
                LogUtil.logi(TAG, "UserMsg.LogIn");
                // After login the first page of subscriptions is requested with a loading view and
                // no list-owned loading footer.
                requestSubscribeList(true, FocusedPageSize, 0, null);
                break;

            case HardWare.UserMsg.LogOut:
                LogUtil.logi(TAG, "UserMsg.LogOut");
                clearMyFocusedList();
                break;

            case HardWare.UserMsg.MessageCenter:
                LogUtil.logi(TAG, "UserMsg.MessageCenter msg.obj:" + msg.obj);
                // Only a MessageResults payload is stored; any other object leaves the previous
                // results and the red point unchanged.
                if (msg.obj instanceof MessageResults) {
                    mMessageResults = (MessageResults) msg.obj;
                    refreshMessage();
                }
                break;

            // 文章改动
            case HardWare.FindMsg.FocusedUser:
            case HardWare.FindMsg.FocusedSubject:
                // Only sets a flag; the subscription reload happens in onFragResume, so several
                // follow changes in a row lead to one request.
                shouldRefreshFocusedList = true;
                break;
        }
    }

    /**
     * Runs once the views are bound. The adapter already exists from onCreate, so on a re-created
     * view with data held, the rows come back through initRecyclerView and only the spacer is
     * restored here, with no new request.
     */
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init :: ");

        initRecyclerView();

        swipeRefreshLayout.setOnPullRefreshListener(new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.logi(TAG, "onRefresh :: ");
                // While a loading view is already showing, the pull is dismissed at once, so a
                // second home request does not run alongside it.
                if (isShowLoading()) {
                    hideRefreshLayout();
                    return;
                }
                LogUtil.logi(TAG, "onRefresh :: 2 " );
                // Pull-to-refresh skips the cache and shows no loading view, so only the refresh
                // spinner marks progress.
                requestHomeInfo(false, false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }

        });

        setHasOptionsMenu(true);

        if (mFindHomeInfo == null) {
            // First load: the cached home data is asked for with a loading view.
            requestHomeInfo(true, true);
        } else {
            if (isHasTopBanner) {
                paddingView.setVisibility(View.GONE);
            } else {
                paddingView.setVisibility(View.VISIBLE);
            }
        }

        // Stored results are drawn directly; otherwise a fresh message-center request is sent,
        // which only runs when logged in.
        if (mMessageResults != null) {
            refreshMessage();
        } else {
            requestMessageCenter();
        }

        updateFabVisibility();
    }

    /**
     * Sets the grid to two vertical spans and wires the scroll listener before the layout manager
     * and the adapter are attached.
     */
    private void initRecyclerView() {
        mLinearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // 设置 列表 信息增长逻辑
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView instanceof MyBaseRecyclerView) {
                    if (swipeRefreshLayout != null) {
                        MyBaseRecyclerView mBaseRecyclerView = (MyBaseRecyclerView) recyclerView;
                        // At the bottom, pull-to-refresh is turned off and load-more is attempted
                        // on every scroll event; getMoreArticleSelectionList's guards keep those
                        // repeated calls from stacking requests.
                        if (mBaseRecyclerView.isBottom()) {
                            swipeRefreshLayout.setEnabled(false);
                            getMoreArticleSelectionList(true, mBaseRecyclerView);
                        } else {
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }
                }

                // 滚动超过一定距离后显示回到顶部按钮
                if (mFabBackTop != null) {
                    // The offset comes from the RecyclerView's own computation, so it measures
                    // content scrolled past rather than this event's dy.
                    if (recyclerView.computeVerticalScrollOffset() > fabMinScrollDisdance) {
                        mFabBackTop.show();
                    } else {
                        mFabBackTop.hide();
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }


    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * The cache path serves the first load, and the plain path serves refresh and retry, so only
     * the plain path ends the refresh spinner. On both paths the error panel appears only when no
     * home data has loaded yet, so a failed refresh keeps the rows already shown.
     */
    void requestHomeInfo(boolean isShowLoading, boolean cache) {
        LogUtil.loge(TAG, "requestHomeInfo :: isShowLoading:" + isShowLoading + ", cache:" + cache);
        if (cache) {
            postReqWithCache(new FindService.homeInfo(), new BaseRequestListener<FindHomeInfo>() {
                @Override
                public void onSuccess(final FindHomeInfo response) {
                    LogUtil.loge(TAG, "requestHomeInfo cache onSuccess :: response:" + response);
                    loadHomeInfo(response);
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    LogUtil.loge(TAG, "requestHomeInfo cache onFailed :: spiceException: " + spiceException.toString());
                    if (mFindHomeInfo == null) {
                        responseError(spiceException);
                    }
                }
            }, isShowLoading);
        } else {
            postReq(new FindService.homeInfo(), new BaseRequestListener<FindHomeInfo>() {
                @Override
                public void onSuccess(final FindHomeInfo response) {
                    LogUtil.loge(TAG, "requestHomeInfo onSuccess :: ");
                    // The spinner is hidden through a 500 ms delayed UI call before the new rows
                    // are parsed.
                    hideRefreshLayout();
                    loadHomeInfo(response);
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    LogUtil.loge(TAG, "requestHomeInfo onFailed :: spiceException: " + spiceException.toString());
                    hideRefreshLayout();
                    if (mFindHomeInfo == null) {
                        responseError(spiceException);
                    }
                }
            }, isShowLoading);
        }
    }

    /**
     * A null imgEmptyTips means the views are gone, so nothing is drawn. Both error kinds use the
     * same image and a retry button that hides the panel and requests fresh home data with a
     * loading view and no cache; they differ only in the tip text.
     */
    private void responseError(SpiceException spiceException) {
        if (imgEmptyTips == null) {
            return;
        }
        if (spiceException != null && AppConfig.NET_INVALID.equals(spiceException.getMessage())) {
            mErrorType = 111;
        } else {
            mErrorType = 114;
        }

        if (mErrorType == 111) { // 无网络
            imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_no_network);
            tvEmptyTips.setText("网络不给力，请检查网络设置");
            tvButton.setText("重新加载");
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llEmpty.setVisibility(View.GONE);
                    requestHomeInfo(true, false);
                }
            });
            llButtons.setVisibility(View.VISIBLE);
        } else if (mErrorType == 114) { // 服务异常
            imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_no_network);
            tvEmptyTips.setText("果园忙得不可开交，请待会再试");
            tvButton.setText("重新加载");
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llEmpty.setVisibility(View.GONE);
                    requestHomeInfo(true, false);
                }
            });
            llButtons.setVisibility(View.VISIBLE);
        }
        // Shown for both error kinds after the texts and the retry handler are set.
        llEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Failures are only logged, so the expert row keeps the experts it showed before.
     */
    void requestExpertList(boolean isShowLoading) {
        LogUtil.loge(TAG, "requestExpertList :: isShowLoading: " + isShowLoading);
        postReq(new FindService.getExpertListForHome(), new BaseRequestListener<ExpertListInfo>() {
            @Override
            public void onSuccess(final ExpertListInfo response) {
                LogUtil.loge(TAG, "requestExpertList onSuccess :: ");
                loadExpertList(response);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestExpertList onFailed :: spiceException: " + spiceException.toString());
            }
        }, isShowLoading);
    }

    /**
     * The list's loading footer is hidden on success and on failure alike.
     * getMoreArticleSelectionList returns early while that footer shows, so this is what lets the
     * next page be asked for.
     */
    void requestArticleSelectionList(boolean isShowLoading, final int limit, final int offset, final MyBaseRecyclerView recyclerView) {
        LogUtil.loge(TAG, "requestArticleSelectionList :: isShowLoading: " + isShowLoading + ", limit:" + limit + ", offset:" + offset);
        postReq(new FindService.getArticleSelectionList(limit, offset), new BaseRequestListener<ArticleSelectionInfo>() {
            @Override
            public void onSuccess(final ArticleSelectionInfo response) {
                LogUtil.loge(TAG, "requestArticleSelectionList onSuccess :: ");
                if (recyclerView != null) {
                    recyclerView.hideLoadingView();
                }
                loadArticleSelectionList(response);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestArticleSelectionList onFailed :: spiceException: " + spiceException.toString());
                if (recyclerView != null) {
                    recyclerView.hideLoadingView();
                }
            }
        }, isShowLoading);
    }

    /**
     * Cleared when a page returns fewer than ChosenPageSize items, and set back to true by
     * loadHomeInfo when new home data arrives.
     */
    private boolean hasMoreChosen = true;

    /**
     * Pages in chosen articles only when paging is still open, no loading view or footer shows,
     * and at least one full page is held. For example, 15 chosen items stop here, while 40 items
     * pass and send offset 40 / 20 = 2, the number of full pages already held.
     */
    void getMoreArticleSelectionList(boolean isShowLoading, MyBaseRecyclerView recyclerView) {
        LogUtil.loge(TAG, "getMoreArticleSelectionList :: isShowLoading: " + isShowLoading);
        if (!hasMoreChosen) {
            return;
        }
        if (isShowLoading()
                || recyclerView.isShowLoading()
                || mFindHomeInfo == null
                || mFindHomeInfo.getChosenList() == null
                || mFindHomeInfo.getChosenList().size() < ChosenPageSize) {
            return;
        }
        if (recyclerView != null) {
            // The footer is shown before the request, so scroll events that arrive while the
            // request runs fail the isShowLoading check above.
            recyclerView.showLoadingView();
        }
        requestArticleSelectionList(false, ChosenPageSize, mFindHomeInfo.getChosenList().size() / ChosenPageSize, recyclerView);
    }

    /**
     * On success the data goes to loadMyFocusedList; on either outcome the given list's footer, if
     * one is given, is hidden.
     */
    void requestSubscribeList(boolean isShowLoading, final int limit, final int offset, final MyBaseRecyclerView recyclerView) {
        LogUtil.loge(TAG, "requestSubscribeList :: isShowLoading: " + isShowLoading);
        postReq(new FindService.getSubscribeList(limit, offset), new BaseRequestListener<ArticleListInfo>() {
            @Override
            public void onSuccess(final ArticleListInfo response) {
                LogUtil.loge(TAG, "requestSubscribeList onSuccess :: ");
                if (recyclerView != null) {
                    recyclerView.hideLoadingView();
                }
                loadMyFocusedList(response);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestSubscribeList onFailed :: spiceException: " + spiceException.toString());
                if (recyclerView != null) {
                    recyclerView.hideLoadingView();
                }
            }
        }, isShowLoading);
    }

    /**
     * Applies the like state the server returns rather than flipping the old one: the article held
     * by the card takes that state, its like count moves by one in the matching direction, and the
     * card is rebound. A failure or a response without data leaves the card unchanged.
     */
    void requestDoWorth(boolean isShowLoading, int xiaoId, final ArticleItemView articleItemView) {
        postReq(new FindService.likeArticle(xiaoId), new BaseRequestListener<ArticleLike>() {
            @Override
            public void onSuccess(final ArticleLike response) {
                LogUtil.loge(TAG, "requestDoWorth onSuccess :: SetWorthResponse: " + response);
                if (response != null && response.getData() != null) {
                    ArticleLike.DataBean data = response.getData();
                    Article article = articleItemView.get();
                    article.setFavor(data.isLike());
                    if (data.isLike()) {
                        article.plusLikeNum();
                        articleItemView.bind(article);
                    } else {
                        article.minusLikeNum();
                        articleItemView.bind(article);
                    }
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestDoWorth onFailed :: spiceException: " + spiceException.toString());
            }
        }, isShowLoading);
    }


    /**
     * Sends the action count with fixed target type and id values.
     */
    public void actionCount() {
        actionCount("1", "1");
    }

    /**
     * Fire-and-forget request with no loading view; the last argument is a string built from both
     * parameters, for example "home:11" for the default call.
     */
    public void actionCount(String targetType, String targetId) {
        LogUtil.loge(TAG, "actionCount :: target_type:" + targetType + ", target_id:" + targetId);
        postReq(new FindService.actionCount(targetType, targetId), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                LogUtil.loge(TAG, "actionCount onSuccess :: ");
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "actionCount onFailed :: spiceException: " + spiceException.toString());
            }
        }, false, "home:" + targetType + targetId);
    }

    @Override
    protected String eventID() {
        return "guoshi";
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    protected boolean isShowActionBar() {
        // The layout carries its own bar views (llActionbar, llSearch), so the base action bar is
        // turned off.
        return false;
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    /**
     * Reads a bundled JSON file on a background thread, parses it with Gson, and hands the result
     * to loadHomeInfo, which moves to the UI thread. A detached fragment returns before any read.
     */
    @Background
    void getLocalJsonData() {
        if (getActivity() == null) {
            return;
        }
        String jsonStr = MyStringUtil.getJsonStr(getContext(), "home/index/test20171107.json");
        loadHomeInfo(new Gson().fromJson(jsonStr, FindHomeInfo.class));
    }

    @Background
    void getLocalArticleSelectionListJsonData(final int offset) {
        if (getActivity() == null) {
            return;
        }
        // The file suffix is the page number: an offset of 40 reads the file ending in 2.
        String jsonStr = MyStringUtil.getJsonStr(getContext(), "find/apiarticle.getSelectionList" + offset / ChosenPageSize + ".json");
        loadArticleSelectionList(new Gson().fromJson(jsonStr, ArticleSelectionInfo.class));
    }

    @Override
    public void onResume() {
        LogUtil.logi(TAG, "onResume :: ");
        super.onResume();
    }

    /**
     * The remembered article view is dropped on each resume, so later article messages no longer
     * reach a card opened before. A pending follow change then triggers exactly one subscription
     * reload.
     */
    @Override
    public void onFragResume() {
        LogUtil.logi(TAG, "onFragResume :: shouldRefreshFocusedList:" + shouldRefreshFocusedList);
        setHasOptionsMenu(true);
        super.onFragResume();
        mArticleItemView = null;
        if (shouldRefreshFocusedList) {
            shouldRefreshFocusedList = false;
            refreshFocused();
        }
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
    }

    /**
     * Runs 500 ms later on the UI thread; the null check covers a view destroyed during that
     * delay.
     */
    @UiThread(delay = 500L)
    void hideRefreshLayout() {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Keeps the response and reopens chosen paging before the rows are rebuilt, then stores the
     * two authority flags and updates the post button from them. A null response or a detached
     * fragment changes nothing.
     */
    @UiThread
    void loadHomeInfo(FindHomeInfo response) {
        if (response == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Stored before the list is rebuilt, because parseDataMainBanners and load-more both read
        // mFindHomeInfo. New home data starts the chosen list again, so paging may go on.
        mFindHomeInfo = response;
        hasMoreChosen = true;
        parseDataMainBanners(response);

        // With no authority block, the stored flags keep their earlier values.
        FindHomeInfo.Authority authority = response.getAuthority();
        if (authority != null) {
            myPref.edit().findHomeCanPost().put(authority.isCanPost()).apply();
            myPref.edit().isBlackList().put(authority.isBlackList()).apply();
        }
        updateFabVisibility();
    }

    /**
     * Replaces the experts shown in the existing expert row instead of rebuilding the list. It
     * scans positions from last to first and binds the first HomeExpertsView found.
     * findViewByPosition only returns laid-out rows, so an expert row that is not laid out is not
     * updated, and an empty or null list is ignored.
     */
    @UiThread
    void loadExpertList(ExpertListInfo response) {
        if (response == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        List<FocusFindFansInfo> experts = response.getExpertList();
        LogUtil.logi(TAG, "loadExpertList  experts:" + experts);
        if (Tool.isEffective(experts)) {
            int count = mLinearLayoutManager.getItemCount();
            View view;
            for (int i = count - 1; i >= 0; i--) {
                view = mLinearLayoutManager.findViewByPosition(i);
                if (view instanceof HomeExpertsView) {
                    ((HomeExpertsView) view).bind(experts);
                    break;
                }
            }
        }
    }

    /**
     * Appends one page of chosen items to the held home data and rebuilds all rows from it. A page
     * shorter than ChosenPageSize ends paging: for example, 12 items set hasMoreChosen to false,
     * while 20 leave it open.
     */
    @UiThread
    void loadArticleSelectionList(ArticleSelectionInfo response) {
        if (response == null) {
            return;
        }
        if (getActivity() == null || mLinearLayoutManager == null) {
            return;
        }
        List<ArticleSelectionInfo.MixArticle> data = response.getData();
        if (data != null) {
            List<FindHomeInfo.ItemDataAdapter> chosenList = new ArrayList<>();
            for (ArticleSelectionInfo.MixArticle mixArticle : data) {
                if (mixArticle.getType() == 1) {
                    chosenList.add(new FindHomeInfo.ItemDataAdapter(mixArticle.getArticle(), FindHomeInfo.ItemViewType.ARITCLE));
                }
            }
            // Same monitor as parseDataMainBanners, so the append does not overlap a rebuild that
            // is reading the chosen list.
            synchronized (this) {
                if (mFindHomeInfo != null && mFindHomeInfo.getChosenList() != null) {
                    // The raw page items are appended, including items that are not type 1; the
                    // rebuild later turns only type 1 items into rows.
                    mFindHomeInfo.getChosenList().addAll(data);
                }
            }
            parseDataMainBanners(mFindHomeInfo);
            if (data.size() < ChosenPageSize) {
                hasMoreChosen = false;
            }
        }
    }

    /**
     * Hands the subscription articles to the last row of the adapter, and only when that row's
     * type is TAB; otherwise the data is dropped.
     */
    @UiThread
    void loadMyFocusedList(ArticleListInfo response) {
        if (response == null) {
            return;
        }
        if (getActivity() == null || mLinearLayoutManager == null) {
            return;
        }
        List<Article> data = response.getData();
        if (data != null) {
            FindHomeInfo.ItemDataAdapter adapter = mRecyclerAdapter.getItem(mRecyclerAdapter.getItemCount() - 1);
            LogUtil.logi(TAG, "loadMyFocusedList  adapter:" + adapter);
            if (adapter != null && adapter.getViewType() == FindHomeInfo.ItemViewType.TAB) {
                adapter.setMyFocusedList(data);
            }
        }
    }

    /**
     * Runs on a background thread even though its callers are on the UI thread, so the row list
     * is built off the main thread. Only loadList touches the adapter: it posts back to the UI
     * thread and diffs there, against the rows an earlier rebuild has already put in.
     */
    @Background
    void parseDataMainBanners(FindHomeInfo response) {
        // The whole build runs under the fragment's monitor. With no main banner sets, it returns
        // before building any rows, so the chosen articles are not shown either and the adapter
        // keeps its old rows.
        synchronized (this) {
            List<BannerSet> bannerSetList = response.getMainBanners();
            LogUtil.logi(TAG, "parseDataMainBanners  bannerSetList:" + bannerSetList);
            if (bannerSetList == null) {
                return;
            }
            List<FindHomeInfo.ItemDataAdapter> list = new ArrayList<>();
            // Cleared before the loop so that a rebuild whose rotation set is missing or empty
            // drops the top-banner state.
            isHasTopBanner = false;
            // Only updated at the end of a pass that produced rows, so skipped sets, whether empty
            // or of an unknown type, do not change what the next theme set follows.
            BannerSet lastBannerSet = null;
            for (BannerSet bannerSet : bannerSetList) {
                List<Banner> banners = bannerSet.getContent();
                if ("discoverotationBanner".equals(bannerSet.getType())) { // 主要轮播图
                    // A rotation set needs banners that Tool.isEffective accepts, or it adds no
                    // row.
                    if (!Tool.isEffective(banners)) {
                        continue;
                    }
                    isHasTopBanner = true;
                    list.add(new FindHomeInfo.ItemDataAdapter(bannerSet, FindHomeInfo.ItemViewType.TOP_ROTATION));
                } else if ("discoverTheme".equals(bannerSet.getType())) { // 主题展示区 2 3 4
                    if (banners == null || banners.size() <= 0) {
                        continue;
                    }
                    LogUtil.logi(TAG, "parseDataMainBanners  banners.size():" + banners.size());
                    // A theme set gets two spacer rows before it unless the last set that produced
                    // rows was a block banner set. For example, rotation then theme gives
                    // rotation, space, space, theme, while block banner then theme gives hot tag,
                    // theme.
                    if (lastBannerSet == null || !"discoverotationBlockBanner".equals(lastBannerSet.getType())) {
                        addPaddingAdapter(list);
                        addPaddingAdapter(list);
                    }
                    // The row type follows the banner count: 4 or more gives the 4-theme row,
                    // exactly 3 the 3-theme row, and 1 or 2 the 2-theme row.
                    list.add(banners.size() >= 4 ? new FindHomeInfo.ItemDataAdapter(bannerSet, FindHomeInfo.ItemViewType.THEME_4_IN_1_LINE)
                            : (banners.size() >= 3 ? new FindHomeInfo.ItemDataAdapter(bannerSet, FindHomeInfo.ItemViewType.THEME_3_IN_1_LINE) : new FindHomeInfo.ItemDataAdapter(bannerSet, FindHomeInfo.ItemViewType.THEME_2_IN_1_LINE)));
                } else if ("discoverTopics".equals(bannerSet.getType())) { // 热门标签
                    // At least two banners are needed, one title and at least one topic.
                    if (banners == null || banners.size() <= 1) {
                        continue;
                    }
                    // The first banner is the title and the loop below takes the rest as topic
                    // rows. The set's own content list is left whole, as each rebuild reads it again.
                    Banner firstBanner = banners.get(0);
                    // Topic blocks always get two spacer rows, whatever set came before.
                    addPaddingAdapter(list);
                    addPaddingAdapter(list);
                    list.add(new FindHomeInfo.ItemDataAdapter(firstBanner, FindHomeInfo.ItemViewType.TITLE));
                    for (Banner banner : banners.subList(1, banners.size())) {
                        list.add(new FindHomeInfo.ItemDataAdapter(banner, FindHomeInfo.ItemViewType.SINGLE_TOPIC));
                    }
                } else if ("discoverotationBlockBanner".equals(bannerSet.getType())) { // 横向排列的 热门标签
                    if (banners == null || banners.size() <= 0) {
                        continue;
                    }
                    // A block banner set becomes one HOT_TAG row with no spacer before it.
                    list.add(new FindHomeInfo.ItemDataAdapter(bannerSet, FindHomeInfo.ItemViewType.HOT_TAG));
                } else {
                    // An unknown type adds nothing and is not recorded as the last set.
                    continue;
                }
                lastBannerSet = bannerSet;
            }
            List<ArticleSelectionInfo.MixArticle> chosenList = response.getChosenList();
            LogUtil.logi(TAG, "parseDataMainBanners  chosenList:" + chosenList);
            if (Tool.isEffective(chosenList)) {
                Banner banner = new Banner();
                banner.setTitle("精选推荐");
                banner.setType(999);

                // One spacer separates the chosen articles from earlier rows; when no banner rows
                // exist, the articles start the list.
                if (!list.isEmpty()) {
                    addPaddingAdapter(list);
                }
                FindHomeInfo.ItemDataAdapter tvTitleAdapter = new FindHomeInfo.ItemDataAdapter(banner, FindHomeInfo.ItemViewType.TITLE_CHOSEN);
                for (ArticleSelectionInfo.MixArticle mixArticle : chosenList) {
                    // Only type 1 items become article rows, each filling one column of the grid;
                    // items of any other type are left out.
                    if (mixArticle.getType() == 1) {
                        list.add(new FindHomeInfo.ItemDataAdapter(mixArticle.getArticle(), FindHomeInfo.ItemViewType.ARITCLE));
                    }
                }
            }

            // The whole list is rebuilt each time, including after a page of chosen articles is
            // appended.
            loadList(list);
        }
    }

    /**
     * Appends a spacer row with the given colour; the one-argument form below leaves the colour to
     * the ItemDataAdapter constructor.
     */
    private void addPaddingAdapter(List<FindHomeInfo.ItemDataAdapter> list, int spaceColor) {
        list.add(new FindHomeInfo.ItemDataAdapter(FindHomeInfo.ItemViewType.SPACE, spaceColor));
    }

    private void addPaddingAdapter(List<FindHomeInfo.ItemDataAdapter> list) {
        list.add(new FindHomeInfo.ItemDataAdapter(FindHomeInfo.ItemViewType.SPACE));
    }

    /**
     * Appends a one-column divider row with the given colour.
     */
    private void addDividerAdapter(List<FindHomeInfo.ItemDataAdapter> list, int spaceColor) {
        list.add(new FindHomeInfo.ItemDataAdapter(FindHomeInfo.ItemViewType.DIVIDER, spaceColor));
    }

    /**
     * Computes the diff and applies it on the UI thread. Each queued rebuild is applied against
     * whatever rows the adapter holds at that moment, so the diff input and the applied list
     * always match.
     */
    @UiThread
    void loadList(List<FindHomeInfo.ItemDataAdapter> data) {
        // A null llEmpty means the views are not bound, so the result is dropped. The list is
        // applied only while the fragment is attached to an activity.
        if (llEmpty == null) {
            return;
        }
        if (data != null) {
            if (getActivity() == null) {
                return;
            }
            // Diffs the adapter's current rows against the new list with move detection on.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyDiffUtilCallBack(mRecyclerAdapter.getAllList(), data), true);
            // The diff result and the new list are passed together, so the adapter ends up holding
            // exactly the list the diff was computed toward.
            mRecyclerAdapter.updateListByDiffUtil(diffResult, data);
            // Hidden whenever a list is applied, even an empty one, so a retry that succeeds
            // clears the error panel.
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * A false result from checkLoginAndRouteTo stops here; otherwise the user's own profile opens.
     */
    @Click(R.id.llMyCollection)
    void routeToMyCollection() {
        if (!checkLoginAndRouteTo()) {
            return;
        }
        RouteTo.myProfile(getRoutoFrom());
    }

    @Click(2131298010)
    void onClickMessage() {
        RouteTo.messageCenter(getRoutoFrom());
    }

    @Click(2131297562)
    void onClickSearch() {
        RouteTo.findSearch(getRoutoFrom());
    }

    /**
     * Starts the smooth scroll to the top and hides the back-top button at once, without waiting
     * for the scroll listener.
     */
    @Click(2131296724)
    void onFabClick() {
        scrollToTop();
        mFabBackTop.hide(true);
    }

    /**
     * Opens the post screen through the login-checking route, with a null argument.
     */
    @Click(2131296725)
    void onFabEditClick() {
        RouteTo.findCommentCheckLogin(getRoutoFrom(), null);
    }

    /**
     * Posts a smooth scroll to the first row, then sends the list a cancel event built at (0, 0),
     * which ends any touch sequence the list is still tracking so it cannot interfere with the
     * scroll.
     */
    void scrollToTop() {
        if (mRecyclerView == null) {
            return;
        }
        scrollToTop(mRecyclerView);
        mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
    }

    @UiThread
    void scrollToTop(RecyclerView recyclerView) {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Last article card the user opened; handleMyMessage passes it to FindTool, and onFragResume
     * sets it back to null.
     */
    private ArticleItemView mArticleItemView;

    /**
     * Listener objects shared by every article card built in getView.
     */
    private ArticleItemView.OnItemClickListener mOnArticleClickListener = new ArticleItemView.OnItemClickListener() {
        @Override
        public void onItemClick(Article article, ArticleItemView view) {
            onClickArticle(article, view);
        }
    };

    /**
     * The uid is a string and is converted with Tool.parseInt before the profile opens.
     */
    private ArticleItemView.OnUserInfoClickListener mOnUserInfoClickListener = new ArticleItemView.OnUserInfoClickListener() {
        @Override
        public void onUserInfoClick(Article article) {
            LogUtil.logi(TAG, "HomeFooterView onUserInfoClick  getUid:" + article.getUid());
            RouteTo.userProfile(getRoutoFrom(), Tool.parseInt(article.getUid()));
        }
    };

    /**
     * Returns true only when a like request is sent. When not logged in it returns false after
     * checkLoginAndRouteTo; a black-listed user opens the article instead and also gets false.
     */
    private ArticleItemView.OnFavouriteClickListener mOnFavouriteClickListener = new ArticleItemView.OnFavouriteClickListener() {
        @Override
        public boolean onFavouriteClick(Article article, ArticleItemView view) {
            boolean loggedIn = checkLoginAndRouteTo();
            if (loggedIn) {
                if (!myPref.isBlackList().get()) {
                    requestDoWorth(false, article.getId(), view);
                    return true;
                } else {
                    onClickArticle(article, view);
                }
            }
            return false;
        }
    };

    private ArticleItemView.OnCommentClickListener mOnCommentClickListener = new ArticleItemView.OnCommentClickListener() {
        @Override
        public void onCommentClick(final Article article, final ArticleItemView view) {
            onClickArticle(article, view);
        }
    };

    /**
     * Calls clearMyFocusedList and then asks for the first page of subscriptions with a loading
     * view.
     */
    private void refreshFocused() {
        LogUtil.logi(TAG, "refreshFocused  :: ");
        clearMyFocusedList();
        requestSubscribeList(true, FocusedPageSize, 0, null);
    }

    /**
     * Styles the bar from the scroll position, and does nothing while refreshing or when the views
     * are gone. With a top banner, the bar's alpha fades over the first 10dp of dy and its
     * background alpha follows how far the first row has left the top; without one, the spacer
     * shows and the bar is fully opaque with the dark style.
     */
    private void updateTitleBar(int dy) {
        if (paddingView == null) {
            return;
        }
        if (swipeRefreshLayout == null || swipeRefreshLayout.isRefreshing()) {
            return;
        }

        if (isHasTopBanner) {
            paddingView.setVisibility(View.GONE);
            float alpha = 1;
            if (dy > 0) {
                // For example, with 10dp equal to 30 px, dy = 15 gives (30 - 15) / 30 = 0.5, and
                // any dy of 30 or more is clamped to 0.
                alpha = (Tool.dip2px(getContext(), 10) - dy) / (float) Tool.dip2px(getContext(), 10);
                if (alpha < 0) {
                    alpha = 0;
                }
            }

            int alpha_on_192 = 255;
            View view;
            if ((view = mLinearLayoutManager.findViewByPosition(0)) instanceof TopRotationView) {
                int height = view.getHeight();
                int top = Math.abs(view.getTop());
                top = Math.min(top, height);
                // Integer maths on the hidden part of the first row: a height of 600 and a top of
                // -300 give 255 * 300 / 600 = 127. Clamping top to the height caps the value at
                // 255.
                alpha_on_192 = 255 * (top) / height;
            }
            LogUtil.logi(TAG, "updateTitleBar  alpha:" + alpha_on_192);
            llActionbar.setAlpha(alpha);
            llActionbar.getBackground().setAlpha(alpha_on_192);

            // Above 130 the background is mostly opaque, so the shadow, the dark search box and
            // dark icons are used; at 130 or below the light style is used.
            if (alpha_on_192 > 130) {
                shadow.setVisibility(View.VISIBLE);
                llSearch.setBackgroundResource(R.drawable.bg_corner_rect_trasparent_home_search_black);
                ivMyCollection.setColorFilter(ContextCompat.getColor(getContext(), R.color.black13));
                ivMessage.setColorFilter(ContextCompat.getColor(getContext(), R.color.black13));
                ivSearch.setColorFilter(ContextCompat.getColor(getContext(), R.color.black13));
                tvSearchHint.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text3));
            } else {
                shadow.setVisibility(View.GONE);
                llSearch.setBackgroundResource(R.drawable.bg_corner_rect_trasparent_home_search_white);
                ivMyCollection.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                ivMessage.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                ivSearch.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                tvSearchHint.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        } else if (paddingView != null) {
            paddingView.setVisibility(View.VISIBLE);
            llActionbar.getBackground().setAlpha(255);

            shadow.setVisibility(View.VISIBLE);
            llSearch.setBackgroundResource(R.drawable.bg_corner_rect_trasparent_home_search_black);
            ivMyCollection.setColorFilter(ContextCompat.getColor(getContext(), R.color.black13));
            ivMessage.setColorFilter(ContextCompat.getColor(getContext(), R.color.black13));
            ivSearch.setColorFilter(ContextCompat.getColor(getContext(), R.color.black13));
            tvSearchHint.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text3));
        }
    }

    /**
     * The black-list flag takes priority and hides the button; otherwise the button shows only
     * when the can-post flag is set. Both flags are the ones loadHomeInfo last stored.
     */
    private void updateFabVisibility() {
        if (mFabEdit == null) {
            return;
        }
        LogUtil.logi(TAG, "updateFabVisibility  isBlackList:" + myPref.isBlackList().get());
        if (myPref.isBlackList().get()) {
            mFabEdit.setVisibility(View.GONE);
        } else {
            LogUtil.logi(TAG, "updateFabVisibility  findHomeCanPost:" + myPref.findHomeCanPost().get());
            if (myPref.findHomeCanPost().get()) {
                mFabEdit.setVisibility(View.VISIBLE);
            } else {
                mFabEdit.setVisibility(View.GONE);
            }
        }
    }

    private void clearMyFocusedList() {
    }

    private void clearChosenList() {
    }

    /**
     * The view count is raised locally before routing, and the card is rebound with -1 so it shows
     * the new count. The card is kept so later article messages can update it.
     */
    private void onClickArticle(Article article, ArticleItemView mArticleItemView) {
        article.plusViewNum();
        RouteTo.article(getRoutoFrom(), article);
        mArticleItemView.bind(article, -1);
        this.mArticleItemView = mArticleItemView;
    }

    /**
     * Hides the red point first, so a logged-out user or missing data leaves it hidden. It is
     * shown when any entry reports a message and its type parses to 3, and the loop stops at the
     * first such entry.
     */
    void refreshMessage() {
        LogUtil.logi(TAG, "refreshMessage  mMessageResults:" + mMessageResults);
        if (red_point == null) {
            return;
        }
        red_point.setVisibility(View.GONE);
        if (!checkLogin()) {
            return;
        }

        if (mMessageResults == null || mMessageResults.getData() == null) {
            return;
        }
        ArrayList<MessageCenterInfo> messageCenterInfos = mMessageResults.getData();
        for (MessageCenterInfo messageCenterInfo : messageCenterInfos) {
            if (messageCenterInfo.hasMessage() && 3 == Tool.parseInt(messageCenterInfo.getType())) {
                red_point.setVisibility(View.VISIBLE);
                LogUtil.logi(TAG, "refreshMessage  red_point  setVisibility  View.VISIBLE");
                break;
            }
        }
    }

    /**
     * Only logged-in users send the request, and no loading view is shown.
     */
    void requestMessageCenter() {
        if (!checkLogin()) {
            return;
        }
        postReq(new MessageSevice.MessageCenter(), new BaseRequestListener<MessageResults>() {
            @Override
            public void onSuccess(MessageResults response) {
                // The response is stored even when null, which clears earlier results; only a
                // non-null response is broadcast.
                mMessageResults = response;
                if (response != null) {
                    // The result is broadcast as UserMsg.MessageCenter. handleMyMessage stores it and updates
                    // the red point when that message arrives.
                    HardWare.getInstance(getContext()).sendMessage(HardWare.UserMsg.MessageCenter, response);
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // Failures are left to the base listener's handling, and the red point keeps its
                // current state.
                super.onFailed(spiceException);
            }
        }, false);
    }
}
