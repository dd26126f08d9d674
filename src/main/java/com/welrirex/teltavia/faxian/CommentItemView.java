/*
 * Renders one comment row: an expert crown, the content with an optional colored reply prefix, a
 * delete action shown only on the signed-in user's own comments, a relative time, an avatar, and a
 * name with a rank or official badge. `bind` hands the item to `bindBaikeComment` and then
 * attaches the row click. The delete, user and item listeners must be set before binding, because
 * the row, avatar and name click handlers are only attached during a bind when the matching
 * listener is non-null. The signed-in user id comes from the injected `myPref`.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.faxian.model.CommentList;
import com.welrirex.teltavia.fruitarianism.Util;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

// 评论
@EViewGroup(R.layout.faxian_comment_item)
public class CommentItemView extends RelativeLayout implements ItemView<CommentList.DataBean.CommentItemBean> {
    private static final String TAG = "commentItemView";

    public CommentItemView(Context context) {

        super(context);
        // Resolved once per instance so that every reply prefix is colored without looking up
        // resources on each bind.
        colorReplay = context.getResources().getColor(R.color.divider_deep_gray);
    }

    public CommentItemView(Context context, AttributeSet attrs) {

        super(context, attrs);
        colorReplay = context.getResources().getColor(R.color.divider_deep_gray);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorReplay = context.getResources().getColor(R.color.divider_deep_gray);
    }

    /**
     * Color applied to the reply prefix span in `setCommentContent`.
     */
    int colorReplay;
    @ViewById
    TextView tvDelete;//删除
    @ViewById
    TextView tvIndex;//评论第几楼
    @ViewById
    CircleImageView ciImage;//用户头像
    @ViewById
    MyThickableTextView tvName;//用户名
    @ViewById
    ImageView ivRank;//用户等级
    @ViewById
    MyThickableTextView tvCommentContent;//评论内容
    @ViewById
    TextView tvTime; // 发布时间
    @ViewById
    ImageView my_cron;//user图前的皇冠

    /**
     * Injected preferences; `bindBaikeComment` reads the signed-in user id from here, so it must
     * be set before the first bind.
     */
    @Pref
    MyPref_ myPref;


    public interface OnDeleteClickListener {
        void onDeleteClick(CommentList.DataBean.CommentItemBean bean);
    }

    private OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * `onUserClick` gets the commenter's uid as a string. `onOfficialClick` is used instead when
     * that uid is "0".
     */
    public interface OnUserClickListener {
        void onUserClick(String uid);

        void onOfficialClick();

    }

    private OnUserClickListener onUserClickListener;

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CommentList.DataBean.CommentItemBean bean);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //绑定数据
    @Override
    public void bind(final CommentList.DataBean.CommentItemBean item,int position) {
        LogUtil.logi(TAG, "bind :: (FruitArianismComment)item = " + item);
        bindBaikeComment(item);
        // The row listener is attached only if an item listener exists at bind time; setting one
        // later takes effect on the next bind.
        if (null != mOnItemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    public void bindBaikeComment(final CommentList.DataBean.CommentItemBean bean) {
        // A null item returns at once and leaves the previous content on screen.
        if (null == bean) {
            return;
        }

        if (bean.getUInfo().getIs_expert() == true) {
            my_cron.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the crown's space, so the name stays aligned
            // whether or not the commenter is an expert.
            my_cron.setVisibility(INVISIBLE);
        }

        // 处理 回复 形式在评论 的文本
        // 根据回复用户名（我有回复过它） , 显示为回复 用户名：内容
        if (bean.getParentUInfo() == null
                || TextUtils.isEmpty(bean.getParentUInfo().getId())
                ) {
            tvCommentContent.setThickText(bean.getContent());
        } else {
            // The parent is already known to be non-null here. A null username is turned into an
            // empty name inside `setCommentContent`.
            String respondUName = bean.getParentUInfo() != null ? bean.getParentUInfo().getUsername() : "";
            // 特殊样式
            setCommentContent(tvCommentContent, respondUName, bean.getContent());
        }

        String myUserId = myPref.userId().get();
        // The numeric uid is turned into a string before comparing. For example, uid 42 becomes
        // "42", which matches a stored id of "42" and shows the delete action.
        if (TextUtils.equals("" + bean.getUid(), myUserId)) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onDeleteClick(bean);
                    }
                }
            });
        } else {
            tvDelete.setVisibility(View.GONE);
        }


        // The time text is only written when a create time exists, so an empty time leaves the
        // previous text.
        if(!TextUtils.isEmpty(bean.getCreate_time())){
            tvTime.setText(Tool.findCheckTime(bean.getCreate_time()));
        }


        //点击用户头像
        if (null != onUserClickListener) {
            // This avatar handler always calls `onUserClick`. `setUserNameAndRank` replaces it
            // when the name is usable, and the replacement sends uid "0" to `onOfficialClick`.
            ciImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onUserClickListener) {
                        onUserClickListener.onUserClick("" + bean.getUid());
                    }

                }
            });
        }


        // 头像
        if (Tool.isEffective(bean.getUInfo().getUserface())) {
            ImageLoaderAdapter.displayImage(getContext(), bean.getUInfo().getUserface(), ciImage, DisplayImageOptionsConfig.find_icon_s);
        } else {
            ciImage.setImageResource(R.drawable.discovery_head_s);
        }

        // 用户名
        String name = bean.getUInfo().getUsername();
        // Concatenating with "" turns the rank into a string so it can go through
        // `Tool.isEffective` and the rank-to-drawable lookup.
        String rank = "" + bean.getUInfo().getUser_rank();
        String uid = "" + bean.getUid();
        setUserNameAndRank(tvName, name, rank, uid);
    }

    /**
     * 设置用户名
     *
     * @param tvsendername
     * @param name
     * @param uid
     */
    private void setUserNameAndRank(final MyThickableTextView tvsendername, String name, String rank, final String uid) {
        // When the name is usable, it is shown and the name and avatar clicks are wired up.
        // Otherwise the name is hidden and the badge is cleared.
        if (Tool.isEffective(name)) {
            tvsendername.setThickText(name);
            tvsendername.setVisibility(View.VISIBLE);
            LogUtil.logi(TAG, "setUserNameAndRank :: uid = " + uid + ", onUserClickListener = " + onUserClickListener);
            if (null != onUserClickListener) {

                tvsendername.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.logi(TAG, "tvName onClick :: uid = " + uid);
                        if (null != onUserClickListener) {
                            // Uid "0" marks the official account, which is routed to its own
                            // callback instead of a profile lookup by id.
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
                    public void onClick(View view) {
                        LogUtil.logi(TAG, "tvName onClick :: uid = " + uid);
                        if (null != onUserClickListener) {
                            if ("0".equals(uid)) {
                                onUserClickListener.onOfficialClick();
                            } else {
                                onUserClickListener.onUserClick(uid);
                            }
                        }
                    }
                });


            }


            // `resIcon` stays 0 when a non-official rank is not usable, and `setImageResource(0)`
            // then shows no badge. For example, uid "7" with rank "2" shows
            // `getNewDrawableIdByRank("2")`.
            int resIcon = 0;
            if ("0".equals(uid)) {// 官方
                resIcon = R.drawable.lag_official;
            } else {
                if (Tool.isEffective(rank)) {
                    resIcon = Util.getNewDrawableIdByRank(rank);
                }
            }
            ivRank.setImageResource(resIcon);


        } else {
            // The avatar click listener set earlier in `bindBaikeComment` remains in place when
            // the name is hidden.
            tvsendername.setVisibility(GONE);
            ivRank.setImageResource(0);
        }
    }


    /**
     * 回复姓名特殊显示
     *
     * @param tvCommentContent
     * @param accountName      用户
     * @param content          评论内容
     */
    private void setCommentContent(MyThickableTextView tvCommentContent, String accountName, String content) {
        // For account "Ann" and content "hi", the text becomes "回复Ann: hi". The prefix is 7
        // characters long, so characters 0 to 6 are colored.
        String preContent = "回复" + (TextUtils.isEmpty(accountName) ? "" : accountName) + ": ";

        SpannableStringBuilder ssb = new SpannableStringBuilder(preContent + content);
        ForegroundColorSpan fgs = new ForegroundColorSpan(colorReplay);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the prefix from taking on the
        // reply color.
        ssb.setSpan(fgs, 0, preContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCommentContent.setThickText(ssb);
    }

    @AfterViews
    void init() {
    }
}
