/*
 * Shows one article with its header content, a paged comment list and a bottom action bar. init
 * builds the comment adapter and a header view inflated from a separate layout, then starts the
 * detail request, the first comment page and a view-count report. Each network call goes through
 * postReq with a listener whose callbacks hand off to @UiThread response methods, and most of
 * those first check that the fragment is still attached. The state shared across calls is
 * articleDetail (the source of counts and ownership), mPageIndex (the next comment page),
 * mReplyComment (the comment being answered) and commentNum. Actions that need an account check
 * the login first, open the login screen if needed, and resume the action in the login callback.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.KeyBoardLayout;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.common.widget.shimmer.FullyLinearLayoutManager;
import com.welrirex.teltavia.faxian.model.ArticleDetail;
import com.welrirex.teltavia.faxian.model.ArticleFavourite;
import com.welrirex.teltavia.faxian.model.ArticleLike;
import com.welrirex.teltavia.faxian.model.CommentDetail;
import com.welrirex.teltavia.faxian.model.CommentList;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.StatisticsUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.util.view.LaybelLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.article_detail)
public class ArticleFragment extends FragmentBase {

    /**
     * Comment that a new comment answers; null means the comment goes to the article itself. Its
     * id becomes toID in requestDoComment, and hideCommentBar clears it.
     */
    private CommentList.DataBean.CommentItemBean mReplyComment;
    /**
     * Zero-based page sent with getCommentList. Page 0 makes the response clear the adapter first.
     * The index only advances when a full page of 20 came back.
     */
    private int mPageIndex = 0;
    /**
     * Holds the loaded comments; its rows are CommentItemView instances whose delete, user and
     * item listeners are wired in build.
     */
    private MyArrayAdapter mFruitArianismCommentAdapter;
    /**
     * Last successful detail response, or null before the first one. Like, collect, share and
     * subscribe responses edit its counts and flags in place, so needOnBack reports the edited
     * values.
     */
    private ArticleDetail articleDetail;

    CommentList mCommentlist;

    @Pref
    MyPref_ myPref;

    /**
     * Article id that every detail, comment, like, favorite and publish request is sent with.
     */
    @FragmentArg
    int articleId;
    @FragmentArg
    ArticleDetail.DataBean.DetailBean detailBean;

    @FragmentArg
    String from;

    /**
     * Comment counter in the bottom bar. It is first set from the detail's comment number, then
     * from the list's total count.
     */
    @ViewById
    MyThickableTextView tvComment;
    @ViewById
    MyThickableTextView tvCollect;
    /**
     * View counter, filled from the detail's view number.
     */
    @ViewById
    MyThickableTextView tvSee;
    @ViewById
    MyThickableTextView tvShare;
    /**
     * Like counter. Its tag also carries the like count, either as an Integer from
     * bind4ArticleComment or as a String from responseDoWorth.
     */
    @ViewById
    MyThickableTextView tvFavourite;

    /**
     * Input bar for writing a comment. It replaces llBottomActionBar while visible, and the two
     * are swapped with animIn/animOut.
     */
    @ViewById
    LinearLayout llCommentBar;
    @ViewById
    EditText etComment;
    @ViewById
    TextView tvCommit;
    @ViewById
    TextView tvCommit2;
    @ViewById
    RelativeLayout llCollect;
    @ViewById
    LinearLayout llComment;
    @ViewById
    LinearLayout llShare;
    @ViewById
    ImageView imgCollect;
    @ViewById
    LinearLayout llFavourite;
    @ViewById
    ImageView imgFavourite;
    @ViewById
    ImageView imgShare;
    @ViewById
    ImageView imgComment;
    @ViewById
    View llLoading;
    /**
     * Stays hidden until a detail or comment response arrives. Its keyboard-hide callback closes
     * the comment bar.
     */
    @ViewById
    KeyBoardLayout keyBoardLayout;

    /**
     * Holds headView as a header, the comments, and either footView or empty_view as a footer.
     * PULL_FROM_END mode loads the next page.
     */
    @ViewById
    PullToRefreshListView pullToRefreshListView;

    /**
     * Inflated the first time page 0 comes back empty, then reused as the list footer.
     */
    View empty_view;

    /**
     * Loaded once in init and shared by both bars, so the bar coming in and the bar going out play
     * the same two animations.
     */
    Animation animIn, animOut;

    @ViewById
    LinearLayout llEmpty, llBottomActionBar;

    /**
     * Set while a comment publish is in flight, so a second tap on submit is ignored; both
     * callbacks reset it.
     */
    private boolean isRequesting = false;

    View headView;
    LaybelLayout laybelLayout;
    ArticleTitleView articleUserItemView;
    HtmlTextView htmlTextView;
    TopicProductView topicProductView;
    MyThickableTextView tvCommitTitle;
    ShadowLayout slCommitTitle;
    View viewSpace;
    View footView;

    /**
     * Snapshot of the logged-in user id from preferences. isMySelf and bind4ArticleUser read it,
     * and refreshData re-reads it after a login.
     */
    private String mUid;

    /**
     * Subject title from the detail response. Once it is set, getTitle uses it instead of the
     * fixed default.
     */
    private String subjectTitle;

    @Override
    protected CharSequence getTitle() {
        // Returns the fixed default until responseArticleDetail stores a usable subject title and
        // calls refreshActionBar.
        if (Tool.isEffective(subjectTitle)) return subjectTitle;
        return "天天种草";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        // The current user id is read once here; it only changes again in refreshData after a
        // login.
        mUid = myPref.userId().get();

        mFruitArianismCommentAdapter = new MyArrayAdapter<CommentList.DataBean.CommentItemBean, CommentItemView>(getActivity()) {
            @Override
            protected CommentItemView build(Context context) {
                // Each row gets its own listeners, which close over this fragment's state rather
                // than per-row data.
                CommentItemView article = CommentItemView_.build(context);
                article.setOnDeleteClickListener(new CommentItemView.OnDeleteClickListener() {
                    @Override
                    public void onDeleteClick(final CommentList.DataBean.CommentItemBean item) {
                        // Deletion only happens after the dialog is confirmed; cancelling does
                        // nothing.
                        showAlertDialogInBackground("确定删除此条评论？", "确认", "取消", new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // The instanceof test also rejects a null item before the delete
                                // request is built.
                                if (item instanceof CommentList.DataBean.CommentItemBean) {
                                    requestDelComment(true, item);
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                });

                article.setOnUserClickListener(new CommentItemView.OnUserClickListener() {
                    @Override
                    public void onUserClick(String uid) {
                        LogUtil.logi(TAG, "onUserClick :: uid = " + uid);

                        // If the input bar is open or a reply is pending, a tap on a user name
                        // only drops the reply target and hides the soft input; it does not open a
                        // profile.
                        if (mReplyComment != null || llCommentBar.getVisibility() == View.VISIBLE) {
                            mReplyComment = null;
                            Tool.hideSoftInput(getActivity(), etComment);
                        } else {
                            if (checkLogin()) {
                                // The uid is turned into a string before the compare. The
                                // logged-in user's own id opens their own profile, and any other
                                // id opens that user's profile.
                                if (TextUtils.equals("" + uid, myPref.userId().get())) {
                                    RouteTo.myProfile(ArticleFragment.this);
                                } else {
                                    RouteTo.userProfile(ArticleFragment.this, Integer.parseInt(uid));
                                }
                            } else {
                                // A guest is always sent to the user profile, because there is no
                                // own id to compare against.
                                RouteTo.userProfile(ArticleFragment.this, Integer.parseInt(uid));
                            }
                        }
                    }

                    @Override
                    public void onOfficialClick() {
                    }
                });
                article.setOnItemClickListener(new CommentItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final CommentList.DataBean.CommentItemBean commentItem) {
                        // Taps on rows without data are ignored.
                        if (commentItem == null) return;
                        if (checkLogin()) {
                            onCommentItemClick(commentItem);
                        } else {
                            // A guest is sent to log in first. Once login succeeds, the
                            // still-resumed login fragment is removed and backed out, and then the
                            // reply flow runs for the same comment.
                            RouteTo.login(ArticleFragment.this, new LoginFragment.LoginCallback() {
                                @Override
                                public void onSuccess(LoginFragment loginFragment) {
                                    if (loginFragment != null && loginFragment.isResumed()) {
                                        // commitAllowingStateLoss lets the removal go through even
                                        // if the state has already been saved.
                                        loginFragment.getFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
                                        loginFragment.back();
                                    }
                                    onCommentItemClick(commentItem);
                                }
                            });
                        }

                    }
                });
                return article;
            }
        };

        // Both animations are loaded once here and reused by showCommentBar and hideCommentBar.
        animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_animation_in);
        animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_animation_out);

        // Inflated without a parent so that the whole view can be added as a list header in
        // responseArticleDetail.
        headView = getActivity().getLayoutInflater().inflate(R.layout.article_detail_head, null);
        laybelLayout = (LaybelLayout) headView.findViewById(R.id.laybelLayout);
        articleUserItemView = (ArticleTitleView) headView.findViewById(R.id.articleUserItemView);
        htmlTextView = (HtmlTextView) headView.findViewById(R.id.htmlTextView);
        topicProductView = (TopicProductView) headView.findViewById(R.id.topicProductView);
        tvCommitTitle = (MyThickableTextView) headView.findViewById(R.id.tvCommitTitle);
        slCommitTitle = (ShadowLayout) headView.findViewById(R.id.slCommitTitle);
        viewSpace = headView.findViewById(R.id.viewSpace);
        // The spacer stays hidden; the comment responses keep it hidden too.
        viewSpace.setVisibility(View.GONE);

        // Footer that is attached after a non-empty comment page and removed when the first page
        // is empty.
        footView = LayoutInflater.from(getContext()).inflate(R.layout.open_plus_list_bottom, null);

        articleUserItemView.setOnItemClickListener(new ArticleTitleView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ArticleDetail.DataBean.UInfoBean uInfoBean) {
                // A tap on the author opens their profile, using the author id parsed to an int.
                RouteTo.userProfile(getRoutoFrom(), Tool.parseInt(uInfoBean.getId()));
            }

            @Override
            public void onFocusClick(ArticleDetail.DataBean.UInfoBean uInfoBean) {
                // The follow button toggles the subscription; response4SwitchSubscribe flips the
                // local flag and redraws the author row.
                switchSubscribe(true);
            }
        });
        // The product block stays hidden until loadProducts receives products.
        topicProductView.setVisibility(View.GONE);

        htmlTextView.setFragment(this, this.getChildFragmentManager());
        // Pulling stays off until the first comment page shows whether more pages exist.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        pullToRefreshListView.setAdapter(mFruitArianismCommentAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page at the current mPageIndex without the loading indicator; the
                // response appends it to the list.
                requestArticleCommentList(false);
            }
        });

        keyBoardLayout.setOnkbdStateListener(new KeyBoardLayout.onKybdsChangeListener() {
            @Override
            public void show() {
                LogUtil.logi(TAG, "show :: ");
            }

            @Override
            public void hide() {
                LogUtil.logi(TAG, "hide :: ");
                // Hiding the keyboard also closes the comment bar and clears the reply target, so
                // an abandoned reply does not carry over.
                hideCommentBar();
            }
        });

        // Kept hidden until a response fills the screen, so the bars do not appear over an empty
        // page.
        keyBoardLayout.setVisibility(View.GONE);

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button turns gray when the input is empty and orange as soon as it
                // holds text; orderList also trims and checks the text.
                if (s.length() == 0) {
                    tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
                } else {
                    tvCommit.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                }
            }
        });

        // The detail and the first comment page are requested together. Because of @UiThread(delay
        // = 1000), the comment request is posted one second later.
        requestArticleDetail(true);
        requestArticleCommentList(true);
        initRecyclerView();
        // Reports a target type of "3" with this article's id to the action counter.
        actionCount("3", articleId + "");
    }

    /**
     * Toggles the reply input. If the bar is open or a reply is pending, it closes; otherwise the
     * tapped comment becomes the reply target, its author's name goes into the hint, and the bar
     * opens.
     */
    private void onCommentItemClick(CommentList.DataBean.CommentItemBean _commentItem) {
        if (mReplyComment != null || llCommentBar.getVisibility() == View.VISIBLE) {
            mReplyComment = null;
            Tool.hideSoftInput(getActivity(), etComment);
        } else {
            mReplyComment = _commentItem;
            etComment.setHint("回复" + mReplyComment.getUInfo().getUsername());
            showCommentBar();
        }
    }

    @Override
    public void onFragResume() {
        // The options menu is enabled on every resume, before the base class handles the resume.
        setHasOptionsMenu(true);
        LogUtil.logi("setHasOptionsMenu");
        super.onFragResume();
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The right action-bar button opens a menu with share and delete for the article's author,
        // and opens sharing directly for everyone else.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMySelf()) {
                    showMore(view);
                } else {
                    shareAction();
                }
            }
        };

    }

    /**
     * Reuses the product popup layout. Home, search and category entries are hidden, share is
     * kept, and the delete entry with its divider is shown.
     */
    void showMore(View view) {
        View morePop = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_popwindow, null);
        // A focusable window with a background drawable is dismissed by a tap outside it.
        final PopupWindow popupWindow = new PopupWindow(morePop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_popwindow_90black));
        popupWindow.showAsDropDown(view);

        morePop.findViewById(R.id.llHome).setVisibility(View.GONE);
        morePop.findViewById(R.id.llSearch).setVisibility(View.GONE);
        morePop.findViewById(R.id.dividerAboveSearch).setVisibility(View.GONE);
        morePop.findViewById(R.id.llCategory).setVisibility(View.GONE);
        morePop.findViewById(R.id.dividerAboveCategory).setVisibility(View.GONE);


        morePop.findViewById(R.id.dividerAboveShare).setVisibility(View.GONE);
        //分享 和 删除
        morePop.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing from the menu needs a login; without one, login() runs and refreshData
                // reloads the page afterwards. The popup is dismissed either way.
                if (checkLogin()) {
                    shareAction();
                    popupWindow.dismiss();
                } else {
                    login();
                    popupWindow.dismiss();
                }
            }
        });
        View llDelete = morePop.findViewById(R.id.llDelete);
        morePop.findViewById(R.id.dividerAboveDelete).setVisibility(View.VISIBLE);
        llDelete.setVisibility(View.VISIBLE);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteAlert();
                popupWindow.dismiss();
            }
        });


    }

    private void showDeleteAlert() {
        // The article is deleted only after the user confirms this dialog.
        showAlertDialog("确定要删除这个动态吗？", "确定",
                "取消", new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        requestDelArticle(true);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    protected int getActionBarRightDrawableId() {
        // No icon (0) until the detail has loaded. After that the author gets the more icon and
        // everyone else gets the share icon.
        if (articleDetail == null) return 0;
        if (isMySelf()) return R.drawable.vector_ic_more_black;
        else return R.drawable.vector_bar_share_cartoon;
    }

    private boolean isMySelf() {
        // False when the detail or the user id is missing. Otherwise it compares the stored user
        // id with the author id from UInfo.
        return articleDetail != null && mUid != null && mUid.equals(articleDetail.getData().getUInfo().getId());
    }

    @Click(R.id.llComment)
    void onClickImgComment() {
        LogUtil.logi(TAG, "onClickImgComment :: ");
        // A guest logs in first, and the comment bar opens from the login callback.
        if (checkLogin()) {
            onClickComment();
        } else {
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment loginFragment) {
                    if (loginFragment != null && loginFragment.isResumed()) {
                        loginFragment.getFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
                        loginFragment.back();
                    }
                    onClickComment();
                }
            });
        }
    }

    @Click(R.id.tvCommit2)
    void onClickTvCommit2() {
        LogUtil.logi(TAG, "tvCommit2 :: ");
        // No login check here; onClickComment does its own check and calls login() when needed.
        onClickComment();
    }

    @Click(R.id.tvCommit)
    void orderList() {
        // A tap while a publish is still running is ignored.
        if (isRequesting) return;
        // Text is trimmed, so input made only of spaces counts as empty and only shows a tip.
        String comment = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showTips("请输入评论");
        } else {
            //提交
            Tool.hideSoftInput(getActivity(), etComment);
            // The keyboard is hidden before posting. requestDoComment reads mReplyComment, so the
            // reply target must still be set at this point.
            requestDoComment(true, comment);
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "baike");
            // Records a statistics event with type "baike" for each comment that is submitted.
            StatisticsUtil.onEvent(getActivity(), "guoshi_do_comment", map);
        }
    }

    @Click(R.id.llFavourite)
    void llFavourite() {
        // Plays the scale effect on every tap, even before the login check.
        ViewUtil.scale(getContext(), llFavourite);

        if (checkLogin()) {
            // The server decides which way the like toggles; responseDoWorth reads that direction
            // from the returned status.
            requestDoWorth(false);
        } else {
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment loginFragment) {
                    if (loginFragment != null && loginFragment.isResumed()) {
                        loginFragment.getFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
                        loginFragment.back();
                    }
                    requestDoWorth(false);
                }
            });
        }
    }

    @Click(R.id.llCollect)
    void llCollect() {
        // Same flow as the like button, but for the favorite toggle.
        ViewUtil.scale(getContext(), llCollect);
        if (checkLogin()) {
            requestDoCollect(false);
        } else {
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment loginFragment) {
                    if (loginFragment != null && loginFragment.isResumed()) {
                        loginFragment.getFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
                        loginFragment.back();
                    }
                    requestDoCollect(false);
                }
            });
        }
    }

    private void onClickComment() {
        LogUtil.logi(TAG, "onClickComment  ");
        if (checkLogin()) {
            // Clears any reply target, so the comment goes to the article and the hint addresses
            // the author.
            mReplyComment = null;
            etComment.setHint("回复作者");
            showCommentBar();
        } else {
            login();
        }
    }

    private void showCommentBar() {
        // Swaps the input bar in and the action bar out, then focuses the input and opens the soft
        // keyboard on it.
        llCommentBar.startAnimation(animIn);
        llCommentBar.setVisibility(View.VISIBLE);
        llBottomActionBar.startAnimation(animOut);
        llBottomActionBar.setVisibility(View.GONE);
        etComment.requestFocus();
        Tool.showSoftInput(getActivity(), etComment);
    }

    private void hideCommentBar() {
        // Returns early when views are not bound. Clearing mReplyComment means the next time the
        // bar opens it defaults to a comment on the article.
        if (llBottomActionBar == null) return;
        llBottomActionBar.startAnimation(animIn);
        llBottomActionBar.setVisibility(View.VISIBLE);
        llCommentBar.startAnimation(animOut);
        llCommentBar.setVisibility(View.GONE);
        mReplyComment = null;
    }

    void requestArticleCommentList(boolean show_loading) {
        // Uses 20 as the second request argument, the same count responseArticleCommentList
        // compares a page against to decide if more pages exist.
        requestArticleCommentList(show_loading, 20);
    }

    @UiThread(delay = 1000)
    void requestArticleCommentList(boolean show_loading, int id) {
        postReq(new FindService.getCommentList(mPageIndex, id, articleId), new BaseRequestListener<CommentList>() {
            @Override
            public void onSuccess(CommentList list) {
                LogUtil.loge(TAG, "requestArticleCommentList onSuccess :: list: " + list);
                responseArticleCommentList(list);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestArticleCommentList onFailed :: spiceException: " + spiceException.toString());
                responseArticleCommentListFail();
            }
        }, show_loading);
    }

    @UiThread
    void responseArticleCommentList(CommentList list) {
        // Returns without touching views if the fragment is detached or the response lacks data or
        // a list. The loading view stays up in those cases.
        if (getMainActivity() == null) return;
        if (list == null) {
            return;
        }
        if (list.getData() == null) return;
        if (list.getData().getList() == null) return;

        if (pullToRefreshListView == null) return;
        hideLoadingView();
        // Ends any running pull animation before the list is changed.
        pullToRefreshListView.onRefreshComplete();
        List<CommentList.DataBean.CommentItemBean> commentItems = list.getData().getList();
        LogUtil.logi(TAG, "responseArticleCommentList  list.size:" + commentItems.size());
        // An empty first page shows empty_view as the footer instead of footView. Removing it
        // before adding it keeps repeated empty responses from stacking copies.
        if (mPageIndex == 0 && (commentItems == null || commentItems.size() == 0)) {
            //没有数据
            viewSpace.setVisibility(View.GONE);
            slCommitTitle.setVisibility(View.VISIBLE);
            if (empty_view == null) {
                empty_view = LayoutInflater.from(getContext()).inflate(R.layout.empty_article, null);
                empty_view.setBackgroundResource(R.color.background_white);
                empty_view.setVisibility(View.VISIBLE);
            }
            if (footView != null) {
                pullToRefreshListView.getRefreshableView().removeFooterView(footView);
            }
            pullToRefreshListView.getRefreshableView().removeFooterView(empty_view);
            pullToRefreshListView.getRefreshableView().addFooterView(empty_view);
        } else {
            viewSpace.setVisibility(View.GONE);
            slCommitTitle.setVisibility(View.VISIBLE);
            // For a non-empty page, the empty placeholder is taken off and footView is removed and
            // re-added, so only one copy of it is attached.
            if (empty_view != null) {
                pullToRefreshListView.getRefreshableView().removeFooterView(empty_view);
            }
            if (footView != null) {
                pullToRefreshListView.getRefreshableView().removeFooterView(footView);
                pullToRefreshListView.getRefreshableView().addFooterView(footView);
            }
        }

        // A page-0 response replaces the list, which is how reloads after posting or deleting
        // avoid duplicates.
        if (mPageIndex == 0) {
            mFruitArianismCommentAdapter.clear();
        }

        // A page shorter than 20 means the end was reached, so pulling is turned off. A full page
        // enables pull-from-end and advances the index. For example, with 45 comments the pages
        // return 20, 20 and 5, and mPageIndex goes 0→1→2 and then stays at 2.
        if (commentItems != null && commentItems.size() < 20) {
            //禁止下拉
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            mPageIndex++;
        }
        mFruitArianismCommentAdapter.getCount();
        mFruitArianismCommentAdapter.addAll(commentItems);
        // commentNum is the server's total, not the number of loaded rows. It drives both counters
        // and is what needOnBack reports.
        commentNum = list.getData().getCount();
        tvCommitTitle.setThickText("评论(" + commentNum + ")");
        tvComment.setThickText(commentNum + "");

        final String myId = myPref.userId().get();

        for (CommentList.DataBean.CommentItemBean commentItemBean : commentItems) {
        }
        // Both bars become visible once comments are loaded.
        keyBoardLayout.setVisibility(View.VISIBLE);
        llBottomActionBar.setVisibility(View.VISIBLE);

        // Only when the list's tag is "scrollbottom" and every comment has been loaded does it
        // jump past the last adapter row, turn pulling off and clear the tag, so the jump happens
        // once.
        if (commentItems != null && commentItems.size() == commentNum
                && TextUtils.equals((CharSequence) pullToRefreshListView.getTag(), "scrollbottom")) {
            pullToRefreshListView.getRefreshableView().setSelection(mFruitArianismCommentAdapter.getCount() + 2);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            pullToRefreshListView.setTag(null);
        }

        refreshActionBar();
    }

    @UiThread
    void responseArticleCommentListFail() {
        // On failure only the refresh animation is stopped. mPageIndex is unchanged, so the next
        // pull asks for the same page again.
        if (getMainActivity() == null) return;
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    void requestDoWorth(boolean show_loading) {
        // The like button stays disabled until a response arrives, so quick repeated taps cannot
        // send overlapping toggles.
        llFavourite.setEnabled(false);
        postReq(new FindService.likeArticle(articleId), new BaseRequestListener<ArticleLike>() {
            @Override
            public void onSuccess(ArticleLike articleLike) {
                // Callbacks that arrive after the fragment is detached or its views are gone are
                // dropped.
                if (getActivity() == null || llFavourite == null) return;
                llFavourite.setEnabled(true);
                LogUtil.loge(TAG, "requestDoWorth onSuccess :: SetWorthResponse: " + articleLike);
                responseDoWorth(articleLike);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                if (getActivity() == null || llFavourite == null) return;
                llFavourite.setEnabled(true);
                LogUtil.loge(TAG, "requestDoWorth onFailed :: spiceException: " + spiceException.toString());
                imgFavourite.setEnabled(true);
            }
        }, show_loading);
    }

    @UiThread
    void responseDoWorth(ArticleLike articleLike) {
        if (getMainActivity() == null) return;
        if (imgFavourite == null) return;
        // Status "1" means liked and "0" means unliked; any other status changes no counts. The
        // count comes from tvFavourite's tag, which may be an Integer or a String, so it goes
        // through toString and parse. Example: tag 7 with status "1" becomes 8; tag 0 with status
        // "0" stays 0.
        if ("1".equals(articleLike.getData().getStatus())) {
            showTips("点赞成功！");
            imgFavourite.setImageResource(R.drawable.ic_supported);
            int supportCount = tvFavourite.getTag() == null ? 0 : Tool.parseInt(tvFavourite.getTag().toString());
            tvFavourite.setTag(supportCount + 1 + "");
            tvFavourite.setThickText(supportCount + 1 + "");
            updateWorthNum(supportCount + 1, true);
            // Posts a LikeArticle message with the article id from the response.
            HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.LikeArticle, Integer.valueOf(articleLike.getData().getId()));
        } else if ("0".equals(articleLike.getData().getStatus())) {
            showTips("取消点赞成功！");
            imgFavourite.setImageResource(R.drawable.ic_support);
            int supportCount = tvFavourite.getTag() == null ? 0 : Tool.parseInt(tvFavourite.getTag().toString());
            // The decrement is clamped at 0, so the counter cannot show a negative value.
            tvFavourite.setTag(supportCount > 0 ? (supportCount - 1 + "") : "0");
            tvFavourite.setThickText(supportCount > 0 ? (supportCount - 1 + "") : "0");
            updateWorthNum(supportCount > 0 ? supportCount - 1 : 0, false);
            HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.CancelLikeArticle, Integer.valueOf(articleLike.getData().getId()));
        }
        imgFavourite.setEnabled(true);
    }

    void updateWorthNum(int newWorthNum, boolean isWorth) {
        // Writes the new like state into articleDetail, so needOnBack hands the updated values to
        // its listener.
        if (articleDetail == null) return;
        articleDetail.getData().setLikeNum(newWorthNum);
        articleDetail.getData().setLiked(isWorth);
    }

    void requestDoCollect(boolean show_loading) {
        // The favorite button is disabled until a response or failure re-enables it.
        llCollect.setEnabled(false);
        postReq(new FindService.favoriteArticle(articleId), new BaseRequestListener<ArticleFavourite>() {
            @Override
            public void onSuccess(ArticleFavourite result) {
                if (getActivity() == null || llFavourite == null) return;
                LogUtil.loge(TAG, "requestDoWorth onSuccess :: result: " + result);
                responseDoCollect(result);
                llCollect.setEnabled(true);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                if (getActivity() == null || llFavourite == null) return;
                LogUtil.loge(TAG, "requestDoWorth onFailed :: spiceException: " + spiceException.toString());
                if (imgCollect != null) imgCollect.setEnabled(true);
                llCollect.setEnabled(true);
            }
        }, show_loading);
    }

    @UiThread
    void responseDoCollect(ArticleFavourite result) {
        if (getMainActivity() == null) return;
        if (imgCollect == null) return;
        // The count is read from articleDetail instead of a view tag, so this returns without
        // changes until the detail has loaded.
        if (articleDetail == null) return;
        ArticleDetail.DataBean _dataBean = articleDetail.getData();

        int favoriteNum = _dataBean.getFavoriteNum();
        // Status "1" adds one favorite and "0" removes one. Example: 3 becomes 4 on "1". The
        // counter text is refreshed and the message is sent whatever the status.
        if ("1".equals(result.getData().getStatus())) {
            showTips("收藏成功！");
            imgCollect.setImageResource(R.drawable.vector_ic_collect_sel2);
            _dataBean.setFavoriteNum(favoriteNum + 1);
            updateCollectState(true);
        } else if ("0".equals(result.getData().getStatus())) {
            showTips("取消收藏成功！");
            imgCollect.setImageResource(R.drawable.vector_ic_collect_nor2);
            _dataBean.setFavoriteNum(favoriteNum - 1);
            updateCollectState(false);
        }
        tvCollect.setThickText("" + _dataBean.getFavoriteNum());

        imgCollect.setEnabled(true);
        HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.CollectArticle);
    }

    void updateCollectState(boolean isCollect) {
        if (articleDetail == null) return;
        articleDetail.getData().setIsCollect(isCollect);
    }

    @Override
    public void shareAnalytic(boolean requestServerService, String openId, String title, String shareTarget, String shareBusinessId, ImageFragment.ShareCallBack shareCallBack) {
        super.shareAnalytic(requestServerService, openId, title, shareTarget, shareBusinessId, shareCallBack);
        increaseShare(false, Tool.parseInt(shareTarget));
    }

    void increaseShare(boolean show_loading, int type) {
        // A failed share report is ignored, and the counter stays as it was.
        postReq(new FindService.increaseShare(type), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                responseIncreaseShare(generalResponse);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
            }
        }, show_loading);
    }

    void responseIncreaseShare(GeneralResponse generalResponse) {
        if (tvShare == null) return;
        // Adds one to the detail's share count and shows the new value.
        ArticleDetail.DataBean _data = articleDetail.getData();
        _data.setShareNum(_data.getShareNum() + 1);
        tvShare.setThickText("" + _data.getShareNum());
    }

    void requestDoComment(boolean show_loading, String content) {
        // Blocks further submits until a callback resets the flag.
        isRequesting = true;
        // An empty toID sends a comment on the article; a reply sends the id of the target
        // comment.
        String toID = "";
        if (mReplyComment != null) {
            toID = mReplyComment.getId() + "";
        }
        postReq(new FindService.publishComment(articleId, content, toID), new BaseRequestListener<CommentDetail>() {
            @Override
            public void onSuccess(CommentDetail comment) {
                // A null llCollect means the views are gone, so the success is not handled.
                if (llCollect == null) return;
                LogUtil.loge(TAG, "requestDoComment onSuccess :: comment: " + comment);
                isRequesting = false;
                responseDoComment(comment);
                HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.CommentArticle, articleId);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                if (getActivity() == null || llFavourite == null) return;
                LogUtil.loge(TAG, "requestDoComment onFailed :: spiceException: " + spiceException.toString());
                isRequesting = false;
            }
        }, show_loading);
    }

    @UiThread
    void responseDoComment(CommentDetail comment) {
        if (getMainActivity() == null) return;
        // Going back to page 0 makes the reload below replace the whole list with fresh data.
        mPageIndex = 0;
        mCommentlist = null;

        etComment.setText("");
        // The header count goes up by one right away, but only when commentNum is already
        // positive; the reload then sets the server's real total.
        if (commentNum > 0)
            tvCommitTitle.setThickText("评论(" + (commentNum + 1) + ")");
        showTips("评论成功");
        requestArticleCommentList(true);
    }

    void requestDelComment(boolean show_loading, CommentList.DataBean.CommentItemBean item) {
        // The item is captured by the callback, so responseDelComment receives the same comment
        // the user confirmed.
        postReq(new FindService.delComment(item.getId()), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                if (llCollect == null) return;
                LogUtil.loge(TAG, "requestDelComment onSuccess :: generalResponse: " + generalResponse);
                responseDelComment(item, generalResponse);
                HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.DeleteCommentArticle, articleId);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestDelComment onFailed :: spiceException: " + spiceException.toString());

            }
        }, show_loading);
    }

    @UiThread
    void responseDelComment(final CommentList.DataBean.CommentItemBean item, GeneralResponse generalResponse) {
        if (getMainActivity() == null) return;
        hideLoadingView();
        // Only a response with code 200 counts as success; any other code leaves the list as it
        // is.
        if (generalResponse.code == 200 && item != null) {
            showTips("删除评论成功");
            mPageIndex = 0;
            mCommentlist = null;
            // The header count goes down by one right away only when commentNum is above 1; the
            // reload then sets the server's total.
            if (commentNum > 1)
                tvCommitTitle.setThickText("评论(" + (commentNum - 1) + ")");
            requestArticleCommentList(true);
        }
    }

    void requestDelArticle(boolean show_loading) {
        // The id comes from the loaded detail, not from articleId, so nothing is sent before the
        // detail arrives.
        if (articleDetail == null || articleDetail.getData() == null) return;
        final String id = articleDetail.getData().getDetail().getId();

        postReq(new FindService.delArticle(id), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                responseDelArticle(id, generalResponse);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
            }
        }, show_loading);
    }

    @UiThread
    void responseDelArticle(String id, GeneralResponse generalResponse) {
        hideLoadingView();
        if (getMainActivity() == null) return;
        // On code 200 this posts a DeleteArticle message, leaves the screen, and then passes the
        // deleted id to onDeleteListener if one is set.
        if (generalResponse.code == 200 && id != null) {
            HardWare.getInstance(getActivity()).sendMessage(HardWare.FindMsg.DeleteArticle);
            showTips("删除动态成功");
            toBack();
            if (onDeleteListener != null) onDeleteListener.onDelete(id);
        }

    }

    @UiThread
    void toBack() {
        // Leaves this screen on the main thread.
        back();
    }

    @UiThread
    void responseArticleHasDelete() {
        LogUtil.logi(TAG, "responseArticleHasDelete :: ");
        if (getMainActivity() == null) return;
        if (llEmpty == null) return;
        // Shows the empty layout for an article that is no longer available.
        llEmpty.setVisibility(View.VISIBLE);
    }


    private void login() {
        RouteTo.login(ArticleFragment.this, new LoginFragment.LoginCallback() {
            @Override
            public void onSuccess(LoginFragment loginFragment) {
                // After a successful login, if the login fragment is still resumed, this
                // fragment's back() is called. The detail and the comments are then reloaded for
                // the new account.
                if (loginFragment != null && loginFragment.isResumed()) {
                    back();
                }
                refreshData();
            }
        });
    }

    /**
     * Re-reads the user id so isMySelf and the action-bar icon reflect the account just logged in.
     * The detail and the comment list are both re-requested here.
     */
    private void refreshData() {
        if (getMainActivity() == null) return;
        mUid = myPref.userId().get();

        mCommentlist = null;

        // Resetting to page 0 makes the next comment response replace the list.
        mPageIndex = 0;

        // 下载数据
        requestArticleDetail(true);
        requestArticleCommentList(true);
    }


    void requestArticleDetail(boolean show_loading) {
        // A failed detail request is ignored, so the loading view and the hidden bars stay as they
        // are.
        postReq(new FindService.getArticleDetail(Integer.valueOf(articleId)),
                new BaseRequestListener<ArticleDetail>() {
                    @Override
                    public void onSuccess(ArticleDetail articleDetail) {
                        responseArticleDetail(articleDetail);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                    }
                }, show_loading);
    }

    @UiThread
    void responseArticleDetail(ArticleDetail articleDetail) {
        // The loading view is hidden before the attach and null checks, so it is gone even when
        // the response is dropped.
        hideLoadingView();
        if (getActivity() == null) return;
        if (articleDetail == null) return;
        if (pullToRefreshListView == null) return;
        // The detail is stored before the views are bound; the bind helpers and later toggles all
        // read this field.
        this.articleDetail = articleDetail;

        if (getMainActivity() == null) return;
        bind4ArticleUser(articleDetail);
        bind4ArticleTag(articleDetail);

        if (htmlTextView != null) {
            htmlTextView.setFragment(this, this.getChildFragmentManager());
            // The HTML body is loaded into the header's text view, with this fragment given as
            // host for anything the body opens.
            htmlTextView.loadContent(articleDetail.getData().getDetail().getContent());
        }
        bind4ArticleComment(articleDetail);

        // Ownership here is checked against the detail's uid, while isMySelf uses the author's
        // UInfo id.
        if (this.articleDetail.getData() != null
                && TextUtils.equals(myPref.userId().get(), this.articleDetail.getData().getDetail().getUid())) {
            refreshActionBar();
        }


        // Removing the header before adding it keeps repeated detail responses, such as after a
        // login refresh, from stacking headers.
        if (headView != null) {
            pullToRefreshListView.getRefreshableView().removeHeaderView(headView);
            pullToRefreshListView.getRefreshableView().addHeaderView(headView);
        }

        // Articles closed to comments show the share entry in place of the comment entry.
        if (this.articleDetail.getData().getDetail().isCannotComment()) {
            llComment.setVisibility(View.GONE);
            llShare.setVisibility(View.VISIBLE);
        } else {
            llShare.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);
        }

        keyBoardLayout.setVisibility(View.VISIBLE);
        llBottomActionBar.setVisibility(View.VISIBLE);
        subjectTitle = articleDetail.getData().getDetail().getSubject_title();
        LogUtil.logi(TAG, "responseArticleDetail  subjectTitle:" + subjectTitle);
        refreshActionBar();

        // Related products are only requested once the detail has loaded, using its product id
        // group.
        requestGuessPds(this.articleDetail.getData().getDetail().getAdmin_product_id_group());

    }

    private void requestGuessPds(String pdsId) {
        // Skips the product request when there are no ids or no store is selected in preferences.
        if (!Tool.isEffective(pdsId)) return;
        if (TextUtils.isEmpty(myPref.storeId().get())) return;

        // The last argument passes a key string built from the ids and the current page index.
        postReq(new ProductService.ProductByIds(pdsId, 500, 1), new BaseRequestListener<ProductFocusedListResult>() {
            @Override
            public void onSuccess(ProductFocusedListResult list) {
                loadProducts(list.getData());
            }
        }, true, "article ProductService.ProductByIds" + pdsId + mPageIndex);
    }

    @UiThread
    void loadProducts(List<Product> products) {
        if (getActivity() == null) return;
        if (topicProductView == null) return;
        // With products, the block is bound, wired for add-to-cart and banner taps, given a title
        // and shown; with none, it stays hidden.
        if (Tool.isEffective(products)) {
            topicProductView.bindProducts(products);
            topicProductView.setOnAddClickListener(new TopicProductView.OnAddClickListener() {
                @Override
                public void onAddClick(Banner data, View view) {
                    // The tapped banner is turned into a Product and added to the cart.
                    Product _product = data.toProduct();
                    addProduct(_product);
                }
            });
            topicProductView.setOnBannerClickListener(new TopicProductView.OnBannerClickListener() {
                @Override
                public void onClick(Banner data) {
                    RouteTo.bannerSwitcher(getRoutoFrom(), data, myPref);
                }
            });
            topicProductView.bindTitle("它们可以在这里买到");
            topicProductView.setVisibility(View.VISIBLE);
        } else {
            topicProductView.setVisibility(View.GONE);
        }
    }

    private void addProduct(final Product product) {
        postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 cart) {
                // The success tip is shown before the attach checks, so it still appears if the
                // fragment has left.
                showTipsInBackground("成功加入购物车");
                if (!Tool.isEffective(getActivity())) return;
                if (topicProductView == null) return;
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }

            @Override
            public void sendEvent() {
                // Reports an add_to_cart event that carries the product name.
                HashMap<String, String> map = new HashMap<>();
                map.put("name", product.getProduct_name());
                super.sendEvent("add_to_cart", map);
            }
        }, false);
    }

    private void initRecyclerView() {
        // Sets up the product list inside the header with a linear layout manager and nested
        // scrolling turned off.
        if (topicProductView == null) return;
        RecyclerView recyclerView = topicProductView.getGuessRecyclerView();
        FullyLinearLayoutManager lm = new FullyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void bind4ArticleUser(ArticleDetail articleDetail) {
        if (articleUserItemView != null) {
            articleUserItemView.bind4ArticleUser(articleDetail, myPref);
        }
        ArticleDetail.DataBean.UInfoBean uInfoBean = articleDetail.getData().getUInfo();
        // Refreshes the action bar when the current user wrote the article, so the more icon
        // replaces the share icon.
        if (mUid != null && mUid.equals(uInfoBean.getId())) refreshActionBar();
    }

    private void bind4ArticleComment(ArticleDetail articleDetail) {
        // Fills the counters and the like and collect icons from the detail, and returns without
        // changes when the data is missing.
        final ArticleDetail.DataBean _dataBean = articleDetail.getData();
        if (_dataBean == null) return;
        LogUtil.logi(TAG, "bind4ArticleComment  data.getViewNum():" + _dataBean.getViewNum());
        tvSee.setThickText(_dataBean.getViewNum() + "");
        LogUtil.logi(TAG, "bind4ArticleComment  data.getFavoriteNum():" + _dataBean.getFavoriteNum());
        tvCollect.setThickText(_dataBean.getFavoriteNum() + "");
        LogUtil.logi(TAG, "bind4ArticleComment  data.getShareNum():" + _dataBean.getShareNum());
        tvShare.setThickText(_dataBean.getShareNum() + "");
        if (_dataBean.isLiked()) {
            imgFavourite.setImageResource(R.drawable.ic_supported);
        } else {
            imgFavourite.setImageResource(R.drawable.ic_support);
        }
        if (_dataBean.isIsCollect()) {
            imgCollect.setImageResource(R.drawable.vector_ic_collect_sel2);
        } else {
            imgCollect.setImageResource(R.drawable.vector_ic_collect_nor2);
        }
        tvFavourite.setThickText(_dataBean.getLikeNum() + "");
        // The like count is stored as the tag so that responseDoWorth can change it without
        // reading the detail.
        tvFavourite.setTag(_dataBean.getLikeNum());
        final ArticleDetail.DataBean.DetailBean _detailBean = _dataBean.getDetail();
        LogUtil.logi(TAG, "bind4ArticleComment  detail:" + _detailBean);
        if (_detailBean != null) {
            // The comment count is shown as the detail gives it, and a later comment list response
            // replaces it with the server total.
            tvComment.setThickText(_detailBean.getCommentNum());
            LogUtil.logi(TAG, "bind4ArticleComment  getCommentNum:" + _detailBean.getCommentNum());
        }
        keyBoardLayout.setVisibility(View.VISIBLE);
    }

    private void bind4ArticleTag(ArticleDetail articleDetail) {
        LogUtil.logi(TAG, "bind4ArticleTag  :");
        List<ArticleDetail.DataBean.TagGroupBean> taglist = articleDetail.getData().getTagGroup();
        if (taglist == null || laybelLayout == null) return;
        int dp10px = Tool.dip2px(getContext(), 10);
        // Earlier tag views are cleared before the tags are added.
        laybelLayout.removeAllViews();
        for (int i = 0, max = taglist.size(); i < max; i++) {
            ArticleDetail.DataBean.TagGroupBean _tagGroupBean = taglist.get(i);
            LogUtil.logi(TAG, "bind4ArticleTag  tagGroupBean:" + _tagGroupBean);
            MyThickableTextView tv = new MyThickableTextView(getActivity());
            tv.setIncludeFontPadding(false);
            tv.setPadding(dp10px, dp10px, dp10px, dp10px);
            tv.setThickText(_tagGroupBean.getTitle());
            // The article count is appended after the title in 12-sized gray text, set apart by
            // four spaces.
            tv.appendThickText(MyViewTool.getForegroundColorSpan(MyViewTool.getAbsoluteSizeSpan("    " + _tagGroupBean.getArticle_count() +"篇种草", 12), ContextCompat.getColor(getContext(), R.color.gray_text5)));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setBackgroundResource(R.drawable.bg_corner100_gray_tag);
            tv.setTextColor(getResources().getColor(R.color.main_orange3));
            // Each tag view keeps its TagGroupBean as its tag, so the click listener can find the
            // topic without using the position.
            tv.setTag(taglist.get(i));
            // -2 is WRAP_CONTENT for both width and height; the 20-pixel side margins are raw
            // pixels and do not scale with density.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.leftMargin = 20;
            lp.rightMargin = 20;
            laybelLayout.addView(tv, lp);
            laybelLayout.setOnTagItemClickListener(new LaybelLayout.OnTagItemClickListener() {
                @Override
                public void onTagItemClick(View view, int position) {
                    LogUtil.logi(TAG, "onTagItemClick  position:" + position);
                    if (view instanceof TextView) {
                        if (view.getTag() != null) {
                            ArticleDetail.DataBean.TagGroupBean _tagGroupBean = (ArticleDetail.DataBean.TagGroupBean) view.getTag();
                            // Tags with an empty id do nothing when tapped; otherwise the topic
                            // detail opens with the parsed id.
                            if (!TextUtils.isEmpty(_tagGroupBean.getId())) {
                                RouteTo.topicDetail(getRoutoFrom(), Tool.parseInt(_tagGroupBean.getId()));
                            }
                        }
                    }
                }
            });
            laybelLayout.setVisibility(View.VISIBLE);
        }
    }


    void switchSubscribe(boolean show_loading) {
        // Does nothing until the detail with author info has loaded.
        if (articleDetail == null
                || articleDetail.getData() == null
                || articleDetail.getData().getUInfo() == null) return;
        final String id = articleDetail.getData().getUInfo().getId();
        postReq(new FindService.subscribeUser(String.valueOf(id)), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                response4SwitchSubscribe(generalResponse);
                HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.FocusedUser);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        }, show_loading);

    }

    @UiThread
    void response4SwitchSubscribe(GeneralResponse result) {
        if (getActivity() == null || articleUserItemView == null || articleDetail == null) return;
        if (articleDetail.getData() == null) return;
        // The local follow flag is flipped without reading the response body, and the author row
        // is redrawn to match.
        articleDetail.getData().setIsSubscribled(!articleDetail.getData().isIsSubscribled());
        articleUserItemView.bind4ArticleUser(articleDetail, myPref);
    }

    void actionCount(String target_type, String target_id) {
        LogUtil.loge(TAG, "actionCount :: target_type:" + target_type + ", target_id:" + target_id);
        postReq(new FindService.actionCount(target_type, target_id), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                LogUtil.loge(TAG, "actionCount onSuccess :: ");
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "actionCount onFailed :: spiceException: " + spiceException.toString());
            }
        }, false, "article:" + target_type + target_id);
    }

    @Override
    public HashMap<String, String> getCollectionData() {
        // Identifies this page by its article id in the collection data.
        final HashMap<String, String> detailHashMap = new HashMap<>();
        detailHashMap.put("article_id", articleId + "");
        return detailHashMap;
    }

    /**
     * Server total of comments from the last list response, kept for the header and for
     * needOnBack.
     */
    private int commentNum = 0;

    @Override
    public boolean needOnBack() {
        // Before the back navigation, the listener gets the current, locally edited detail and
        // comment count, but only once the detail has loaded.
        if (onDateChangeListener != null && articleDetail != null)
            onDateChangeListener.onDateChange(articleDetail, commentNum);
        return super.needOnBack();
    }

    /**
     * Told the deleted article's id after a successful delete.
     */
    OnDeleteListener onDeleteListener;

    public void setOnItemDeleteListener(OnDeleteListener listener){
        this.onDeleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(String articleId);
    }

    public interface OnDateChangeListener {
        void onDateChange(ArticleDetail articleDetail, int commentNum);
    }

    /**
     * Receives the detail and comment count when the user navigates back.
     */
    OnDateChangeListener onDateChangeListener;

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.onDateChangeListener = listener;
    }

    void shareAction() {

        // Does nothing before the detail loads or when the fragment is detached.
        if (articleDetail == null || getMainActivity() == null) return;
        ArticleDetail.DataBean.DetailBean _detailBean = articleDetail.getData().getDetail();
        LogUtil.logi(TAG, "shareAction   title:" + _detailBean.getTitle() + ", content():" + _detailBean.getContent());
        // A missing title falls back to the same default as getTitle, and a missing subtitle
        // becomes a single space.
        String title = _detailBean.getTitle() != null ? _detailBean.getTitle() : "天天种草";
        String desc = Tool.isEffective(_detailBean.getSubtitle()) ? _detailBean.getSubtitle() : " ";
        String path = "";
        try {
            // The share URL is URL-encoded so it can sit inside the src query parameter of the
            // page path. If encoding fails, the path stays empty.
            path = "pages/webView/index?src=" + URLEncoder.encode(_detailBean.getShare_url(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.logi(TAG, "shareAction  path:" + path);
        // Uses the cover photo, or the first custom photo when there is no cover; with neither,
        // picUrl stays as it came from the detail.
        String picUrl = _detailBean.getCover_photo();
        if (picUrl == null || picUrl.isEmpty()) {
            ArrayList<String> mImgArr = _detailBean.getCustom_photo_group();
            if (mImgArr != null && mImgArr.size() > 0) {
                picUrl = mImgArr.get(0);
            }
        }
        ShareResource shareResource = new ShareResource(title, desc, _detailBean.getShare_url(), picUrl);
        shareResource.setWebpageUrl(_detailBean.getShare_url())
                .setPath(path)
                .setUserName("YOUR_MINIPROGRAM_USERNAME");
        ShareService shareService = new ShareService(getMainActivity(), shareResource, this);
        // Shares are tracked under the FRUITARIANISM type with this article's id.
        shareService.registerListener(new ShareListener(this, ShareListener.SocialShareType.FRUITARIANISM, articleDetail.getData().getDetail().getId()));
        shareService.openShare(4);
    }
}
