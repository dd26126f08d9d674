/*
 * Shows a two-column staggered grid of articles for one topic and keeps it current through paging,
 * deferred refreshes and per-item updates. init fetches page 0. Each success goes through
 * loadData(info, refresh), which hides the loading footer, clears the list on a refresh and then
 * appends through loadData(info). Scrolling to the bottom asks getMoreArticleList for the page
 * that follows the current item count. Handler messages about likes and comments update only the
 * item view the user last clicked. Messages about writing or deleting an article either reload at
 * once or set isShouldRefresh, which onFragResume consumes.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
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
public class EatTryCommentListFragment2 extends FragmentBase {

    /**
     * Only TopicNewest is acted on: getArticleList issues a request only for it, and initEmptyView
     * customises the empty view only for it.
     */
    public interface Type {
        int TopicNewest = 4; // 话题最新
    }

    /**
     * Used three ways: as the rows sent per request, as the divisor that turns the item count into
     * the next page index, and as the threshold below which a page is taken as the last.
     */
    private static final int ArticlePageSize = 10;

    @ViewById(R.id.recyclerView)
    MyBaseRecyclerView mRecyclerView;

    @ViewById
    View llLoading, llEmpty, llButtons;
    @ViewById
    TextView tvEmptyTips, tvButton;
    @ViewById
    ImageView imgEmptyTips;

    /**
     * Selects the request and empty-view text. Type 4 loads the topic list, while types 5 and 6
     * suppress profile navigation when an author is tapped. Any other value, including the default
     * 0 when no argument is given, issues no request.
     */
    @FragmentArg
    int type;
    /**
     * Sent unchanged as the topic identifier in the TopicNewest request.
     */
    @FragmentArg
    String id;

    private MyRecyclerAdapter<Article, ArticleItemView> mRecyclerAdapter;
    /**
     * Last page handed to loadData. A non-null value tells init that the first fetch has already
     * happened.
     */
    private ArticleListInfo mArticleListInfo;
    /**
     * loadData sets this false when a page returns fewer than ArticlePageSize items. A refresh
     * sets it back to true.
     */
    private boolean isHasMore = true; // 下一页
    private StaggeredGridLayoutManager mLinearLayoutManager;

    /**
     * Set by delete messages, and by write messages that arrive while the fragment is not really
     * visible. onFragResume clears it and reloads page 0.
     */
    private boolean isShouldRefresh = false; // 是否需要刷新
    /**
     * Computed once in onCreate. It is false whenever the blacklist preference is set, and
     * otherwise copies the stored find-home-can-post preference.
     */
    private boolean canPost = false; // 是否显示发帖按钮
    @Pref
    MyPref_ myPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate rather than in init, so its items outlive a destroyed
        // and recreated view. Each item view it creates is wired to the four listeners below.
        mRecyclerAdapter = new MyRecyclerAdapter<Article, ArticleItemView>(getActivity()) {
            @Override
            protected ArticleItemView getView(final int viewType) {
                LogUtil.logi(TAG, "getView  viewType:" + viewType);
                ArticleItemView view = ArticleItemView_.build(EatTryCommentListFragment2.this.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                view.setOnItemClickListener(new ArticleItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Article article, ArticleItemView articleItemView) {
                        onClickArticle(article, articleItemView);
                    }
                });
                view.setOnUserInfoClickListener(new ArticleItemView.OnUserInfoClickListener() {
                    @Override
                    public void onUserInfoClick(Article article) {
                        // Profile navigation is suppressed for types 5 and 6. Other types open the
                        // author's profile using the uid parsed by Tool.parseInt.
                        if (type == 6 || type == 5) {
                            return;
                        }
                        RouteTo.userProfile(getRoutoFrom(), Tool.parseInt(article.getUid()));
                    }
                });

                view.setOnFavouriteClickListener(new ArticleItemView.OnFavouriteClickListener() {
                    @Override
                    public boolean onFavouriteClick(Article article, ArticleItemView articleItemView) {
                        // Returns true only when a like request was actually sent, which requires
                        // being logged in and not blacklisted. A blacklisted user gets the article
                        // opened instead. A logged-out user is routed to login, whose success
                        // callback closes the login fragment. Every branch except the sent request
                        // returns false.
                        if (checkLogin()) {
                            if (!myPref.isBlackList().get()) {
                                requestDoWorth(false, article.getId(), articleItemView);
                                return true;
                            }
                            onClickArticle(article, articleItemView);
                        } else {
                            RouteTo.login(EatTryCommentListFragment2.this.getActivity(), new LoginFragment.LoginCallback() {
                                @Override
                                public void onSuccess(LoginFragment lf) {
                                    if (lf != null) {
                                        lf.back();
                                    }
                                }
                            });
                        }
                        return false;
                    }
                });

                view.setOnCommentClickListener(new ArticleItemView.OnCommentClickListener() {
                    @Override
                    public void onCommentClick(Article article, ArticleItemView articleItemView) {
                        onClickArticle(article, articleItemView);
                    }
                });
                return view;
            }
        };

        // The blacklist preference overrides the posting preference.
        if (myPref.isBlackList().get()) {
            canPost = false;
        } else {
            canPost = myPref.findHomeCanPost().get();
        }
    }

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        // Each like or comment case expects msg.obj to be an Integer article id. It changes counts
        // only when that id matches the article currently held by mArticleItemView, then rebinds
        // that view. For example, after clicking article 42, a LikeArticle message carrying 42
        // sets favour true, adds one like and redraws the view, while a message carrying 43 is
        // ignored.
        switch (msg.what) {
            case HardWare.FindMsg.CollectArticle: {
                LogUtil.logi(TAG, "HardWare.FindMsg.CollectArticle  type:" + type);
                break;
            }
            case HardWare.FindMsg.DeleteArticle: {
                LogUtil.logi(TAG, "HardWare.FindMsg.DeleteArticle  type:" + type);
                // A delete is never reloaded immediately; the reload waits for the next
                // onFragResume.
                isShouldRefresh = true;
                break;
            }
            // 写动态成功后刷新
            case HardWare.FindMsg.WriteArticle: {
                LogUtil.logi(TAG, "HardWare.FindMsg.WriteArticle  type:" + type);
                // When visible, page 0 is reloaded now with refresh true, so the list is cleared
                // before the new page is added. Otherwise the reload is deferred to onFragResume.
                boolean visible = isRealVisible();
                if (visible) {
                    getArticleList(true, ArticlePageSize, 0, true);
                } else {
                    isShouldRefresh = true;
                }
                break;
            }
            // 喜欢成功后
            case HardWare.FindMsg.LikeArticle: {
                if (mArticleItemView != null && msg.obj instanceof Integer) {
                    int articleId = (int) msg.obj;
                    Article article = mArticleItemView.get();
                    if (articleId == article.getId()) {
                        // 更新文章信息
                        article.setFavor(true);
                        article.plusLikeNum();
                        mArticleItemView.bind(article);
                    }
                }
                break;
            }
            // 取消点赞成功后
            case HardWare.FindMsg.CancelLikeArticle: {
                // Mirror of LikeArticle: clears favour and removes one like for the matching
                // article.
                if (mArticleItemView != null && msg.obj instanceof Integer) {
                    int articleId = (int) msg.obj;
                    Article article = mArticleItemView.get();
                    if (articleId == article.getId()) {
                        // 更新文章信息
                        article.setFavor(false);
                        article.minusLikeNum();
                        mArticleItemView.bind(article);
                    }
                }
                break;
            }
            // 回复评论成功后
            case HardWare.FindMsg.CommentArticle: {
                if (mArticleItemView != null && msg.obj instanceof Integer) {
                    int articleId = (int) msg.obj;
                    Article article = mArticleItemView.get();
                    if (articleId == article.getId()) {
                        // 更新品论信息
                        article.plusCommentNum();
                        mArticleItemView.bind(article);
                    }
                }
                break;
            }
            // 删除评论成功后
            case HardWare.FindMsg.DeleteCommentArticle: {
                // Mirror of CommentArticle: removes one comment from the matching article's count.
                if (mArticleItemView != null && msg.obj instanceof Integer) {
                    int articleId = (int) msg.obj;
                    Article article = mArticleItemView.get();
                    if (articleId == article.getId()) {
                        // 更新品论信息
                        article.minusCommentNum();
                        mArticleItemView.bind(article);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        LogUtil.logi(TAG, "onFragResume  :: isShouldRefresh:" + isShouldRefresh);
        // Clearing the last clicked view here means like and comment messages handled after this
        // resume leave every item view unchanged until another article is clicked.
        mArticleItemView = null;
        if (isShouldRefresh) {
            isShouldRefresh = false;
            // Reloads page 0 showing the loading view, and clears the list through refresh true.
            getArticleList(true, ArticlePageSize, 0, true);
        }
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init ");
        // If Tool.isEffective rejects the activity, no views are set up and nothing is requested.
        if (!Tool.isEffective(getActivity())) {
            return;
        }

        initRecyclerView();
        initEmptyView();

        // On view recreation the adapter still holds its items, so nothing is requested or added
        // again. Only the first creation fetches page 0.
        if (mArticleListInfo == null) {
            getArticleList(true, ArticlePageSize, 0, false);
        } else if (mRecyclerAdapter.getItemCount() == 0) {
            // A stored page with an empty adapter is appended again from memory instead of being
            // requested.
            loadData(mArticleListInfo);
        }
    }

    private void initRecyclerView() {
        // Two columns laid out vertically. Its item count is also the basis for the next page
        // index in getMoreArticleList.
        mLinearLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This fires on every scroll event at the bottom. Repeat requests are blocked by
                // the guards in getMoreArticleList, not here.
                if ((mRecyclerView != null) && mRecyclerView.isBottom()) {
                    getMoreArticleList(false); // 加载下一页
                }
            }
        });
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    private void initEmptyView() {
        llEmpty.setBackgroundResource(R.color.background_white);
        if (type == Type.TopicNewest) {
            imgEmptyTips.setImageResource(R.drawable.empty_articlelist);
            tvEmptyTips.setText("暂无最新动态");
            tvButton.setText("立即参与话题，说说你的想法吧");
            // A background resource of 0 removes the button background, leaving it as plain grey
            // text.
            tvButton.setBackgroundResource(0);
            tvButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
            llButtons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page index and row count are passed straight to the request, and the type is passed as
     * the request's extra string argument. On success, refresh decides whether the list is cleared
     * first. On failure, the loading footer is hidden and llEmpty is attached. Both steps are
     * skipped if the view has already been destroyed.
     */
    private void getArticleList(final boolean showLoading, int rows, int page, final boolean refresh) {
        LogUtil.logi(TAG, "getArticleList  type:" + type + ", refresh:" + refresh);
        if (type == Type.TopicNewest) { // 话题最新
            postReq(new FindService.getTopicNewArticleList(rows, page, id), new BaseRequestListener<ArticleListInfo>() {
                @Override
                public void onSuccess(ArticleListInfo result) {
                    LogUtil.logi(TAG, "onSuccess  info:" + result);
                    loadData(result, refresh);
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    super.onFailed(spiceException);
                    if (mRecyclerView != null) {
                        mRecyclerView.hideLoadingView();
                        mRecyclerView.setEmptyView(llEmpty);
                    }
                }
            }, showLoading, "" + type);
        }
    }

    private void getMoreArticleList(final boolean showLoading) {
        LogUtil.logi(TAG, "getMoreArticleList  isShowLoading:" + showLoading);
        // Both conditions must hold: more pages must exist and no load may be in progress.
        if (isHasMore() && !mRecyclerView.isShowLoading()) {
            // With pages counted from 0, 20 loaded items give page 2, the third page. A list of 25
            // items would also give 2, but the 5-item page before it would already have set
            // isHasMore false.
            int page = mLinearLayoutManager.getItemCount() / ArticlePageSize;
            // This is shown before the request so isShowLoading blocks repeat calls until
            // loadData(info, refresh) or a failed request hides it.
            mRecyclerView.showLoadingView();
            getArticleList(showLoading, ArticlePageSize, page, false);
        }
    }

    private boolean isHasMore() {
        return isHasMore;
    }

    /**
     * Appends one page to the adapter and re-attaches llEmpty as the empty view. Nothing happens
     * once the view or activity is gone or the info is null. A page shorter than ArticlePageSize
     * ends paging. For example, 7 items set isHasMore false, so further scrolling to the bottom
     * requests nothing more.
     */
    @UiThread
    void loadData(final ArticleListInfo info) {
        if ((mRecyclerView == null)
                || (info == null) || getActivity() == null) {
            return;
        }

        mArticleListInfo = info;
        List<Article> list = info.getData();
        LogUtil.logi(TAG, "loadData  list:" + list);
        if (list.size() < ArticlePageSize) {
            isHasMore = false;
        }

        mRecyclerAdapter.addList(list);
        mRecyclerView.setEmptyView(llEmpty);
    }

    /**
     * Entry point for every request result. Hiding the loading view first releases the
     * isShowLoading guard in getMoreArticleList. With refresh true, the old items are dropped and
     * paging is re-enabled before the new page is appended.
     */
    @UiThread
    void loadData(final ArticleListInfo info, boolean refresh) {
        if ((info == null) || getActivity() == null || mRecyclerView == null) {
            return;
        }
        mRecyclerView.hideLoadingView();
        if (refresh) {
            mRecyclerAdapter.clear();
            isHasMore = true;
        }
        loadData(info);
    }

    @Click(R.id.tvButton)
    void onEmptyButtonClick() {
    }

    /**
     * The server's isLike value decides the new state rather than a local toggle. True sets favour
     * and adds one like; false clears favour and removes one.
     */
    void requestDoWorth(boolean showLoading, int articleId, final ArticleItemView articleItemView) {
        final Article article = articleItemView.get();
        postReq(new FindService.likeArticle(articleId), new BaseRequestListener<ArticleLike>() {
            @Override
            public void onSuccess(ArticleLike result) {
                LogUtil.loge(TAG, "requestDoWorth onSuccess :: SetWorthResponse: " + result);
                if (result == null || result.getData() == null) {
                    return;
                }
                ArticleLike.DataBean dataBean = result.getData();
                // The article is taken when the request is sent; the view is redrawn only if it
                // still shows that article.
                article.setFavor(dataBean.isLike());
                if (dataBean.isLike()) {
                    article.plusLikeNum();
                } else {
                    article.minusLikeNum();
                }
                if (articleItemView.get() == article) {
                    articleItemView.bind(article);
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestDoWorth onFailed :: spiceException: " + spiceException.toString());
            }
        }, showLoading);
    }

    /**
     * Item view of the last clicked article. It is set by onClickArticle, cleared by onFragResume,
     * and read by the like and comment message cases.
     */
    private ArticleItemView mArticleItemView;

    /**
     * The view count is raised locally before navigating, and the item is rebound at once so the
     * new count shows. The view is then kept so messages arriving later can update the same item.
     */
    private void onClickArticle(final Article article, ArticleItemView articleItemView) {
        article.plusViewNum();
        RouteTo.article(getRoutoFrom(), article);
        articleItemView.bind(article, -1);
        mArticleItemView = articleItemView;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }
}
