/*
 * Supplies ArticleFragment with its arguments, preferences, view references and click handlers,
 * and routes its response callbacks onto the UI thread. onCreate reads the arguments and registers
 * for view binding, and onCreateView keeps the content view. onViewCreated then fires the
 * notifier, so onViewChanged looks up every view, attaches the click listeners and calls init().
 * onDestroyView drops every view reference. FragmentBuilder_ packs articleId, detailBean and from
 * into the argument bundle that injectFragmentArguments_ unpacks.
 */
package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.KeyBoardLayout;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.faxian.model.ArticleDetail;
import com.welrirex.teltavia.faxian.model.ArticleFavourite;
import com.welrirex.teltavia.faxian.model.ArticleLike;
import com.welrirex.teltavia.faxian.model.CommentDetail;
import com.welrirex.teltavia.faxian.model.CommentList;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleFragment_ extends ArticleFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys used by FragmentBuilder_ to write arguments and by injectFragmentArguments_ to
     * read them back.
     */
    public static final String ARTICLE_ID_ARG = "articleId";
    public static final String DETAIL_BEAN_ARG = "detailBean";
    public static final String FROM_ARG = "from";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it is null before that and after onDestroyView, which
     * makes internalFindViewById return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this fragment's
        // notifier is swapped in around it and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPref and the argument fields are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a content view every lookup yields null, which is why onViewChanged checks each
        // clickable view before using it.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is used as is; otherwise article_detail is inflated
        // through wrapNav without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.article_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields after super.onDestroyView stops the fragment from holding the
        // destroyed hierarchy; they are filled again on the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        etComment = null;
        tvCommit = null;
        llCommentBar = null;
        imgFavourite = null;
        tvFavourite = null;
        tvSee = null;
        tvCollect = null;
        tvShare = null;
        llFavourite = null;
        imgComment = null;
        tvComment = null;
        llComment = null;
        imgCollect = null;
        llCollect = null;
        imgShare = null;
        llShare = null;
        tvCommit2 = null;
        llBottomActionBar = null;
        keyBoardLayout = null;
        pullToRefreshListView = null;
        llEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        // MyPref_ is built from getActivity(), so the fragment must already be attached to an
        // activity when onCreate runs.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the parent's onViewCreated, so that method still sees the view
        // fields unset, while init() in onViewChanged sees them set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starts a chain such as builder().articleId(42).build(), which yields a fragment whose
     * articleId is 42 while from and detailBean keep their field defaults.
     */
    public static ArticleFragment_.FragmentBuilder_ builder() {
        return new ArticleFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in the content view; an id missing from the layout leaves its field
        // null.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        etComment = (EditText) hasViews.internalFindViewById(R.id.etComment);
        tvCommit = (TextView) hasViews.internalFindViewById(R.id.tvCommit);
        llCommentBar = (LinearLayout) hasViews.internalFindViewById(R.id.llCommentBar);
        imgFavourite = (ImageView) hasViews.internalFindViewById(R.id.imgFavourite);
        tvFavourite = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvFavourite);
        tvSee = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvSee);
        tvCollect = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvCollect);
        tvShare = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvShare);
        llFavourite = (LinearLayout) hasViews.internalFindViewById(R.id.llFavourite);
        imgComment = (ImageView) hasViews.internalFindViewById(R.id.imgComment);
        tvComment = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvComment);
        llComment = (LinearLayout) hasViews.internalFindViewById(R.id.llComment);
        imgCollect = (ImageView) hasViews.internalFindViewById(R.id.imgCollect);
        llCollect = (RelativeLayout) hasViews.internalFindViewById(R.id.llCollect);
        imgShare = (ImageView) hasViews.internalFindViewById(R.id.imgShare);
        llShare = (LinearLayout) hasViews.internalFindViewById(R.id.llShare);
        tvCommit2 = (TextView) hasViews.internalFindViewById(R.id.tvCommit2);
        llBottomActionBar = (LinearLayout) hasViews.internalFindViewById(R.id.llBottomActionBar);
        keyBoardLayout = (KeyBoardLayout) hasViews.internalFindViewById(R.id.keyBoardLayout);
        pullToRefreshListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.pullToRefreshListView);
        llEmpty = (LinearLayout) hasViews.internalFindViewById(R.id.llEmpty);
        // Each listener is attached only if its view was found; a view missing from the layout
        // simply gets no click handler.
        if (llComment != null) {
            llComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ArticleFragment_.this.onClickImgComment();
                }

            });
        }
        if (tvCommit2 != null) {
            tvCommit2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ArticleFragment_.this.onClickTvCommit2();
                }

            });
        }
        if (tvCommit != null) {
            tvCommit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ArticleFragment_.this.orderList();
                }

            });
        }
        if (llFavourite != null) {
            llFavourite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ArticleFragment_.this.llFavourite();
                }

            });
        }
        if (llCollect != null) {
            llCollect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    ArticleFragment_.this.llCollect();
                }

            });
        }
        // init() runs last, after every field and listener is in place, and again each time the
        // view is recreated.
        init();
    }

    private void injectFragmentArguments_() {
        // Only keys present in the bundle are copied, so an argument that was never set leaves its
        // field's existing value.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(FROM_ARG)) {
                from = args.getString(FROM_ARG);
            }
            if (args.containsKey(DETAIL_BEAN_ARG)) {
                // detailBean travels as a Serializable; the cast fails with ClassCastException if
                // another type was stored under this key.
                detailBean = ((ArticleDetail.DataBean.DetailBean) args.getSerializable(DETAIL_BEAN_ARG));
            }
            if (args.containsKey(ARTICLE_ID_ARG)) {
                articleId = args.getInt(ARTICLE_ID_ARG);
            }
        }
    }

    @Override
    void requestArticleCommentList(final boolean isShowLoading, final int limit) {
        // Runs the parent request on the UI thread about 1000 ms after this call instead of right
        // away.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.requestArticleCommentList(isShowLoading, limit);
            }
        }, 1000L);
    }

    @Override
    void responseArticleCommentList(final CommentList commentList) {
        // Like the overrides below, this forwards to the parent on the UI thread with no delay, so
        // the parent method, which may update views, runs on the main thread whatever thread
        // called it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.responseArticleCommentList(commentList);
            }
        }, 0);
    }

    @Override
    void responseArticleCommentListFail() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.responseArticleCommentListFail();
            }
        }, 0);
    }

    @Override
    void responseDoWorth(final ArticleLike response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.responseDoWorth(response);
            }
        }, 0);
    }

    @Override
    void responseDoCollect(final ArticleFavourite result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.responseDoCollect(result);
            }
        }, 0);
    }

    @Override
    void responseDoComment(final CommentDetail comment) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.responseDoComment(comment);
            }
        }, 0);
    }

    @Override
    void responseDelComment(final CommentList.DataBean.CommentItemBean item, final GeneralResponse response) {
        // The item and server response are captured as finals so the task can pass them on
        // unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.responseDelComment(item, response);
            }
        }, 0);
    }

    @Override
    void responseDelArticle(final String id, final GeneralResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.responseDelArticle(id, response);
            }
        }, 0);
    }

    @Override
    void toBack() {
        // Navigation back also goes through the UI thread, like the response handlers.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.toBack();
            }
        }, 0);
    }

    @Override
    void responseArticleHasDelete() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.responseArticleHasDelete();
            }
        }, 0);
    }

    @Override
    void responseArticleDetail(final ArticleDetail response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.responseArticleDetail(response);
            }
        }, 0);
    }

    @Override
    void loadProducts(final List<Product> productList) {
        // The list reference itself is handed over, so changes made to that list before the task
        // runs are seen by the parent.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.loadProducts(productList);
            }
        }, 0);
    }

    @Override
    void response4SwitchSubscribe(final GeneralResponse generalResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleFragment_.super.response4SwitchSubscribe(generalResponse);
            }
        }, 0);
    }

    /**
     * Collects arguments in the inherited args bundle and creates the concrete ArticleFragment_,
     * typed as ArticleFragment for callers.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ArticleFragment_.FragmentBuilder_, ArticleFragment> {

        @Override
        public ArticleFragment build() {
            ArticleFragment_ fragment_ = new ArticleFragment_();
            // Arguments attached here are what injectFragmentArguments_ reads during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining; calling one twice keeps the last value,
         * since the bundle key is overwritten.
         */
        public ArticleFragment_.FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public ArticleFragment_.FragmentBuilder_ detailBean(ArticleDetail.DataBean.DetailBean detailBean) {
            args.putSerializable(DETAIL_BEAN_ARG, detailBean);
            return this;
        }

        public ArticleFragment_.FragmentBuilder_ articleId(int articleId) {
            args.putInt(ARTICLE_ID_ARG, articleId);
            return this;
        }
    }
}
