/*
 * Shows a two-column, endlessly scrolling list of articles, where the fragment argument type picks
 * which request fills it, which empty-state texts appear and which broadcast messages trigger a
 * reload. The adapter is built once in onCreate, while init wires a fresh layout manager and
 * scroll listener each time the views are injected. getArticleList posts the request for a page,
 * and success flows through loadData(info, refresh) into loadData(info), which appends items and
 * updates isHasMore. Reaching the bottom calls getMoreArticleList for the next page. Messages
 * either reload at once or set isShouldRefresh, which onFragResume consumes.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.RouteToHomeTab;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.faxian.MyProfileFragment;
import com.welrirex.teltavia.faxian.model.ArticleLike;
import com.welrirex.teltavia.find.model.Article;
import com.welrirex.teltavia.find.model.ArticleListInfo;
import com.welrirex.teltavia.find.view.ArticleItemView;
import com.welrirex.teltavia.find.view.ArticleItemView_;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.find_article_list_frag)
public class FindArticleListFragment extends FragmentBase {

    /**
     * Serves as the request limit, as the divisor that turns the current item count into a page
     * index, and as the threshold below which a returned page is taken as the last one.
     */
    private static final int ArticlePageSize = 10;


    /**
     * Passed to the theme, topic and user list requests; the MyArticle and FavorArticle requests
     * do not use it.
     */
    @FragmentArg
    String id;

    /**
     * One of the Type constants; it selects the request in getArticleList, the empty-state setup,
     * the empty-button action and which messages cause a reload.
     */
    @FragmentArg
    int type;

    @ViewById(R.id.recyclerView)
    MyBaseRecyclerView mRecyclerView;

    /**
     * llEmpty is given to the recycler view as its empty view after each load or failure, and
     * llLoading is returned from getLoadingView.
     */
    @ViewById
    View llEmpty, llLoading, llButtons;

    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    MyThickableTextView tvEmptyTips;
    @ViewById
    MyThickableTextView tvButton;

    @Pref
    MyPref_ myPref;

    /**
     * A vertical staggered grid of two columns despite the field name; its item count is what
     * getMoreArticleList divides to compute the next page.
     */
    private StaggeredGridLayoutManager mLinearLayoutManager;
    /**
     * The last page info received; because init checks it, a cached page survives view recreation
     * and can be shown again without a new request.
     */
    private ArticleListInfo mArticleListInfo;
    private MyRecyclerAdapter<Article, ArticleItemView> mRecyclerAdapter;

    /**
     * Starts true, turns false when a page returns fewer than ArticlePageSize items, and is reset
     * to true only by a refreshing load.
     */
    private boolean isHasMore = true;
    /**
     * Set by handleMyMessage when a reload is needed but cannot happen now; onFragResume clears it
     * and reloads page 0.
     */
    private boolean isShouldRefresh = false;
    /**
     * Fixed once in onCreate and read only by initEmptyView to decide whether MyArticle shows its
     * post button.
     */
    private boolean canPost = false;
    /**
     * The item view of the article last opened through onClickArticle, handed to
     * FindTool.handlerArticleMessage with each message and cleared on every resume.
     */
    private ArticleItemView mArticleItemView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The adapter is created here rather than in init so that it and its items outlive the
        // fragment's view; init attaches the same instance to each new recycler view.
        mRecyclerAdapter = new MyRecyclerAdapter<Article, ArticleItemView>(getActivity()) {
            @Override
            protected ArticleItemView getView(int viewType) {
                LogUtil.logi(TAG, "getView  viewType:" + viewType);
                // Each item view gets its own listeners bound to this fragment, so clicks on any
                // card route through onClickArticle, requestDoWorth or the profile route below.
                ArticleItemView articleItemView = ArticleItemView_.build(getContext());
                articleItemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                articleItemView.setOnItemClickListener(new ArticleItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Article itemData, ArticleItemView itemView) {
                        onClickArticle(itemData, itemView);
                    }
                });

                articleItemView.setOnUserInfoClickListener(new ArticleItemView.OnUserInfoClickListener() {
                    @Override
                    public void onUserInfoClick(Article itemData) {
                        // Lists of a single user's articles ignore the avatar click; every other
                        // list opens the author's profile, with the uid parsed from its string
                        // form.
                        if (type == Type.UserArticle || type == Type.MyArticle) {

                        } else {
                            RouteTo.userProfile(getRoutoFrom(), Tool.parseInt(itemData.getUid()));
                        }

                    }
                });


                articleItemView.setOnFavouriteClickListener(new ArticleItemView.OnFavouriteClickListener() {
                    @Override
                    public boolean onFavouriteClick(Article itemData, ArticleItemView itemView) {
                        // The return value tells the item view whether a like request was actually
                        // sent: true only for a logged-in user who is not blacklisted.
                        boolean result = false;
                        if (checkLogin()) {
                            // A blacklisted user cannot like; the click falls back to opening the
                            // article instead.
                            if (myPref.isBlackList().get()) {
                                onClickArticle(itemData, itemView);
                            } else {
                                requestDoWorth(false, itemData.getId(), itemView);
                                result = true;
                            }

                        } else {
                            // A logged-out user is sent to login; on success the login screen is
                            // closed, but the like is not sent, so the user has to tap again.
                            RouteTo.login(getActivity(), new LoginFragment.LoginCallback() {
                                @Override
                                public void onSuccess(final LoginFragment loginFragment) {
                                    if (loginFragment != null)
                                        loginFragment.back();
                                }
                            });
                        }

                        return result;
                    }
                });

                articleItemView.setOnCommentClickListener(new ArticleItemView.OnCommentClickListener() {
                    @Override
                    public void onCommentClick(Article itemData, ArticleItemView itemView) {
                        onClickArticle(itemData, itemView);
                    }
                });


                return articleItemView;
            }
        };

        // Blacklisted users can never post; otherwise the stored preference decides. The value is
        // not read again later, so later preference changes take effect only for a new fragment
        // instance.
        if (myPref.isBlackList().get()) {
            canPost = false;
        } else {
            canPost = myPref.findHomeCanPost().get();
        }

    }


    @Override
    public void onFragResume() {
        super.onFragResume();
        LogUtil.logi(TAG, "onFragResume  :: isShouldRefresh:" + isShouldRefresh);

        // Clearing the remembered view here means only messages arriving between an article click
        // and the next resume are applied to that card.
        mArticleItemView = null;


        // Performs a deferred reload requested while the fragment was not visible: page 0 with
        // refresh set, so the adapter is cleared and isHasMore reset first.
        if (isShouldRefresh) {
            isShouldRefresh = false;
            getArticleList(true, ArticlePageSize, 0, true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only logs; it adds no menu items and does not call super.
        LogUtil.logi("Carl", TAG + " :: onCreateOptionsMenu  :: isRealVisible:" + isRealVisible());
    }

    @Override
    public View getLoadingView() {
        // Supplies llLoading as this fragment's loading view, the same layout the requests'
        // isShowLoading flag refers to.
        return llLoading;
    }

    // =========================================== UI操作 ====================================================
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init ");

        // If the activity is not usable the views are left without layout manager, adapter or
        // empty-state setup.
        if (!Tool.isEffective(getActivity()))
            return;

        // Runs on every view injection, so the recycler view is rebuilt with a new layout manager
        // and scroll listener, but bound to the same adapter created in onCreate.
        initRecyclerView();
        initEmptyView();


        // A request is made only when no list info is cached yet. Otherwise the cached page is
        // shown again when the adapter holds no items yet.
        if (mArticleListInfo == null)
            getArticleList(true, ArticlePageSize, 0, false);
        else if (mRecyclerAdapter.getItemCount() == 0)
            loadData(mArticleListInfo);
    }

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);

        // Every message is first passed along with the remembered card, which may be null, before
        // the type-specific reload handling below.
        FindTool.handlerArticleMessage(msg, mArticleItemView);

        switch (msg.what) {
            case HardWare.FindMsg.CollectArticle:
                LogUtil.logi(TAG, "HardWare.FindMsg.CollectArticle  type:" + type);
                // A collect change affects only the favourites list, so other lists keep their
                // items.
                if (type == Type.FavorArticle) {
                    isShouldRefresh = true;
                }
                break;

            case HardWare.FindMsg.DeleteArticle:
                LogUtil.logi(TAG, "HardWare.FindMsg.DeleteArticle  type:" + type);
                // A deleted article may appear in any list, so every type reloads on its next
                // resume.
                isShouldRefresh = true;
                break;


            case HardWare.FindMsg.WriteArticle:
                LogUtil.logi(TAG, "HardWare.FindMsg.WriteArticle  type:" + type);
                // A new article matters only to lists ordered by newest and to the user's own
                // list; these reload at once when visible, and otherwise wait for the next resume.
                switch (type) {
                    case Type.MyArticle:
                    case Type.TopicNewest:
                    case Type.ThemeNewest:
                        if (isRealVisible()) {
                            getArticleList(true, ArticlePageSize, 0, true);
                        } else {
                            isShouldRefresh = true;
                        }
                        break;
                }
                break;
        }
    }


    private void initRecyclerView() {
        mLinearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Paging is driven purely by scrolling: each scroll event that finds the view at its
        // bottom asks for the next page, and getMoreArticleList filters out repeats.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll callbacks can still fire after the view field has been cleared, so the
                // bottom check is skipped then.
                if (mRecyclerView == null) {
                    return;
                }
                if (mRecyclerView.isBottom()) {
                    getMoreArticleList(false);
                }
            }
        });
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);

    }


    private void initEmptyView() {
        // Each type sets its own empty image and texts. UserArticle leaves tvButton and llButtons
        // as the layout defines them, and an unknown type changes nothing.
        switch (type) {
            case Type.ThemeChosen:
                imgEmptyTips.setImageResource(R.drawable.empty_product);
                tvEmptyTips.setThickText("暂无精选动态");
                tvButton.setThickText("立即参与主题，就有机会上精选哦");
                tvButton.setBackgroundResource(0);
                tvButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
                llButtons.setVisibility(View.VISIBLE);
                break;
            case Type.ThemeNewest:
                imgEmptyTips.setImageResource(R.drawable.empty_articlelist);
                tvEmptyTips.setThickText("暂无最新动态");
                tvButton.setThickText("立即参与主题，说说你的想法吧");
                tvButton.setBackgroundResource(0);
                tvButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
                llButtons.setVisibility(View.VISIBLE);
                break;
            case Type.TopicChosen:
                imgEmptyTips.setImageResource(R.drawable.empty_product);
                tvEmptyTips.setThickText("暂无精选动态");
                tvButton.setThickText("立即参与话题，就有机会上精选哦");
                tvButton.setBackgroundResource(0);
                tvButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
                llButtons.setVisibility(View.VISIBLE);
                break;
            case Type.TopicNewest:
                imgEmptyTips.setImageResource(R.drawable.empty_articlelist);
                tvEmptyTips.setThickText("暂无最新动态");
                tvButton.setThickText("立即参与话题，说说你的想法吧");
                tvButton.setBackgroundResource(0);
                tvButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
                llButtons.setVisibility(View.VISIBLE);
                break;
            case Type.MyArticle:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_chickensoup);
                tvEmptyTips.setThickText("果友们正在等待您的这锅鸡汤~");
                tvButton.setThickText("发布我的第一次种草");
                tvButton.setBackgroundResource(0);
                tvButton.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                LogUtil.logi(TAG, "initEmptyView  case Type.MyArticle: canPost:" + canPost);
                // The post button for the user's own empty list appears only when canPost,
                // computed in onCreate, allows it.
                if (canPost)
                    llButtons.setVisibility(View.VISIBLE);
                else
                    llButtons.setVisibility(View.GONE);
                break;
            case Type.UserArticle:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_chickensoup);
                tvEmptyTips.setThickText("TA还没有分享过任何内容");
                break;
            case Type.FavorArticle:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_pad);
                tvEmptyTips.setThickText("果园的好草很多，总有值得采摘的");
                tvButton.setThickText("去天天种草首页看看");
                tvButton.setBackgroundResource(0);
                tvButton.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                llButtons.setVisibility(View.VISIBLE);
                break;

            default:

                break;
        }
    }


    /**
     * page is a zero-based page index and refresh decides whether the adapter is cleared before
     * the result is added. Each branch differs only in the request object; all share the same
     * success and failure handling, and an unrecognised type sends nothing. The type is also
     * passed as a string in the request's last argument.
     */
    private void getArticleList(boolean isShowLoading, int limit, int page, final boolean refresh) {
        LogUtil.logi(TAG, "getArticleList  type:" + type + ", refresh:" + refresh);
        switch (type) {
            case Type.ThemeChosen:
                postReq(new FindService.getThemeChosenArticleList(limit, page, id), new BaseRequestListener<ArticleListInfo>() {
                    @Override
                    public void onSuccess(ArticleListInfo mArticleListInfo) {
                        LogUtil.logi(TAG, "onSuccess  info:" + mArticleListInfo);

                        loadData(mArticleListInfo, refresh);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        // On failure the footer spinner is hidden and the empty view set, but
                        // isHasMore is untouched, so reaching the bottom again retries the same
                        // page.
                        super.onFailed(spiceException);
                        if (mRecyclerView != null) {
                            mRecyclerView.hideLoadingView();
                            mRecyclerView.setEmptyView(llEmpty);
                        }
                    }
                }, isShowLoading, "" + type);
                break;
            case Type.ThemeNewest:
                postReq(new FindService.getThemeNewArticleList(limit, page, id), new BaseRequestListener<ArticleListInfo>() {
                    @Override
                    public void onSuccess(ArticleListInfo mArticleListInfo) {
                        LogUtil.logi(TAG, "onSuccess  info:" + mArticleListInfo);
                        loadData(mArticleListInfo, refresh);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        if (mRecyclerView != null) {
                            mRecyclerView.hideLoadingView();
                            mRecyclerView.setEmptyView(llEmpty);
                        }
                    }
                }, isShowLoading, "" + type);
                break;
            case Type.TopicChosen:
                postReq(new FindService.getTopicChosenArticleList(limit, page, id), new BaseRequestListener<ArticleListInfo>() {
                    @Override
                    public void onSuccess(ArticleListInfo mArticleListInfo) {
                        LogUtil.logi(TAG, "onSuccess  info:" + mArticleListInfo);
                        loadData(mArticleListInfo, refresh);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        if (mRecyclerView != null) {
                            mRecyclerView.hideLoadingView();
                            mRecyclerView.setEmptyView(llEmpty);
                        }
                    }
                }, isShowLoading, "" + type);
                break;
            case Type.TopicNewest:
                postReq(new FindService.getTopicNewArticleList(limit, page, id), new BaseRequestListener<ArticleListInfo>() {
                    @Override
                    public void onSuccess(ArticleListInfo mArticleListInfo) {
                        LogUtil.logi(TAG, "onSuccess  info:" + mArticleListInfo);
                        loadData(mArticleListInfo, refresh);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        if (mRecyclerView != null) {
                            mRecyclerView.hideLoadingView();
                            mRecyclerView.setEmptyView(llEmpty);
                        }
                    }
                }, isShowLoading, "" + type);
                break;
            case Type.MyArticle:
                postReq(new FindService.getMyArticleList(limit, page), new BaseRequestListener<ArticleListInfo>() {
                    @Override
                    public void onSuccess(ArticleListInfo mArticleListInfo) {
                        loadData(mArticleListInfo, refresh);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        if (mRecyclerView != null) {
                            mRecyclerView.hideLoadingView();
                            mRecyclerView.setEmptyView(llEmpty);
                        }
                    }
                }, isShowLoading, "" + type);
                break;
            case Type.UserArticle:
                postReq(new FindService.getUserArticleList(limit, page, id), new BaseRequestListener<ArticleListInfo>() {
                    @Override
                    public void onSuccess(ArticleListInfo mArticleListInfo) {
                        loadData(mArticleListInfo, refresh);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        if (mRecyclerView != null) {
                            mRecyclerView.hideLoadingView();
                            mRecyclerView.setEmptyView(llEmpty);
                        }
                    }
                }, isShowLoading, "" + type);
                break;
            case Type.FavorArticle:
                postReq(new FindService.getUserFavorArticleList(limit, page), new BaseRequestListener<ArticleListInfo>() {
                    @Override
                    public void onSuccess(ArticleListInfo mArticleListInfo) {
                        loadData(mArticleListInfo, refresh);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        if (mRecyclerView != null) {
                            mRecyclerView.hideLoadingView();
                            mRecyclerView.setEmptyView(llEmpty);
                        }
                    }
                }, isShowLoading, "" + type);
                break;

            default:

                break;
        }
    }


    /**
     * Skips the request when the last page was short or a load footer is already showing; showing
     * it before posting makes every later bottom hit return early until loadData or onFailed hides
     * it.
     */
    private void getMoreArticleList(boolean isShowLoading) {
        LogUtil.logi(TAG, "getMoreArticleList  isShowLoading:" + isShowLoading);

        if (isHasMore()) {
            if (!mRecyclerView.isShowLoading()) {
                // The page index is the item count divided by the page size with integer division.
                // For example, 20 items ask for page 2, and 25 items also give page 2, so a
                // partial tail would ask for that page again.
                int itemCount = mLinearLayoutManager.getItemCount();
                mRecyclerView.showLoadingView();
                getArticleList(isShowLoading, ArticlePageSize, itemCount / ArticlePageSize, false);
            }
        }
    }

    private boolean isHasMore() {
        return isHasMore;
    }


    @UiThread
    void loadData(ArticleListInfo info) {
        if (info == null || getActivity() == null)
            return;

        // Stored before the view check, so a result that arrives while the view is gone is still
        // cached and shown by init when the view returns.
        mArticleListInfo = info;

        if (mRecyclerView == null)
            return;

        List<Article> list = mArticleListInfo.getData();
        LogUtil.logi(TAG, "loadData  list:" + list);
        // A page shorter than the limit ends paging. For example, 10 items keep isHasMore true and
        // 7 items set it false; an empty page also stops paging.
        if (list.size() < ArticlePageSize) {
            isHasMore = false;
        }
        mRecyclerAdapter.addList(list);

        // Set after adding, so the recycler view can choose between the list and llEmpty based on
        // the new item count.
        mRecyclerView.setEmptyView(llEmpty);
        // The parent's publish control is shown only while this list holds at least one article.
        setPublishVisiable(mRecyclerAdapter.getItemCount() > 0);
    }

    @UiThread
    void loadData(ArticleListInfo mArticleListInfo, boolean refresh) {
        if (mArticleListInfo == null || getActivity() == null)
            return;

        if (mRecyclerView == null)
            return;

        mRecyclerView.hideLoadingView();

        if (refresh) {
            isHasMore = true;
            mRecyclerAdapter.clear();
        }

        loadData(mArticleListInfo);
    }


    @Click(R.id.tvButton)
    void onEmptyButtonClick() {
        // Only the user's own list and the favourites list give the empty-state button an action;
        // the other types display it with no effect.
        switch (type) {
            case Type.ThemeChosen:
                break;
            case Type.ThemeNewest:
                break;
            case Type.TopicChosen:
                break;
            case Type.TopicNewest:
                break;
            case Type.MyArticle:
                Fragment parentFragment = getParentFragment();
                // The comment route is started from the parent fragment when it is a FragmentBase,
                // so navigation is based on the hosting screen rather than this nested list.
                if (parentFragment instanceof FragmentBase) {
                    RouteTo.findCommentCheckLogin((FragmentBase) parentFragment, null);
                } else {
                    RouteTo.findCommentCheckLogin(this, null);
                }
                break;
            case Type.UserArticle:
                break;
            case Type.FavorArticle:
                RouteToHomeTab.find(getMainActivity());
                break;

            default:

                break;
        }
    }


    /**
     * Has an effect only when this list is nested in MyProfileFragment; under any other parent the
     * call is ignored.
     */
    public void setPublishVisiable(boolean show) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MyProfileFragment) {
            ((MyProfileFragment) parentFragment).setPublishVisiable(show);
        }
    }


    /**
     * Sends a like toggle for articleId. The server's answer decides the new favour flag and
     * whether the count rises or falls, and failures are only logged, leaving the card unchanged.
     */
    void requestDoWorth(boolean isShowLoading, int articleId, final ArticleItemView articleItemView) {
        // Captured before the request because the item view can be recycled to another article
        // while the request is in flight.
        final Article likedArticle = articleItemView.get();
        postReq(new FindService.likeArticle(articleId), new BaseRequestListener<ArticleLike>() {
            @Override
            public void onSuccess(ArticleLike info) {
                LogUtil.loge(TAG, "requestDoWorth onSuccess :: SetWorthResponse: " + info);
                // A missing response or data leaves the article and card as they were.
                if (info == null || info.getData() == null) {
                    return;
                }
                ArticleLike.DataBean data = info.getData();
                // The count is changed on the Article the item view held when the like was sent,
                // and the view is rebound only if it still shows that Article. The favour flag
                // follows the server's answer, so the count goes up or down with it.
                Article article = likedArticle;
                article.setFavor(data.isLike());
                if (data.isLike()) {
                    article.plusLikeNum();
                } else {
                    article.minusLikeNum();
                }
                if (articleItemView.get() == article)
                    articleItemView.bind(article);

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestDoWorth onFailed :: spiceException: " + spiceException.toString());
            }
        }, isShowLoading);
    }


    /**
     * Counts the view locally before navigating, so the card's view count is already higher when
     * it is rebound. The card is remembered for later handleMyMessage calls until the next resume.
     */
    private void onClickArticle(Article article, ArticleItemView articleItemView) {
        article.plusViewNum();
        RouteTo.article(getRoutoFrom(), article);
        articleItemView.bind(article, -1);

        mArticleItemView = articleItemView;
    }


    /**
     * Integer keys compared in the switches above; they must stay distinct, since each value
     * selects a separate request and empty-state branch.
     */
    public interface Type {

        int TopicNewest = 4;//最新话题文章
        int ThemeNewest = 2;//最新主题文章
        int MyArticle = 5;//我的帖子
        int FavorArticle = 7;//我收藏的
        int UserArticle = 6;//用户贴子
        int TopicChosen = 3;//精选话题文章
        int ThemeChosen = 1;//精选主题文章

    }


    @Override
    protected CharSequence getTitle() {
        // No title is supplied; this list is shown inside other screens.
        return null;
    }

    @Override
    protected boolean registerHandler() {
        // Returns true so this fragment takes part in the base class's handler registration;
        // handleMyMessage depends on receiving those messages.
        return true;
    }


}
