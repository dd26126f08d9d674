/*
 * List row that shows one Comment: nickname, content, time text and star rating. The four view
 * fields are marked for binding from R.layout.comment_item, and bind copies the comment's fields
 * into them; position is not used.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Comment;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.comment_item)
public class CommentItemView extends LinearLayout implements ItemView<Comment> {
    /**
     * These fields stay null until the layout has been inflated and bound by id.
     */
    @ViewById
    TextView tvNickName;
    @ViewById
    TextView tvCommentContent;
    @ViewById
    TextView tvCommentTime;
    @ViewById
    RatingBar ratingBar;

    public CommentItemView(Context context) {
        super(context);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * comment must be non-null and the views must already be bound, otherwise this throws. getStar()
     * goes straight to the rating bar.
     */
    @Override
    public void bind(Comment comment, int position) {
        tvNickName.setText(comment.getUsername());
        tvCommentContent.setText(comment.getContent());
        tvCommentTime.setText(comment.getTime());
        // RatingBar limits the value to its own range, from 0 up to its number of stars.
        ratingBar.setRating(comment.getStar());
    }
}
