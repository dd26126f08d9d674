/*
 * A LinearLayout row that shows either a user comment or an article: nickname with rank badge,
 * avatar, text, a time cut to ten characters, an image grid, star ratings and an optional reply.
 * bind(Comment, int) fills every part from a Comment. bind(Article) reuses the same views, hides
 * the score row and resizes the user-info row. The image grid is filled only when a caller has set
 * the public mAdapter. The show flags and the click listener are read during bind, so they must be
 * set before bind is called. View fields are filled by the generated subclass, so bind may only
 * run after inflation.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.model.Article;
import com.welrirex.teltavia.fruitarianism.Util;
import com.welrirex.teltavia.photo.ImageItem;
import com.welrirex.teltavia.photo.ImageItemView;
import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pic_comment_item4)
public class PicCommentItemView4 extends LinearLayout implements ItemView<Comment> {

	/**
	 * Assigned by PicCommentItemView4_ from the pic_comment_item4 layout; they are null until it
	 * has inflated.
	 */
	@ViewById TextView tvCommentContent, tvCommentTime, tvReply, tvStarEat, tvStarShow;
	@ViewById NoScrollGridView gvImgGrid;
	@ViewById ViewGroup llReply;
	@ViewById ImageView ivStarEat, ivStarShow;
	@ViewById CircleImageView civUserface;
	@ViewById ImageView ivRank;
	@ViewById
	MyThickableTextView tvNickName;
	@ViewById ViewGroup llUserInfo, llScore, llDetails;
    /**
     * Supplied by the caller. When it is null, both bind methods hide the image grid.
     */
    public MyArrayAdapter<ImageItem, ImageItemView> mAdapter = null;
    /**
     * Both default to true. They only take effect at the next bind.
     */
    private boolean isShowReply = true, isShowImg = true;
    private Context mContext = null;

    /**
     * While null, setUserNameAndRank attaches no click handlers to the name or the avatar.
     */
    private OnUserClickListener onUserClickListener;

    public interface OnUserClickListener {
        void onUserClick(String id);

        void onOfficialClick();
    }

	public PicCommentItemView4(Context context) {
		super(context);
        mContext = context;
	}

	public PicCommentItemView4(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
	}

	public PicCommentItemView4(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        mContext = context;
	}

	/**
	 * Passes -1 for the index; bind(Comment, int) never reads it.
	 */
	public void bind(Comment comment) {
		bind(comment, -1);
	}

	@Override
	public void bind(Comment comment, int index) {
        // Binding the name also rebinds the avatar click handler and the rank badge.
        setUserNameAndRank(tvNickName, comment.getUsername(), comment.getUserRank(), comment.getUid());

		tvCommentContent.setText(comment.getContent());

		// A time longer than ten characters keeps only its first ten; for example, a 16-character
		// value shows characters 0 to 9. A null time hides the view.
		String time = comment.getTime();
		if (time != null) {
			if (time.length() > 10) {
				tvCommentTime.setText(time.substring(0, 10));
			} else {
				tvCommentTime.setText(time);
			}
            tvCommentTime.setVisibility(VISIBLE);
		} else {
            tvCommentTime.setVisibility(GONE);
        }

        // The adapter is cleared and reattached on every bind, so a reused row never shows the
        // previous item's images.
        if(isShowImg && this.mAdapter != null) {
            mAdapter.clear();
            gvImgGrid.setAdapter(mAdapter);
            List<String> imgs = comment.getImages();
            if (imgs != null && !imgs.isEmpty()) {
                int count = imgs.size();
                List<ImageItem> values = new ArrayList<ImageItem>();
                for (int i = 0; i < count; i++) {
                    // Thumbnails are matched to images by position i. Without a thumbnail list,
                    // the full image URL also serves as the thumbnail.
                    if (comment.getImages_thumbs() != null) {
                        values.add(new ImageItem(imgs.get(i), comment.getImages_thumbs().get(i), imgs, comment.getContent(), comment.getUsername()));
                    } else {
                        values.add(new ImageItem(imgs.get(i), imgs.get(i), imgs, comment.getContent(), comment.getUsername()));
                    }
                }
                mAdapter.addAll(values);
                gvImgGrid.setVisibility(VISIBLE);
            } else {
                gvImgGrid.setVisibility(GONE);
            }
        } else {
            gvImgGrid.setVisibility(View.GONE);
        }
		Comment.Reply reply = comment.getReply();
		// The reply row appears only when replies are enabled and the reply has content; its text
		// gets a fixed prefix label.
		if (isShowReply && reply != null && Tool.isEffective(reply.getContent())) {
			tvReply.setText("果园回复：" + reply.getContent());
			llReply.setVisibility(VISIBLE);
		} else {
            llReply.setVisibility(GONE);
		}
        // Ratings outside 1 to 5 leave these images unchanged, as setStar shows.
        setStar(ivStarEat, comment.getStarEat());
        setStar(ivStarShow, comment.getStarShow());

		ImageLoaderAdapter.displayImage(getContext(), comment.getUserface(), civUserface, DisplayImageOptionsConfig.userface_withcache);
        civUserface.setBorderWidth(4);
    }

    /**
     * Without user info, the name, rank and click handlers are left as the last bind set them, and
     * the avatar is loaded from an empty address.
     */
    public void bind(Article article) {
        UserInfo userInfo = article.getuInfo();
        String userface = "";
        if (userInfo != null) {
            setUserNameAndRank(tvNickName, userInfo.getUsername(), userInfo.getUser_rank(), userInfo.getId());
            userface = userInfo.getUserface();
        }
        LogUtil.logi("Dana", "[PicCommentItemView4] bind  userface:"+userface);
        ImageLoaderAdapter.displayImage(getContext(), userface, civUserface, DisplayImageOptionsConfig.userface_withcache);
        civUserface.setBorderWidth(4);

        String content = article.getContent();
        if (Tool.isEffective(content)) {
            tvCommentContent.setText(content);
            tvCommentContent.setVisibility(VISIBLE);
        } else {
            tvCommentContent.setVisibility(GONE);
        }

        String time = article.getCreate_time();
        if (time != null) {
            if (time.length() > 10) {
                tvCommentTime.setText(time.substring(0, 10));
            } else {
                tvCommentTime.setText(time);
            }
            tvCommentTime.setVisibility(VISIBLE);
        } else {
            tvCommentTime.setVisibility(GONE);
        }

        // Unlike bind(Comment), this ignores isShowImg and uses each photo URL as both the image
        // and its thumbnail.
        if(this.mAdapter != null) {
            mAdapter.clear();
            gvImgGrid.setAdapter(mAdapter);
            List<String> imgs = article.getCustom_photos();
            if (imgs != null && !imgs.isEmpty()) {
                int count = imgs.size();
                List<ImageItem> values = new ArrayList<ImageItem>();
                for (int i = 0; i < count; i++) {
                    values.add(new ImageItem(imgs.get(i), imgs.get(i), imgs, article.getContent()));
                }
                mAdapter.addAll(values);
                gvImgGrid.setVisibility(VISIBLE);
            } else {
                gvImgGrid.setVisibility(GONE);
            }
        } else {
            gvImgGrid.setVisibility(View.GONE);
        }

        // bind(Comment) never touches the score row, the user-info height or the details margin,
        // so these changes persist on a view reused for comments.
        llScore.setVisibility(GONE);
        llUserInfo.getLayoutParams().height = Tool.dip2px(getContext(), 36);
        llUserInfo.requestLayout();

        ViewGroup.LayoutParams layoutParams = llDetails.getLayoutParams();
        // The top margin is changed only when the parent layout gives margin-capable params;
        // otherwise it is skipped.
        if(layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).topMargin = Tool.dip2px(getContext(), 4);
        }
    }

	/**
	 * The count string is parsed with Tool.parseInt. Only values 1 through 5 change the image; any
	 * other result keeps whatever image was set before.
	 */
	private void setStar(ImageView ivStar, String starCount) {
		int star = Tool.parseInt(starCount);
		switch (star) {
		case 1:
			ivStar.setImageResource(R.drawable.ic_star_1);
			break;
        case 2:
            ivStar.setImageResource(R.drawable.ic_star_2);
            break;
        case 3:
            ivStar.setImageResource(R.drawable.ic_star_3);
            break;
        case 4:
            ivStar.setImageResource(R.drawable.ic_star_4);
            break;
        case 5:
            ivStar.setImageResource(R.drawable.ic_star_5);
            break;
        default:
            break;
		}
	}

    private void setUserNameAndRank(MyThickableTextView tvNickName, String username, String rank, final String uid){
        // With no usable name, the name view is hidden, the rank image is cleared and the avatar
        // click handler is removed.
        if(Tool.isEffective(username)) {
            tvNickName.setThickText(username);
            tvNickName.setVisibility(VISIBLE);
            // Handlers are attached only if a listener exists at bind time. The inner null check
            // covers a listener cleared afterwards. The name and the avatar dispatch the same way.
            if(onUserClickListener != null) {
                tvNickName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onUserClickListener != null) {
                            if("0".equals(uid)) {
                                onUserClickListener.onOfficialClick();
                            } else {
                                onUserClickListener.onUserClick(uid);
                            }
                        }
                    }
                });
                civUserface.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onUserClickListener != null) {
                            if("0".equals(uid)) {
                                onUserClickListener.onOfficialClick();
                            } else {
                                onUserClickListener.onUserClick(uid);
                            }
                        }
                    }
                });
            }
            // uid "0" marks the official account
            int rankId = 0;
            if("0".equals(uid)) {
                rankId = R.drawable.lag_official;
            } else if(Tool.isEffective(rank)) {
                rankId = Util.getDrawableIdByRank(rank);
            }
            ivRank.setImageResource(rankId);
        } else {
            tvNickName.setVisibility(GONE);
            tvNickName.setOnClickListener(null);
            civUserface.setOnClickListener(null);
            ivRank.setImageResource(0);
        }
    }

    /**
     * Read only by bind(Comment); call it before binding.
     */
    public void setShowReply(boolean showReply) {
        this.isShowReply = showReply;
    }

    public void setShowImg(boolean showImg) {
        this.isShowImg = showImg;
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

}
