/*
 * Renders one article card in a feed list. bind fills the title, summary, a single cover image,
 * the author's avatar, name and rank badge, and the like, comment and view counts from an Article.
 * It picks the text and image sources by whether the article is official. Taps are split three
 * ways (the whole card, the like area and the comment count), and each forwards the bound Article
 * and this view to an optional listener. show4SingleBigItemStyle must run before bind, because it
 * turns on the summary and recomputes the image width that bind uses to size the cover. A
 * horizontal RecyclerView set up in afterViews can save its scroll position into the bound Article
 * and restore it from there.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.find.model.Article;
import com.welrirex.teltavia.fruitarianism.Util;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 找鲜页 长饮廊多图模式itemview
 */
@EViewGroup(R.layout.article_item_view)
public class ArticleItemView extends LinearLayout implements ItemView<Article> {

    @ViewById
    MyRoundedImageView civHead;
    @ViewById
    MyThickableTextView tvTitle;
    @ViewById
    TextView tvSummary;
    @ViewById
    MyThickableTextView tvFavourite;//点赞
    @ViewById
    TextView tvComment;//评论次数
    @ViewById
    MyThickableTextView tvSee;//浏览次数
    @ViewById
    MyThickableTextView tvUserName;//用户nickname
    @ViewById
    ImageView ivSingleImage;//单张大图
    @ViewById
    ImageView ivOfficialImage;//官方单图
    @ViewById
    ImageView ivUserRank;//达人等级
    /**
     * Horizontal image strip whose layout manager state is kept per article through the Article's
     * parcelable.
     */
    @ViewById(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @ViewById
    View llAction;//喜欢 click  响应区域
    @ViewById
    View llBottom;//底部布局 header
    @ViewById
    ShadowLayout slContent;

    private final String TAG = "ArticleItemView";
    /**
     * Kept as a field because the scroll listener and restoreOffset both read and write its saved
     * state.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private MyRecyclerAdapter<String, UserImgGridItemView> mRecyclerAdapter;
    /**
     * Set only by showSummary and read during bind, so it must be switched on before the item is
     * bound.
     */
    private boolean isShowSummary = false;//显示 摘要
    /**
     * The article last passed to bind. It is null until the first non-null bind, and it is where
     * scroll state is stored.
     */
    private Article mArticle;
    /**
     * Pixel width used to compute the cover height. It starts as half the screen width less 45dp,
     * and show4SingleBigItemStyle replaces it with the full width less 30dp.
     */
    private int imgWidth;
    private OnItemClickListener onItemClickListener;//item  整个区域 点击 监听
    private OnFavouriteClickListener onFavouriteClickListener;//点赞 监听
    private OnCommentClickListener onCommentClickListener;//评论 监听
    private OnUserInfoClickListener mOnUserInfoClickListener;

    public ArticleItemView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        // Two columns share the screen after 45dp of gutters. For example, a 1080px screen where
        // 45dp is 135px gives (1080 - 135) / 2 = 472px. This runs in the constructor, before any
        // child view exists.
        imgWidth = (HardWare.getScreenWidth(context) - Tool.dip2px(getContext(), 45)) / 2;
    }

    @AfterViews
    void afterViews() {


        // Runs once the layout's views are assigned, so mRecyclerView is non-null here. Each grid
        // cell is built fresh.
        mRecyclerAdapter = new MyRecyclerAdapter<String, UserImgGridItemView>(getContext()) {
            @Override
            public UserImgGridItemView getView(int viewType) {
                UserImgGridItemView view = UserImgGridItemView_.build(ArticleItemView.this.getContext());
                view.setOnItemClickLinstener(new UserImgGridItemView.OnItemClickLinstener() {
                    @Override
                    public void onItemClick(String model) {
                        // The listener field is read at tap time, so tapping any strip image opens
                        // the whole bound article, using whichever listener is set by then.
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(mArticle, ArticleItemView.this);
                    }
                });
                return view;
            }

        };

        mOnScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LogUtil.logi("HomeHorizontalImagesView", "onScrollStateChanged :: newState:" + newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖拽中
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE: //停止滚动
                        // When scrolling settles, the layout manager's state is stored on the
                        // current article, so a recycled view that rebinds the same article can
                        // restore the offset.
                        if (mArticle != null) {
                            mArticle.setParcelable(mLinearLayoutManager.onSaveInstanceState());
                        }
                        break;
                }
            }
        };

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Nested scrolling is off so the inner strip does not take part in nested scrolling with
        // an enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    public void bind(Article item) {
        bind(item, -1);
    }

    @Override
    public void bind(final Article item, int position) {
        // A null item leaves the view showing whatever it last bound, including the old click
        // listeners.
        if (item == null) return;
        mArticle = item;

        LogUtil.logi("Carl", "[ArticleItemView] isShowSummary:" + isShowSummary);
        LogUtil.logi("Carl", "[ArticleItemView] isOfficial:" + item.isOfficial());


        // Both views are hidden on every bind. Only ivOfficialImage can show a picture in this
        // method.
        ivSingleImage.setVisibility(GONE);
        mRecyclerView.setVisibility(GONE);

        // The cover height is imgWidth divided by the aspect ratio. In summary mode the ratio is
        // fixed at 2.15, so a width of 990px gives (int)(990 / 2.15) = 460px. A ratio of zero or
        // less falls back to wrap content, which also avoids dividing by zero.
        float ratio = item.getRatio();//default
        if (isShowSummary) {
            ratio = 2.15f;//大图样式 比例
        }
        if (ratio > 0) {
            int imgHeight = (int) (imgWidth / ratio);
            ivOfficialImage.getLayoutParams().height = imgHeight;
        } else {
            ivOfficialImage.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }


        // Official items use the title, the subtitle as an optional summary, and the cover photo.
        // User items use the content as the title, never show a summary, and prefer the first
        // custom photo over the cover.
        if (item.isOfficial()) {//官方采集内容
            final String title = item.getTitle();
            if (Tool.isEffective(title)) {
                tvTitle.setThickText(title);
                tvTitle.setVisibility(VISIBLE);
            } else {
                tvTitle.setVisibility(GONE);
            }
            final String subtitle = item.getSubtitle();
            LogUtil.logi("Carl", "[ArticleItemView]  1 bind  title:" + title + ", subtitle:" + subtitle);

            // The subtitle appears only in summary mode and only when it is non-empty.
            if (isShowSummary && Tool.isEffective(subtitle)) {
                tvSummary.setText(subtitle);
                tvSummary.setVisibility(VISIBLE);
            } else {
                tvSummary.setVisibility(GONE);
            }
            if (Tool.isEffective(item.getCover_photo())) {
                ImageLoaderAdapter.displayImage(getContext(), item.getCover_photo(), ivOfficialImage, DisplayImageOptionsConfig.none);
                ivOfficialImage.setVisibility(VISIBLE);
            } else {
                ivOfficialImage.setVisibility(GONE);
            }
        } else {
            final String content = item.getContent();
            if (Tool.isEffective(content)) {
                tvTitle.setThickText(content);
                tvTitle.setVisibility(VISIBLE);
            } else {
                tvTitle.setVisibility(GONE);
            }
            LogUtil.logi("Carl", "[ArticleItemView]  2 bind  title:" + content);

            tvSummary.setVisibility(GONE);

            List<String> custom_photos = item.getCustom_photos();
            // Only the first custom photo is shown, even when several exist.
            if (Tool.isEffective(custom_photos)) {
                ImageLoaderAdapter.displayImage(getContext(), custom_photos.get(0), ivOfficialImage, DisplayImageOptionsConfig.none);
                ivOfficialImage.setVisibility(VISIBLE);
            } else if (Tool.isEffective(item.getCover_photo())) {
                ImageLoaderAdapter.displayImage(getContext(), item.getCover_photo(), ivOfficialImage, DisplayImageOptionsConfig.none);
                ivOfficialImage.setVisibility(VISIBLE);
            } else {
                ivOfficialImage.setVisibility(GONE);
            }
        }

        UserInfo userInfo = item.getuInfo();
        if (userInfo != null) {
            tvUserName.setThickText(userInfo.getUsername());
            ImageLoaderAdapter.displayImage(getContext(), userInfo.getUserface(), civHead, DisplayImageOptionsConfig.findHeader);

            ivUserRank.setImageResource(Util.getNewDrawableIdByRank(userInfo.getUser_rank()));
        } else {
            // Without user info, the name is cleared and the default avatar and rank "0" badge are
            // set, so a recycled view does not keep the previous author.
            tvUserName.setThickText("");
            civHead.setImageResource(R.drawable.discovery_head_l);
            ivUserRank.setImageResource(Util.getNewDrawableIdByRank("0"));
        }
        // The like icon follows the article's favor flag, and each count is shown as a plain
        // decimal string.
        int favouriteResId = R.drawable.ic_support_small;
        if (item.isFavor()) {
            favouriteResId = R.drawable.ic_supported_small;
        }
        tvFavourite.setCompoundDrawablesWithIntrinsicBounds(favouriteResId, 0, 0, 0);
        tvFavourite.setThickText((item.getLikeNum() + ""));
        tvComment.setText((item.getCommentNum() + ""));
        tvSee.setThickText((item.getViewNum() + ""));

        // These listeners are replaced on every bind and capture this call's item, so a tap
        // reports the article currently shown.
        llAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onFavouriteClickListener != null) {
                    // The listener's return value decides the feedback: only true passes
                    // tvFavourite to ViewUtil.scale.
                    boolean process = onFavouriteClickListener.onFavouriteClick(item, ArticleItemView.this);
                    if (process) {
                        ViewUtil.scale(getContext(), tvFavourite);
                    }
                }
            }
        });

        tvComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(item, ArticleItemView.this);
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, ArticleItemView.this);
                }
            }
        });


        // Runs last so the saved scroll state is applied after the new data is in place. It does
        // nothing when the article has no saved state.
        restoreOffset();
    }


    /**
     * Returns the last bound article, or null before any non-null bind.
     */
    public Article get() {
        return mArticle;
    }

    private void restoreOffset() {

        if (mArticle != null) {
            Parcelable parcelable = mArticle.getParcelable();
            if (parcelable != null) {
                mLinearLayoutManager.onRestoreInstanceState(parcelable);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnFavouriteClickListener(OnFavouriteClickListener onFavouriteClickListener) {
        this.onFavouriteClickListener = onFavouriteClickListener;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public void setOnUserInfoClickListener(OnUserInfoClickListener listener) {
        this.mOnUserInfoClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Article article, ArticleItemView articleItemView);
    }

    /**
     * Returning true marks the tap as handled and triggers the scale feedback on the like count.
     */
    public interface OnFavouriteClickListener {
        boolean onFavouriteClick(Article article, ArticleItemView articleItemView);
    }

    public interface OnCommentClickListener {
        void onCommentClick(Article article, ArticleItemView articleItemView);
    }

    public interface OnUserInfoClickListener {
        void onUserInfoClick(Article article);
    }

    public void showSee() {
        // Does nothing if view lookup has not yet assigned tvSee.
        if (tvSee == null) return;
        tvSee.setVisibility(VISIBLE);
    }

    /**
     * Takes effect only on the next bind, so content already shown does not change.
     */
    public void showSummary() {
        isShowSummary = true;
    }

    /**
     * Returns early until the views are assigned, and must run before bind. It sets 15dp side
     * margins on the title and bottom bar, a 20dp top margin on the title, a 10dp bottom margin on
     * the bar, and 10dp side and 5dp vertical margins on the shadow card.
     */
    public void show4SingleBigItemStyle() {
        if (llBottom == null) return;
        showSummary();
        showSee();
        int margin = Tool.dip2px(getContext(), 15);
        ViewGroup.LayoutParams titleLp = tvTitle.getLayoutParams();
        if (titleLp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) titleLp).setMargins(margin, Tool.dip2px(getContext(), 20), margin, ((ViewGroup.MarginLayoutParams) titleLp).bottomMargin);
        }
        ViewGroup.LayoutParams bottomLp = llBottom.getLayoutParams();
        if (bottomLp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) bottomLp).setMargins(margin, ((ViewGroup.MarginLayoutParams) bottomLp).topMargin, margin, Tool.dip2px(getContext(), 10));
        }

        int bigMargin = Tool.dip2px(getContext(), 5);
        ViewGroup.LayoutParams lp = slContent.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(bigMargin * 2, bigMargin, bigMargin * 2, bigMargin);
        }

        // Full screen width minus both 15dp margins. For example, a 1080px screen with 45px
        // margins gives 990px, which bind turns into a 460px-tall cover at ratio 2.15.
        imgWidth = HardWare.getScreenWidth(getContext()) - margin * 2;
    }

}
