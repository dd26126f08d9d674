/*
 * Fills one review card from a Comment: nickname and rank icon, content with highlighted ranges,
 * the date part of the time, an image grid, the staff reply and two star ratings. bind reads
 * isShowImg, isShowReply, the public mAdapter and onUserClickListener as they are at that moment,
 * so they must be set before bind. The grid stays hidden while mAdapter is null. Each bind sets
 * the visibility of every optional part, so a recycled card does not keep the previous comment's
 * views.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.fruitarianism.Util;
import com.welrirex.teltavia.photo.ImageItem;
import com.welrirex.teltavia.photo.ImageItemView;
import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 包含相片的“评论项”
 */
@EViewGroup(R.layout.pic_comment_item_card)
public class PicCommentItemCardView extends FrameLayout implements ItemView<Comment> {

    @ViewById
    CircleImageView civUserface;
    @ViewById
    ViewGroup llUserInfo, llScore, llDetails;
    @ViewById
    ViewGroup llReply;
    @ViewById
    MyThickableTextView tvNickName;
    @ViewById
    ImageView ivRank;
    @ViewById
    ImageView ivStarShow;
    @ViewById
    ImageView ivStarEat;
    @ViewById
    MyThickableTextView tvService;
    @ViewById
    MyThickableTextView tvStarEat;
    @ViewById
    MyThickableTextView tvStarShow;
    @ViewById
    TextView tvCommentContent;
    @ViewById
    TextView tvReply;
    @ViewById
    TextView tvDate;
    @ViewById
    TextView tvCommentTime;
    @ViewById
    NoScrollGridView gvImgGrid;
    /**
     * Grid adapter supplied from outside; bind clears and refills it, and leaves the grid hidden
     * while it is null.
     */
    public MyArrayAdapter<ImageItem, ImageItemView> mAdapter = null;

    private boolean isShowReply = true;
    private boolean isShowImg = true;
    private Context mContext = null;

    public PicCommentItemCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    public PicCommentItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public PicCommentItemCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public void bind(Comment item) {
        // Passes -1 as the position; the two-argument bind does not use it.
        bind(item, -1);
    }

    @Override
    public void bind(Comment item, int position) {
        tvService.setThickText("客服回复：");
        tvStarEat.setThickText("口感");
        tvStarShow.setThickText("颜值");
        setUserNameAndRank(tvNickName, item.getUsername(), item.getUserRank(), item.getUid());
        SpannableString tempString = new SpannableString(item.getContent());
        if (Tool.isEffective(item.getS_index())) {
            // Each s_index entry is an inclusive [start, end] pair of offsets into the content.
            // setSpan takes an exclusive end, hence the + 1: the pair ["2","4"] colours characters
            // 2, 3 and 4. Entries with fewer than two values are skipped and extra values are
            // ignored; a range outside the content makes setSpan throw.
            for (List<String> tempIndex : item.getS_index()) {
                if (Tool.isEffective(tempIndex) && tempIndex.size() >= 2) {
                    tempString.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.orange)),
                            Tool.parseInt(tempIndex.get(0)), Tool.parseInt(tempIndex.get(1)) + 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        tvCommentContent.setText(tempString);
        // -- 评论时间
        String time = item.getTime();
        if (time != null) {
            // Only the first 10 characters are kept, e.g. a 19-character "yyyy-MM-dd HH:mm:ss"
            // timestamp shows as its "yyyy-MM-dd" part.
            if (time.length() > 10) {
                tvCommentTime.setText(time.substring(0, 10));
            } else {
                tvCommentTime.setText(time);
            }
            tvCommentTime.setVisibility(VISIBLE);
        } else {
            tvCommentTime.setVisibility(GONE);
        }
        //评论图片显示
        if (isShowImg) {
            if (mAdapter != null) {
                // Clearing before refilling keeps an earlier comment's images out of the grid when
                // the card is reused.
                mAdapter.clear();
                gvImgGrid.setAdapter(mAdapter);
                List<String> imgs = item.getImages();
                if (imgs != null && !imgs.isEmpty()) {
                    int imgsCount = imgs.size();
                    List<ImageItem> imgList = new ArrayList<ImageItem>();
                    for (int i = 0; i < imgsCount; i++) {
                        //5个参数的ImageItem构造函数: 1 原图，2 缩略图，3该条评论的原图，4 该条评论的内容，5该条评论的用户名
                        if(null != item.getImages_thumbs()){
                            imgList.add(new ImageItem(imgs.get(i), item.getImages_thumbs().get(i), imgs, item.getContent(), item.getUsername()));
                        }else{
                            imgList.add(new ImageItem(imgs.get(i), imgs.get(i), imgs, item.getContent(), item.getUsername()));
                        }
                    }
                    mAdapter.addAll(imgList);
                    gvImgGrid.setVisibility(VISIBLE);
                } else {
                    gvImgGrid.setVisibility(GONE);
                }
            } else {
                gvImgGrid.setVisibility(GONE);
            }
        } else {
            gvImgGrid.setVisibility(GONE);
        }
        //--评论回复
        Comment.Reply reply = item.getReply();
        // The reply shows only when it is enabled and its content passes Tool.isEffective; the
        // content is passed through Tool.replaceBlank before display.
        if (isShowReply && reply != null && Tool.isEffective(reply.getContent())) {
            tvReply.setText(Tool.replaceBlank(reply.getContent()));
            tvDate.setText(reply.getTimeFormat());
            llReply.setVisibility(VISIBLE);
        } else {
            llReply.setVisibility(GONE);
        }
        //--设置星级
        setStar(ivStarEat, item.getStarEat());
        setStar(ivStarShow, item.getStarShow());
        ImageLoaderAdapter.displayImage(getContext(), item.getUserface(), civUserface, DisplayImageOptionsConfig.userface_withcache);
        civUserface.setBorderWidth(4);
    }


    // -- 为评论项设置1~5个星的图标样式（口感，颜值）
    private void setStar(ImageView starView, String starCount) {
        // Only values 1 to 5 pick a drawable. Any other parsed value leaves the view's current
        // image untouched, so a reused card keeps its earlier stars.
        switch (Tool.parseInt(starCount)) {
            case 1:
                starView.setImageResource(R.drawable.ic_star_1);
                break;
            case 2:
                starView.setImageResource(R.drawable.ic_star_2);
                break;
            case 3:
                starView.setImageResource(R.drawable.ic_star_3);
                break;
            case 4:
                starView.setImageResource(R.drawable.ic_star_4);
                break;
            case 5:
                starView.setImageResource(R.drawable.ic_star_5);
                break;
        }
    }

    /**
     * 设置昵称和用户级别图标
     */
    private void setUserNameAndRank(MyThickableTextView nickNameView, String nickName, String userRank, final String uid) {
        // 设置用户昵称
        if (Tool.isEffective(nickName)) {
            nickNameView.setThickText(nickName);
            nickNameView.setVisibility(VISIBLE);
            // 设置昵称点击事件
            if (onUserClickListener != null) {
                nickNameView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onUserClickListener != null) {
                            // Uid "0" is the official account and gets onOfficialClick instead of
                            // onUserClick.
                            if ("0".equals(uid)) {
                                onUserClickListener.onOfficialClick();
                            } else {
                                onUserClickListener.onUserClick(uid);
                            }
                        }
                    }
                });
                // 设置头像的点击事件
                civUserface.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            // 设置用户级别图标， uid == 0 是官方级别，特殊处理
            int userRankDrawableId = 0;
            if ("0".equals(uid)) {
                userRankDrawableId = R.drawable.lag_official;
            } else {
                if (Tool.isEffective(userRank)) {
                    userRankDrawableId = Util.getDrawableIdByRank(userRank);
                }
            }
            ivRank.setImageResource(userRankDrawableId);
        } else {
            // With no nickname, the rank icon and the click handlers are cleared.
            nickNameView.setVisibility(GONE);
            nickNameView.setOnClickListener(null);
            civUserface.setOnClickListener(null);
            ivRank.setImageResource(0);
        }
    }

    private OnUserClickListener onUserClickListener;

    public interface OnUserClickListener {

        void onUserClick(String uid);

        void onOfficialClick();
    }

    // -- 设置标签的显示
    public void setShowReply(boolean isShow) {
        // Read during bind; a change takes effect on the next bind.
        this.isShowReply = isShow;
    }

    public void setShowImg(boolean isShow) {
        this.isShowImg = isShow;
    }

    // -- 设置“点击用户昵称”的事件
    public void setOnUserClickListener(OnUserClickListener listener) {
        // Must be set before bind, since bind decides from it whether to attach the nickname and
        // avatar click handlers.
        this.onUserClickListener = listener;
    }
}
