/*
 * Shows one comment row: the text (with a grey reply prefix when it answers another user), a floor
 * label, the time, the author's avatar, name and rank badge, and a delete button shown only when
 * the item allows it. bind fills the row from a FruitArianismComment, and bindBaikeComment fills
 * it from a BaikeComment; both share setUserNameAndRank and setCommentContent. Avatar and name
 * handlers are attached only if a user listener is already set at bind time.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.welrirex.teltavia.service.models.FruitArianismComment;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_comment_item)
public class FruitArianismCommentItemView extends RelativeLayout implements
		ItemView<FruitArianismComment> {

	private static final String TAG = "commentItemView";

	@ViewById
	TextView tvCommentContent;

	@ViewById
	TextView tvScoreChange;

	@ViewById
	TextView tvTime;
	@ViewById
	TextView tvIndex;
	@ViewById
	TextView tvDelete;
	@ViewById
	CircleImageView ciImage;

	private OnUserClickListener onUserClickListener;
	private OnDeleteClickListener onDeleteClickListener;

	/**
	 * Colour of the reply prefix, read from resources once per construction so that each bind
	 * reuses it.
	 */
	int colorReplay;

	public FruitArianismCommentItemView(Context context) {
		super(context);
		colorReplay = context.getResources().getColor(
				R.color.divider_deep_gray);
	}

	public FruitArianismCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		colorReplay = context.getResources().getColor(
				R.color.divider_deep_gray);
	}

	public FruitArianismCommentItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		colorReplay = context.getResources().getColor(
				R.color.divider_deep_gray);
	}

	@Override
	public void bind(final FruitArianismComment item, int position) {
		LogUtil.logi(TAG, "bind :: (FruitArianismComment)item = " + item);
		// A null item leaves the row showing whatever it held before.
		if (item == null)
			return;

		// 是否回复
		if (item.isReplay()) {
			// 设置回复用户昵称
			String replyUserName = item.getReplayUserName();
			setCommentContent(tvCommentContent, replyUserName, item.getContent());
		} else {
			tvCommentContent.setText(item.getContent());
		}

		// Wraps the index as a floor label; for example, index 3 gives "第3楼".
		tvIndex.setText("第" + item.getIndex() + "楼");

		tvTime.setText(item.getTime());
		
		LogUtil.logi(TAG, "bind :: isCanDelete = " + item.isCanDelete());
		
		// 是否可删除
		if (item.isCanDelete()) {
			// The delete handler reads onDeleteClickListener at click time, so a listener set
			// after binding is still used, and a null listener makes the click do nothing.
			tvDelete.setVisibility(View.VISIBLE);

			// 删除评论
			tvDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onDeleteClickListener != null)
						onDeleteClickListener.onDeleteClick(item);
				}

			});
		} else {
			tvDelete.setVisibility(View.GONE);
		}

		// Attached only when a user listener already exists. setUserNameAndRank replaces this
		// handler when the name is shown, adding the official-account case.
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

		ImageLoaderAdapter.displayImage(getContext(), item.getUserFace(),
				ciImage, DisplayImageOptionsConfig.userface_withcache);
		ciImage.setBorderWidth(4);
		setUserNameAndRank(tvScoreChange, item.getUserName(),
				item.getUserRank(), item.getUid());
	}

	/**
	 * Fills the same layout as bind, but from a BaikeComment, whose reply flag is an int where
	 * only 1 means a reply and whose reply target may be absent.
	 */
	public void bindBaikeComment(final BaikeComment item) {
		if (item == null)
			return;

		// 是否回复
		if (item.getIs_replay() == 1) {
			// A missing reply target yields an empty name, so the prefix becomes "回复: " with no
			// user.
			String replyUserName = item.getReplay() != null ? item.getReplay().getUsername() : "";
			setCommentContent(tvCommentContent, replyUserName, item.getContent());
		} else {
			tvCommentContent.setText(item.getContent());
		}

		// 是否可删除
		if (item.isCanDelete()) {
			tvDelete.setVisibility(View.VISIBLE);

			// 删除评论
			tvDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onDeleteClickListener != null)
						onDeleteClickListener.onDeleteClick(item);
				}

			});
		} else {
			tvDelete.setVisibility(View.GONE);
		}

		tvIndex.setText("第" + item.getIndex() + "楼");

		tvTime.setText(item.getTime());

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

		ImageLoaderAdapter.displayImage(getContext(), item.getUserface(),
				ciImage, DisplayImageOptionsConfig.userface_withcache);
		ciImage.setBorderWidth(4);
		setUserNameAndRank(tvScoreChange, item.getUsername(),
				item.getUserrank(), item.getUid());
	}

	/**
	 * Shows the author's name, or hides the name view when Tool.isEffective rejects it. When the
	 * name is shown, this wires name and avatar clicks and sets a rank badge to the right of the
	 * name.
	 */
	private void setUserNameAndRank(TextView tvName, final String userName, String userRank, final String uid) {
		if (Tool.isEffective(userName)) {
			tvName.setText(userName);
			tvName.setVisibility(View.VISIBLE);
			
			LogUtil.logi(TAG, "setUserNameAndRank :: uid = " + uid + ", onUserClickListener = " + onUserClickListener);
			
			if (onUserClickListener != null) {
				tvName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.logi(TAG, "tvName onClick :: uid = " + uid);
						if(onUserClickListener != null){
							// The uid "0" marks the official account, which gets onOfficialClick
							// instead of onUserClick.
							if("0".equals(uid)){
								onUserClickListener.onOfficialClick();
							}else{
								onUserClickListener.onUserClick(uid);
							}
							
						}
					}
				});
				ciImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.logi(TAG, "tvName onClick :: uid = " + uid);
						if(onUserClickListener != null){
							if("0".equals(uid)){
								onUserClickListener.onOfficialClick();
							}else{
								onUserClickListener.onUserClick(uid);
							}
							
						}
					}
				});
			}
			
			// A value of 0 means no badge. The official uid always gets lag_official; otherwise
			// Util.getDrawableIdByRank maps a usable rank, and a 0 result from it also leaves the
			// name bare.
			int rankId = 0;
			if("0".equals(uid)){ // 官方
				rankId = R.drawable.lag_official;
			}else if (Tool.isEffective(userRank)) {
				rankId = Util.getDrawableIdByRank(userRank);
			}
			
			if (rankId != 0) {
				Drawable drawable = getResources().getDrawable(
						rankId);
				// setCompoundDrawables draws using the drawable's own bounds, so they are set to
				// its minimum size first; without this the badge would not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tvName.setCompoundDrawables(null, null, drawable, null);
				tvName.setCompoundDrawablePadding(Tool.dip2px(getContext(), 6));
			} else {
				// Clears any badge left from an earlier bind of this view.
				tvName.setCompoundDrawables(null, null, null, null);
			}
		} else {
			tvName.setVisibility(View.GONE);
		}
	}

	private void setCommentContent(TextView tvCommentContent,
			String replyUserName, String content) {

		// Example: replyUserName "ab" and content "hi" give "回复ab: hi". The prefix is 6
		// characters, so the colour covers indices 0 to 6 and leaves "hi" in the default colour.
		String replyPrefix = "回复" + replyUserName + ": ";
		SpannableStringBuilder spannableString = new SpannableStringBuilder(
				replyPrefix + content);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorReplay);

		spannableString.setSpan(colorSpan, 0, replyPrefix.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvCommentContent.setText(spannableString);
	}

	public void setOnDeleteClickListener(OnDeleteClickListener l) {
		this.onDeleteClickListener = l;
	}

	/**
	 * Receives the comment to delete; both bind methods pass their item here as a Comment.
	 */
	public interface OnDeleteClickListener {
		void onDeleteClick(Comment item);
	}

	public void setOnUserClickListener(OnUserClickListener l) {
		this.onUserClickListener = l;
	}

	@AfterViews
	void init() {

	}

	public interface OnUserClickListener {
		/**
		 *  <p>用户点击回调接口</p>
		 * 
		 * @param uid			用户id
		 */
		void onUserClick(String uid);
		
		/**
		 * <p>官方点击回调接口</p>
		 */
		void onOfficialClick();
	}

}
