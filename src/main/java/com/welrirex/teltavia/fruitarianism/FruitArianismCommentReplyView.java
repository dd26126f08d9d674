/*
 * Shows a compact reply line. One TextView holds the author's name, a rank badge image in place of
 * a placeholder, and the reply text in small grey type. The avatar is always hidden, and a delete
 * button appears only when the item allows it. bind fills the line from a FruitArianismComment,
 * and deletion is reported through OnDeleteClickListener, which is read when the button is
 * clicked.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.VerticalImageSpan;
import com.welrirex.teltavia.fruitarianism.Model.Comment;
import com.welrirex.teltavia.service.models.FruitArianismComment;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_comment_reply)
public class FruitArianismCommentReplyView extends RelativeLayout implements
		ItemView<FruitArianismComment> {

	private static final String TAG = "commentReplyView";

	@ViewById
	TextView tvScoreChange;

	@ViewById
	TextView tvDelete;
	@ViewById
	CircleImageView ciImage;

	private OnUserClickListener onUserClickListener;
	private OnDeleteClickListener onDeleteClickListener;

	int colorReplay;

	public FruitArianismCommentReplyView(Context context) {
		super(context);
		colorReplay = context.getResources().getColor(R.color.divider_deep_gray);
	}

	public FruitArianismCommentReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		colorReplay = context.getResources().getColor(R.color.divider_deep_gray);
	}

	public FruitArianismCommentReplyView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		colorReplay = context.getResources().getColor(R.color.divider_deep_gray);
	}

	/**
	 * Convenience for callers without a list position; -1 is passed as the position.
	 */
	public void bind(final FruitArianismComment item) {
		bind(item, -1);
	}

	@Override
	public void bind(final FruitArianismComment item, int position) {
		LogUtil.logi(TAG, "bind :: (FruitArianismComment)item = " + item);
		// A null item leaves the previous content in place.
		if (item == null)
			return;

		LogUtil.logi(TAG, "bind :: isCanDelete = " + item.isCanDelete());

		// 是否可删除
		if (item.isCanDelete()) {
			// The click handler captures this item and looks up the listener at click time, so the
			// listener may be set after binding.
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

		// The avatar is hidden on every bind, whatever the item holds.
		ciImage.setVisibility(View.GONE);

		setUserNameAndRank(tvScoreChange, item.getUserName(), item.getUserRank(), item.getUid(), item.getContent());
	}

	/**
	 * Builds the whole line in tvName. When Tool.isEffective rejects the name, the view is hidden
	 * and the content is not shown at all.
	 */
	private void setUserNameAndRank(TextView tvName, final String userName, String userRank, final String uid, String content) {
		if (Tool.isEffective(userName)) {
			// "[图片]" is a placeholder that the rank badge span replaces
			String nameWithSpace = userName + " ";
			SpannableString ss = new SpannableString(nameWithSpace + "[图片]");

			LogUtil.logi(TAG, "setUserNameAndRank :: uid = " + uid + ", onUserClickListener = " + onUserClickListener);

			int rankId = 0;
			// uid "0" is the official account and always gets lag_official; a 0 from
			// Util.getDrawableIdByRank means no badge.
			if ("0".equals(uid)) { // 官方
				rankId = R.drawable.lag_official;
			} else if (Tool.isEffective(userRank)) {
				rankId = Util.getDrawableIdByRank(userRank);
			}

			if (rankId != 0) {
				// The span covers exactly the 4 characters of "[图片]". For userName "ab", nameWithSpace
				// is "ab " (length 3), so the span runs from 3 to 7.
				ss.setSpan(new VerticalImageSpan(getContext(), rankId), nameWithSpace.length(), nameWithSpace.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Without a badge, the trailing space and the placeholder are dropped, so "ab"
				// stays "ab".
				ss = new SpannableString(userName);
			}
			
			tvName.setText(ss);
			
			// Example: content "ok" gives "：ok" of length 3. Both spans cover 0 to 3, making the
			// whole suffix 12dp and grey, so the line reads "ab " plus the badge, then "：ok".
			String colonAndContent = "：" + content;
			SpannableString contentSpan = new SpannableString(colonAndContent);
			contentSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, colonAndContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, colonAndContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// append keeps the spans already on the name part and adds this suffix after it.
			tvName.append(contentSpan);
			
			tvName.setVisibility(View.VISIBLE);
		} else {
			tvName.setVisibility(View.GONE);
		}
	}

	private void setCommentContent(TextView tvCommentContent,
			String replyUserName, String content) {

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
	 * Receives the comment whose delete button was clicked, passed as a Comment.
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
		 * <p>
		 * 用户点击回调接口
		 * </p>
		 * 
		 * @param uid
		 *            用户id
		 */
		void onUserClick(String uid);

		/**
		 * <p>
		 * 官方点击回调接口
		 * </p>
		 */
		void onOfficialClick();
	}

}
