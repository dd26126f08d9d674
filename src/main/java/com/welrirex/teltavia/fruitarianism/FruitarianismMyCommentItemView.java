/*
 * Shows one of the user's own comments in a list row: the comment text and time, a summary of the
 * commented article with an optional photo, the author name and rank badge, and the author's
 * avatar. FruitarianismMyCommentItemView_ assigns the view fields during inflation, so bind must
 * run only after that. Each branch of bind sets visibility and drawables explicitly in both
 * directions, so binding a different comment to the same view replaces what the previous one
 * showed. The setters only store listeners, and bind reads only mOnItemClickListener.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.FruitArianismMyComment;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_mycomment_item)
public class FruitarianismMyCommentItemView extends RelativeLayout implements ItemView<FruitArianismMyComment> {
    private final String TAG = "MyCommentItemView";
    @ViewById
    TextView tvMyComment;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvArticleAuthorName;
    @ViewById
    TextView tvArticleDescription;
    @ViewById
    ImageView imageView;
    @ViewById
    CircleImageView circleImageView;
    @ViewById
    ViewGroup llArticleAuthor;
    @ViewById
    ViewGroup llPhoto;
    /**
     * The handler installed by bind reads this field at click time, so replacing it after bind
     * changes which callback runs. The handler itself is attached only if this is non-null when
     * bind runs.
     */
    OnItemClickListener mOnItemClickListener;

    public FruitarianismMyCommentItemView(Context context) {
        super(context);
    }

    public FruitarianismMyCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FruitarianismMyCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    OnImageClickListener onImageClickListener;
    OnDescriptionClickListener onDescriptionClickListener;
    OnDescriptionLongClickListener onDescriptionLongClickListener;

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
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bind(final FruitArianismMyComment fruitArianismMyComment, int position) {
        tvMyComment.setText(fruitArianismMyComment.getMyComment());
        tvTime.setText(fruitArianismMyComment.getTime());
        FruitArianismMyComment.Article article = fruitArianismMyComment.getArticle();
        String photo = "";
        if (article != null) {
            photo = fruitArianismMyComment.getArticleDefaultPhoto();
            // When Tool.isEffective accepts the photo string, the photo is loaded through
            // ImageLoaderAdapter and shown. Otherwise imageView is set to GONE so it takes no
            // space.
            if (Tool.isEffective(photo)) {
                ImageLoaderAdapter.displayImage(getContext(), photo, imageView,
                        DisplayImageOptionsConfig.Fruitarianism_product);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            if (Tool.isEffective(fruitArianismMyComment.getArticleAuthorName())) {
                tvArticleAuthorName.setText(fruitArianismMyComment.getArticleAuthorName());
                // The rank badge applies only when article.isBaike() is false and userrank passes
                // Tool.isEffective. Every other case clears the right-hand drawable, so a badge
                // left from an earlier bind does not stay.
                if (!article.isBaike() && Tool.isEffective(article.userrank)) {
                    int rankId = Util.getDrawableIdByRank(article.userrank);
                    // A resource id of 0 means no badge matched the rank, so the drawable is
                    // cleared instead of loaded.
                    if (rankId != 0) {
                        Drawable drawable = getResources().getDrawable(rankId);
                        // setCompoundDrawables draws nothing unless the drawable has bounds, so
                        // its bounds are first set to its minimum width and height.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvArticleAuthorName.setCompoundDrawables(null, null, drawable, null);
                        tvArticleAuthorName.setCompoundDrawablePadding(Tool.dip2px(getContext(), 6.0F));
                    } else {
                        tvArticleAuthorName.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    tvArticleAuthorName.setCompoundDrawables(null, null, null, null);
                }
                tvArticleAuthorName.setVisibility(View.VISIBLE);
            } else {
                tvArticleAuthorName.setVisibility(View.GONE);
            }
            tvArticleDescription.setText(fruitArianismMyComment.getArticleDescription());
            // Both article sections are shown again here because the deleted-article branch below
            // hides them, and the same view may have shown such an item before.
            llArticleAuthor.setVisibility(VISIBLE);
            llPhoto.setVisibility(VISIBLE);
        } else {
            // With no article, the description shows a fixed notice that the author deleted the
            // article, and the author and photo sections are hidden.
            tvArticleDescription.setText("[文章已被作者删除]");
            llArticleAuthor.setVisibility(GONE);
            llPhoto.setVisibility(GONE);
        }
        // 作者头像
        ImageLoaderAdapter.displayImage(getContext(), fruitArianismMyComment.getArticleUserFace(), circleImageView,
                DisplayImageOptionsConfig.userface_withcache);
        // The avatar loads whether or not the article exists, and its border width is set to 4 on
        // every bind.
        circleImageView.setBorderWidth(4);

        // The handler captures this bind's comment, so a click reports the item the row was bound
        // to.
        if (mOnItemClickListener != null) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(fruitArianismMyComment);
                    }
                }
            });
        }
    }

    /**
     * Each callback receives the comment bound to the row. The long-click and favourite variants
     * also pass the view that was acted on.
     */
    public interface OnShareClickListener {
        public void onShareClick(FruitArianismMyComment fruitArianismMyComment);
    }

    public interface OnCommentClickListener {
        public void onCommentClick(FruitArianismMyComment fruitArianismMyComment);
    }

    public interface OnDeleteClickListener {
        public void onDeleteClick(FruitArianismMyComment fruitArianismMyComment);
    }

    public interface OnDescriptionClickListener {
        public void onDescriptionClick(FruitArianismMyComment fruitArianismMyComment);
    }

    public interface OnDescriptionLongClickListener {
        public void onDescriptionLongClick(FruitArianismMyComment fruitArianismMyComment, TextView tvContent);
    }

    public interface OnContentClickListener {
        public void onContentClick(FruitArianismMyComment fruitArianismMyComment);
    }

    public interface OnFavouriteClickListener {
        public void onFavouriteClick(FruitArianismMyComment fruitArianismMyComment, FruitarianismMyCommentItemView listItemView);
    }

    public interface OnImageClickListener {
        public void onImageClick(FruitArianismMyComment fruitArianismMyComment);
    }

    public interface OnItemClickListener {
        public void onItemClick(FruitArianismMyComment item);
    }

}
