/*
 * Row view for one comment: it shows the nickname, text, time and rating, and fills an image grid
 * with one entry per picture URL. The view fields are set from the inflated layout, and the grid
 * adapter is supplied from outside through mAdapter. bind must be called only after the layout has
 * been inflated.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.photo.ImageItem;
import com.welrirex.teltavia.photo.ImageItemView;
import com.welrirex.teltavia.service.models.EatTryCommentItem;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.eattry_comment_item)
public class EatTryCommentItemView extends LinearLayout implements ItemView<EatTryCommentItem> {

    @ViewById TextView tvNickName;
    @ViewById TextView tvCommentContent;
    @ViewById TextView tvCommentTime;
    @ViewById NoScrollGridView gvImgGrid;
    @ViewById RatingBar ratingBar;
    /**
     * Has to be assigned by the caller before bind; while it is null, bind leaves the image grid
     * untouched.
     */
    public MyArrayAdapter<ImageItem, ImageItemView> mAdapter = null;

    private Context mContext = null;

    public EatTryCommentItemView(Context context) {
        super(context);
        mContext = context;
    }

    public EatTryCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EatTryCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void bind(EatTryCommentItem comment, int position) {
        // The comment's userinfo must not be null, because the username is read from it with no
        // check.
        tvNickName.setText(comment.userinfo.getUsername());
        tvCommentContent.setText(comment.content);
        tvCommentTime.setText(comment.createtime);
        ratingBar.setRating(comment.rank);

        if (mAdapter != null) {
            // Clearing first removes images from the previously bound comment, so a reused row
            // does not show stale pictures.
            mAdapter.clear();
            gvImgGrid.setAdapter(mAdapter);
            // A null or empty URL list leaves the grid with the adapter attached but empty.
            if (comment.pic_urls != null && !comment.pic_urls.isEmpty()) {
                List<ImageItem> list = new ArrayList<ImageItem>();
                for (int i = 0; i < comment.pic_urls.size(); i++) {
                    // Each item receives its URL twice, plus the whole list and the comment text;
                    // with three URLs this gives three items that each carry all three URLs.
                    list.add(new ImageItem(comment.pic_urls.get(i), comment.pic_urls.get(i), comment.pic_urls, comment.content));
                }
                mAdapter.addAll(list);
            }

        }

    }
}
