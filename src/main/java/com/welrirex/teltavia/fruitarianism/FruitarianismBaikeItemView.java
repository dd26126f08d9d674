/*
 * Shows one encyclopedia-style list entry. It can bind either an
 * ArticleDetail.DataBean.DetailBean, through the ItemView bind, or a FruitArianismBaikeItem,
 * through the two extra bind overloads. Both fill the title, summary, count, author and image
 * views. The @ViewById fields must be assigned from the inflated layout before any bind runs. The
 * comment and item click handlers read their listener fields only when a click happens, so
 * listeners registered after bind still receive clicks. setImageHide changes isShowImg, which the
 * FruitArianismBaikeItem bind reads, so it has to be called before that bind to take effect.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meg7.widget.SvgImageView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.faxian.model.ArticleDetail;
import com.welrirex.teltavia.find.model.FindSearchInfo;
import com.welrirex.teltavia.service.models.FruitArianismBaikeItem;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Ties this view to the fruitarianism_baike_item layout. FruitarianismBaikeItemView_ inflates that
 * layout in onFinishInflate and fills the fields below, so instances are made through that
 * subclass.
 */
@EViewGroup(R.layout.fruitarianism_baike_item)
public class FruitarianismBaikeItemView extends RelativeLayout implements ItemView<ArticleDetail.DataBean.DetailBean> {

    private final String TAG = FruitarianismBaikeItemView.class.getSimpleName();
    /**
     * Each field is matched to the layout id of the same name. It stays null until onViewChanged
     * in FruitarianismBaikeItemView_ assigns it after inflation.
     */
    @ViewById
    TextView tvTitle, tvSummary, tvTime, tvFavourite, tvComment, tvRead, tv_name, tvTag1, tvTag2;
    @ViewById
    RelativeLayout llBottom;
    @ViewById
    View llTitle;
    @ViewById
    ImageView imageView;
    @ViewById
    View tempView;
    @ViewById
    SvgImageView civHead;
    /**
     * Starts true and only setImageHide sets it false. When false, the FruitArianismBaikeItem bind
     * skips image loading and anchors llBottom below llTitle instead.
     */
    boolean isShowImg = true;
    boolean isCommentVisible = true;
    OnFavouriteClickListener onFavouriteClickListener;
    OnCommentClickListener onCommentClickListener;
    OnDeleteClickListener onDeleteClickListener;
    OnShareClickListener onShareClickListener;
    OnImageClickListener onImageClickListener;
    OnDescriptionClickListener onDescriptionClickListener;
    OnDescriptionLongClickListener onDescriptionLongClickListener;
    OnItemClickListener onItemClickListener;
    private BAIKE_ITEM_TYPE mType = BAIKE_ITEM_TYPE.NORMAL;


    public FruitarianismBaikeItemView(Context context) {
        super(context);
    }

    public FruitarianismBaikeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FruitarianismBaikeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnFavouriteClickListener(OnFavouriteClickListener onFavouriteClickListener) {
        this.onFavouriteClickListener = onFavouriteClickListener;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnDescriptionClickListener(OnDescriptionClickListener onDescriptionClickListener) {
        this.onDescriptionClickListener = onDescriptionClickListener;
    }

    public void setOnDescriptionLongClickListener(OnDescriptionLongClickListener onDescriptionLongClickListener) {
        this.onDescriptionLongClickListener = onDescriptionLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sentinel position for the topic entry. When either bind method receives it, the like and
     * comment counts are hidden. The one-argument bind passes -1, which never matches it.
     */
    public static final int BaikeTopic = -2;

    @Override
    public void bind(final ArticleDetail.DataBean.DetailBean item, int position) {
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            // llTitle and tvTitle are toggled together, so an empty title takes no space in the
            // row.
            llTitle.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
        } else {
            llTitle.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(item.getSubtitle())) {
            tvSummary.setText(item.getSubtitle());
            tvSummary.setVisibility(VISIBLE);
        } else {
            tvSummary.setVisibility(GONE);
        }


        tvRead.setText("" + item.getViewNum());

        // This branch only hides the counts. The else branch fills in the text and shows the
        // counts again.
        if (BaikeTopic == position) {
            tvFavourite.setVisibility(GONE);
            tvComment.setVisibility(GONE);
        } else {
            tvFavourite.setVisibility(VISIBLE);
            tvComment.setVisibility(VISIBLE);
            tvFavourite.setText("" + item.getLikeNum());

            tvComment.setText("" + item.getCommentNum());
        }
        // An empty username clears tv_name.
        if (!TextUtils.isEmpty(item.getuInfo().getUsername())) {
            tv_name.setText(item.getuInfo().getUsername());
        } else {
            tv_name.setText("");
        }

        //处理评论按钮
        tvComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so with no listener set the tap does nothing.
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(item);
                }
            }
        });

        // The whole-row click is replaced on every bind, like the comment handler, so a reused
        // view reports the item it currently shows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });

        // When Tool.isEffective rejects the avatar URL, the bundled default head image is set.
        // This also clears any avatar left in the view from an earlier item.
        if (Tool.isEffective(item.getuInfo().getUserface())) {
            ImageLoaderAdapter.displayImage(getContext(), item.getuInfo().getUserface(), civHead, DisplayImageOptionsConfig.find_icon_s);
        } else {
            civHead.setImageResource(R.drawable.discovery_head_s);
        }

        // Image choice order is the cover photo if non-null, otherwise the first entry of a
        // non-empty custom photo group, otherwise the image is hidden. A non-null but empty cover
        // string still takes this first branch.
        if (item.getCover_photo() != null) {
            imageView.setVisibility(VISIBLE);
            ImageLoaderAdapter.displayImage(getContext(), item.getCover_photo(), imageView, DisplayImageOptionsConfig.product_list_item, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Returning false leaves the failure to Glide's normal handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // Only bitmap drawables get rounded corners. Returning true tells
                            // Glide the listener already set the image, so Glide does not also
                            // place the unrounded drawable. Other drawables return false and Glide
                            // shows them unchanged.
                            if (drawable instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                // The corner radius is 2dp, passed through Tool.dip2px with this
                                // view's context.
                                bitmap = Tool.toRoundCorner(bitmap, Tool.dip2px(FruitarianismBaikeItemView.this.getContext(), 2.0F));
                                FruitarianismBaikeItemView.this.imageView.setImageBitmap(bitmap);
                                if (FruitarianismBaikeItemView.this.getContext() != null && FruitarianismBaikeItemView.this.imageView != null) {
                                    Animation fadeInAnimation = AnimationUtils.loadAnimation(FruitarianismBaikeItemView.this.getContext(), R.anim.image_in);
                                    FruitarianismBaikeItemView.this.imageView.setAnimation(fadeInAnimation);
                                    fadeInAnimation.start();
                                }
                                return true;
                            }
                            return false;
                        }
                    }
            );

        } else if (item.getCustom_photo_group() != null && item.getCustom_photo_group().size() > 0) {
            imageView.setVisibility(VISIBLE);

            // Uses the same rounding and fade-in as the cover branch, applied to the first photo
            // of the group.
            ImageLoaderAdapter.displayImage(getContext(), item.getCustom_photo_group().get(0), imageView, DisplayImageOptionsConfig.product_list_item, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            if (drawable instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                bitmap = Tool.toRoundCorner(bitmap, Tool.dip2px(FruitarianismBaikeItemView.this.getContext(), 2.0F));
                                FruitarianismBaikeItemView.this.imageView.setImageBitmap(bitmap);
                                if (FruitarianismBaikeItemView.this.getContext() != null && FruitarianismBaikeItemView.this.imageView != null) {
                                    Animation fadeInAnimation = AnimationUtils.loadAnimation(FruitarianismBaikeItemView.this.getContext(), R.anim.image_in);
                                    FruitarianismBaikeItemView.this.imageView.setAnimation(fadeInAnimation);
                                    fadeInAnimation.start();
                                }
                                return true;
                            }
                            return false;
                        }
                    }
            );

        } else {
            imageView.setVisibility(GONE);
        }
    }

    public void setmType(BAIKE_ITEM_TYPE mType) {
        this.mType = mType;
    }

    public enum BAIKE_ITEM_TYPE {
        NORMAL,
        SEARCH
    }

    public interface OnFavouriteClickListener {
        void onFavouriteClick(FindSearchInfo fruitArianismBaikeItem, FruitarianismBaikeItemView view);
    }

    public interface OnCommentClickListener {
        void onCommentClick(ArticleDetail.DataBean.DetailBean item);
    }

    public interface OnContentClickListener {
        void onContentClick(FruitArianismBaikeItem item);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(FruitArianismBaikeItem item);
    }

    public interface OnShareClickListener {
        void onShareClick(FruitArianismBaikeItem item);
    }

    public interface OnImageClickListener {
        void onImageClick(FruitArianismBaikeItem item);
    }

    public interface OnDescriptionClickListener {
        void onDescriptionClick(FruitArianismBaikeItem item);
    }

    public interface OnDescriptionLongClickListener {
        void onDescriptionLongClick(FruitArianismBaikeItem item, TextView tvDescription);
    }

    public interface OnItemClickListener {
        void onItemClick(ArticleDetail.DataBean.DetailBean item);
    }

    /**
     * Passes position -1, which never equals BaikeTopic, so the like count is always shown. The
     * comment count then depends only on isCanComment.
     */
    public void bind(final FruitArianismBaikeItem item) {
        bind(item,-1);
    }
    /**
     * Title and summary are exclusive here: a non-empty title shows the title row and hides the
     * summary, and an empty title shows the summary instead.
     */
    public void bind(final FruitArianismBaikeItem item,int position) {
        LogUtil.logi(TAG, "bind :: position = " + position);

        // Both ctime and stime go to Tool.getTimeLast, and its result is shown as returned.
        tvTime.setText(Tool.getTimeLast(item.getCtime(), item.getStime()));

        if (item.isTop()) {
            tvTag1.setVisibility(VISIBLE);
        } else {
            tvTag1.setVisibility(GONE);
        }
        if ("1".equals(item.getType())) {
            tvTag2.setVisibility(VISIBLE);
        } else {
            tvTag2.setVisibility(GONE);
        }

        String summary = item.getSummary();
        LogUtil.logi(TAG, "bind :: summary = " + summary);
        tvSummary.setText(summary);

        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // The padding follows the same two conditions that show tvTag1 and tvTag2, so each
            // visible tag adds eight spaces before the title. A pinned item of type "1" gets
            // sixteen.
            if (item.isTop()) {
                title = "        " + title;
            }
            if ("1".equals(item.getType())) {
                title = "        " + title;
            }
            tvTitle.setText(title);
            llTitle.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
            tvSummary.setVisibility(GONE);
        } else {
            llTitle.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
            tvSummary.setVisibility(VISIBLE);
        }

        if (BaikeTopic == position) {
            tvFavourite.setVisibility(GONE);
            tvComment.setVisibility(GONE);
        } else {
            tvFavourite.setVisibility(VISIBLE);
            // An is_worth of exactly 1 picks ic_supported, and any other value picks ic_support.
            // The icon is placed on the left of the count.
            int resId = item.getIs_worth() == 1 ? R.drawable.ic_supported : R.drawable.ic_support;
            tvFavourite.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

            tvFavourite.setText("" + item.getWorth_num());

            tvComment.setText("" + item.getComment_num());
        }


        tvRead.setText("" + item.getPageview());

        // Runs after the position check, so it decides tvComment's final visibility. With
        // isCanComment true, the comment count is visible even at position BaikeTopic.
        if (item.isCanComment()) {
            tvComment.setVisibility(VISIBLE);
        } else {
            tvComment.setVisibility(GONE);
        }


        // Returning false from onResourceReady lets Glide set the drawable itself. Only the
        // fade-in animation is added, with no corner rounding as in the other bind.
        if (isShowImg) {
            ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), imageView,
                    DisplayImageOptionsConfig.product_list_item,
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                            imageView.setAnimation(fadeInAnimation);
                            fadeInAnimation.start();
                            return false;
                        }

                    }
            );
        } else {
            // With images hidden, llBottom gets a BELOW rule on llTitle, so the bottom row is laid
            // out directly under the title row.
            LayoutParams llBottomParams = (LayoutParams) llBottom.getLayoutParams();
            llBottomParams.addRule(RelativeLayout.BELOW, R.id.llTitle);
            llBottom.setLayoutParams(llBottomParams);

        }


    }


    public void setCommemtVisible(boolean isVisbable) {
        this.isCommentVisible = isVisbable;
    }


    /**
     * Hides the image at once and clears isShowImg for later FruitArianismBaikeItem binds, and
     * nothing here sets the flag back to true. The DetailBean bind does not check the flag and
     * shows the image again when the item has a photo.
     */
    public void setImageHide() {
        imageView.setVisibility(GONE);
        isShowImg = false;
    }

    /**
     * Parses the fruitarianism_listitem_content_more string resource as HTML, with no image getter
     * and no tag handler.
     */
    Spanned getContentMore() {
        return Html.fromHtml(getResources().getString(R.string.fruitarianism_listitem_content_more), null, null);

    }
}
