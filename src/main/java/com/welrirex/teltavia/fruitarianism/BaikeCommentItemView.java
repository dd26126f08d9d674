/*
 * Renders one comment row from a BaikeComment. bind fills the text, floor label, time, avatar and
 * user name, then wires taps to three optional listeners. The row-click and avatar handlers are
 * attached only if their listener is already set when bind runs, so listeners should be set before
 * binding. Every handler checks its listener again at tap time. Replies get a "回复name: " prefix in
 * a separate color. The @ViewById fields are filled by BaikeCommentItemView_ after it inflates the
 * layout, so rows should be created through that subclass.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.fruitarianism.Model.Comment;
import com.welrirex.teltavia.service.models.BaikeComment;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_comment_item)
public class BaikeCommentItemView extends RelativeLayout implements ItemView<BaikeComment> {
    private static final String TAG = "commentItemView";
    @ViewById
    TextView tvScoreChange;
    @ViewById
    TextView tvCommentContent;
    @ViewById
    TextView tvTime, tvIndex, tvDelete;
    @ViewById
    CircleImageView ciImage;
    /**
     * Color for the reply prefix, read from resources in every constructor so it is ready before
     * any bind.
     */
    int colorReplay;
    private OnItemClickListener mOnItemClickListener;
    private OnUserClickListener onUserClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public BaikeCommentItemView(Context context) {
        super(context);
        colorReplay = context.getResources().getColor(R.color.divider_deep_gray);
    }

    public BaikeCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorReplay = context.getResources().getColor(R.color.divider_deep_gray);
    }

    public BaikeCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorReplay = context.getResources().getColor(R.color.divider_deep_gray);
    }

    @AfterViews
    void init() {

    }

    @Override
    public void bind(final BaikeComment item, int pos) {
        LogUtil.logi(TAG, "bind :: (FruitArianismComment)" + "item = " + item);
        bindBaikeComment(item);
        // The check happens at bind time, so a listener set after bind gives the row no click
        // handler until the next bind.
        if (mOnItemClickListener != null) {
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    public void bindBaikeComment(final BaikeComment item) {
        if (item == null) return;
        // Only is_replay == 1 counts as a reply. If the reply target is null, the username stays
        // empty and the prefix reads "回复: ".
        if (item.getIs_replay() == 1) {
            String username = "";
            if (item.getReplay() != null) {
                username = item.getReplay().getUsername();
            }
            setCommentContent(tvCommentContent, username, item.getContent());
        } else {
            tvCommentContent.setText(item.getContent());
        }
        // Both branches set the visibility, so a view bound again to another item does not keep
        // the previous delete state. BaikeComment is passed where the listener expects Comment.
        if (item.isCanDelete()) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onDeleteClick(item);
                    }
                }
            });
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        // For example, index 3 shows "第3楼".
        tvIndex.setText("第" + item.getIndex() + "楼");
        tvTime.setText(item.getTime());
        // This avatar handler always passes the uid to onUserClick. If the name is shown and a
        // listener is set, setUserNameAndRank replaces it with a handler that sends uid "0" to
        // onOfficialClick.
        if (onUserClickListener != null) {
            ciImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUserClickListener != null) {
                        onUserClickListener.onUserClick(item.getUid());
                    }
                }
            });
        }

        ImageLoaderAdapter.displayImage(getContext(), item.getUserface(), ciImage, DisplayImageOptionsConfig.userface_withcache);
        ciImage.setBorderWidth(4);
        setUserNameAndRank(tvScoreChange, item.getUsername(), item.getUserrank(), item.getUid());
    }


    /**
     * Shows the name, attaches the name and avatar click handlers, and picks the badge drawn to
     * the right of the name. An empty name hides the view and leaves its previous handler and
     * badge in place.
     */
    private void setUserNameAndRank(TextView tvScoreChange, String username, String userrank, final String uid) {
        if (Tool.isEffective(username)) {
            tvScoreChange.setText(username);
            tvScoreChange.setVisibility(View.VISIBLE);
            LogUtil.logi(TAG, "setUserNameAndRank :: uid = " + uid + ", onUserClickListener = " + onUserClickListener);
            if (onUserClickListener != null) {
                tvScoreChange.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.logi(TAG, "tvName onClick :: uid = " + uid);
                        if (onUserClickListener != null) {
                            if ("0".equals(uid)) {
                                onUserClickListener.onOfficialClick();
                            } else {
                                onUserClickListener.onUserClick(uid);
                            }
                        }
                    }
                });
                ciImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.logi(TAG, "tvName onClick :: uid = " + uid);
                        if (onUserClickListener != null) {
                            if ("0".equals(uid)) {
                                onUserClickListener.onOfficialClick();
                            } else {
                                onUserClickListener.onUserClick(uid);
                            }
                        }
                    }
                });
            }
            // uid "0" marks an official account
            int drawableId = 0;
            // The official badge takes precedence over the rank badge. A drawableId of 0 means no
            // badge, and the check below relies on that.
            if ("0".equals(uid)) {
                drawableId = R.drawable.lag_official;
            } else if (Tool.isEffective(userrank)) {
                drawableId = Util.getDrawableIdByRank(userrank);
            }

            if (drawableId != 0) {
                Drawable drawable = getResources().getDrawable(drawableId);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvScoreChange.setCompoundDrawables(null, null, drawable, null);
                tvScoreChange.setCompoundDrawablePadding(Tool.dip2px(getContext(), 6));
            } else {
                // Clears any badge left from an earlier binding of this view.
                tvScoreChange.setCompoundDrawables(null, null, null, null);
            }

        } else {
            tvScoreChange.setVisibility(View.GONE);
        }
    }

    private void setCommentContent(TextView tvCommentContent, String username, String content) {
        String prefix = "回复" + username + ": ";
        SpannableStringBuilder span = new SpannableStringBuilder(prefix + content);
        // Only the prefix is colored. For example, with username "Ann" the prefix "回复Ann: " has
        // length 7, so characters 0–6 take colorReplay and the content keeps the default color.
        span.setSpan(new ForegroundColorSpan(colorReplay), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCommentContent.setText(span);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(Comment comment);
    }

    public interface OnUserClickListener {
        void onUserClick(String uid);

        void onOfficialClick();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(Comment comment);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
