/*
 * Runs an article search screen: a query typed into the SearchView, the search button or a tapped
 * hot tag all reach search(), which hides the keyboard and hint panels, resets paging and calls
 * requestBaikeList. The request listener hands results to responseBaikeList, which replaces the
 * contents of mAdapter shown in a two-column staggered grid. Each row built by the adapter sends
 * taps either to onClickArticle (open article), to the user profile, or to requestDoWorth (like),
 * and liking first checks login and a blacklist preference. State shared between these paths is
 * mKeyWord and mPageIndex for the current query, mSearchTags for the rendered hot tags, and
 * mArticleItemView, the last opened row, which handleMyMessage passes to FindTool. The focus
 * listener on the query field hides or restores the panels as the field gains or loses focus.
 */
package com.welrirex.teltavia.find;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.KeyWordFragLayout;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.faxian.model.ArticleLike;
import com.welrirex.teltavia.find.model.Article;
import com.welrirex.teltavia.find.model.FindSearchResult;
import com.welrirex.teltavia.find.view.ArticleItemView;
import com.welrirex.teltavia.find.view.ArticleItemView_;
import com.welrirex.teltavia.fruitarianism.Model.SearchTag;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.lang.reflect.Field;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.baike_search_frag)
public class FindSearchFragment extends FragmentBase {

    public static final String fTag = "baike_search";

    // recyclerview
    private StaggeredGridLayoutManager mLinearLayoutManager;

    @ViewById
    MyBaseRecyclerView refreshListView;

    @ViewById
    View llLoading;

    @ViewById
    ViewGroup llWholeLayout;

    // recyclerview - adapter
    private MySimpleRecyclerAdapter<Article> mAdapter;

    // 搜索组件
    @ViewById
    SearchView searchView;

    //搜索关键词布局
    @ViewById
    KeyWordFragLayout keyWordFragLayout;

    //热门关键词布局
    @ViewById
    View llhotview;

    /**
     * Empty-state views: responseBaikeList shows all three when a search returns no data, and
     * search() hides them again before each new request.
     */
    @ViewById
    TextView tvEmptyTips, tvSubEmptyTips;

    @ViewById
    LinearLayout llHotKey;

    @ViewById
    View llEmpty;

    @ViewById
    ImageView ivEmptyImg;

    // 分页
    private int mPageIndex = 1;

    // 搜索关键词
    private String mKeyWord;

    /**
     * The last tag list drawn by responseSearchTagList; init draws it again when the views are
     * recreated, so the hot tags survive a new view hierarchy.
     */
    private List<SearchTag> mSearchTags;

    /**
     * Injected preferences; the like handler reads the blacklist flag from it before sending a
     * like request.
     */
    @Pref
    MyPref_ myPref;


    /**
     * Attached to the query text field in init. Gaining focus hides the keyword, hot-tag and
     * result views so the user can type. Losing focus brings the list back only when the adapter
     * holds rows, and with zero rows everything stays hidden. The null check covers a callback
     * that arrives before views are bound.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtil.logi(TAG, "onFocusChange :: focus = " + hasFocus);

            if (keyWordFragLayout == null)
                return;

            if (hasFocus) {
                keyWordFragLayout.setVisibility(View.GONE);
                llhotview.setVisibility(View.GONE);
                refreshListView.setVisibility(View.GONE);
            } else {
                if (mAdapter.getItemCount() > 0) {
                    llhotview.setVisibility(View.GONE);
                    keyWordFragLayout.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate, before any view exists, so it outlives view recreation and
        // initRecyclerView can attach the same instance. getView builds one ArticleItemView per
        // row and wires its four click listeners, and bind only pushes the Article into that view.
        mAdapter = new MySimpleRecyclerAdapter<Article>(getContext()) {
            @Override
            protected View getView(int item) {
                ArticleItemView itemView = ArticleItemView_.build(FindSearchFragment.this.getContext());
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                itemView.setOnItemClickListener(new ArticleItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Article article, ArticleItemView item) {
                        onClickArticle(article, item);
                    }
                });

                // 用户详情
                itemView.setOnUserInfoClickListener(new ArticleItemView.OnUserInfoClickListener() {
                    @Override
                    public void onUserInfoClick(Article article) {
                        // The article's uid is a string, so it is parsed to an int before routing
                        // to the profile.
                        RouteTo.userProfile(getRoutoFrom(), Tool.parseInt(article.getUid()));
                    }
                });

                // 点赞
                itemView.setOnFavouriteClickListener(new ArticleItemView.OnFavouriteClickListener() {
                    @Override
                    public boolean onFavouriteClick(Article article, ArticleItemView item) {
                        // Returns true only when a like request was actually sent. A blacklisted
                        // user gets the article opened instead, and a logged-out user is sent to
                        // login, whose success callback pops the login fragment; both of those
                        // cases return false.
                        if (checkLogin()) {
                            if (!myPref.isBlackList().get()) {
                                // Passes false as getFromCacheIfNot, and the item is handed along
                                // so the response can update this same row.
                                requestDoWorth(false, article.getId(), item);
                                return true;
                            } else {
                                onClickArticle(article, item);
                            }
                        } else {
                            RouteTo.login(getActivity(), new LoginFragment.LoginCallback() {
                                @Override
                                public void onSuccess(LoginFragment fragment) {
                                    if (fragment != null)
                                        fragment.back();
                                }
                            });
                        }
                        return false;
                    }
                });

                // 评论
                itemView.setOnCommentClickListener(new ArticleItemView.OnCommentClickListener() {
                    @Override
                    public void onCommentClick(Article article, ArticleItemView item) {
                        onClickArticle(article, item);
                    }
                });

                return itemView;
            }

            @Override
            protected void bind(Article article, View view, int position) {
                ((ArticleItemView) view).bind(article);
            }
        };
    }

    @AfterViews
    void init() {
        LogUtil.loge(TAG, "init :: this = " + this);
        // for action bar
        setHasOptionsMenu(true);

        initRecyclerView();

        //初始化热门关键词布局
        keyWordFragLayout.setOnFragClickListener(new KeyWordFragLayout.onFragClickListener() {
            @Override
            public void onFragClick(String text) {
                search(text);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mPageIndex = 1;
                search(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Clears the results when the search box closes; returning false leaves SearchView's
        // default close behaviour in place.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mAdapter.clear();
                return false;
            }
        });
        // Iconified by default but expanded at once, so the screen opens with the text field
        // showing.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        // Reads SearchView's private mSearchPlate field by reflection to make its background
        // transparent. If the field is absent or not accessible, the exception is caught and
        // printed and the default background stays.
        try {
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View view = (View) field.get(searchView);
            view.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 14)
            searchView.onActionViewExpanded();

        // search_src_text is the query text field inside SearchView; the hint, the 14sp size and
        // the focus listener are set on it directly.
        final SearchView.SearchAutoComplete mQueryTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        mQueryTextView.setHint(R.string.find_search_hint);
        mQueryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mQueryTextView.setOnFocusChangeListener(focusChangeListener);

        // Re-renders tags kept from an earlier call, since the views themselves were rebuilt.
        if (mSearchTags != null)
            responseSearchTagList(mSearchTags);
        // Focus and the soft keyboard are requested 100 ms later on a Handler of the current
        // thread, not during init itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mQueryTextView == null)
                    return;
                mQueryTextView.requestFocus();
                Tool.showSoftInput(getActivity(), mQueryTextView);
            }
        },100);

    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    @Override
    protected boolean isShowActionBar(){
        return false;
    }

    @Override
    public void onFragStop() {
        // The keyboard is hidden before the base class stops the fragment; onStop and onPause
        // below hide it as well.
        Tool.hideSoftInput(getActivity(), searchView);
        super.onFragStop();
    }

    @Override
    public void onFragResume() {
        // Redraws all rows so changes made to Article objects while away, such as the view count
        // raised in onClickArticle, become visible.
        super.onFragResume();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        Tool.hideSoftInput(getActivity(), searchView);
    }

    @Override
    public void onPause() {
        super.onPause();
        Tool.hideSoftInput(getActivity(), searchView);
    }

    private void initRecyclerView() {
        // Two columns laid out vertically.
        mLinearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        refreshListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView instanceof MyBaseRecyclerView) {
                    MyBaseRecyclerView myBaseRecyclerView = (MyBaseRecyclerView) recyclerView;
                    myBaseRecyclerView.isBottom();
                }
            }
        });
        refreshListView.setLayoutManager(mLinearLayoutManager);
        refreshListView.setAdapter(mAdapter);
    }

    /**
     * Moves to the next page and requests it with fromCache false. The request is built only from
     * mKeyWord, so the page number enters only the cache key.
     */
    private void getMoreArticleList() {
        LogUtil.logi(TAG, "getMoreArticleList  :");
        ++mPageIndex;
        requestBaikeList(false);

    }

    @Click(R.id.searchBtn)
    void onClickSearch() {
        // Reads the text currently in the box and trims it; search() rejects an empty result.
        String keyWord = searchView.getQuery().toString().trim();
        search(keyWord);
    }

    @UiThread
    void responseSearchTagList(List<SearchTag> tags) {
        // Returns without drawing for a missing activity or view, or a null or empty list.
        if (llhotview == null || getActivity() == null || tags == null || tags.size() < 1)
            return;
        llhotview.setVisibility(View.GONE);
        // Tags are laid out four per row. For example, 10 tags give remainder 2 and rowCount 2 + 1
        // = 3: rows 0 and 1 take tags 0 to 7, and the last row shows only tags 8 and 9.
        int remainder = tags.size() % 4;
        int rowCount = tags.size() / 4;
        if (remainder > 0)
            rowCount += 1;
        for (int i = 0; i < rowCount; i++) {
            View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.baike_hotword_layout, null);
            TextView tx_one = (TextView) rowView.findViewById(R.id.tx_one);
            TextView tx_two = (TextView) rowView.findViewById(R.id.tx_two);
            TextView tx_three = (TextView) rowView.findViewById(R.id.tx_three);
            TextView tx_four = (TextView) rowView.findViewById(R.id.tx_four);

            // Only the last row can be partial, and only when the count is not a multiple of four.
            // The else branch below covers remainder 3, leaving tx_four untouched.
            if (i == rowCount - 1 && remainder > 0) {
                if (remainder == 1) {
                    tx_one.setText(tags.get(i * 4 + 0).getName());
                    tx_one.setVisibility(View.VISIBLE);

                    //数据关联
                    tx_one.setTag(tags.get(i * 4 + 0).getName());

                    //事件设置
                    tx_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each label's tag holds the tag name, so the click reads the keyword
                            // back from the view itself.
                            search((String) v.getTag());
                        }
                    });
                } else if (remainder == 2) {
                    tx_one.setText(tags.get(i * 4 + 0).getName());
                    tx_two.setText(tags.get(i * 4 + 1).getName());
                    tx_one.setVisibility(View.VISIBLE);
                    tx_two.setVisibility(View.VISIBLE);

                    //数据关联
                    tx_one.setTag(tags.get(i * 4 + 0).getName());
                    tx_two.setTag(tags.get(i * 4 + 1).getName());

                    //事件设置
                    tx_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            search((String) v.getTag());
                        }
                    });
                    tx_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            search((String) v.getTag());
                        }
                    });
                } else {
                    tx_one.setText(tags.get(i * 4 + 0).getName());
                    tx_two.setText(tags.get(i * 4 + 1).getName());
                    tx_three.setText(tags.get(i * 4 + 2).getName());
                    tx_one.setVisibility(View.VISIBLE);
                    tx_two.setVisibility(View.VISIBLE);
                    tx_three.setVisibility(View.VISIBLE);

                    //数据关联
                    tx_one.setTag(tags.get(i * 4 + 0).getName());
                    tx_two.setTag(tags.get(i * 4 + 1).getName());
                    tx_three.setTag(tags.get(i * 4 + 2).getName());

                    //事件设置
                    tx_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            search((String) v.getTag());
                        }
                    });
                    tx_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            search((String) v.getTag());
                        }
                    });
                    tx_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            search((String) v.getTag());
                        }
                    });
                }
            } else {
                tx_one.setText(tags.get(i * 4 + 0).getName());
                tx_two.setText(tags.get(i * 4 + 1).getName());
                tx_three.setText(tags.get(i * 4 + 2).getName());
                tx_four.setText(tags.get(i * 4 + 3).getName());
                tx_one.setVisibility(View.VISIBLE);
                tx_two.setVisibility(View.VISIBLE);
                tx_three.setVisibility(View.VISIBLE);
                tx_four.setVisibility(View.VISIBLE);

                //数据关联
                tx_one.setTag(tags.get(i * 4 + 0).getName());
                tx_two.setTag(tags.get(i * 4 + 1).getName());
                tx_three.setTag(tags.get(i * 4 + 2).getName());
                tx_four.setTag(tags.get(i * 4 + 3).getName());

                //事件设置
                tx_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search((String) v.getTag());
                    }
                });
                tx_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search((String) v.getTag());
                    }
                });
                tx_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search((String) v.getTag());
                    }
                });
                tx_four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search((String) v.getTag());
                    }

                });
            }

            // Rows are appended to llHotKey; nothing here removes rows added by an earlier call.
            llHotKey.addView(rowView);
        }
        // Saved so init can rebuild the rows after view recreation.
        mSearchTags = tags;

    }

    void requestBaikeList(boolean fromCache) {
        // Results go to responseBaikeList on success and to responseError on onFailed. The cache
        // key joins a fixed prefix, the keyword and the page; keyword "tea" on page 1 gives the
        // prefix followed by "tea1", so each keyword and page pair is cached under its own key.
        LogUtil.loge(TAG, "requestBaikeList :: mKeyWord: " + mKeyWord);
        postReqWithCache(
                new FindService.getFindSearch(mKeyWord),
                new BaseRequestListener<FindSearchResult>() {
                    @Override
                    public void onSuccess(FindSearchResult response) {
                        LogUtil.loge(TAG, "requestBaikeList onSuccess :: response: " + response);
                        responseBaikeList(response);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        LogUtil.loge(TAG, "requestBaikeList onFailed :: spiceException: " + spiceException.toString());
                        responseError();
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        LogUtil.loge(TAG, "requestBaikeList onRequestFailure :: spiceException: " + spiceException.toString());
                        // Logs, then leaves the handling to the base listener.
                        super.onRequestFailure(spiceException);
                    }
                },
                fromCache,
                "FruitArianismService.getBaikeArticleList" + mKeyWord + mPageIndex);
    }

    @UiThread
    void responseBaikeList(FindSearchResult list) {
        // The loading view is hidden before the detached check, so it never stays up after the
        // screen is gone.
        hideLoadingView();
        if (getMainActivity() == null || refreshListView == null)
            return;
        // Expects a non-null response. The adapter is cleared first, so each response replaces the
        // list rather than appending to it.
        refreshListView.setEmptyView(llEmpty);
        mAdapter.clear();

        // A null or empty data list shows the empty-state tips and adds nothing.
        if (list.getData() == null || list.getData().size() < 1) {
            tvEmptyTips.setVisibility(View.VISIBLE);
            ivEmptyImg.setVisibility(View.VISIBLE);
            tvSubEmptyTips.setVisibility(View.VISIBLE);
            return;
        }
        mAdapter.addList(list.getData());
    }

    @UiThread
    void responseError() {
        // Only the loading view is hidden; search() already cleared the list before the request,
        // so it stays empty.
        hideLoadingView();
    }

    @Click(R.id.llBack)
    void onBackClick() {
        back();
    }

    /**
     * 搜索
     */
    void search(String keyword) {
        // Every entry point ends here: the submit listener, the search button, hot tags and
        // keyword frags. Tag text is passed untrimmed.
        LogUtil.logd(TAG, "search :: keyWord = " + keyword);

        Tool.hideSoftInput(getActivity(), searchView);
        // The SearchView's focus listener is removed before clearFocus. The text field's own
        // focusChangeListener still receives the lost-focus event.
        searchView.setOnQueryTextFocusChangeListener(null);
        searchView.clearFocus();
        // submit is false so setting the text does not fire onQueryTextSubmit again and cause a
        // second search.
        searchView.setQuery(keyword, false);
        keyWordFragLayout.setVisibility(View.GONE);
        llhotview.setVisibility(View.GONE);
        tvEmptyTips.setVisibility(View.GONE);
        ivEmptyImg.setVisibility(View.GONE);
        tvSubEmptyTips.setVisibility(View.GONE);

        // TextUtils.isEmpty covers both null and "", and in those cases only a tip is shown and no
        // request is sent. A new keyword restarts at page 1 with an empty list, and the first load
        // passes fromCache true.
        if (!TextUtils.isEmpty(keyword)) {
            mPageIndex = 1;
            mKeyWord = keyword;
            mAdapter.clear();
            refreshListView.setVisibility(View.VISIBLE);
            requestBaikeList(true);
        } else {
            showTips("请输入关键字");
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "百科搜索";
    }

    /**
     * 隐藏搜索列表
     *
     * @return 如果有搜索列表, 隐藏并返回true, 否则返回false
     */
    public boolean hideProductList() {
        LogUtil.logi(TAG, "hideProductList :: ");
        // Acts only while the result list is visible. The query is cleared without submitting, and
        // the hot-tag view is shown again in place of the list.
        if (refreshListView != null && refreshListView.getVisibility() == View.VISIBLE) {
            mAdapter.clear();
            searchView.setQuery("", false);
            keyWordFragLayout.setVisibility(View.GONE);
            llhotview.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
            LogUtil.logi(TAG, "hideProductList :: 2 ");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 点赞
     */
    void requestDoWorth(
            final boolean getFromCacheIfNot,
            final int id,
            final ArticleItemView item) {

        // On success, the favoured flag comes from the server's isLike, not from a local toggle.
        // If the server reports liked, the count goes up by one, otherwise it goes down by one,
        // and the row is rebound either way. A null response or data changes nothing, and failures
        // are only logged.
        postReq(new FindService.likeArticle(id), new BaseRequestListener<ArticleLike>() {
            @Override
            public void onSuccess(ArticleLike response) {
                LogUtil.loge(TAG, "requestDoWorth onSuccess :: SetWorthResponse: " + response);

                if (response == null || response.getData() == null)
                    return;

                ArticleLike.DataBean data = response.getData();
                // The article is read from the row view itself, so the change lands on the object
                // that the row currently displays.
                Article article = item.get();
                article.setFavor(data.isLike());
                if (data.isLike()){
                    article.plusLikeNum();
                    item.bind(article);
                } else  {
                    article.minusLikeNum();
                    item.bind(article);
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestDoWorth onFailed :: spiceException: " + spiceException.toString());
            }
        }, getFromCacheIfNot);
    }

    /**
     * The row most recently opened through onClickArticle, or null if none has been opened.
     * handleMyMessage passes it to FindTool together with each message.
     */
    private ArticleItemView mArticleItemView;

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        FindTool.handlerArticleMessage(msg, mArticleItemView);
    }

    private void onClickArticle(Article article, ArticleItemView item) {
        // The view count is raised locally before routing, so the row shows the new count without
        // waiting for a reload. The row is then rebound and remembered for handleMyMessage.
        article.plusViewNum();
        RouteTo.article(getRoutoFrom(), article);
        item.bind(article, -1);
        mArticleItemView = item;
    }
}
